/*
 * Feeds synthetic accelerometer readings into a WalkService created under Robolectric. It checks
 * the steps counted both in the service's walk field and in the current day saved in
 * HealthDatabase. The default zone is set to GMT-12:00 before the service is created and restored
 * after each test. The time field is shared by every feed call in a test, so event timestamps keep
 * rising across calls.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.receiver.DateChangedReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WalkServiceTest {

	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private WalkService service;
	private long time;

	@Before
	public void setUp() {
		// This is the earliest zone. Moving later to GMT+14:00 shifts the local date forward by at
		// least one day, whatever the real clock says.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
		app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		service = Robolectric.buildService(WalkService.class).create().get();
		// Lets the service's startup work on the main looper run before any event is sent.
		shadowMainLooper().idle();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** 50 Hz accelerometer events; amplitude 0 is a phone lying still */
	private void feed(int count, double amplitude) {
		for (int i = 0; i < count; i++, time += 20000000L) {
			// A 2 Hz sine on the z axis around 9.8. The timestamp is in nanoseconds, so
			// 2π·2·time/1e9 is the phase at two cycles a second. With amplitude 4, z swings
			// between 5.8 and 13.8; with amplitude 0 it stays at 9.8.
			float z = (float) (9.8 + amplitude * Math.sin(2 * Math.PI * 2 * time / 1e9));
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0, 0, z }).setTimestamp(time).build());
			// Idling after every event lets any work the listener posted run before the next event
			// arrives.
			shadowMainLooper().idle();
		}
	}

	private int savedSteps() {
		// Reads the day back through the database rather than the service, so it shows whether the
		// steps were saved.
		return StepCalculator.countSteps(HealthDatabase.getInstance(app).getCurrentWalk().getStepData());
	}

	@Test
	public void walkingAddsStepsToTheServiceAndTheSavedDay() {
		// 1500 events 20 ms apart cover 30 s, about 60 cycles of the 2 Hz wave. Only more than 20
		// steps are demanded, and the saved day must match the service exactly.
		feed(1500, 4);
		int steps = StepCalculator.countSteps(service.walk.getStepData());
		assertTrue("steps " + steps, steps > 20);
		assertEquals(steps, savedSteps());
	}

	@Test
	public void stillPhoneAddsNoSteps() {
		feed(1500, 0);
		assertEquals(0, StepCalculator.countSteps(service.walk.getStepData()));
		assertEquals(0, savedSteps());
	}

	@Test
	public void dateChangeStartsANewDay() throws Exception {
		// the app's module init registered it in an earlier test's app: start afresh
		Field registered = DateChangedReceiver.class.getDeclaredField("receiver");
		registered.setAccessible(true);
		// Nulling the static field lets register create and register a receiver for this test's
		// app.
		registered.set(null, null);
		DateChangedReceiver.register(app);
		feed(1000, 4);
		long firstDay = service.walk.getId();
		int steps = savedSteps();

		TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
		// After the zone jump, the broadcast makes the service notice the new date.
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowMainLooper().idle();

		// The new day gets the next id and starts with no steps. The old day is read from the list
		// at index id - 1, so ids are expected to start at 1 and follow list order.
		assertEquals(firstDay + 1, service.walk.getId());
		assertEquals(0, StepCalculator.countSteps(service.walk.getStepData()));
		assertEquals(steps, StepCalculator.countSteps(HealthDatabase.getInstance(app).getWalks().get((int) firstDay - 1).getStepData()));
		DateChangedReceiver.unregister(app);
	}
}
