/*
 * Broadcast receiver that, for any intent it gets, reloads the detail fragment's day list and
 * moves to the last day.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateChangedReceiver2
    extends BroadcastReceiver
{

    final HealthDetailFragment fragment;

    public void onReceive(Context context, Intent intent)
    {
        fragment.reloadWalks(true);
    }

    DateChangedReceiver2(HealthDetailFragment healthdetialfragment)
    {
        fragment = healthdetialfragment;
    }
}
