/*
 * On click, finishes the fragment's hosting activity and then starts the health detail activity,
 * passing the fragment's walkId under the extra key extra_which_page.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.dailyhealth.ui.HealthDetialActivity;

class DetailClickListener implements View.OnClickListener{
	final SensorTestFragment fragment;
	
	DetailClickListener(SensorTestFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is read again after finish(), so the same activity instance starts the new
		// one.
		fragment.getActivity().finish();
		Intent intent = new Intent(fragment.getActivity(), HealthDetialActivity.class);
		intent.putExtra("extra_which_page", fragment.walkId);
		fragment.getActivity().startActivity(intent);
	}

}
