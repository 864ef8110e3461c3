/*
 * Pairs a runnable upgrade job with the callback it reports to. run does the work, and the
 * callback carries a result code and a message.
 */
package com.ralsadex.mhs.phone;

/**
 * A data upgrade run on the splash screen, named in R.array.upgrade_runnalbe_class_array;
 * implementers take (Context, Callback) and call onFinished exactly once.
 */
public interface IBaseUpgradeRunnable extends Runnable {

    interface Callback {
        /** errCode 3 asks for a forced upgrade. */
        void onFinished(IBaseUpgradeRunnable sender, int errCode, String msg);
    }
}
