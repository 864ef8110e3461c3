/*
 * Shows one month of glucose diary entries as three chart pages in a ViewPager: page 0 averages
 * every reading per day, page 1 only fasting readings and page 2 only non-fasting ones.
 * onActivityCreated loads the month holding startMillis; loadDiaries replaces the shared diaries
 * list, moves startMillis, updates the title, empties the page cache and tells the adapter to
 * rebuild, after which getItem builds each page from buildDailyAverages. The previous and next
 * period listeners change month by calling loadDiaries with new bounds and read startMillis,
 * currentMonth and currentYear. Views must exist before loadDiaries runs, since it writes to
 * dateText and pagerAdapter.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;
import com.ralsadex.mhs.phone.view.viewpagerindicator.CirclePageIndicator;
import com.ralsadex.mhs.phone.view.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血糖评估Fragment
 */
public class GlucoseEstimateFragment extends PhoneBaseFragment {

    private TextView dateText;
    /**
     * Package-visible so the period listeners can swap its click listener and icon.
     */
    ImageView nextItemImage;
    private ImageView lastItemImage;
    private ViewPager pager;
    private EstimatePagerAdapter pagerAdapter;
    /**
     * 当前页面
     */
    private int currentPage = 0;
    /**
     * Keyed by page position 0 to 2; emptied on each load so pages are rebuilt from the new
     * diaries rather than reused.
     */
    private Map<Integer, EstimateChartFragment> fragmentCache = new HashMap<Integer, EstimateChartFragment>();
    /**
     * 日历数据加载器
     */
    private GlucoseDiaryDao diaryLoader;
    private ViewPagerIndicator pagerIndicator;
    /**
     * 指定日期血糖数据
     */
    private List<GlucoseDiary> diaries = null;
    /**
     * 当前日历表显示月份的起始毫秒数时间戳
     */
    long startMillis = 0;
    /**
     * Today's month (1-based) and year, set in onCreate; the period listeners compare the loaded
     * month against them to decide whether the forward arrow is active.
     */
    int currentMonth = 0;
    int currentYear = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = GlucoseEstimateFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // startMillis begins at now, so the first load covers the current month.
        startMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        this.currentMonth = calendar.get(Calendar.MONTH) + 1;
        this.currentYear = calendar.get(Calendar.YEAR);
        // 初始化日历加载器
        diaryLoader = new GlucoseDiaryDao(getActivity());
    }

    /**
     * <p>
     * from loading data by milli seconds
     * </p>
     */
    void loadDiaries(long startMillis, long endMillis) {
        // 加载数据
        diaries = diaryLoader.listByMonth(UserSession.getCurrentUser(context).userId.intValue(), startMillis,
                endMillis);
        // startMillis moves to the range start, so the period listeners compute the following
        // range from it and the title shows that month.
        this.startMillis = startMillis;
        dateText.setText(DateUtil.formatMonth(this.startMillis, AppModeManager.getInstance(context).isChineseMode()));
        // getItemPosition returns POSITION_NONE, so notifyDataSetChanged recreates every page; the
        // cache must be empty first, or getItem would hand back pages built from the previous
        // month's diaries.
        fragmentCache.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns day-of-month to average for type 0 (all), 1 (fasting) or 2 (non-fasting); any other
     * type leaves the selection empty and yields an empty map. Entries are grouped by runs of
     * equal date strings, so diaries must arrive ordered by date: if a day's entries were split,
     * the later run would overwrite the earlier one under the same key.
     */
    private Map<Integer, Float> buildDailyAverages(int type) {
        Map<Integer, Float> averageMap = new HashMap<Integer, Float>();
        if (diaries == null || diaries.size() == 0)
            return averageMap;
        List<GlucoseDiary> selectedDiaries = new ArrayList<GlucoseDiary>();
        switch (type) {
            case 0:
                // For type 0 the list is the diaries list itself, not a copy; it is only read
                // below.
                selectedDiaries = diaries;
                break;
            case 1:
                for (GlucoseDiary d : diaries) {
                    if (DiaryClassifier.isFasting(d)) {
                        selectedDiaries.add(d);
                    }
                }
                break;
            case 2:
                for (GlucoseDiary d : diaries) {
                    if (!DiaryClassifier.isFasting(d)) {
                        selectedDiaries.add(d);
                    }
                }
                break;
        }
        int count = selectedDiaries.size();
        if (count <= 0)
            return averageMap;
        // 先按天
        String lastGroup = selectedDiaries.get(0).getDate();
        String currentGroup = null;
        List<GlucoseDiary> group = new ArrayList<GlucoseDiary>();
        group.add(selectedDiaries.get(0));
        // A single entry is averaged on its own, since the loop below would not run and
        // currentGroup would stay null.
        if (count < 2) {
            // type == 0 selects the weighted fasting and non-fasting mix; the filtered pages use a
            // plain mean.
            float average = averageGlucose(group, type == 0);
            averageMap.put(Integer.parseInt(lastGroup.split("-")[2]), average);
        } else {
            // With dates d1, d1, d2: x=1 joins the first d1 group; x=2 closes the d1 group under
            // lastGroup's day and starts d2; the d2 group is stored after the loop under
            // currentGroup's day. The key is the third '-' separated part of the date, so a part
            // of 07 gives key 7.
            for (int x = 1; x < count; x++) {
                currentGroup = selectedDiaries.get(x).date;
                if (currentGroup.equals(selectedDiaries.get(x - 1).date)) {
                    // 同组
                    group.add(selectedDiaries.get(x));
                } else {
                    // 平均前一组
                    float average = averageGlucose(group, type == 0);
                    averageMap.put(Integer.parseInt(lastGroup.split("-")[2]), average);
                    // 开始新的一组
                    group.clear();
                    group.add(selectedDiaries.get(x));
                    lastGroup = currentGroup;
                }
            }
            // With count of at least 2 the loop runs at least once, so currentGroup is set; the
            // last group is never closed inside the loop and must be stored here.
            if (currentGroup != null) {
                // 平均最后一组
                float average = averageGlucose(group, type == 0);
                averageMap.put(Integer.parseInt(currentGroup.split("-")[2]), average);
            }
        }
        return averageMap;
    }

    /**
     * Average rounded to one decimal, -1 for no data; with forTimeType fasting
     * values weigh 0.75 and the others 0.25 when both exist.
     */
    private float averageGlucose(List<GlucoseDiary> list, boolean forTimeType) {
        float result = -1;
        if (list == null || list.size() == 0)
            return result;
        // Fasting 6.0 and 7.0 with non-fasting 10.0 gives 6.5*0.75 + 10.0*0.25 = 7.375, and
        // rounding ten times that (73.75 to 74) yields 7.4.
        if (forTimeType) {
            float sBefore = 0;
            float sAfter = 0;
            int cBefore = 0;
            int cAfter = 0;
            for (GlucoseDiary d : list) {
                if (DiaryClassifier.isFasting(d)) {
                    sBefore += d.getValue();
                    cBefore++;
                } else {
                    sAfter += d.getValue();
                    cAfter++;
                }
            }
            float average = 0;
            if (cBefore != 0 && cAfter != 0) {
                average = sBefore / cBefore * 0.75f + sAfter / cAfter * 0.25f;
            } else if (cBefore != 0) {
                average = sBefore / cBefore;
            } else {
                // Reached only with cAfter above 0, because the list is non-empty and cBefore is
                // 0.
                average = sAfter / cAfter;
            }
            result = Math.round(average * 10) / 10f;
        } else {
            float sum = 0;
            for (GlucoseDiary d : list) {
                sum += d.getValue();
            }
            result = Math.round((sum / list.size()) * 10) / 10f;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.ESTIMATE_PAGE;
        rootView = inflater.inflate(R.layout.estimate_frg_layout, container, false);
        initViews();
        return rootView;
    }

    /**
     * <p>
     * 初始化view
     * </p>
     ************************************************************************
     */
    private void initViews() {
        // 显示日历标题
        dateText = (TextView) rootView.findViewById(R.id.date);
        // The title first shows DateUtil.formatDate output; loadDiaries replaces it with the month
        // text once data loads.
        dateText.setText(DateUtil.formatDate(startMillis));
        lastItemImage = (ImageView) rootView.findViewById(R.id.lastItemImage);
        nextItemImage = (ImageView) rootView.findViewById(R.id.nextItemImage);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // 设置内容Adapter
        pagerAdapter = new EstimatePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // pageListener is a field set at declaration, so it already exists when this runs from
        // onCreateView.
        pager.setOnPageChangeListener(pageListener);
        // 分页指示器
        pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        pagerIndicator.setViewPager(pager);
    }

    private final PageSelectionListener pageListener = new PageSelectionListener();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init data
        loadDiaries(DateUtil.getMonthStart(startMillis), DateUtil.getNextMonthStart(startMillis));
        bindNavigation();
    }

    /**
     * Only the back arrow is wired here; the forward arrow gets a listener only after
     * PreviousPeriodListener moves away from the current month.
     */
    private void bindNavigation() {
        lastItemImage.setOnClickListener(new PreviousPeriodListener(this));
    }

    /**
     * Always three pages, one per type passed to buildDailyAverages; every page is dropped and
     * rebuilt on notifyDataSetChanged, which is how a month change reaches the charts.
     */
    public class EstimatePagerAdapter extends FragmentStatePagerAdapter {

        private EstimatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached page for the position; otherwise builds one from that position's
            // daily averages and the current startMillis and caches it until the next load.
            EstimateChartFragment fg = null;
            if (fragmentCache.containsKey(position)) {
                fg = fragmentCache.get(position);
            } else {
                fg = new EstimateChartFragment(buildDailyAverages(position), position, startMillis);
                fragmentCache.put(position, fg);
            }
            return fg;
        }

    }

    /**
     * Remembers the last selected page and copies it into currentPage only when scrolling returns
     * to idle, so currentPage does not change mid-swipe; selectedPage is -1 until a page is
     * selected.
     */
    private class PageSelectionListener implements ViewPager.OnPageChangeListener {
        private int selectedPage = -1;

        @Override
        public void onPageSelected(int position) {
            this.selectedPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_IDLE:
                    currentPage = selectedPage;
                    break;
            }
        }
    }
}
