/*
 * Robolectric tests that drive the glucose tab of the main frame for user 7, whose session is set
 * in logIn against a StandInServer whose URL the app gets through the "mhs.server" system
 * property; stop undoes all three. Each test opens the tab through openGlucoseTab, then works the
 * views with click, which idles the main looper for 300 ms after each press so that posted and
 * delayed work completes. Results are checked three ways: the rows GlucoseDiaryDao holds for
 * patient 7, the text of the latest result dialog, and the list adapters. The meter tests first
 * call pairMeter, which registers shadow bonded devices and binds the app's DeviceService so that
 * the page can reach a meter.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.device.DiabetesDeviceSetupFragment;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import meter.GlucoseMeter;

/** The glucose tab: entry, history and edit, targets, the meter. */
@RunWith(RobolectricTestRunner.class)
public class GlucosePagesTest {
    /**
     * Shared by the DAO reads and the shadows; Robolectric gives each test a fresh application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Activity activity;

    @Before
    public void logIn() throws Exception {
        // The server is started, and its URL published, before any activity is built, so the code
        // under test sees this server from its first request.
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        // The server account matches the session user set below: the same id 7, username and
        // access token.
        StandInServer.Account account = new StandInServer.Account();
        account.userId = 7;
        account.username = "ann";
        account.accessToken = "token-ann";
        server.users.put("ann", account);
        User user = new User("ann", 7L);
        user.accessToken = "token-ann";
        user.loggedIn = true;
        user.rememberLogin = true;
        // The user is put into the session directly and marked logged in, so no login page has to
        // be driven.
        UserSession.setCurrentUser(user);
    }

    @After
    public void stop() {
        // Clears the server, the property and the session, so the next test begins with none of
        // them left over.
        server.stop();
        System.clearProperty("mhs.server");
        UserSession.setCurrentUser(null);
    }

    /** The main frame's glucose button: tab 1 of the main page. */
    private BloodSugarFragment openGlucoseTab() {
        // setup() takes the activity through create, start and resume; the idle lets its posted
        // start-up work run before the menu is clicked.
        activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        idle();
        click(R.id.menu_glucose);
        // The glucose page is whatever fragment fills body_layout after the click; the cast fails
        // if another page is shown there.
        return (BloodSugarFragment) activity.getFragmentManager().findFragmentById(R.id.body_layout);
    }

    private void idle() {
        // Advances the main looper's clock by 300 ms, which runs messages posted with a delay
        // inside that window as well as those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void click(int id) {
        // The id is looked up from the activity root, so the first view with that id in the whole
        // window is the one pressed.
        activity.findViewById(id).performClick();
        idle();
    }

    private List<GlucoseDiary> stored() {
        // Queried again on every call, so a polling loop sees changes made in the background, such
        // as the isSynced flag.
        return new GlucoseDiaryDao(app).listByPatientId(7);
    }

