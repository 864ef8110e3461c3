/*
 * Opens the sport recommendation screen over the container on the back stack. SportSelectCallback
 * receives the chosen entries and adds them to the sport screen's unsaved records.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.R;

class RecommendClickListener implements
		View.OnClickListener {
	final SportFragment owner;
	
	RecommendClickListener(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		SportRecommendFragment recommendFragment = new SportRecommendFragment();
		recommendFragment.setOnRecommendSelectedListener(new SportSelectCallback(this));
		FragmentTransaction transaction = owner.getActivity().getFragmentManager().beginTransaction();
		transaction.add(R.id.container, recommendFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		
		
	}
}
