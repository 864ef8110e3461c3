/*
 * Handler that moves the health detail pager to its last page when it gets message code 100.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.os.Handler;
import android.os.Message;

class LastPageHandler
    extends Handler
{

    final HealthDetailFragment fragment;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {
        case 100:
            // Index size − 1 is the newest day; walks must be loaded before the message is
            // handled.
            fragment.pager.setCurrentItem(fragment.walks.size() - 1);
            return;

        default:
            return;
        }
    }

    LastPageHandler(HealthDetailFragment healthdetialfragment)
    {
        fragment = healthdetialfragment;
    }
}
