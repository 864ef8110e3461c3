/*
 * Shows the detail of a month's glucose estimate: a position marker on a scale, a list of weekly
 * exercise and food summaries, and a suggestion chosen by the month average. It is opened with the
 * reading type, a timestamp inside the month and the average, which onCreateView restores from
 * state before it inflates the list with a header and a footer. onActivityCreated then places the
 * marker, fills the list from the exercise and food DAOs, and loads suggestions from a per-user
 * JSON file. computeScaleSteps must run before the suggestion lookup because it sets level.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.android.logging.NumberUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.EstimateDetailAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.SuggestionAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DailyRecord;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.SuggestItem;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstimateDetailFragment extends PhoneBaseFragment {
    private View rootView = null;
    private ListView listView;
    private View headerView;
    private View footerView;
    private EstimateDetailAdapter adapter = null;
    private long currentTime = 0;// 上一个界面传过来的时间值
    /**
     * 1 selects one threshold table in computeScaleSteps and 0 or 2 select the other; any other
     * value gives steps 0.
     */
    private int type = -1;
    /** 月平均血糖值 */
    private float monthAverage = 0;    
    
    /**
     * Suggestion level from 1 to 7, set by computeScaleSteps; it stays 0 for an unknown type.
     */
    private int level = 0;
    private LinearLayout locationBar;
    private ListView suggestList;
    private TextView suggestTitle;
    /**
     * Suggestions parsed from the JSON file, keyed by level.
     */
    private Map<Integer, SuggestItem> suggestions;
    
    /**
     * Used for re-creation by the system; the fields then come back from the bundle in
     * onCreateView.
     */
    public EstimateDetailFragment() {}
    
    EstimateDetailFragment(int type, long currentTime, float monthAverage) {
        this.type = type;
        this.currentTime = currentTime;
        this.monthAverage = NumberUtils.round(NumberUtils.round(monthAverage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = EstimateDetailFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        pageName = DiabetesIds.ESTIMATE_DETAIL_PAGE;
        // Restoring before initViews makes the saved type, time and average available to
        // onActivityCreated.
        if (savedInstanceState != null)
        {
            type = savedInstanceState.getInt("TYPE");
            currentTime = savedInstanceState.getLong("CURRENTTIME");
            monthAverage = savedInstanceState.getFloat("MONTHAVERAGE");
        }
        
        rootView = inflater.inflate(R.layout.estimate_detial_info_frg_layout, container, false);
        initViews();
        return rootView;
    }
    
    
    /**
     * Setup waits until here because it needs the activity's window manager and the views that
     * onCreateView built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSuggestions();
        onSetupComplete();
    }
    
    private void initViews() {
        TitleBarHelper.setTitle(rootView, R.string.estimate_detail_info_title);
        TitleBarHelper.setBackListener(rootView, new BackClickListener(this));

        listView = (ListView)rootView.findViewById(R.id.sport_and_food_listview);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.estimate_detial_info_top_layout, null);
        // Header and footer are added before setupSuggestions calls setAdapter, which older
        // ListView versions require.
        listView.addHeaderView(headerView);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.estimate_detial_info_foot_layout, null);
        listView.addFooterView(footerView);
        // The marker bar and the suggestion views live inside the header and footer, so they are
        // looked up there and not in rootView.
        locationBar = (LinearLayout) headerView.findViewById(R.id.youAreHere);
        suggestTitle = (TextView) footerView.findViewById(R.id.suggestTitleTv);
        suggestList = (ListView) footerView.findViewById(R.id.suggestContentList);
        
    }

    
    /**
     * 设置建议数据源
     */
    private void setupSuggestions() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wid = 0;
        // The usable width is the screen width minus the image's left padding on both sides, split
        // into ten units; the marker moves steps units.
        wid = headerView.findViewById(R.id.contralProsessImage).getPaddingLeft();
        wid = dm.widthPixels - wid * 2;
        // Example: a 1080 px screen with 40 px padding gives 1000 px, units of 100 and, with steps
        // 9, a shift of 900. Integer division drops any remainder.
        int sub = (wid / 10) * computeScaleSteps();                   
        
        // A negative scroll shifts the bar's content right by sub pixels.
        locationBar.scrollBy(-sub, 0);
        adapter = new EstimateDetailAdapter(getActivity());
        adapter.setEstimates(buildRecords());
        listView.setAdapter(adapter);
        
        // The suggestion file sits under the storage root in MHSPhone/diabetes/<user id>/.
        String path = new StringBuilder(String.valueOf(StorageDirs.getRootPath()))
            .append("/MHSPhone/diabetes/")
            .append(AppModeManager.getInstance(context).getUserId()).toString();

        File suggestFile = new File(path, "glu_ctrl_suggestion.json");
        suggestions = SuggestionParser.parse(FileUtils.readText(suggestFile.getPath()));     
        // level was set by computeScaleSteps above; when no entry matches, the footer title and
        // list stay empty.
        SuggestItem suggestItem = suggestions.get(this.level);
        if (suggestItem != null) {
            suggestTitle.setText(suggestItem.getSuggestTitle());
            SuggestionAdapter sugAdapter = new SuggestionAdapter(getActivity(),
                    suggestItem.getSections());
            suggestList.setAdapter(sugAdapter);
        }
    }
    
    
    private void onSetupComplete() {
        
    }
    
    /**
     * Builds one DailyRecord for each non-empty week that DateUtil.splitWeeks returns for the
     * month of currentTime. Each record holds summed exercise durations per sport type and food
     * counts per category.
     */
    private List<DailyRecord> buildRecords() {
        // 查询用户
        User user = UserSession.getCurrentUser(context);
        List<DailyRecord> records = new ArrayList<DailyRecord>();
        ExerciseDao exerciseDao = new ExerciseDao(getActivity());
        DietFoodDao dietFoodDao = new DietFoodDao(getActivity());
        // The food DAO must be open for the queries in the loop, and it is closed once all weeks
        // are built.
        dietFoodDao.open();
        // 起始日， 结束日，中间隔天列表
        List<List<String>> lists = DateUtil.splitWeeks(DateUtil.formatDate(currentTime));
        
        int size = lists.size();
        for (int index = 0; index < size; index++) {
            List<String> days = lists.get(index);
            if (days != null && days.size() > 0) {
                int daySize = days.size();
                DailyRecord record = new DailyRecord();
                record.beginTime = DateUtil.parseTime(days.get(0));
                // Adds 86,400,000 ms, one day, to the parsed time of the last day, so the query
                // range runs a day past it.
                record.endTime = DateUtil.parseTime(days.get(daySize - 1)) + 86400 * 1000l;
                
                record.startDate = DateUtil.parseDate(days.get(0));
                record.endDate = DateUtil.parseDate(days.get(daySize - 1));
                
                // 获取具体数据
                // 1.运动
                record.exercises = exerciseDao.listByPatientAndTimeRange(user.userId.intValue(), record.beginTime, record.endTime);
                Map<Integer, Integer> sportTimes = new HashMap<Integer, Integer>();
                Integer integer;
                // 2.按运动类型累计时长
                if (record.exercises != null && record.exercises.size() > 0) {
                    for (ExerciseDiary exerciseDiary : record.exercises) {
                        if (exerciseDiary == null) continue;
                        integer = sportTimes.get(exerciseDiary.sportType);
                        sportTimes.put(exerciseDiary.sportType, 
                                        integer == null ? 
                                                        exerciseDiary.duration : (integer + exerciseDiary.duration));
                    }
                }
                // 3.统计时间段内食物状况
                record.foods = dietFoodDao.listByCreateTimeRange(record.beginTime, record.endTime);
                Map<String,  Integer> foodCounts = new HashMap<String, Integer>();
                // This local variable shadows the field type inside the loop.
                String type;
                if (record.foods != null && record.foods.size() > 0) {
                    for (DietFood dietFood : record.foods) {
                        if (dietFood == null || dietFood.category == null) continue;
                        type = dietFood.category;
                        integer = foodCounts.get(type);
                        // Each non-null food that has a category adds one to that category's
                        // count.
                        foodCounts.put(type, integer == null ? 1 : integer + 1);
                    }
                }
                // 4.计算统计结果
                record.sportDurations = sportTimes;
                record.foodAmounts = foodCounts;
                records.add(record);
            }
        }
        dietFoodDao.close();
        return records;
    }
    
    // 按月平均血糖值确定指示条位置，同时设置建议等级
    private int computeScaleSteps() {
        // Returns how many tenth-units the marker moves and sets level as a side effect. Bands are
        // checked from the lowest average upward; steps climbs to 9 in the third band and then
        // falls back, and the top band keeps the starting value of 1.
        int steps = 1;
        switch (type) { // 根据模式重新计算	
        case 0:
        case 2:
            // Example for type 0: an average of 8.5 fails < 8.1 and passes < 8.9, so steps is 7
            // and level is 4.
            if (monthAverage < 3.1F)
            {
                steps = 1;
                level = 7;
            }
            else if (monthAverage < 5)
            {
                steps = 3;
                level = 6;
            }
            else if (monthAverage < 8.1F)
            {
                steps = 9;
                level = 5;
            }
            else if (monthAverage < 8.9F)
            {
                steps = 7;
                level = 4;
            }
            else if (monthAverage < 11.1F)
            {
                steps = 5;
                level = 3;
            }
            else if (monthAverage < 15.5F)
            {
                steps = 3;
                level = 2;
            }
            else
            {
                level = 1;
            }
            break;
        case 1:
            // Type 1 uses lower cut points; for example an average of 6.5 gives steps 7 and level
            // 4.
            if (monthAverage < 2.9F)
            {
                steps = 1;
                level = 7;
            }
            else if (monthAverage < 4)
            {
                steps = 3;
                level = 6;
            }
            else if (monthAverage < 6.2F)
            {
                steps = 9;
                level = 5;
            }
            else if (monthAverage < 7.2F)
            {
                steps = 7;
                level = 4;
            }
            else if (monthAverage < 8.3F)
            {
                steps = 5;
                level = 3;
            }
            else if (monthAverage < 10)
            {
                steps = 3;
                level = 2;
            }
            else
            {
                level = 1;
            }            
            break;
        default:
            // An unknown type leaves the marker in place and level at 0, so the suggestion lookup
            // uses key 0.
            steps = 0;
            break;
        }
        return steps;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreateView reads back.
        outState.putInt("TYPE", type);
        outState.putLong("CURRENTTIME", currentTime);
        outState.putFloat("MONTHAVERAGE", monthAverage);
        super.onSaveInstanceState(outState);
    }
}
