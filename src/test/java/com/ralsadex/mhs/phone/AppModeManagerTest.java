package com.ralsadex.mhs.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsadex.mhs.phone.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppModeManagerTest {

    @Test
    public void dataFolderFollowsTheUserTheSessionStored() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("0", AppModeManager.getInstance(app).getUserId());

        // as UserSession.onLoginSuccess records a remembered login
        PreferenceStore globalPrefs = new PreferenceStore(app, "cfg");
        globalPrefs.load();
        globalPrefs.put("last_user_id", 42L);
        globalPrefs.commit();

        assertEquals("42", AppModeManager.getInstance(app).getUserId());
        assertTrue(AppModeManager.getInstance(app).isAppMode());
    }
}
