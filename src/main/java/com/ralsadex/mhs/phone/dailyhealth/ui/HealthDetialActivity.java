/*
 * Chooses which screen to show for a walk: it reads the walk id from the launching intent, then
 * adds either a sensor-test fragment or the health-detail fragment to R.id.container, passing the
 * same id to either one.
 */
package com.ralsadex.mhs.phone.dailyhealth.ui;

import android.os.Bundle;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;
import com.ralsadex.mhs.phone.dailyhealth.fragment.HealthDetailFragment;
import com.ralsadex.mhs.phone.dailyhealth.fragment.SensorTestFragment;

public class HealthDetialActivity extends BaseActivity {
	private static final String TAG = "HealthDetialActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.act_layout);
		// When the extra is absent, walkId stays -1 and is still handed to the fragment.
		long walkId = getIntent().getLongExtra("extra_which_page", -1);
		Logger.log(TAG, "walkId=" + walkId);
		

		// The detail fragment loads only when getSensorSupport returns exactly 1 and
		// isSystemVersionChanged is false.
		if (CommonUtils.getSensorSupport(this) != 1 || CommonUtils.isSystemVersionChanged(this)) {
			getFragmentManager().beginTransaction().add(R.id.container, new SensorTestFragment(walkId)).commit();
		} else {
			getFragmentManager().beginTransaction().add(R.id.container, new HealthDetailFragment(walkId)).commit();
		}
	}

	
}
