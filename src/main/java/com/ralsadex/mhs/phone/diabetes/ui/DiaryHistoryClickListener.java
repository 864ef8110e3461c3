/*
 * Opens the blood-sugar history screen only when AppConfig.checkLogin passes. The history fragment
 * is added over the container and put on the back stack, so BackClickListener2's pop returns here.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.R;

class DiaryHistoryClickListener implements
		View.OnClickListener {
	final BloodSugarFragment owner;
	
	DiaryHistoryClickListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (AppConfig.checkLogin(owner.getActivity())) {
			FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
			transaction.add(R.id.container, new BloodSugarHistoryFragment());
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
