/*
 * Handler that runs detail fragment refreshes on its own thread: code 100 redraws the sleep
 * section and 101 refreshes the data.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.os.Handler;
import android.os.Message;

class UpdateHandler
    extends Handler
{

    final EverydayHealthDetailFragment fragment;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {
        // Codes are the literals WalkDataReceiver sends; other codes are ignored.
        case 100:
            fragment.refreshSleepSection();
            return;

        case 101:
            fragment.refreshData();
            return;

        default:
            return;
        }
    }

    UpdateHandler(EverydayHealthDetailFragment everydayhealthdetailfragment)
    {
        fragment = everydayhealthdetailfragment;
    }
}
