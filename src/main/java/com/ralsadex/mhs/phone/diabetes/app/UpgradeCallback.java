/*
 * Receives each upgrade runnable's result. It flags a forced upgrade on code 3 and returns one
 * semaphore permit for every result, whatever the code.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;

class UpgradeCallback implements IBaseUpgradeRunnable.Callback {
    final WelcomeActivity activity;

    UpgradeCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(IBaseUpgradeRunnable sender, int errCode, String msg) {
        // Result code 3 demands a forced upgrade.
        if (3 == errCode) {
            // Set before the release, so the main thread sees the flag once the wait task has
            // acquired all the permits.
            activity.forceUpgradeRequired = true;
        }
        // Null only if a callback arrives before startUpgrades has created the semaphore.
        if (activity.upgradeSemaphore != null) {
            synchronized (activity.upgradeSemaphore) {
                activity.upgradeSemaphore.release();
            }
        }
    }
}
