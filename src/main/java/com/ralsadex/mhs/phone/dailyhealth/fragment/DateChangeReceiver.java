/*
 * Keeps the home header's pager current when a date-change broadcast arrives. It reloads the walk
 * list from the health database into the owning HomeHeadFragment, then redraws the pages and moves
 * to the last walk.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;

class DateChangeReceiver extends BroadcastReceiver {

	final HomeHeadFragment fragment;

	DateChangeReceiver(HomeHeadFragment homeHeadFragment) {
		fragment = homeHeadFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.walks = HealthDatabase.getInstance(fragment.getActivity()).getWalks();
		// The receiver is registered in HomeHeadFragment.onCreate, before onCreateView sets pager,
		// so a broadcast arriving earlier only refreshes walks.
		if (fragment.pager != null && fragment.pager.getAdapter() != null) {
			fragment.pager.getAdapter().notifyDataSetChanged();
			fragment.pager.setCurrentItem(fragment.walks.size() - 1);
		}
	}
}
