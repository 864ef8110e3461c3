/*
 * Exercises the daily-health pages: the home page's step cell, the detail activity opened from its
 * card, the drinking setting page, and the sensor-test or unsupported pages chosen by the
 * key_sensor_supported preference. Each test starts a StandInServer, names it in the mhs.server
 * property, clears the session user and saves the current day with slots 1000 and 2500. Each test
 * sets the sensor flag before launching the app through StartApp, so the home page reads the flag
 * and the saved day when it is built. tearDown stops the server and clears the property.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.StartApp;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.ui.HealthDetialActivity;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DailyPagesTest {

	private Application app;
	private Walk today;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		System.setProperty("mhs.server", server.url());
		// Clearing the session user keeps a user from an earlier test from leaking into this one.
		UserSession.setCurrentUser(null);
		app = RuntimeEnvironment.getApplication();
		// the service's saved day: 3500 of the default user's 7000 steps
		today = HealthDatabase.getInstance(app).getCurrentWalk();
		today.setStepData("1000,2500");
		HealthDatabase.getInstance(app).saveWalk(today);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("mhs.server");
	}

	/**
	 * Tests use 1 for a supported sensor, 0 for none and -1 for unknown. The value must be written
	 * before the home page is launched.
	 */
	private void setSupport(int support) {
		app.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE).edit().putInt("key_sensor_supported", support).commit();
	}

	/** the main frame's home page, from the launcher */
	private Activity startHome() throws Exception {
		return StartApp.launch();
	}

	private Activity startDetail(Activity home) {
		((View) home.findViewById(R.id.score_gridview).getParent()).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(HealthDetialActivity.class.getName(), intent.getComponent().getClassName());
		// The day's id travels under extra_which_page. A missing extra would give -1, which cannot
		// match a saved day's id.
		assertEquals(today.getId(), intent.getLongExtra("extra_which_page", -1));
		Activity detail = Robolectric.buildActivity(HealthDetialActivity.class, intent).setup().get();
		shadowMainLooper().idle();
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String stepCell(Activity activity) {
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.score_gridview);
		// The first cell of the score grid holds the step figure shown on the home page.
		return ((TextView) grid.getChildAt(0).findViewById(R.id.item_textview)).getText().toString();
	}

	@Test
	public void headShowsTodaysStepsAndFollowsTheService() throws Exception {
		setSupport(1);
		Activity home = startHome();
		assertEquals(today.getDateText(), text(home, R.id.title0));
		// 1000 + 2500 = 3500 of the 7000-step target is shown as 50.
		assertEquals("50", stepCell(home));

		today.setStepData("1000,6000");
		// The page follows a local broadcast that carries the changed Walk. 1000 + 6000 = 7000
		// steps meets the target, so the cell reads 100 without the page being rebuilt.
		Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED");
		intent.putExtra("extra_walk", today);
		LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		shadowMainLooper().idle();
		assertEquals("100", stepCell(home));
	}

	@Test
	public void cardOpensTheDetailOfThatDay() throws Exception {
		setSupport(1);
		Activity detail = startDetail(startHome());
		assertTrue(detail.getFragmentManager().findFragmentById(R.id.container) instanceof HealthDetailFragment);
		assertEquals(today.getDateText(), text(detail, R.id.date));
		assertTrue(text(detail, R.id.finish_step), text(detail, R.id.finish_step).contains("3500"));
		assertTrue(text(detail, R.id.target_step), text(detail, R.id.target_step).contains("7000"));
	}

	@Test
	public void drinkingSettingIsStoredAndChangesTheDaysTarget() throws Exception {
		setSupport(1);
		Activity detail = startDetail(startHome());
		// The detail fragment's right button puts DrinkingConfigFragment in the same container.
		detail.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.rightButton).performClick();
		shadowMainLooper().idle();
		DrinkingConfigFragment config = (DrinkingConfigFragment) detail.getFragmentManager().findFragmentById(R.id.container);

		// age 70: the base target drops from 7000 to 5000 steps
		((AbstractWheel) config.getView().findViewById(R.id.age_horizontal)).setCurrentItem(60);
		// Since wheel item 60 is stored as age 70, the wheel's first item is age 10. The config
		// page's own target label changes as soon as the wheel moves.
		assertTrue(((TextView) config.getView().findViewById(R.id.target_step)).getText().toString().endsWith("5000"));
		// The left button returns to the detail page, which must now show the new target.
		config.getView().findViewById(R.id.leftButton).performClick();
		shadowMainLooper().idle();
		assertTrue(text(detail, R.id.target_step), text(detail, R.id.target_step).contains("5000"));

		// Reloading the user from preferences shows the age was stored, not only held in memory.
		UserSession.loadUserFromPrefs(app);
		assertEquals(70, com.ralsadex.mhs.phone.dailyhealth.common.DrinkingConfig.load(app, UserSession.getCurrentUser(app)).age);
		// the step ring's thread reads the session user (from this app's profile) while it runs: let it end
		Thread.sleep(2000);
	}

	@Test
	public void unknownSupportRunsTheSensorTestWhichStoresTheVerdict() throws Exception {
		// With -1, support is unknown, so the card opens SensorTestFragment instead of the detail
		// page. The shadow sensor manager has no accelerometer until one is added here.
		setSupport(-1);
		SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		Activity test = startDetail(startHome());
		assertTrue(test.getFragmentManager().findFragmentById(R.id.container) instanceof SensorTestFragment);

		// screen off for 10 s with 30 events a second
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		// With the screen off, 300 events are sent 33 ms apart, about 30 a second, spanning 10 s
		// of sensor time. The main looper is then moved on by 10 s before the screen comes back
		// on.
		shadowMainLooper().idleFor(Duration.ofMillis(500));
		for (int i = 0; i < 300; i++) {
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0, 0, 9.8f }).setTimestamp(i * 33000000L).build());
		}
		shadowMainLooper().idleFor(Duration.ofSeconds(10));
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(true);
		shadowMainLooper().idleFor(Duration.ofMillis(500));

		// Readings arriving while the screen was off lead the test to store 1 and to show its
		// result layout.
		assertEquals(1, app.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE).getInt("key_sensor_supported", -1));
		assertEquals(View.VISIBLE, test.findViewById(R.id.test_support_layout).getVisibility());
	}

	@Test
	public void phoneWithoutTheSensorShowsTheUnsupportedPage() throws Exception {
		setSupport(0);
		Activity home = startHome();
		// With support 0, the head is hidden and the unsupported layout and its pager are shown
		// instead.
		assertEquals(View.GONE, home.findViewById(R.id.home_head_layout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.unsporrted_layout).getVisibility());
		assertTrue(((ViewGroup) home.findViewById(R.id.pager_nani)).getChildCount() > 0);
	}
}
