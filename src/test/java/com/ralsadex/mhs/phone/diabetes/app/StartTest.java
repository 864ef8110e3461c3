/*
 * Walks through the app's start against a StandInServer. It covers launching to the home page, the
 * welcome activity handing over to MainFrameActivity, a home menu button opening a feature page on
 * its tab, and login with a wrong then a right password. It also covers the forced-upgrade flag
 * holding the splash and the base database upgrade. Each test starts a server, names it in
 * mhs.server and clears the session user. logIn and account are public static, so SettingsTest
 * reuses them to create accounts and log in.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import static com.ralsadex.mhs.phone.StartApp.click;
import static com.ralsadex.mhs.phone.StartApp.idle;
import static com.ralsadex.mhs.phone.StartApp.launch;
import static com.ralsadex.mhs.phone.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;
import com.ralsadex.mhs.phone.LoginChecker;
import com.ralsadex.mhs.phone.StartApp;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.fragment.HomeHeadFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.HealthHomeFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.ui.BloodSugarFragment;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher: splash, guide, main frame, home menu, login, upgrades. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    public StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        UserSession.setCurrentUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    @Test
    public void firstRunGoesThroughTheGuideALaterRunStraightToHome() throws Exception {
        Activity frame = launch();
        assertTrue(frame.getFragmentManager().findFragmentById(R.id.container) instanceof HealthHomeFragment);
        // The anonymous device user got its session from the server on the splash.
        assertEquals(1, server.users.size());

        // A WelcomeActivity built after the first run forwards to MainFrameActivity. waitFor polls
        // until it has started an activity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainFrameActivity.class.getName(),
                waitFor(() -> shadowOf(welcome).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void homeMenuButtonOpensTheFeaturePageOnItsTab() throws Exception {
        Activity frame = click(launch(), "menu_glucose");
        AppMainFragment page = (AppMainFragment) frame.getFragmentManager().findFragmentById(R.id.container);
        RadioGroup tabs = (RadioGroup) page.getView().findViewById(R.id.tabRadioGroup);
        // menu_glucose checks the first tab and shows BloodSugarFragment in the body layout.
        assertEquals(R.id.tabRadioButton1, tabs.getCheckedRadioButtonId());
        assertTrue(frame.getFragmentManager().findFragmentById(R.id.body_layout) instanceof BloodSugarFragment);

        click(frame, "menuHome");
        Fragment home = frame.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(home instanceof HealthHomeFragment);
        // the home page's head is its own, one for the view it has now
        assertEquals(1, home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeHeadFragment).count());
        // After going home, the head fragment lives only under the home fragment, and none is left
        // in the activity's own fragment manager.
        assertFalse(frame.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeHeadFragment));
    }

    /** Opens the login page the way the pages ask for it, and logs in there. */
    public static Activity logIn(Activity frame, String name, String password) throws Exception {
        // requireLogin starts the login activity. After idling, StartApp.open turns the recorded
        // intent into a live activity.
        LoginChecker.requireLogin(frame);
        idle();
        Activity login = StartApp.open(shadowOf(frame).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.editUsername)).setText(name);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Returns without waiting, so callers choose what to wait for: a toast on failure or the
        // activity finishing on success.
        return login;
    }

    public static StandInServer.Account account(StandInServer server, String name, String password) {
        StandInServer.Account account = new StandInServer.Account();
        // The userId is 40 plus the number of accounts already held: on an empty server the first
        // is 40 and the next 41. A name already present is replaced by put.
        account.userId = 40 + server.users.size();
        account.username = name;
        account.password = password;
        server.users.put(name, account);
        return account;
    }

    @Test
    public void loginPageLogsInAndRefusesAWrongPassword() throws Exception {
        account(server, "lily", "secret");
        Activity frame = launch();

        Activity login = logIn(frame, "lily", "wrong");
        // A wrong password leaves the login page open and the user logged out, so the same page is
        // reused below.
        waitFor(() -> ShadowToast.showedToast("Wrong user name or password"));
        assertFalse(LoginChecker.isLoggedIn(frame));

        ((EditText) login.findViewById(R.id.editPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(LoginChecker.isLoggedIn(frame));
        assertEquals("lily", UserSession.getCurrentUser(frame).username);
    }

    @Test
    public void forceUpgradeFlagKeepsTheAppOnTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written before WelcomeActivity is built so its start sees it.
        app.getSharedPreferences("app_update", Context.MODE_PRIVATE).edit().putBoolean("foredupgrade1.0", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Several idle passes let chained posted work run before checking that a dialog shows and
        // no activity was started.
        for (int i = 0; i < 3; i++) {
            idle();
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void baseDatabaseUpgradeRunsOncePerVersion() {
        Context app = RuntimeEnvironment.getApplication();
        // The callback fails the test if any run reports a non-zero error code.
        IBaseUpgradeRunnable.Callback callback = (sender, errCode, msg) -> assertEquals(0, errCode);
        new BaseDbUpgradeRunnable(app, callback).run();
        // The first run fills ingredients.db. Emptying the table then shows whether a later run
        // writes it again.
        app.openOrCreateDatabase("ingredients.db", Context.MODE_PRIVATE, null).execSQL("DELETE FROM ingredients");

        // With the stored base version current, the second run leaves the table empty.
        new BaseDbUpgradeRunnable(app, callback).run();
        assertEquals(0, count(app));

        // Storing one less than BASE_DB_VERSION makes the next run fill the table again.
        app.getSharedPreferences(AppConstants.PREF_APP_CONFIG, Context.MODE_PRIVATE).edit()
                .putInt(AppConstants.KEY_BASE_DB_VERSION, AppConstants.BASE_DB_VERSION - 1).commit();
        new BaseDbUpgradeRunnable(app, callback).run();
        assertTrue(count(app) > 0);
    }

    private static long count(Context app) {
        // queryNumEntries returns the table's row count.
        return android.database.DatabaseUtils.queryNumEntries(
                app.openOrCreateDatabase("ingredients.db", Context.MODE_PRIVATE, null), "ingredients");
    }
}
