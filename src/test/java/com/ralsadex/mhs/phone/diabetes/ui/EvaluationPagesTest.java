/*
 * Drives the evaluation screens inside MainFrameActivity with readings saved for patient 9 in the
 * current month. logIn starts a StandInServer, signs in user 9 and writes the two advice files
 * where the pages read them. advice() parses those same files, so assertions compare page text
 * with the entry a given level should pick. open() builds the frame and opens a page as the home
 * menu does, with a tab index. settle() idles the main looper in rounds so background loads can
 * post their results. The remaining helpers read private fields by reflection (pie slices, chart
 * points), shown texts, drawable resource ids and colors.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.diabetes.ui.eval.EvaluationMainFragment;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.chart.ChartView;
import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;
import com.ralsadex.mhs.phone.view.PieGraphView;
import com.ralsadex.mhs.phone.view.PieSlice;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluationPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Matches the server account's user id 9, so saved rows belong to the signed-in user.
     */
    private int patientId;
    /**
     * Every reading is placed from this instant on, so it falls in the month the pages show first.
     */
    private long monthStart;

    private StandInServer server;

    /** A user known to the stand-in server, and the month's advice files. */
    @Before
    public void logIn() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        StandInServer.Account account = new StandInServer.Account();
        account.userId = 9;
        account.accessToken = "token-9";
        server.users.put("eval", account);
        User user = new User("eval", 9L);
        user.accessToken = account.accessToken;
        user.loggedIn = true;
        UserSession.setCurrentUser(user);
        patientId = 9;
        monthStart = DateUtil.getMonthStart(System.currentTimeMillis());
        // the advice files as the sync writes them
        File dir = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(app).getUserId());
        dir.mkdirs();
        // The glucose entries carry levels 5 and 3, the blood-pressure ones 2 and 4. Yet advice()
        // reads get(5) and get(4) from lists of two entries, so the parsed list is expected to be
        // laid out by level, not by position.
        FileUtils.writeString(new File(dir, "glu_ctrl_suggestion.json").getPath(),
                "[{\"level\":5,\"title\":\"On target\",\"sections\":[{\"title\":\"Diet\",\"content\":\"Keep it up\"}]},"
                + "{\"level\":3,\"title\":\"Too high\"}]");
        FileUtils.writeString(new File(dir, "bp_ctrl_suggestion.json").getPath(),
                "[{\"level\":2,\"title\":\"Normal\"},{\"level\":4,\"title\":\"Grade 1\",\"sections\":[{\"title\":\"Salt\",\"content\":\"Less\"}]}]");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    /** The title the downloaded advice file gives that level. */
    private String advice(String file, int level) {
        String dir = StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(app).getUserId();
        return SuggestionParser.parse(FileUtils.readText(new File(dir, file).getPath())).get(level).getSuggestTitle();
    }

    /** Day 1 fasting 6.0, day 2 after a meal 12.0, day 3 fasting 3.0, day 4 fasting 5.0. */
    private void saveGlucoseReadings() {
        GlucoseDiaryDao dao = new GlucoseDiaryDao(app);
        float[] values = { 6.0f, 12.0f, 3.0f, 5.0f };
        // Parallel to values: day n gets values[n] with timings[n].
        int[] timings = { 1, 2, 3, 1 };
        for (int day = 0; day < 4; day++) {
            GlucoseDiary diary = new GlucoseDiary();
            diary.setPatientId(patientId);
            diary.setValue(values[day]);
            diary.setTestTiming(timings[day]);
            // Day n's reading falls one hour after that day's start: n × 86,400,000 ms plus
            // 3,600,000 ms, e.g. day 2 is monthStart + 176,400,000. The date string is derived
            // from the same time, so both fields agree.
            diary.setCreateTime(monthStart + day * 86400000L + 3600000L);
            diary.setDate(DateUtil.formatDate(diary.getCreateTime()));
            dao.insert(diary);
        }
    }

    private void saveBpReading(int systolic, int diastolic) {
        BpHrDiary diary = new BpHrDiary();
        diary.patientId = patientId;
        diary.systolic = systolic;
        diary.diastolic = diastolic;
        // Both blood-pressure readings fall two hours into the month's first day.
        diary.createTime = monthStart + 7200000L;
        diary.date = DateUtil.formatDate(diary.createTime);
        new BpHrDiaryDao(app).insert(diary);
    }

    private MainFrameActivity frame() throws Exception {
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The main frame with the page opened as the home menu opens it. */
    private MainFrameActivity open(String page, int tabIndex) throws Exception {
        // A fresh frame every call; the page opens on top of it with tabIndex in the arguments.
        MainFrameActivity activity = frame();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        activity.openPage(page, R.string.menu_item_evaluation, args, false, true);
        settle();
        return activity;
    }

    /** Runs the main looper until the pages' background loads have come back. */
    private static void settle() throws Exception {
        // Eight rounds of idling and a 25 ms sleep give background loads about 200 ms to finish.
        // The final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so the declaring class
        // is passed in because the owner may be a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The chart page of the pager with that title. */
    private static View chartPage(Activity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Only pages the pager has already created as children can be found. A miss throws an
        // AssertionError naming the title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.all_time)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int face(View root, int id) {
        // Robolectric's shadow reports the resource id the drawable was built from, which tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int color(int res) {
        return app.getResources().getColor(res);
    }

    @Test
    public void estimateTabShowsTheMonthInBandsAndOpensTheDetail() throws Exception {
        saveGlucoseReadings();
        MainFrameActivity activity = open(AppMainFragment.class.getName(), 4);
        String[] titles = app.getResources().getStringArray(R.array.estimate_title_list);

        // all readings against the after-meal targets 4.4 to 10.0: 6.0 and 5.0 normal, 12.0 high, 3.0 low
        View all = chartPage(activity, titles[0]);
        assertEquals("2", text(all, R.id.category1_times));
        assertEquals("1", text(all, R.id.category2_times));
        assertEquals("1", text(all, R.id.category3_times));
        List<PieSlice> slices = field(all.findViewById(R.id.category_percent), PieGraphView.class, "slices");
        assertEquals(2f, slices.get(0).getValue(), 0f);
        // The first slice holds the two normal readings, 6.0 and 5.0. The second slice, for the
        // high reading, is red like the high point on the line chart.
        assertEquals(color(R.color.font_body_red), slices.get(1).getColor());
        View line = ((ViewGroup) all.findViewById(R.id.coordinate_layout)).getChildAt(0);
        List<Object> series = field(line, ChartView.class, "seriesList");
        ChartPoint[] points = field(series.get(0), series.get(0).getClass(), "points");
        assertEquals(12.0f, points[2].y, 0f);
        assertEquals(color(R.color.font_body_red), points[2].color);
        // The point after the 12.0 is the low 3.0, drawn in yellow.
        assertEquals(color(R.color.font_body_yellow), points[3].color);

        // fasting only, against 4.4 to 7.0: the after-meal 12.0 is left out
        View fasting = chartPage(activity, titles[1]);
        assertEquals("2", text(fasting, R.id.category1_times));
        assertEquals("0", text(fasting, R.id.category2_times));

        // the month's average 6.5 is on target: the detail lists the weeks and the suggestion for it
        all.findViewById(R.id.category_percent).performClick();
        settle();
        View detail = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(advice("glu_ctrl_suggestion.json", 5), text(detail, R.id.suggestTitleTv));
        ListView weeks = (ListView) detail.findViewById(R.id.sport_and_food_listview);
        // The list has one row per week that DateUtil.splitWeeks returns for the month, plus two
        // more. A month split into 5 weeks gives 7 rows.
        assertEquals(DateUtil.splitWeeks(DateUtil.formatDate(monthStart)).size() + 2, weeks.getAdapter().getCount());
        // The left button returns the container to AppMainFragment.
        detail.findViewById(R.id.leftButton).performClick();
        settle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AppMainFragment);
    }

    @Test
    public void evaluationTabsJudgeTheMonthsGlucoseAndBloodPressure() throws Exception {
        saveGlucoseReadings();
        saveBpReading(150, 95);
        saveBpReading(146, 92);
        // as the home menu opens it outside app mode (the tests run in app mode)
        MainFrameActivity activity = open(EvaluationMainFragment.class.getName(), EvaluationMainFragment.TAB_GLUCOSE);

        View body = activity.findViewById(R.id.layContentBody);
        // The glucose tab picks the same level-5 advice, and because readings exist the no-data
        // text is hidden.
        assertEquals(advice("glu_ctrl_suggestion.json", 5), text(body, R.id.suggestTitleTv));
        assertEquals(View.GONE, body.findViewById(R.id.txt_no_data).getVisibility());

        activity.findViewById(R.id.tabEvalBp).performClick();
        settle();
        // an average of 148/93 is grade 1 hypertension: the fourth face is lit
        assertEquals(advice("bp_ctrl_suggestion.json", 4), text(body, R.id.suggestTitleTv));
        // The grade-1 entry has exactly one section, so the content list has one row.
        assertEquals(1, ((ListView) body.findViewById(R.id.suggestContentList)).getAdapter().getCount());
        assertEquals(R.drawable.icon_bp_eval_result, face(body, R.id.bpEvalResultIv4));
        // the first face, lit before the load, is cleared to an empty bitmap
        assertTrue(((ImageView) body.findViewById(R.id.bpEvalResultIv1)).getDrawable() instanceof BitmapDrawable);

        // back pops the page (the home page it returns to is not settled here)
        assertTrue(activity.findViewById(R.id.btn_back).hasOnClickListeners());
    }

    @Test
    public void bloodPressureEntryIsStoredListedAndGraded() throws Exception {
        // Tab 6 is the one holding the blood-pressure entry fields used below.
        MainFrameActivity activity = open(AppMainFragment.class.getName(), 6);
        ((EditText) activity.findViewById(R.id.edtSystolic)).setText("150");
        ((EditText) activity.findViewById(R.id.edtDiastolic)).setText("95");
        ((EditText) activity.findViewById(R.id.edtHeartRate)).setText("72");
        activity.findViewById(R.id.btnSave).performClick();
        // Saving, listing and uploading all finish inside this settle.
        settle();

        List<BpHrDiary> saved = new BpHrDiaryDao(app).listByPatientId(patientId);
        assertEquals(1, saved.size());
        assertEquals(72, saved.get(0).getHeartRate());
        ListView list = (ListView) activity.findViewById(R.id.bpHistoryList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("150/95", text(row, R.id.bpValueTv));
        // A 150/95 reading is marked with the gold dot.
        assertEquals(R.drawable.ic_dot_gold,
                shadowOf(((ImageView) row.findViewById(R.id.bpResultIcon)).getDrawable()).getCreatedFromResId());
        // uploaded: the server's id has been recorded
        assertTrue(new BpHrDiaryDao(app).listUnsynced(patientId).isEmpty());
    }

    @Test
    public void previousMonthFromTheThirtyFirstIsTheMonthBefore() throws Exception {
        MainFrameActivity activity = open(EvaluationMainFragment.class.getName(), EvaluationMainFragment.TAB_GLUCOSE);
        Object page = activity.getFragmentManager().findFragmentById(R.id.container);
        Field shown = EvaluationMainFragment.class.getDeclaredField("currentTimeMillis");
        shown.setAccessible(true);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 31);
        // Pretends the page shows the 31st of March, set after opening so the click below steps
        // back from it.
        shown.setLong(page, day.getTimeInMillis());

        activity.findViewById(R.id.lastItemImage).performClick();
        settle();
        day.setTimeInMillis(shown.getLong(page));
        // February has no 31st, so a step that kept the day of the month would roll over into
        // March. The assertion requires February.
        assertEquals(Calendar.FEBRUARY, day.get(Calendar.MONTH));
    }

    @Test
    public void aMonthWithoutReadingsShowsNoData() throws Exception {
        saveGlucoseReadings();
        saveBpReading(150, 95);
        // All readings are in the current month, so stepping back one month shows a month with
        // none.
        MainFrameActivity activity = open(AppMainFragment.class.getName(), 4);
        activity.findViewById(R.id.lastItemImage).performClick();
        settle();

        View all = chartPage(activity, app.getResources().getStringArray(R.array.estimate_title_list)[0]);
        assertEquals("0", text(all, R.id.category1_times));
        List<PieSlice> slices = field(all.findViewById(R.id.category_percent), PieGraphView.class, "slices");
        // With no readings, the first slice takes item_pressed_bg, the empty-chart color.
        assertEquals(color(R.color.item_pressed_bg), slices.get(0).getColor());
        all.findViewById(R.id.category_percent).performClick();
        // Tapping the empty pie shows a toast instead of opening the detail. The toast is read
        // right after the click, with no settle.
        assertEquals(app.getString(R.string.no_record_blood_sugar_value), ShadowToast.getTextOfLatestToast());

        // A new frame opened straight on the blood-pressure tab, then stepped back to the same
        // empty month.
        activity = open(EvaluationMainFragment.class.getName(), EvaluationMainFragment.TAB_BP);
        activity.findViewById(R.id.lastItemImage).performClick();
        settle();
        View body = activity.findViewById(R.id.layContentBody);
        assertEquals(View.VISIBLE, body.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, body.findViewById(R.id.lay_eval_data).getVisibility());
    }
}
