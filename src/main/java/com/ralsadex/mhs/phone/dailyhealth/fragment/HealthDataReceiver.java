/*
 * Receives step and sleep data-change broadcasts for an EverydayHealthFragment. When the walk
 * carried under "extra_walk" has the same id as the page's walk, it updates the page's walk with
 * that data and redraws the score without animation.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

class HealthDataReceiver extends BroadcastReceiver {
	final EverydayHealthFragment fragment;

	HealthDataReceiver(EverydayHealthFragment everydayHealthFragment) {
		fragment = everydayHealthFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Pages built without a walk ignore every broadcast.
		if (fragment.walk != null) {
			Walk walk = (Walk) intent.getParcelableExtra("extra_walk");
			if (walk.getId() == fragment.walk.getId()) {
				fragment.walk.update(walk);
				fragment.showScore(fragment.rootView, false);
			}
		}
	}
}
