/*
 * Keeps an accelerometer step detector registered under a partial wake lock, holds the current
 * Walk record from HealthDatabase, and broadcasts its updated step and sleep data through
 * LocalBroadcastManager. onCreate loads the record, queues the start messages on its handler,
 * listens for the local date-changed action and starts step detection. A repeating alarm
 * broadcast, handled by WalkStepReceiver, can start a second accelerometer listener, the
 * SleepDetector held in speedDetector. onDestroy removes queued start messages, unregisters both
 * listeners, cancels the alarm and unregisters the date receiver.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.util.List;

public class WalkService extends Service
{
	private static final String TAG = "WalkService";

	private static final int MSG_START_STEP  = 100;
	private static final int MSG_SAVE_STEPS  = 101;
	private static final int MSG_START_SPEED = 102;
	
	/**
	 * Created on the first startStepDetection and kept when detection stops, so a restart reuses
	 * it with its listeners. WalkStepReceiver reads its state directly.
	 */
	StepDetectorV5 stepDetector = null;
	
	private SleepDetector speedDetector = null;
	
	/**
	 * saveSleepData folds this count into the sleep data.
	 */
	int savedSteps = 0;
	int pendingSteps = 0;
	
	private SensorManager sensorManager;
	
	/**
	 * Both save methods reload this from HealthDatabase when it is null before they use it.
	 */
	Walk walk;

	/**
	 * Wakes the system every three seconds for step detection.
	 */
	private PendingIntent wakeupIntent = null;
	
	private BroadcastReceiver dateChangedReceiver = new DateChangedReceiver2(this);

	Handler handler = new WalkHandler(this);

	private BroadcastReceiver wakeupReceiver = null;
	/**
	 * Both detectors share this one lock. acquireWakeLock creates it only when it is null, and
	 * either stop method releases it and clears it.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Returns false for a null context without querying anything. Otherwise it scans at most 30
	 * running services from ActivityManager and matches this class's fully qualified name.
	 */
	public static boolean isServiceRunning(Context context)
	{
		boolean isServiceRunning = false;
		if (context == null) {
			return isServiceRunning;
		}

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(30);
		for (int i = 0; i < services.size(); i++) {
			if (WalkService.class.getName().equals(services.get(i).service.getClassName().toString())) {
				isServiceRunning = true;
				break;
			}
		}

		return isServiceRunning;
	}

	@Override
	public void onCreate()
	{
		Logger.debug(TAG, "service onCreate()");
		
		super.onCreate();
		
		walk = HealthDatabase.getInstance(this).getCurrentWalk();
		
		handler.sendEmptyMessage(MSG_START_STEP);
		handler.sendEmptyMessage(MSG_START_SPEED);
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		LocalBroadcastManager.getInstance(this).registerReceiver(dateChangedReceiver,
				new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_DATE_CHANGED"));

		// sensorManager is assigned just above, which must happen first because startStepDetection
		// registers with it.
		startStepDetection();
	}

	final void saveSleepData()
	{
		if (walk == null) {
			walk = HealthDatabase.getInstance(this).getCurrentWalk();
		}

		// The updated sleep data is stored on the Walk, and the whole Walk is then broadcast as
		// extra_walk.
		walk.setSleepData(StepCalculator.updateSleepData(walk.getSleepData(), savedSteps, false));
		Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_SLEEP_DATA_CHANGED");
		intent.putExtra("extra_walk", walk);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Updates the walk's step data and broadcasts the change. 
	 * @param steps
	 * 		step count
	 */
	void saveStepData(int steps)
	{
		if (walk == null) {
			walk = HealthDatabase.getInstance(this).getCurrentWalk();
		}

		// Same flow as saveSleepData, except that the caller's steps argument is folded into the
		// step data.
		walk.setStepData(StepCalculator.updateStepData(walk.getStepData(), steps, false));
		Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED");
		intent.putExtra("extra_walk", walk);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Queued start messages are dropped first so none of them is handled after the teardown
		// below.
		handler.removeMessages(MSG_START_STEP);
		handler.removeMessages(MSG_START_SPEED);
		stopStepDetection();
		stopSpeedDetection();
		stopWakeupAlarm();
		
		if (dateChangedReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(dateChangedReceiver);
		}

		Logger.debug(TAG, "service onDestroy()");
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		
		Logger.debug(TAG, "service onLowMemory()");
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		// Only trim level 80 queues MSG_SAVE_STEPS. Every other level just reaches the superclass.
		if (level == 80) {
			handler.sendEmptyMessage(MSG_SAVE_STEPS);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.debug(TAG, "service onStartCommand()");
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients can start this service but get no interface by binding.
		return null;
	}
	
	////////////////////////////////////////////////////////////////
	// Step detector
	final void startStepDetection() 
	{
		if (stepDetector == null) {
			stepDetector = new StepDetectorV5(this);
			stepDetector.addStepListener(new StepCallback(this));
			stepDetector.addStepCountListener(new SleepCallback(this));
		}
		
		acquireWakeLock();
		// The detector is reset to state 0 on every start, including restarts that reuse the
		// existing detector.
		stepDetector.setState(0);
		sensorManager.registerListener(stepDetector,
			sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_GAME);
	}

	final void stopStepDetection() 
	{
		if (stepDetector != null) {
			sensorManager.unregisterListener(stepDetector);
			releaseWakeLock();
		}
	}
	
	final void startSpeedDetection() 
	{
		if (speedDetector == null) {
			// stopSpeedDetection nulls the field, so each start after a stop builds a fresh
			// SleepDetector with a new listener.
			speedDetector = new SleepDetector();
			speedDetector.addListener(new StepSaveListener(this));
		}
		
		// This does nothing if step detection already holds the shared lock.
		acquireWakeLock();
		sensorManager.registerListener(speedDetector,
			sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_GAME);
	}
	
	final void stopSpeedDetection() 
	{
		if (speedDetector != null) {
			sensorManager.unregisterListener(speedDetector);
			speedDetector = null;
			releaseWakeLock();
		}
	}
	
	
	final void startWakeupAlarm() 
	{
		if (wakeupIntent == null) {
			// The PendingIntent is built once. Later calls made while it exists neither rebuild it
			// nor reschedule the alarm.
			wakeupIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_WAKEUP_SYSTEM"), 0x08000000);
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			// The alarm repeats every 3000 ms, starting immediately, and fires the same action
			// that the receiver below is registered for.
			am.setRepeating(0, System.currentTimeMillis(), 3000, wakeupIntent);
		}
		if (wakeupReceiver == null) {
			wakeupReceiver = new WalkStepReceiver(this);
		}
		// The receiver is registered on every call, even when the receiver object already exists.
		registerReceiver(wakeupReceiver, new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_WAKEUP_SYSTEM"));		
	}
	
	final void stopWakeupAlarm() 
	{
		// The alarm is cancelled through the same PendingIntent, which is then cleared so the next
		// startWakeupAlarm schedules afresh.
		if (wakeupIntent != null) {
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			am.cancel(wakeupIntent);
			wakeupIntent = null;
		}
		if (wakeupReceiver != null) {
			unregisterReceiver(wakeupReceiver);
			wakeupReceiver = null;
		}		
	}
	
	private void acquireWakeLock() 
	{
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen is off.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepDetector");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}
	
	private void releaseWakeLock() 
	{
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
