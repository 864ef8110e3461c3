/*
 * Broadcast receiver for the day detail fragment that turns walk and config broadcasts into
 * handler messages. A config change refreshes both sections; a sleep or step change is applied
 * only when it carries the fragment's own walk.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

class WalkDataReceiver
    extends BroadcastReceiver
{

    final EverydayHealthDetailFragment fragment;

    public void onReceive(Context context, Intent intent)
    {
        // A config change carries no walk, so it is handled before the extra is read and always
        // refreshes the data then the sleep section.
        if ("com.ralsadex.mhs.phone.healthapps.ACTION_WALK_CONFIG_CHANGED".equals(intent.getAction()))
        {
            fragment.handler.sendEmptyMessage(101);
            fragment.handler.sendEmptyMessage(100);
            return;
        }
        // For the other actions the intent must carry a Walk under extra_walk, as getId is called
        // on it.
        Walk walk = (Walk)intent.getParcelableExtra("extra_walk");
        // Broadcasts for other days are ignored; for this day the walk is updated in place before
        // the matching section is redrawn.
        if (walk.getId() == fragment.walk.getId())
        {
            fragment.walk.update(walk);
            if ("com.ralsadex.mhs.phone.healthapps.ACTION_SLEEP_DATA_CHANGED".equals(intent.getAction()))
            {
                fragment.handler.sendEmptyMessage(100);
                return;
            }
            if ("com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED".equals(intent.getAction()))
            {
                fragment.handler.sendEmptyMessage(101);
                return;
            }
        }
    }

    WalkDataReceiver(EverydayHealthDetailFragment everydayhealthdetailfragment)
    {
        fragment = everydayhealthdetailfragment;
    }
}
