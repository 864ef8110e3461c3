/*
 * Checks that an int written through PreferenceStore, under HealthConstants.PREF_NAME and
 * KEY_SENSOR_SUPPORTED, is the value CommonUtils.getSensorSupport reads back for the same
 * application, so writer and reader agree on the file and the key.
 */
package com.ralsadex.mhs.phone.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void sensorResultLandsWhereGetSensorSupportReadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // as SensorHandler stores the sensor test's result
        PreferenceStore.getInstance(app, HealthConstants.PREF_NAME).putInt(HealthConstants.KEY_SENSOR_SUPPORTED, 1);

        assertEquals(1, CommonUtils.getSensorSupport(app));
    }
}
