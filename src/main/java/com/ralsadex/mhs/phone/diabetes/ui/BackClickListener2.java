/*
 * Handles the history screen's title-bar back button by popping the top entry off the activity's
 * fragment back stack.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class BackClickListener2 implements
		View.OnClickListener {
	final BloodSugarHistoryFragment owner;
	
	BackClickListener2(BloodSugarHistoryFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.getActivity().getFragmentManager().popBackStack();
	}
}
