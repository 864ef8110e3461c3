/*
 * Measures the accelerometer event rate while the screen is off, then shows and stores the
 * outcome. onActivityCreated registers a listener and starts SensorHandler polling the screen
 * every 500 ms; the listener counts events only while screenOn is false. A screen-off change
 * records startTime and the next screen-on records endTime. computeLevel then divides the count by
 * the elapsed seconds to get one of three levels, and showResult maps that level onto the start,
 * supported or unsupported layout. walkId survives recreation through the saved-instance bundle.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.dailyhealth.R;

public class SensorTestFragment extends Fragment
{
	private static final String TAG = "TestSensorFragment";
	
	// sensor
	private static final int LEVEL_FAST = 0;
	private static final int LEVEL_MEDIUM = 1;
	/**
	 * This is the only level that SensorHandler stores as unsupported and that showResult shows
	 * with the unsupported layout.
	 */
	private static final int LEVEL_SLOW = 2;
	
	private static final int MSG_POLL_SCREEN = 100;
	private static final int MSG_SENSOR_DONE = 101;
	private static final int MSG_SCREEN_OFF  = 102;
	
	private View startLayout = null;
	private View supportLayout = null;
	private View unSupportLayout = null;
	
	/**
	 * SensorHandler sets this when a measurement ends. Until then showResult keeps the start
	 * layout visible.
	 */
	boolean testDone = false;
	/**
	 * Holds the screen state seen at the previous poll. It starts true, so a measurement begins
	 * only after the screen is seen turning off.
	 */
	boolean lastScreenOn = true;
	boolean screenOn = true;
	
	private SensorManager sensorManager = null;
	
	/**
	 * Incremented by the sensor listener and reset to 0 by SensorHandler after each result, so a
	 * later off/on cycle measures afresh.
	 */
	long sensorEventCount = 0;
	long startTime = 0;
	long endTime = 0;
	long walkId = 0;
	
	Handler handler = new SensorHandler(this);
	
	/**
	 * The default constructor.
	 */
	public SensorTestFragment()
	{
	}
	
	/**
	 * Fragments are recreated through the no-argument constructor, so this id is saved in
	 * onSaveInstanceState and restored in onCreate under WALKID.
	 */
	public SensorTestFragment(long id)
	{
		walkId = id;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		
		if (null != savedInstanceState) {
				walkId = savedInstanceState.getLong("WALKID");
		}		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.frg_apps_test_step, container, false);

		ImageView sensorImage = (ImageView)layout.findViewById(R.id.test_sensor_icon);
		// the shared instance is obtained before each edition check
		AppModeManager.getInstance(getActivity());
		// If the app is neither the standard nor the extended edition, it gets the xf image and
		// leaves the block. Otherwise isChineseMode picks the cn or en image.
		l1: {
			if (!AppModeManager.isStandardEdition(getActivity())) {
				AppModeManager.getInstance(getActivity());
				if (!AppModeManager.isExtendedEdition(getActivity())) {
					sensorImage.setImageResource(R.drawable.test_sensor_xf);
					break l1;
				}
			}
			if (AppModeManager.getInstance(getActivity()).isChineseMode()) 
				sensorImage.setImageResource(R.drawable.test_sensor_cn);
			else 
				sensorImage.setImageResource(R.drawable.test_sensor_en);
		}
		
		startLayout = layout.findViewById(R.id.test_start_layout);
		supportLayout = layout.findViewById(R.id.test_support_layout);
		unSupportLayout = layout.findViewById(R.id.test_unSupport_layout);
		
		layout.findViewById(R.id.start_btn).setOnClickListener(new DetailClickListener(this));		
		layout.findViewById(R.id.stop_btn).setOnClickListener(new CloseClickListener(this));

		// The view always opens on the start layout, and showResult swaps layouts later.
		startLayout.setVisibility(View.VISIBLE);
		supportLayout.setVisibility(View.GONE);
		unSupportLayout.setVisibility(View.GONE);
		
		return layout;
	}
	
	private class SensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
			
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			// Counting follows the last polled screen state, so the count covers roughly the
			// window between startTime and endTime.
			if (!screenOn) sensorEventCount++;
		}
		
	}
	private SensorListener sensorListener = new SensorListener();
	
	void showResult(int result)
	{
		startLayout.setVisibility(View.GONE);
		supportLayout.setVisibility(View.GONE);
		unSupportLayout.setVisibility(View.GONE);

		// Before a measurement completes, the start layout is restored whatever result is passed
		// in.
		if (testDone)
		{
			if (result == LEVEL_SLOW) {
				unSupportLayout.setVisibility(View.VISIBLE);
			} else {			
				TextView textView = (TextView)supportLayout.findViewById(R.id.tip_info_finish);
				// LEVEL_FAST and LEVEL_MEDIUM share the supported layout and differ only in the
				// tip text.
				if (result == LEVEL_FAST) textView.setText(R.string.tip_info3_test_sensor);
				else if (result == LEVEL_MEDIUM) textView.setText(R.string.tip_info5_test_sensor);
				supportLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			startLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Listening starts here, before any screen-off, but the listener ignores events while the
		// screen is on.
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_GAME);
		
		testDone = false;
		handler.sendEmptyMessageDelayed(MSG_POLL_SCREEN, 500);
	}

	final int computeLevel() 
	{
		Logger.debug(TAG, "mCount=" + sensorEventCount + ", t=" + (endTime - startTime)/1000.0);
		
		// The count is divided by the elapsed seconds. For example, 120 events over 10000 ms give
		// 12 Hz, which is not above 15 but is at least 6, so the result is LEVEL_MEDIUM. With zero
		// events and equal times, 0/0 is NaN, both comparisons fail, and the result is LEVEL_SLOW.
		double hz = sensorEventCount/((endTime - startTime)/1000.0);
		Logger.debug(TAG, "hz=" + hz);
		
		if (hz > 15) return LEVEL_FAST; 
		else if (hz >= 6) return LEVEL_MEDIUM; 
		else return LEVEL_SLOW; 
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * SensorHandler calls this on every poll with getActivity(), so it relies on the fragment
	 * still being attached.
	 */
	public boolean isScreenOn(Context context) {
		   PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		   return pm.isScreenOn();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This stops the self-reposting screen poll and then unregisters the accelerometer
		// listener.
		handler.removeMessages(MSG_POLL_SCREEN);
		if (sensorListener != null) sensorManager.unregisterListener(sensorListener);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// walkId is written before the superclass saves its state, so onCreate can restore it from
		// the same bundle.
		outState.putLong("WALKID",walkId);
		super.onSaveInstanceState(outState);		
	}
}
