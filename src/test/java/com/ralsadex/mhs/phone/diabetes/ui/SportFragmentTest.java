/*
 * Robolectric tests of the exercise tab for user 7. setUp starts a StandInServer, puts a matching
 * logged-in user into the session, builds the main frame and opens the exercise tab, keeping both
 * the SportFragment and the ActivityController. The controller lets a test recreate the frame.
 * Exercises are added through the list's footer row, which opens an overlay on
 * android.R.id.content read through top(); the wheels are turned and OK is pressed. Results are
 * checked in ExerciseDao rows, in the fragment's records, pendingRecords and
 * calculateTotalCalories, in the history and recommendation pages in the container, and in what
 * the server returns over HTTP.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/** The sport tab: add, save and upload an exercise, other days, history, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class SportFragmentTest {

    private StandInServer server;
    /**
     * Kept so that a test can recreate the frame and check which fragments come back.
     */
    private ActivityController<MainFrameActivity> frame;
    private Activity activity;
    private SportFragment sport;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        StandInServer.Account account = new StandInServer.Account();
        account.userId = 7;
        account.username = "walker";
        account.accessToken = "token7";
        server.users.put("walker", account);
        User user = new User("walker", 7L);
        user.accessToken = "token7";
        user.loggedIn = true;
        user.rememberLogin = true;
        UserSession.setCurrentUser(user);

        // the main frame's home menu opens the feature page on tab 3
        frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        // The activity built from the frame controller.
        activity = frame.get();
        idle();
        // A click from the decor view reaches the menu button anywhere in the window.
        click(activity.getWindow().getDecorView(), R.id.menu_exercise);
        // The exercise page fills body_layout after the menu press.
        sport = (SportFragment) activity.getFragmentManager().findFragmentById(R.id.body_layout);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    private void idle() {
        // Runs only the messages already due; the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private Fragment top() {
        // Overlays and pickers are added to the window content, so the fragment there is the one
        // the user sees on top.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Adds an exercise through the footer's overlay: wheel positions as the user turns them. */
    private void addExercise(int typeIndex, int durationIndex) {
        ListView list = sport.rootView.findViewById(R.id.sport_item_listview);
        // The last adapter position is the footer. getView builds a fresh row whose click opens
        // the add overlay, so clicking the detached row is enough.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        idle();
        // The overlay fragment that the footer click placed on top.
        View overlay = top().getView();
        ((AbstractWheel) overlay.findViewById(R.id.name_wheel)).setCurrentItem(typeIndex);
        ((AbstractWheel) overlay.findViewById(R.id.duration_wheel)).setCurrentItem(durationIndex);
        // OK is looked up inside the overlay, because other views in the window share the id.
        click(overlay, R.id.ok);
    }

    private String rowText(ListView list, int position, int id) {
        // A null convert view makes the adapter inflate a new row, which is used only to read its
        // text.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // "\\A" as the delimiter makes the whole body one token. An empty body throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void addedExerciseIsStoredWithItsCaloriesUploadedAndInTheHistory() throws Exception {
        // Wheel positions 1 and 3 show as Jogging and 240 kcal and are stored as sportType 2, 60
        // minutes.
        addExercise(1, 3);
        ListView list = sport.rootView.findViewById(R.id.sport_item_listview);
        assertEquals("Jogging", rowText(list, 0, R.id.text1));
        assertEquals("240kcal", rowText(list, 0, R.id.text3));

        click(sport.rootView, R.id.save);
        List<ExerciseDiary> stored = new ExerciseDao(activity).listRecentByPatient(7);
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).sportType);
        assertEquals(60, stored.get(0).duration);
        assertEquals(240, stored.get(0).calories);
        // The save moves the pending entries into the table; the total of 240 then comes from the
        // stored record, so the total counts saved rows as well as pending ones.
        assertEquals(0, sport.pendingRecords.size());
        assertEquals(240, sport.calculateTotalCalories());
        String uploaded = "[]";
        // The upload is asynchronous: poll the server's sports list up to 300 times at 10 ms until
        // it is not the empty JSON array.
        for (int i = 0; i < 300 && uploaded.equals("[]"); i++) {
            Thread.sleep(10);
            idle();
            uploaded = get("/1/blood_sugar/sports/info?access_token=token7");
        }
        // The duration goes up as the string "60".
        assertTrue(uploaded, uploaded.contains("\"duration\":\"60\""));

        click(sport.rootView, R.id.history);
        // The history page replaces the container's content and groups records by day.
        View history = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        ListView days = history.findViewById(R.id.sport_history_listview);
        assertEquals(1, days.getCount());
        assertEquals(stored.get(0).date, rowText(days, 0, R.id.dateTv));
        // One day row, carrying the stored record's date and its 240 kcal.
        assertEquals("240", rowText(days, 0, R.id.sport_calories));
    }

    @Test
    public void anotherDateShowsItsOwnRecords() {
        // Saved today, to be compared against yesterday below.
        addExercise(0, 1);
        click(sport.rootView, R.id.save);

        click(sport.rootView, R.id.date);
        View picker = top().getView();
        // The year wheel counts from 1970, the month wheel is zero-based and the day wheel starts
        // at day 1, so each wheel is given the value minus its base.
        AbstractWheel dayWheel = picker.findViewById(R.id.day_wheel);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((AbstractWheel) picker.findViewById(R.id.year_wheel)).setCurrentItem(yesterday.get(Calendar.YEAR) - 1970);
        ((AbstractWheel) picker.findViewById(R.id.month_wheel)).setCurrentItem(yesterday.get(Calendar.MONTH));
        dayWheel.setCurrentItem(yesterday.get(Calendar.DAY_OF_MONTH) - 1);
        click(picker, R.id.ok);
        // Picking yesterday reloads the records for that day, and it has none.
        assertEquals(0, sport.records.size());
        addExercise(3, 0);
        click(sport.rootView, R.id.save);
        // Wheel positions 3 and 0 give 90 kcal; only yesterday's record is counted.
        assertEquals(90, sport.calculateTotalCalories());

        click(sport.rootView, R.id.date);
        picker = top().getView();
        ((AbstractWheel) picker.findViewById(R.id.day_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        ((AbstractWheel) picker.findViewById(R.id.month_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        ((AbstractWheel) picker.findViewById(R.id.year_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1970);
        click(picker, R.id.ok);
        // Back on today, the first record returns with its 50 kcal.
        assertEquals(1, sport.records.size());
        assertEquals(50, sport.calculateTotalCalories());
    }

    @Test
    public void datePickerComesBackWhenTheFrameIsRecreated() {
        click(sport.rootView, R.id.date);
        // Recreates the frame as on a configuration change; the controller's new activity replaces
        // the field.
        activity = frame.recreate().get();
        idle();
        // The picker comes back in the content area after recreation.
        assertTrue(top() instanceof DatePickerFragment);
    }

    @Test
    public void futureDateIsRejected() {
        click(sport.rootView, R.id.date);
        View picker = top().getView();
        ((AbstractWheel) picker.findViewById(R.id.year_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1970);
        ((AbstractWheel) picker.findViewById(R.id.month_wheel)).setCurrentItem(11);
        ((AbstractWheel) picker.findViewById(R.id.day_wheel)).setCurrentItem(30);
        // Captured before OK so that a rejected pick can be shown to leave the date as it was.
        long shown = sport.selectedTime;
        click(picker, R.id.ok);
        // on December 31 the picked day is today and is taken
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)) {
            // Any later date is refused: the selected time is unchanged and the picker stays open.
            assertEquals(shown, sport.selectedTime);
            assertTrue(top() instanceof DatePickerFragment);
        }
    }

    @Test
    public void recommendationTheSyncWroteCanBeChosen() throws Exception {
        // the main frame started the sync's init chain, which writes the file
        File written = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(activity).getUserId(), "recomm_exercises.json");
        // The file is written by the sync the main frame started; poll up to 300 times at 10 ms
        // until it exists.
        for (int i = 0; i < 300 && !written.exists(); i++) {
            Thread.sleep(10);
            idle();
        }

        click(sport.rootView, R.id.sport_recommend);
        View page = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        ListView sets = page.findViewById(R.id.sport_recommend_listview);
        // the header, then the two sets of sync-data.json
        assertEquals(3, sets.getCount());
        // Position 1 is the first set, just after the header.
        View first = sets.getAdapter().getView(1, null, sets);
        assertEquals("110", ((TextView) first.findViewById(R.id.sport_calories)).getText().toString());
        first.findViewById(R.id.addToSportRecord).performClick();
        idle();

        // Adding a set closes the recommendation page and puts the main fragment back in the
        // container.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AppMainFragment);
        // The first set holds two exercises, which go in as pending records (unsaved) worth 110
        // kcal together.
        assertEquals(2, sport.pendingRecords.size());
        assertEquals(110, sport.calculateTotalCalories());
    }

    @Test
    public void recommendationsNotDownloadedYetShowAnEmptyList() {
        // a user whose folder has no recomm_exercises.json
        activity.getSharedPreferences("cfg", 0).edit().putLong("last_user_id", 99L).commit();
        // The page reads the folder of user 99, where no file was written, so only the header row
        // is listed.
        click(sport.rootView, R.id.sport_recommend);
        View page = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(1, ((ListView) page.findViewById(R.id.sport_recommend_listview)).getCount());
    }

    @Test
    public void itemWithoutDurationCountsNoMinutesAndNoCalories() {
        // An add-item broadcast carrying only an item index, with no duration extra.
        Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.ACTION_ADD_SPORT_ITEM").putExtra("extra_item_name", 2);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        idle();

        ListView list = sport.rootView.findViewById(R.id.sport_item_listview);
        // The added item shows zero minutes and zero calories.
        assertEquals("0min", rowText(list, 0, R.id.text2));
        assertEquals("0kcal", rowText(list, 0, R.id.text3));
        click(sport.rootView, R.id.save);
        // Saving it stores calories 0.
        assertEquals(0, new ExerciseDao(activity).listRecentByPatient(7).get(0).calories);
    }
}
