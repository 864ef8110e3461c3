/*
 * Drives the medication reminders through the real main frame under Robolectric. setUp clears the
 * reminder's static singletons, starts a StandInServer holding account 7 and logs the same user
 * into UserSession. Each test opens the medication list, clicks through the pages that open in
 * R.id.container, and checks stored reminds through MedicineRemindQuery, list rows, posted
 * notifications and started activities. Helpers idle the main looper after every action, because
 * fragment transactions and clicks are delivered there. The tick tests call
 * MedicineRemindInit.init and send ACTION_TIME_TICK themselves.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.notification.NotificationCenter;
import com.ralsadex.mhs.phone.ui.TransWrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.timetick.TimeTickDispatcher;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicineRemindTest {

    private Application app;
    private StandInServer server;
    /**
     * The controller is kept so a test can recreate the frame; activity must then be reassigned to
     * the new instance.
     */
    private ActivityController<MainFrameActivity> frame;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reminder's parts are process singletons: start each test as a fresh process would.
        reset(MedicineRemindDbHelper.class, "instance");
        reset(MedicineRemindManager.class, "timeSubscription");
        reset(MedicineRemindManager.class, "notificationDispatcher");
        reset(TimeTickDispatcher.class, "receiver");
        reset(NotificationCenter.class, "instance");
        // registrations is a static list rather than a field to null, so it is emptied in place;
        // get(null) works only because the field is static.
        Field registrations = TimeTickDispatcher.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        ((List<?>) registrations.get(null)).clear();

        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        // The account and the session user share user id 7 and access token token7, so a request
        // carrying the session's token is matched by the server's byToken.
        StandInServer.Account account = new StandInServer.Account();
        account.userId = 7;
        account.username = "tester";
        account.accessToken = "token7";
        server.users.put("tester", account);
        User user = new User("tester", 7L);
        user.accessToken = "token7";
        user.loggedIn = true;
        user.rememberLogin = true;
        // appDrug starts on; remindsStayQuietWhenTheUserTurnedThemOff switches it off to show that
        // notices depend on it.
        user.appDrug = true;
        UserSession.setCurrentUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    /**
     * Nulls a static field by reflection; set(null, …) on an instance field would throw, and a
     * renamed field makes getDeclaredField fail in setUp.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; without it, posted clicks and
        // committed fragment transactions would not have happened yet when a test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main frame's medication button: tab 5 of the main page, TakeMedicineRemindFragment(1). */
    private TakeMedicineRemindFragment openList() {
        frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        activity = frame.get();
        idle();
        activity.findViewById(R.id.menu_medication).performClick();
        idle();
        // The list page lives in R.id.body_layout, while the pages opened from it go to
        // R.id.container, which top() reads.
        return (TakeMedicineRemindFragment) activity.getFragmentManager().findFragmentById(R.id.body_layout);
    }

    private Fragment top() {
        // Idles first so that a page opened by the last action is already in place, then returns
        // whatever fragment currently holds R.id.container.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        // Looks the id up in the top page's view only, so it fails if the last action did not open
        // the expected page.
        top().getView().findViewById(id).performClick();
        idle();
    }

    private void pickTime(int slot, Calendar time) {
        GridView grid = (GridView) top().getView().findViewById(R.id.remind_time_gridview);
        // Opens the picker for grid slot slot, then sets the wheels to the time's hour and minute;
        // for 14:05 the hours wheel goes to item 14 and the minutes wheel to item 5.
        grid.performItemClick(null, slot, slot);
        ((AbstractWheel) top().getView().findViewById(R.id.hours_wheel)).setCurrentItem(time.get(Calendar.HOUR_OF_DAY));
        ((AbstractWheel) top().getView().findViewById(R.id.mins_wheel)).setCurrentItem(time.get(Calendar.MINUTE));
        click(R.id.ok);
    }

    private static String hhmm(Calendar c) {
        // Zero-padded 24-hour time, for example 9:05 gives "09:05", the form the stored frequency
        // uses between ';' separators.
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private String rowText(ListView listView, int position) {
        // Builds the row straight from the adapter, so it works whether or not the ListView has
        // laid out any children.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void remindAddedWithTwoTimesIsStoredListedEditedAndDeleted() {
        TakeMedicineRemindFragment list = openList();
        Calendar first = Calendar.getInstance();
        Calendar second = (Calendar) first.clone();
        // second is one minute after first; at 23:59 it rolls to 00:00 of the next day, and hhmm
        // still gives "00:00".
        second.add(Calendar.MINUTE, 1);

        click(R.id.top_add_remind_layout);
        assertTrue(top() instanceof MedicineRemindEditFragment);
        click(R.id.medicine_layout);
        ListView medicines = (ListView) top().getView().findViewById(R.id.medicine_name_listview);
        assertEquals("Metformin", ((SelectRemindInfoFragment) top()).medicines.get(0).getDrugName());
        medicines.performItemClick(null, 0, 0);
        click(R.id.frequency_layout);
        ((AbstractWheel) top().getView().findViewById(R.id.frequency_wheel)).setCurrentItem(1);
        click(R.id.ok);
        pickTime(0, first);
        pickTime(1, second);
        click(R.id.save_button);

        List<MedicineRemind> stored = MedicineRemindQuery.getReminds(app, 1);
        assertEquals(1, stored.size());
        // For example, picking 08:30 and 08:31 stores "08:30;08:31".
        assertEquals(hhmm(first) + ";" + hhmm(second), stored.get(0).getFrequency());
        assertEquals("Metformin", stored.get(0).getMedicine().getDrugName());
        ListView listView = (ListView) list.getView().findViewById(R.id.remind_listview);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Metformin    Each dose 1 tablets", rowText(listView, 0));

        // Edit: 30 ml a dose.
        listView.performItemClick(null, 0, stored.get(0).getRemindId());
        click(R.id.dosage_layout);
        ((AbstractWheel) top().getView().findViewById(R.id.unit_wheel)).setCurrentItem(1);
        ((AbstractWheel) top().getView().findViewById(R.id.count_wheel)).setCurrentItem(2);
        click(R.id.ok);
        click(R.id.save_button);
        // Unit item 1 with count item 2 is stored as "30,1" and shown as 30 ml. The recreate test
        // stores count item 2 with the default unit as "3,0", so the count's values follow the
        // chosen unit.
        assertEquals("30,1", MedicineRemindQuery.getReminds(app, 1).get(0).getDosage());
        assertEquals("Metformin    Each dose 30 ml", rowText(listView, 0));

        // Delete by long press.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, listView.getAdapter().getItemId(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, MedicineRemindQuery.getReminds(app, 1).size());
        // With no reminds left, the list shows its empty view.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.list_view_empty).getVisibility());
    }

    @Test
    public void dosagePageKeepsItsRemindWhenTheFrameIsRecreated() {
        openList();
        click(R.id.top_add_remind_layout);
        click(R.id.dosage_layout);
        // recreate() destroys the frame and builds a new one from its saved state, as on a
        // configuration change, so the edit and dosage pages come back as new instances.
        activity = frame.recreate().get();
        idle();
        // the restored pages lie under the home page that the new frame opens
        View dosage = activity.getFragmentManager().getFragments().get(3).getView();
        ((AbstractWheel) dosage.findViewById(R.id.count_wheel)).setCurrentItem(2);
        dosage.findViewById(R.id.ok).performClick();
        idle();
        // Count item 2 with the default unit lands as "3,0" in the restored edit page's remind,
        // which shows that the restored dosage page reports to the new edit page and not to the
        // destroyed one.
        assertEquals("3,0", ((MedicineRemindEditFragment) activity.getFragmentManager().getFragments().get(2)).remind.getDosage());
    }

    @Test
    public void pictureWithoutExtensionThenACancelledCropKeepsTheMedicinesPicture() {
        // Storage is reported as mounted before the picture results below are handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openList();
        Medicine medicine = new Medicine();
        medicine.setDrugName("Aspirin");
        medicine.setBitmapPath("/pictures/aspirin.png");
        MedicineInfoFragment info = new MedicineInfoFragment(medicine);
        // Added straight into R.id.container over the frame, not opened by a click, and handed the
        // Medicine the final assert reads.
        activity.getFragmentManager().beginTransaction().add(R.id.container, info).commit();
        idle();
        // A result for code 101 carrying an image path without an extension, then a cancelled
        // result for code 102; after foot_layout is clicked, the medicine's picture path must be
        // unchanged.
        info.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("image", new String[] { "/camera/IMG_1" }));
        info.onActivityResult(102, Activity.RESULT_CANCELED, null);
        click(R.id.foot_layout);
        assertEquals("/pictures/aspirin.png", medicine.getBitmapPath());
    }

    @Test
    public void remindAddedWithNoMedicineChosenIsListedAsUnknown() {
        TakeMedicineRemindFragment list = openList();
        click(R.id.top_add_remind_layout);
        // Saved with nothing chosen: the row falls back to "Unknown medicine" with the default
        // dose of 1 tablet.
        click(R.id.save_button);

        ListView listView = (ListView) list.getView().findViewById(R.id.remind_listview);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Unknown medicine    Each dose 1 tablets", rowText(listView, 0));
    }

    @Test
    public void addingLoggedOutAsksForTheLoginPage() {
        UserSession.setCurrentUser(null);
        openList();
        click(R.id.top_add_remind_layout);

        // The edit page is not opened: R.id.container still holds AppMainFragment, and an APP_CTRL
        // broadcast asking for loginAct is sent instead.
        assertTrue(top() instanceof AppMainFragment);
        Intent order = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.ralsadex.mhs.phone.diabetes.APP_CTRL", order.getAction());
        assertEquals("loginAct", order.getStringExtra("value"));
    }

    /**
     * Stores three times: a fixed 07:00, the current minute and the next one, so a tick sent now
     * falls on one of them whatever the clock reads. The dose "2,0" shows as 2 tablets in the
     * notice's row.
     */
    private MedicineRemind storeRemindNow() {
        MedicineRemind remind = new MedicineRemind();
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MINUTE, 1);
        remind.setFrequency("07:00;" + hhmm(now) + ";" + hhmm(next));
        remind.setDosage("2,0");
        remind.setIllnessType(1);
        remind.getMedicine().setDrugId(1002);
        remind.getMedicine().setIllnessType(1);
        return MedicineRemindQuery.saveRemind(app, remind);
    }

    @Test
    public void minuteTickAtARemindTimePostsTheNoticeWhereTakenOrDeleted() throws Exception {
        // MedicineRemindInit must be listed in R.array.init_class_array; the test then calls init
        // itself.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.init_class_array))
                .contains(MedicineRemindInit.class.getName()));
        new MedicineRemindInit().init(app);
        storeRemindNow();

        // Sends the minute tick that the system clock would send; idling delivers it and any work
        // it posts.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Medicine reminder", shadowOf(posted.get(0)).getContentTitle().toString());

        // Fires the notice's PendingIntent, which must start TransWrapperActivity; the page is
        // then built from the recorded intent.
        posted.get(0).contentIntent.send();
        idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(TransWrapperActivity.class.getName(), notice.getComponent().getClassName());
        TransWrapperActivity page = Robolectric.buildActivity(TransWrapperActivity.class, notice).setup().get();
        ListView rows = (ListView) page.findViewById(R.id.remind_listview);
        assertEquals("Glipizide(Each dose 2 tablets)", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());

        // "Got it" closes the notice; the remind stays for its next time.
        page.findViewById(R.id.vRemindKnow).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, MedicineRemindQuery.getReminds(app, 1).size());

        // A second page is built from the same intent because the first has finished; delete asks
        // for confirmation in a dialog before the remind is removed.
        page = Robolectric.buildActivity(TransWrapperActivity.class, notice).setup().get();
        page.findViewById(R.id.vRemindDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertEquals(0, MedicineRemindQuery.getReminds(app, 1).size());
    }

    @Test
    public void remindsStayQuietWhenTheUserTurnedThemOff() {
        // The same user that setUp made current; with appDrug off before init and the tick, no
        // notification may be posted.
        UserSession.getCurrentUser(app).appDrug = false;
        new MedicineRemindInit().init(app);
        storeRemindNow();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
