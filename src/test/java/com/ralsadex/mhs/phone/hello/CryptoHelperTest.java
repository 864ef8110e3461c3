package com.ralsadex.mhs.phone.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void storedPasswordDecryptsToWhatWasSaved() {
        Application app = RuntimeEnvironment.getApplication();
        String stored = CryptoHelper.getInstance().encrypt(app, "s3cret-pw");

        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret-pw", CryptoHelper.getInstance().decrypt(app, stored));
    }
}
