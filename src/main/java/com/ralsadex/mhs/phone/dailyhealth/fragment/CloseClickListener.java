/*
 * Finishes the activity hosting the given fragment when the view it is attached to is clicked.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final SensorTestFragment fragment;
	
	CloseClickListener(SensorTestFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
