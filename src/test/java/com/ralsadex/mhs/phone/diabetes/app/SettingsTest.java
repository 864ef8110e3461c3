/*
 * Robolectric tests that drive the settings menu and the registration page of the main frame
 * against a local StandInServer. Before each test a fresh server is started, the app is pointed at
 * it through the mhs.server property, the session user is reset, the account lily is created, and
 * the frame is launched and logged in. The wait for the login page to finish keeps each test from
 * starting before the login completes. Tests reach pages by clicking named views through
 * StartApp.click. They check results on the views, on Robolectric shadows of toasts, dialogs and
 * started services, and on lily's record held by the server.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import static com.ralsadex.mhs.phone.StartApp.click;
import static com.ralsadex.mhs.phone.StartApp.idle;
import static com.ralsadex.mhs.phone.StartApp.launch;
import static com.ralsadex.mhs.phone.StartApp.waitFor;
import static com.ralsadex.mhs.phone.diabetes.app.StartTest.account;
import static com.ralsadex.mhs.phone.diabetes.app.StartTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.LoginChecker;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.android.service.UpdateVersionService;
import com.ralsadex.mhs.phone.ui.device.DiabetesDeviceSetupFragment;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The settings page's items and the registration page, from the main frame. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new server per test, so accounts, orders and the release set by one test never reach
     * another.
     */
    private StandInServer server;
    private StandInServer.Account lily;
    private Activity frame;

    @Before
    public void startLoggedIn() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        UserSession.setCurrentUser(null);
        // lily is the server's own Account object, so tests read its password and change its
        // orders, subscribers and token directly.
        lily = account(server, "lily", "secret");
        frame = launch();
        Activity login = logIn(frame, "lily", "secret");
        waitFor(() -> login.isFinishing());
    }

    @After
    public void stopServer() {
        // The server is stopped before the property is cleared, undoing setup in reverse order.
        server.stop();
        System.clearProperty("mhs.server");
    }

    private Activity settings() throws Exception {
        // Opens the side menu with leftButton, then clicks menuSettings in what that click
        // returns.
        return click(click(frame, "leftButton"), "menuSettings");
    }

    @Test
    public void logoutLeavesNoLoggedInUser() throws Exception {
        click(settings(), "btnLogout");
        // Logout is awaited; once it is done the session reports a user named anonymous rather
        // than lily.
        waitFor(() -> !LoginChecker.isLoggedIn(frame));
        assertEquals("anonymous", UserSession.getCurrentUser(frame).username);
    }

    @Test
    public void passwordChangeIsKeptByTheServer() throws Exception {
        Activity page = click(settings(), "menuChangePsw");
        ((EditText) page.findViewById(R.id.editOldPassword)).setText("secret");
        ((EditText) page.findViewById(R.id.editNewPassword)).setText("better");
        page.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> page.isFinishing());
        // Checks the server's copy: the password handler replaces the password only when
        // old_password matches, so "better" here proves "secret" was sent as the old one.
        assertEquals("better", lily.password);
    }

    @Test
    public void aboutAndDeviceSetupOpenTheirPages() throws Exception {
        Activity about = click(settings(), "menuAboutUs");
        assertEquals("Diabetes V1.0", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());

        // Declares Bluetooth present before device setup is opened from the frame.
        shadowOf(frame.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        Activity setup = click(frame, "menuDeviceSetup");
        assertTrue(setup.getFragmentManager().findFragmentById(R.id.container) instanceof DiabetesDeviceSetupFragment);
    }

    @Test
    public void versionCheckShowsWhatTheServerSays() throws Exception {
        // The version handler answers 404 when release equals the versionName the app sends; with
        // "1.0" the app shows its up-to-date toast.
        server.setRelease("1.0");
        // Clears earlier toasts so showedToast can only match one from this check.
        ShadowToast.reset();
        click(settings(), "menuCheckVersion");
        waitFor(() -> ShadowToast.showedToast(frame.getString(com.ralsadex.mhs.phone.utilities.R.string.umeng_common_is_new_version)));

        // "1.2" differs from the app's version, so the server returns it and the app asks through
        // a dialog.
        server.setRelease("1.2");
        click(frame, "menuCheckVersion");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // filterEquals compares action, data, type, component and categories, so any started
        // intent for UpdateVersionService matches.
        assertTrue(shadowOf(frame).getAllStartedServices().stream().anyMatch(new Intent(frame, UpdateVersionService.class)::filterEquals));
    }

    @Test
    public void reminderSwitchesAreSavedToTheProfile() throws Exception {
        // One click on the drug reminder switch turns it off. Both the session user and the stored
        // preference must read false; the default of true makes a missing key fail.
        click(settings(), "vAppDrug");
        assertFalse(UserSession.getCurrentUser(frame).appDrug);
        assertFalse(UserSession.userPrefs.get("appDrug", true));
    }

    @Test
    public void registrationPageListsTheUsersOrdersAndPatients() throws Exception {
        Map<String, String> order = new HashMap<String, String>();
        order.put("orderNo", "R-1001");
        order.put("doctorName", "Dr. Wang");
        // The map's keys are the fields the orders listing returns for each order.
        lily.orders.add(order);
        lily.subscribers.add(java.util.Collections.singletonMap("subscriberName", "Li Lei"));
        click(frame, "menu_registration");
        // listed waits for the adapter, because the list is filled only after the page's request
        // answers.
        ListView orders = listed(R.id.listOrders);
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("R-1001", ((TextView) row.findViewById(R.id.vOrderID)).getText().toString());
        assertEquals("Registration", ((TextView) frame.findViewById(R.id.frameNavBar).findViewById(R.id.txtPageTitle)).getText().toString());

        ListView patients = listed(R.id.listSubscribers);
        assertEquals(1, patients.getAdapter().getCount());
        row = patients.getAdapter().getView(0, null, patients);
        assertEquals("Li Lei", ((TextView) row.findViewById(R.id.orderNameTv)).getText().toString());
        row.findViewById(R.id.orderNameLayout).performClick();
        // Tapping a patient's name opens a dialog whose message is that name.
        assertEquals("Li Lei", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private ListView listed(int id) throws Exception {
        return waitFor(() -> {
            ListView view = (ListView) frame.findViewById(id);
            // Gives null until an adapter is set, so the wait lasts until the list has loaded.
            return view.getAdapter() == null ? null : view;
        });
    }

    @Test
    public void registrationPageSaysWhenThereAreNoOrdersOrTheServerFails() throws Exception {
        click(frame, "menu_registration");
        // With lily's order list empty, the page shows its no-orders text.
        waitFor(() -> "No registration orders".equals(((TextView) frame.findViewById(R.id.txtOrdersEmpty)).getText().toString()));

        // Without a stored token, byToken rejects the orders request with 401, so the reload
        // fails.
        lily.accessToken = null;
        // Going home and back reopens the registration page, which sends a new orders request.
        click(click(frame, "leftButton"), "menuHome");
        click(frame, "menu_registration");
        waitFor(() -> "The orders could not be loaded".equals(((TextView) frame.findViewById(R.id.txtOrdersEmpty)).getText().toString()));
    }
}
