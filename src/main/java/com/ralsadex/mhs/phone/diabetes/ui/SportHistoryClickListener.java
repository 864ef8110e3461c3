/*
 * Opens the sport history screen after AppConfig.checkLogin passes. It adds the screen over the
 * container through the activity's fragment manager and onto the back stack, so Back returns here.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.R;

class SportHistoryClickListener implements
		View.OnClickListener {
	final SportFragment owner;
	
	SportHistoryClickListener(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (AppConfig.checkLogin(owner.getActivity())) {
			FragmentTransaction transaction = owner.getActivity().getFragmentManager().beginTransaction();
			transaction.add(R.id.container, new SportHistoryFragment());
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
