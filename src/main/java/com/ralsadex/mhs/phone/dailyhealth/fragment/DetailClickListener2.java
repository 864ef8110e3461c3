/*
 * Click handler for a day page's root view; any click opens the detail screen through
 * EverydayHealthFragment.openDetail.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

class DetailClickListener2 implements View.OnClickListener {

	final EverydayHealthFragment fragment;
	
	DetailClickListener2(EverydayHealthFragment healthFragment) {
		fragment = healthFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openDetail();
	}
}
