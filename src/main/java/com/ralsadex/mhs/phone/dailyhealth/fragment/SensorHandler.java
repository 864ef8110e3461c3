/*
 * Drives the sensor test on message codes that match the fragment's MSG_ constants. Code 100 polls
 * the screen state every 500 ms and, when it changes, posts 101 for screen-on or 102 for
 * screen-off. Code 102 records the start time. Code 101 records the end time, computes the level,
 * saves it to preferences along with the build's incremental version, and shows the result.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.phone.dailyhealth.common.HealthConstants;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;

class SensorHandler extends Handler
{
	final SensorTestFragment fragment;
	
	SensorHandler(SensorTestFragment context)
	{
		fragment = context;
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 100:
				fragment.screenOn = fragment.isScreenOn(fragment.getActivity());
				if (fragment.lastScreenOn != fragment.screenOn) {
					if (fragment.screenOn) 
						fragment.handler.sendEmptyMessage(101);
					else 
						fragment.handler.sendEmptyMessage(102);
				}
				fragment.lastScreenOn = fragment.screenOn;
				// The poll reposts itself every time, so it keeps running after a result until the
				// fragment's onDestroy removes it.
				fragment.handler.sendEmptyMessageDelayed(100, 500);
				break;

			case 101:
				fragment.endTime = System.currentTimeMillis();
				int level = fragment.computeLevel();
				
				PreferenceStore.getInstance(fragment.getActivity(), HealthConstants.PREF_NAME)
					.putInt(HealthConstants.KEY_SENSOR_SUPPORTED, (level==2) ? 0 : 1);
				PreferenceStore.getInstance(fragment.getActivity(), HealthConstants.PREF_NAME)
					.putString(HealthConstants.KEY_SYSTEM_VERSION, Build.VERSION.INCREMENTAL);
				
				fragment.sensorEventCount = 0;
				fragment.testDone = true;
				fragment.showResult(level);
				break;
				
			case 102:
				fragment.startTime = System.currentTimeMillis();
				break;
		}
	}
}
