/*
 * Opens the sugar settings screen over the container, on the back stack, with a
 * ResultFragmentCallback attached so that changed settings reload the target values on the
 * blood-sugar screen.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.R;

class OpenResultFragmentClickListener implements
		View.OnClickListener {
	final BloodSugarFragment owner;
	
	OpenResultFragmentClickListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		SugarSettingsFragment settings = new SugarSettingsFragment();
		settings.setListener(new ResultFragmentCallback(this));
		FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
		transaction.add(R.id.container, settings);
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