    private String resultText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws if no dialog has been shown yet or if the latest dialog has no testResultTv.
        return ((TextView) dialog.findViewById(R.id.testResultTv)).getText().toString();
    }

    @Test
    public void savedReadingIsStoredUploadedAndListed() throws Exception {
        BloodSugarFragment page = openGlucoseTab();
        // Ruler units are tenths: 62 is saved as 6.2.
        page.rulerView.setCurrentValue(62);
        // Cover-flow position 1 becomes test timing 2, which is position plus one, the rule
        // asserted at the end of the meter test.
        page.coverFlow.setSelection(1);
        idle();
        ((android.widget.GridView) activity.findViewById(R.id.reason_gridview)).performItemClick(null, 0, 0);
        click(R.id.save_sugar);

        // The single row written by the save.
        GlucoseDiary saved = stored().get(0);
        assertEquals(6.2f, saved.getValue(), 0.001f);
        assertEquals(2, saved.getTestTiming());
        // The chosen reason is stored as a semicolon-terminated list.
        assertEquals("1;", saved.getPmCondition());
        assertEquals("Your after breakfast glucose is normal.", resultText());
        // The upload runs off the main thread: poll up to 100 times with a 20 ms sleep and a 300
        // ms looper advance each time, until the row reads isSynced 1.
        for (int i = 0; i < 100 && stored().get(0).isSynced == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, stored().get(0).isSynced);

        // The history page reads the same table, so the one saved reading gives one row.
        click(R.id.sugar_history);
        ListView list = (ListView) activity.findViewById(R.id.sugar_history_listview);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void historyGroupsABackDatedReadingByDate() {
        BloodSugarFragment page = openGlucoseTab();
        // The page's reading time, kept so that it can be put back after the back-dated save.
        long today = page.startTime;
        click(R.id.save_sugar);
        // 3 × 86,400,000 ms is three days, so the second save is dated three days back.
        page.startTime = today - 3 * 86400000L;
        click(R.id.save_sugar);
        // Restored before the third save, so the readings were saved in the order today, three
        // days back, today.
        page.startTime = today;
        click(R.id.save_sugar);
        click(R.id.sugar_history);

        ListView list = (ListView) activity.findViewById(R.id.sugar_history_listview);
        // Position 1 is still today's date, so both of today's readings come ahead of the
        // back-dated one even though it was saved between them.
        assertEquals(DateUtil.formatDate(today), ((GlucoseDiary) list.getAdapter().getItem(1)).getDate());
        // The back-dated reading follows at position 2.
        assertEquals(DateUtil.formatDate(today - 3 * 86400000L), ((GlucoseDiary) list.getAdapter().getItem(2)).getDate());
    }

    @Test
    public void editFromHistoryChangesTheReading() {
        BloodSugarFragment page = openGlucoseTab();
        page.rulerView.setCurrentValue(62);
        click(R.id.save_sugar);
        click(R.id.sugar_history);

        ListView list = (ListView) activity.findViewById(R.id.sugar_history_listview);
        // Pressing the first history row replaces the container's content with the edit page for
        // that reading.
        list.performItemClick(null, 0, 0);
        idle();
        SugarEditFragment edit = (SugarEditFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        ((com.ralsadex.mhs.phone.view.RulerView) edit.getView().findViewById(R.id.sugar_ruler_view)).setCurrentValue(80);
        // The lookup starts from the edit fragment's own view, because the tab's save button has
        // the same id and a lookup from the activity could press that one instead.
        edit.getView().findViewById(R.id.save_sugar).performClick();
        idle();

        // The edit updates the existing row in place; no second row is added.
        assertEquals(1, stored().size());
        assertEquals(8.0f, stored().get(0).getValue(), 0.001f);
        // The list that is already open shows the new value without being rebuilt by the test.
        assertEquals(8.0f, ((GlucoseDiary) list.getAdapter().getItem(0)).getValue(), 0.001f);
    }

    @Test
    public void targetSetInSettingsJudgesTheNextReading() {
        BloodSugarFragment page = openGlucoseTab();
        // Opens the target settings page over the tab.
        click(R.id.target_value_layout);
        // the fasting maximum down from 7.0 to 6.0; a maximum below the minimum is refused
        click(R.id.maxValueLayout1);
        AbstractWheel wheel = (AbstractWheel) activity.findViewById(R.id.value_wheel);
        // Wheel item 30 would make the maximum fall below the minimum, so it is refused.
        wheel.setCurrentItem(30);
        click(R.id.ok);
        // The refused value leaves the label at 7.0.
        assertEquals("7.0", ((TextView) activity.findViewById(R.id.maxValueTv1)).getText().toString());
        ((AbstractWheel) activity.findViewById(R.id.value_wheel)).setCurrentItem(60);
        click(R.id.ok);
        // Wheel item 60 is accepted and shows 6.0.
        assertEquals("6.0", ((TextView) activity.findViewById(R.id.maxValueTv1)).getText().toString());
        // Back to the glucose tab, which must show the new maximum.
        activity.getFragmentManager().popBackStackImmediate();

        assertEquals("Target: 4.4~6.0mmol/L", ((TextView) activity.findViewById(R.id.target_value)).getText().toString());
        // 6.2 is above the new fasting maximum of 6.0. No timing is chosen, so the default
        // before-breakfast timing applies and the reading is judged high.
        page.rulerView.setCurrentValue(62);
        click(R.id.save_sugar);
        assertEquals("Your before breakfast glucose is high.", resultText());
    }

    @Test
    public void savingWithNoValueChosenStoresZeroJudgedLow() {
        openGlucoseTab();
        // With the ruler untouched the value is 0, and it is still saved.
        click(R.id.save_sugar);
        assertEquals(0f, stored().get(0).getValue(), 0f);
        assertEquals("Your before breakfast glucose is low.", resultText());
    }

    @Test
    public void savingLoggedOutStoresNothing() {
        // Returns the user set in logIn; loggedIn is cleared before the tab opens.
        UserSession.getCurrentUser(app).loggedIn = false;
        openGlucoseTab();
        click(R.id.save_sugar);
        // The save press writes no row for patient 7.
        assertTrue(stored().isEmpty());
    }

    /** Pairs the meters in their order; returns the last one's device. */
    private BluetoothDevice pairMeter(GlucoseMeter... meters) {
        // A LinkedHashSet keeps the argument order, so a meter's index in the setup list matches
        // its place in the call.
        Set<BluetoothDevice> devices = new LinkedHashSet<BluetoothDevice>();
        BluetoothDevice device = null;
        for (GlucoseMeter meter : meters) {
            // Each meter's address and name become a shadow device; device ends as the last one in
            // the list.
            device = ShadowBluetoothDevice.newInstance(meter.getAddress());
            shadowOf(device).setName(meter.getName());
            devices.add(device);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is turned on and given the bonded set, so the app finds these devices as
        // already paired.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(devices);
        // Declares Bluetooth hardware present, so a check for the feature passes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        // The service is built in the test, and its binder is given to any bindService call for
        // DeviceService, so the page talks to this instance.
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceService.class), service.onBind(null));
        return device;
    }

    @Test
    public void readingFromTheChosenOfTwoMetersReachesThePage() throws Exception {
        GlucoseMeter meter = new GlucoseMeter("URIT-80 02", "00:11:22:33:44:66");
        BluetoothDevice device = pairMeter(new GlucoseMeter("URIT-80 01", "00:11:22:33:44:55"), meter);
        // A socket on the chosen meter's device; its input stream is what the meter writes a
        // reading into.
        BluetoothSocket link = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // the second meter chosen in the meter setup
        Intent setup = new Intent(app, WrapperActivity.class).putExtra(RequestKeys.keyClass, DiabetesDeviceSetupFragment.class);
        ((ListView) Robolectric.buildActivity(WrapperActivity.class, setup).setup().get().findViewById(R.id.device_listview))
                .performItemClick(null, 1, 1);
        // Opened after the meter is chosen, so the page connects to the second meter and not the
        // first.
        BloodSugarFragment page = openGlucoseTab();

        // The meter writes a 6.2 reading into the socket's input feeder.
        meter.measure(6.2f, shadowOf(link).getInputStreamFeeder());
        // Polls up to 100 times at 20 ms until the reading reaches currentDiary; idle() here runs
        // only what is due now and does not advance the clock.
        for (int i = 0; i < 100 && page.currentDiary.getValue() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        assertEquals(6.2f, page.currentDiary.getValue(), 0.001f);
        // The page's device proxy points at the chosen second meter.
        assertEquals(meter.getAddress(), page.deviceProxy.getDeviceInfo().getAddress());
        // The cover flow moves to the reading's timing: position = testTiming − 1.
        assertEquals(page.currentDiary.getTestTiming() - 1, page.coverFlow.getSelectedItemPosition());
    }

    @Test
    public void meterNotConnectedOffersSetupWhichPicksTheMeter() throws Exception {
        GlucoseMeter meter = new GlucoseMeter("URIT-80 01", "00:11:22:33:44:55");
        // The socket is closed at once, so the page's connection attempt fails and it offers the
        // meter setup in a dialog.
        pairMeter(meter).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        openGlucoseTab();

        // The negative button of that dialog leads to setup.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The setup is started as WrapperActivity, with the fragment class carried as a
        // serializable extra.
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiabetesDeviceSetupFragment.class, setup.getSerializableExtra(RequestKeys.keyClass));
        Activity setupPage = Robolectric.buildActivity(WrapperActivity.class, setup).setup().get();
        ListView meters = (ListView) setupPage.findViewById(R.id.device_listview);
        // Only the single paired meter is listed.
        assertEquals(1, meters.getAdapter().getCount());
        meters.performItemClick(null, 0, 0);
        // Picking it shows it as the meter in use.
        assertEquals("Meter in use: URIT-80 01", ((TextView) setupPage.findViewById(R.id.device_chosen)).getText().toString());
    }
}
