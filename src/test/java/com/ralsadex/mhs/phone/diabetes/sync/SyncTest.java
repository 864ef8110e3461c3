/*
 * Runs the app's sync code against a StandInServer started for each test. Setup points the
 * "mhs.server" system property at the server's URL, registers an account for user 7 with an access
 * token, and makes a matching User the current session. Teardown stops the server and clears the
 * property. waitFor polls a condition and idles the main looper between sleeps, so results that
 * background work posts to it get delivered. The tests cover four areas: the download chain
 * MainFrameActivity starts, which writes four advice files; UploadSync sending local readings once
 * and storing the server's id; a refused upload; and a login that pulls in records made on another
 * phone.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.StartApp;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.StartTest;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.RecommendedRecipeParser;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.stub.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The start's download chain and the uploads, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server per test, so accounts and records never carry over between tests.
     */
    private StandInServer server;
    /**
     * Counts UploadSync completion callbacks; uploadOnStop resets it to 0.
     */
    private int finished;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // The property is cleared again in stopServer.
        System.setProperty("mhs.server", server.url());
        StandInServer.Account account = new StandInServer.Account();
        account.userId = 7;
        account.accessToken = "token7";
        // The server account and the session User share user id 7 and the token. The
        // refused-upload test replaces the session's token to break that match.
        server.users.put("li", account);
        User user = new User("li", 7L);
        user.accessToken = "token7";
        UserSession.setCurrentUser(user);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 seconds. On timeout it returns silently, so callers
     * assert their condition afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initChainWritesTheFourFilesTheScreensRead() throws Exception {
        // setup() takes the activity through its lifecycle, which starts the download chain. The
        // files go into a directory named after AppModeManager's user id.
        Robolectric.buildActivity(MainFrameActivity.class).setup();

        File dir = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(app).getUserId());
        File recipes = new File(dir, "recomm_recipes.json");
        // The test treats the recipes file as the sign that the chain is done and reads the other
        // three files right away.
        waitFor(recipes::exists);
        // The suggestions list is read at index 5 and must hold the title "Good" there.
        assertEquals("Good", SuggestionParser.parse(FileUtils.readText(new File(dir, "glu_ctrl_suggestion.json").getPath())).get(5).getSuggestTitle());
        assertEquals(6, SuggestionParser.parse(FileUtils.readText(new File(dir, "bp_ctrl_suggestion.json").getPath())).size());
        assertEquals(2, SuggestionParser.parse(FileUtils.readText(new File(dir, "recomm_exercises.json").getPath()), new String[] { "10", "20", "30" }).size());
        assertEquals("Rice and cabbage", RecommendedRecipeParser.parseRecipes(app, FileUtils.readText(recipes.getPath(), "UTF-8"), 2).get(0).getName());
    }

    @Test
    public void userWhoLogsInGetsTheirRecordsOnceAndTheirAdvice() throws Exception {
        // the reading this phone uploaded, and an exercise another phone did
        saveReading();
        uploadOnStop();
        Map<String, String> exercise = new HashMap<String, String>();
        exercise.put("access_token", "token7");
        exercise.put("exerciseType", "2");
        exercise.put("duration", "60");
        exercise.put("createTime", "1714600000000");
        DeviceInfo.post("http://server/1/blood_sugar/sports", exercise);
        // Setting the password lets the later login with "pw" succeed. Clearing the session makes
        // the app start without a logged-in user.
        server.users.get("li").password = "pw";
        UserSession.setCurrentUser(null);
        Activity frame = StartApp.launch();
        // the device user's chain, started by the main frame, stores the app-wide update times
        waitFor(new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(app).getUserId(), "recomm_recipes.json")::exists);

        // After login, the chain for user 7 downloads the server's records. The test waits until
        // the exercise posted above appears locally.
        StartTest.logIn(frame, "li", "pw");
        ExerciseDao exercises = new ExerciseDao(app);
        waitFor(() -> !exercises.listByPatient(7).isEmpty());
        // Exactly one exercise arrives, and it comes with its server id, so it is not unsynced.
        // The uploaded reading also stays a single row and is not duplicated by the download.
        assertEquals(1, exercises.listByPatient(7).size());
        assertTrue(exercises.listUnsynced(7).isEmpty());
        assertEquals(1, new GlucoseDiaryDao(app).listByPatientId(7).size());
        File dir = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/7");
        for (String name : new String[] { "glu_ctrl_suggestion.json", "bp_ctrl_suggestion.json", "recomm_exercises.json", "recomm_recipes.json" }) {
            assertTrue(name, new File(dir, name).exists());
        }
        StartApp.click(StartApp.click(frame, "menu_exercise"), "sport_recommend");
        // the header, then the two sets of sync-data.json
        assertEquals(3, ((ListView) frame.findViewById(R.id.sport_recommend_listview)).getCount());
    }

    private long saveReading() {
        GlucoseDiary diary = new GlucoseDiary();
        diary.setPatientId(7);
        diary.setValue(6.5f);
        diary.setDate("2024-05-02");
        return new GlucoseDiaryDao(app).insert(diary);
    }

    /**
     * Builds a new UploadSync whose listener counts completions, starts it with no arguments and
     * waits for all five.
     */
    private void uploadOnStop() throws InterruptedException {
        finished = 0;
        UploadSync sync = new UploadSync();
        sync.listener = () -> finished++;
        sync.start(new Object[0]);
        // one completion for each of the five record types
        waitFor(() -> finished == 5);
        // Catches the case where waitFor gave up before five completions.
        assertEquals(5, finished);
    }

    private JSONArray serverRecords() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", "token7");
        // Fetches the server's glucose records for token7 as a JSON array.
        return new JSONArray(new String(DeviceInfo.request("http://server/1/blood_sugar/records/info", params).body));
    }

    @Test
    public void savedReadingReachesTheServerOnceAndIsMarkedSynced() throws Exception {
        long id = saveReading();
        uploadOnStop();
        // The second run must not send the reading again, since it is already marked synced.
        uploadOnStop();

        JSONArray records = serverRecords();
        assertEquals(1, records.length());
        assertEquals(6.5, records.getJSONObject(0).getDouble("glucose"), 0.001);
        GlucoseDiaryDao dao = new GlucoseDiaryDao(app);
        assertTrue(dao.listUnsynced(7).isEmpty());
        // The local row's serverId must equal the id the server gave the record.
        assertEquals(records.getJSONObject(0).getInt("id"), dao.findById((int) id).serverId);
    }

    @Test
    public void uploadTheServerRefusesLeavesTheRecordUnsynced() throws Exception {
        // The server does not know this token. The upload still completes all five record types,
        // since uploadOnStop asserts that, but stores nothing, and the row stays unsynced.
        UserSession.getCurrentUser(app).accessToken = "expired";
        saveReading();
        uploadOnStop();

        assertEquals(0, serverRecords().length());
        assertEquals(1, new GlucoseDiaryDao(app).listUnsynced(7).size());
    }
}
