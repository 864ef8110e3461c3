/*
 * Runs under Robolectric against the app's shared preferences. With no stored user, the mode
 * manager's user id is 0. After a remembered login and a profile save, the session is cleared and
 * reloaded from preferences. The reload must restore the user, its password and the edit, and the
 * manager must then report that user's id and app mode.
 */
package com.ralsadex.mhs.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppModeManagerTest {

    @Test
    public void rememberedLoginComesBackWithItsProfileAndDataFolder() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession.loadUserFromPrefs(app);
        assertEquals("0", AppModeManager.getInstance(app).getUserId());

        User user = new User("lily", 42L);
        user.password = "s3cret-pw";
        user.rememberLogin = true;
        UserSession.onLoginSuccess(app, user);
        // as a profile page saves an edit
        user.height = 180L;
        UserSession.saveUserPrefs(app);
        // The per-user preferences file must not contain the password as plain text.
        assertFalse(app.getSharedPreferences("u_42", Context.MODE_PRIVATE).getAll().toString().contains("s3cret"));

        UserSession.setCurrentUser(null);
        UserSession.loadUserFromPrefs(app);
        User back = UserSession.getCurrentUser(app);
        assertEquals("lily", back.username);
        assertEquals("s3cret-pw", back.password);
        assertEquals(Long.valueOf(180L), back.height);
        assertEquals("42", AppModeManager.getInstance(app).getUserId());
        assertTrue(AppModeManager.getInstance(app).isAppMode());
        // Clears the static session so later tests start with no user.
        UserSession.setCurrentUser(null);
    }
}
