/*
 * Drives the long-rest reminder end to end. Each test stores the current day's step slots, starts
 * the reminders, finds the alarm that repeats every hour, fires it and reads back the notification
 * it posted, if any. setUp moves the default time zone so that the real clock reads hour 9 in it.
 * It also clears the Reminder singleton by reflection, loads the session user and marks the sensor
 * as supported. tearDown puts the original zone back.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.ui.HealthDetialActivity;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final TimeZone zone = TimeZone.getDefault();
	private Application app;

	@Before
	public void setUp() throws Exception {
		// the check reads the real clock: a zone where it is now 09:xx, a reminding hour
		int shift = (9 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
		// Worked example: at 22:xx UTC, shift is (9 - 22 + 24) % 24 = 11, giving GMT+11:00, where
		// it is 09:xx. At 02:xx UTC, shift is 7, giving GMT+07:00. Shifts above 11 are made
		// negative, so 13 becomes GMT-11:00 and the offset stays within -12 to +11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", shift > 11 ? shift - 24 : shift)));
		app = RuntimeEnvironment.getApplication();
		Field instance = Reminder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static field to null drops any Reminder left by an earlier test, so the next
		// use builds one under this test's zone and preferences.
		instance.set(null, null);
		UserSession.loadUserFromPrefs(app);
		app.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE).edit().putInt("key_sensor_supported", 1).commit();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** starts the reminders with the day's last slots as given, then fires their hourly alarm */
	private Notification remindAfter(String stepData) {
		Walk today = HealthDatabase.getInstance(app).getCurrentWalk();
		today.setStepData(stepData);
		HealthDatabase.getInstance(app).saveWalk(today);
		CommonUtils.startReminders(app);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm hourly = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Only an alarm repeating every 3600000 ms, one hour, is taken. If none is found,
			// hourly stays null and the lines below throw.
			if (alarm.interval == 3600000L) {
				hourly = alarm;
			}
		}
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(hourly.triggerAtTime);
		// The hourly alarm must fall at minute 50 of an hour, unless its trigger time has already
		// passed.
		assertTrue(at.get(Calendar.MINUTE) == 50 || hourly.triggerAtTime <= System.currentTimeMillis());
		alarms.fireAlarm(hourly);
		shadowMainLooper().idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(300);
	}

	@Test
	public void fiftyStillMinutesInAWorkHourRemindWithSoundAndVibration() {
		// With no steps in the last slots, the reminder must use sound and vibration. Its tap must
		// open HealthDetialActivity, and the time of this reminder must be stored in the
		// preferences.
		Notification notification = remindAfter("120,0,0,-1,0,0");
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
		assertEquals(HealthDetialActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE).getLong("key_long_rest_last_timestamp", 0) > 0);
	}

	@Test
	public void stepsInTheLastFiftyMinutesGiveNoReminder() {
		// A count of 30 in one of the closing slots is enough for no notification to be posted.
		assertNull(remindAfter("0,0,0,0,30,0"));
	}
}
