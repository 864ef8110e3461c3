/*
 * Shows one day's health detail from a Walk record: a summary of distance, calories, sleep and an
 * overall score, a step panel switching between steps, calories and distance, an hourly bar chart
 * with rest ranges highlighted, and a sleep section with its target. onCreateView binds every
 * section once with animation, and refreshData and refreshSleepSection re-bind without it. While
 * started, a local broadcast receiver listens for data and config changes. onResume queues refresh
 * messages to a handler, and onStop removes any that are pending. The walk survives recreation
 * through the WALK key in the saved state bundle.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;
import com.ralsadex.mhs.phone.dailyhealth.common.DrinkingConfig;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthCalculator;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthCalculator.TimeRange;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthConstants;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.ui.chart.BarChartView;
import com.ralsadex.mhs.phone.ui.chart.ChartSeries;
import com.ralsadex.mhs.phone.ui.chart.ChartStyle;
import com.ralsadex.mhs.phone.ui.chart.LineChartView;
import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;
import com.ralsadex.mhs.phone.view.BarCoordinateView;
import com.ralsadex.mhs.phone.view.RoundProgressBar;
import com.ralsadex.mhs.phone.view.SegmentedRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * DESC: 日步走详情界面
 *
 */
public class EverydayHealthDetailFragment extends PhoneBaseFragment {
    private static final String TAG = "EverydayHealthDetialFragment";    

    private static final int MSG_DATA_REFRESH = 100;
    private static final int MSG_SLEEP_REFRESH = 101;
    
    public EverydayHealthDetailFragment() {
    	
    }
    
    /**
     * Android recreates fragments through the no-argument constructor, so a walk passed here
     * survives recreation only through onSaveInstanceState and the WALK key read in onCreateView.
     */
    public EverydayHealthDetailFragment(Walk walk) {
        this.walk = walk;
    }
    
    /**
     * The day's record that every bind and chart method reads; it must be non-null before
     * onCreateView, since bindSummary dereferences it at once.
     */
    Walk walk;
    
    private View rootView;  
    
    private LineChartView restChart = null;
    private TextView restWarningText = null;
    private BarChartView calorieChart = null;
    private ChartSeries calorieSeries = null;
    private ChartSeries restSeries = null;
    
    /**
     * Registered in onStart and unregistered in onStop, so it receives the three local broadcasts
     * only while the fragment is started.
     */
    private BroadcastReceiver walkReceiver = new WalkDataReceiver(this);
    
    /**
     * Receives the refresh messages posted in onResume; pending ones are dropped in onStop.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.frg_apps_everyday_health_detial, container, false);
    	// A saved walk replaces the one given to the constructor, so a restored fragment shows the
    	// same day.
    	if (savedInstanceState != null){
    		walk = savedInstanceState.getParcelable("WALK");
    	}
    	
    	// The first bind passes true so both progress bars animate; refreshData later re-runs the
    	// summary and step binds with false.
    	bindSummary(rootView, true);
    	bindStepSection(rootView, true);
    	initCalorieChart(rootView);
    	bindSleepSection(rootView);
	
        return rootView;
    }
    
    /**
     * Styles the whole text with one TextAppearanceSpan, so appending the result to a TextView
     * adds a highlighted segment after the plain label.
     */
    private Spannable createHighlightSpan(String text, int textAppearanceId) {        
        SpannableString s = new SpannableString(text);
        TextAppearanceSpan tas = new TextAppearanceSpan(getActivity(), textAppearanceId);
        s.setSpan(tas, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);    
        return s;
    }  
    
    private void bindSummary(View rootView, boolean needAnim){    	
    	((TextView)rootView.findViewById(R.id.date)).setText(walk.getDateText());
    	
    	TextView distance = ((TextView)rootView.findViewById(R.id.distance));
    	distance.setText(getString(R.string.walk_distance));
        distance.append(createHighlightSpan(HealthCalculator.getDistance(walk) + "", R.style.high_light_middle_TextAppearance));
        distance.append(createHighlightSpan(getString(R.string.unit_walk), R.style.high_light_middle_TextAppearance));

        TextView calorie = ((TextView)rootView.findViewById(R.id.calorie));
        calorie.setText(getString(R.string.walk_calorie));
        calorie.append(createHighlightSpan(HealthCalculator.getCalorie(walk) + "", R.style.high_light_middle_TextAppearance));
        calorie.append(createHighlightSpan(getString(R.string.unit_cal), R.style.high_light_middle_TextAppearance));
    	
    	// Hours come from integer division and the leftover minutes from modulo 60: 27,000,000 ms
    	// gives 7 hours, and 450 % 60 gives 30 minutes.
    	String hour = (int)(HealthCalculator.getSleepMillis(walk) / DateUtils.HOUR_IN_MILLIS) + "";
        String mins = (int)((HealthCalculator.getSleepMillis(walk) / DateUtils.MINUTE_IN_MILLIS) % 60) + "";

        TextView sleep = ((TextView)rootView.findViewById(R.id.sleep_time));
        sleep.setText(getString(R.string.sleep_time));
        sleep.append(createHighlightSpan(hour, R.style.high_light_middle_TextAppearance));
        sleep.append(createHighlightSpan(getString(R.string.unit_sleep_hour), R.style.high_light_middle_TextAppearance));
        sleep.append(createHighlightSpan(mins, R.style.high_light_middle_TextAppearance));
        sleep.append(createHighlightSpan(getString(R.string.unit_sleep_mins), R.style.high_light_middle_TextAppearance));
      
        // The sum of three scores, treated below as out of 300.
        int healthscore = HealthCalculator.getStepScore(walk,context) + HealthCalculator.getSleepScore(walk) + HealthCalculator.getSitScore(context,walk);
        RoundProgressBar scoreProgress = (RoundProgressBar)rootView.findViewById(R.id.health_score_progressbar);
        // The float cast avoids integer division: a total of 200 gives 200/300*100 = 66.67, which
        // rounds to 67 percent.
        if(needAnim){
            new Thread(new CountProgressRunnable(this,Math.round((float)healthscore/300*100), scoreProgress)).start();
        }else{
            scoreProgress.setProgress(Math.round((float)healthscore/300*100));
        }
    }
    
    /**
     * Fills the step, calorie and distance panel with the finished value against the target for
     * each of the three modes, with only the step layout visible at first.
     */
    private void bindStepSection(View rootView, boolean needAnim){
    	//switches the board between "step", "cal" and "km"
        final SegmentedRadioGroup btnGroup = (SegmentedRadioGroup)rootView.findViewById(R.id.segment_text);
    	// The listener is set before check so switching is handled from the start, and showLayout
    	// is also called directly so the step layout is visible either way. Because refreshData
    	// calls this again, each refresh returns the control to step mode.
    	btnGroup.setOnCheckedChangeListener(new StepModeCheckListener(this));
    	btnGroup.check(R.id.step);
    	showLayout(R.id.step_layout);
    	
        // init progress bar
        RoundProgressBar mProgressBar = (RoundProgressBar) rootView.findViewById(R.id.step_score_progressbar);
        mProgressBar.setInterRoundVisiable(false);
        if(needAnim){
            // The animated path hands the bar to DelayedProgressRunnable on a background thread;
            // the other path sets the step score at once.
            new Thread(new DelayedProgressRunnable(this, mProgressBar)).start();
        }else{
        	mProgressBar.setProgress(HealthCalculator.getStepScore(walk, context));
        }
                
        TextView textLeft = (TextView)rootView.findViewById(R.id.finish_step);
        textLeft.setText(getResources().getString(R.string.finish_step_value1));
        textLeft.append(createHighlightSpan(StepCalculator.countSteps(walk.getStepData()) + "", R.style.high_light_large_TextAppearance));
        textLeft.append(createHighlightSpan(getString(R.string.finish_step_value2), R.style.unlightlarge_TextAppearance));
        
        TextView textRight = (TextView)rootView.findViewById(R.id.target_step);
        textRight.setText(String.format(getResources().getString(R.string.target_step_value), HealthCalculator.getTargetSteps(context) + ""));
        
        TextView textLeft2 = (TextView)rootView.findViewById(R.id.finish_cal);
        textLeft2.setText(getResources().getString(R.string.finish_cal_value1));
        textLeft2.append(createHighlightSpan(HealthCalculator.getCalorie(walk) + "", R.style.high_light_large_TextAppearance));
        textLeft2.append(createHighlightSpan(getString(R.string.finish_cal_value2), R.style.unlightlarge_TextAppearance));
        
        TextView textRight2 = (TextView)rootView.findViewById(R.id.target_cal);
        textRight2.setText(String.format(getResources().getString(R.string.target_cal_value), HealthCalculator.getTargetCalorie(context) + ""));
        
        // The pattern has no integer digits, so 3.2 formats as 3.200 and 0.5 as .500. Only the
        // target distance uses it; the finished distance is printed as it comes.
        DecimalFormat df = new DecimalFormat(".000");
        TextView textLeft3 = (TextView)rootView.findViewById(R.id.finish_km);
        textLeft3.setText(getResources().getString(R.string.finish_km_value1));
        textLeft3.append(createHighlightSpan(HealthCalculator.getDistance(walk) + "", R.style.high_light_large_TextAppearance));
        textLeft3.append(createHighlightSpan(getString(R.string.finish_km_value2), R.style.unlightlarge_TextAppearance));
        
        TextView textRight3 = (TextView)rootView.findViewById(R.id.target_km);
        textRight3.setText(String.format(getResources().getString(R.string.target_km_value), df.format(HealthCalculator.getTargetDistance(context)) + ""));
    }
    
    /**
     * Hides all three mode layouts, then shows the chosen one, so when layoutId is one of the
     * three exactly one stays visible. rootView must already be inflated and layoutId must resolve
     * inside it, or findViewById returns null.
     */
    void showLayout(int layoutId){
    	rootView.findViewById(R.id.step_layout).setVisibility(View.GONE);
    	rootView.findViewById(R.id.cal_layout).setVisibility(View.GONE);
    	rootView.findViewById(R.id.km_layout).setVisibility(View.GONE);
    	
    	View youShow = rootView.findViewById(layoutId);
    	youShow.setVisibility(View.VISIBLE);
    }
    
    /**
     * Builds the hourly bar chart, adds it to the calorie_coordinate container and creates its
     * series once; later updates go through updateCalorieChart(false).
     */
    private void initCalorieChart(View rootView) {
        calorieChart = new BarChartView(getActivity(), "");        

        ChartStyle mStyle = new ChartStyle();
        mStyle.setTextSize(15.0F);
        mStyle.setGridColor(Color.GRAY);
        mStyle.setBackgroundColor(Color.WHITE);
        mStyle.setOrientation(ChartStyle.ChartOrientation.HORIZONTAL);
        mStyle.setHorizontalLabelsColor(getResources().getColor(R.color.bg_head_green));
        mStyle.setVerticalLabelsColor(getResources().getColor(R.color.bg_head_green));
        calorieChart.setGraphViewStyle(mStyle);
        calorieChart.setManualYMinBound(0);
        calorieChart.setLimitYMaxBound(5);        
        calorieChart.setUseBarDrawHorLabels(false);
        calorieChart.setHorizontalLabels(HealthConstants.DAY_TIME_LABELS);
       
        ((LinearLayout)rootView.findViewById(R.id.calorie_coordinate)).addView(calorieChart);
        
        updateCalorieChart(true);
    }
    
    /**
     * When newCreateChart is true a series is created and added; when false the existing
     * calorieSeries is reset, so the true call from initCalorieChart must come first.
     */
    private void updateCalorieChart(boolean newCreateChart) {
        List<Float> coordData = HealthCalculator.getHourlyData(walk);
        Logger.debug(TAG, "updateLongRestLayout() date=" + DateUtil.format(walk.getDate()) + ", coordData=" + coordData);
        
        int hour = 0;
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so if no hour is
        // above zero maxY stays near zero and the 0.1 floor below applies.
        float maxY = Float.MIN_VALUE;
        for (float coord : coordData) {
            if (coord > maxY) {
                maxY = coord;
            }
        }
        
        List<TimeRange> selectionList = HealthCalculator.getRestRanges(walk);
        Logger.debug(TAG, "updateLongRestLayout() selectionList=" + selectionList);
        
        // One point per hour of the day; if coordData is empty the loop is skipped and all 24
        // entries stay null.
        ChartPoint[] dataList = new ChartPoint[24];
        
        if (coordData.size() > 0) {
	        for (hour = 0; hour < 24; hour++) {
	            float value = 0;
	            // Hours past the end of the data become -1 and are not floored below; non-positive
	            // readings become 0.
	            if (hour >= coordData.size()) {
	                value = -1;
	            }else {
	            	if (coordData.get(hour) > 0) {
	            		value = coordData.get(hour);
	            	} else {
	            		value = 0;
	            	}
	            }
	            
	            // 将0为点设置一个最小值
	            if (value == 0) {
	                // Zero hours get a small visible bar: 0.1 when the peak is under 5, otherwise
	                // a fiftieth of the peak, so a peak of 200 gives 4.
	                if (maxY < 5) {
	                    value = (float) 0.1;
	                } else {
	                    value = (float) (maxY / 50);
	                }
	            }
	            
	            // prepare color of chart point
	            int dataColor = Color.argb(200, 27, 188, 155);
	            // Range bounds are inclusive, so a range from 13 to 15 colors hours 13, 14 and 15
	            // red; the first matching range ends the search.
	            for (TimeRange time : selectionList) {
	                if (hour >= time.start && hour <= time.end) {
	                    dataColor = Color.argb(255, 239, 108, 108);
	                    break;
	                }
	            }
	            
	            dataList[hour] = new ChartPoint(hour, value, dataColor);
	        }
        }
        
        if (newCreateChart) {
        	calorieSeries = new ChartSeries(dataList);
            calorieChart.addSeries(calorieSeries);
        } else {
        	calorieSeries.resetData(dataList);
        }
    }
    
    /**
     * Sets up the warning text and the line chart that updateRestChart writes to, so this must run
     * before any updateRestChart call. The chart goes into the same calorie_coordinate container
     * as the bar chart.
     */
    private void initRestChart(View rootView) {              
        // init warning text
        restWarningText = (TextView) rootView.findViewById(R.id.warning_info);
        String restTimeTip = String.format(getResources().getString(R.string.rest_time), HealthCalculator.getSitHours(walk));
        restWarningText.setText(restTimeTip);
        
        restChart = new LineChartView(getActivity(), "");        
        // style config
        ChartStyle mStyle = new ChartStyle();
        mStyle.setTextSize(15.0F);
        mStyle.setBackgroundColor(Color.argb(100, 239, 243, 244));
        mStyle.setGridColor(Color.GRAY);
        mStyle.setOrientation(ChartStyle.ChartOrientation.HORIZONTAL);
        mStyle.setHorizontalLabelsColor(getResources().getColor(R.color.bg_head_green));
        mStyle.setVerticalLabelsColor(getResources().getColor(R.color.bg_head_green));
        restChart.setGraphViewStyle(mStyle);
        // The dash intervals alternate drawn and skipped lengths of 1, 2, 4 and 8, with a phase of
        // 1.
        restChart.setHorizontalLineEffects(new DashPathEffect(new float[]{1, 2, 4, 8},1));
        restChart.setDrawBackground(true);
        restChart.setBackgroundColor(Color.argb(70, 27, 188, 155));
        
        restChart.setDrawDataPoints(true);
        restChart.setDrawLine(true);
        restChart.setDataPointsRadius(5);
        restChart.setDrawPointText(false);
        restChart.setDataLineColor(Color.argb(255, 27, 188, 155));
        
        restChart.setManualYMinBound(0);
        restChart.setHorizontalLabels(HealthConstants.DAY_TIME_LABELS); 

        ((LinearLayout)rootView.findViewById(R.id.calorie_coordinate)).addView(restChart);
        updateRestChart(true);
    }
    
    /**
     * Builds one red mark line per rest range, spanning that range's start and end hours.
     */
    private void updateMarkLines(Walk walk){
        List<TimeRange> selectionList = HealthCalculator.getRestRanges(walk);
        List<LineChartView.MarkLine> lines = new ArrayList<LineChartView.MarkLine>();
        for (TimeRange item : selectionList) {
            lines.add(new LineChartView.MarkLine(item.start, item.end, Color.RED));
        }
        restChart.setMarkLine(lines);
    }
    
    /**
     * Refreshes the warning text and the mark lines, then builds 25 points so the line runs from
     * hour 0 to hour 24.
     */
    private void updateRestChart(boolean newCreateChart) {
        String restTimeTip = String.format(getResources().getString(R.string.rest_time), HealthCalculator.getSitHours(walk));
        restWarningText.setText(restTimeTip);
        
        List<Float> coordData = HealthCalculator.getHourlyData(walk);
        Logger.debug(TAG, "updateLongRestLayout() date=" + DateUtil.format(walk.getDate()) + ", coordData=" + coordData);
        
        updateMarkLines(walk);
        
        ChartPoint[] dataList = new ChartPoint[25];
        
        if (coordData.size() > 0) {
            for (int hour = 0; hour < 25; hour++) {
                float value = 0;
               
                // Point 0 is pinned to zero so the line starts at the axis. Points 1 to 24 read
                // coordData at the same index, so data entry 0 is not drawn, and with 24 entries
                // point 24 becomes -1.
                if (hour == 0) {
                    value = 0;
                }else{
                    if (hour >= coordData.size()) {                        
                        value = -1;                        
                    }else{
                        if (coordData.get(hour) > 0) {
                            value = coordData.get(hour);
                        } else {
                            value = 0;
                        }
                    }                  
                }
                
                int dataColor = Color.argb(255, 27, 188, 155);
                
                dataList[hour] = new ChartPoint(hour, value, dataColor);
            }                   
        } // END if

        // Same create-or-reset rule as the calorie chart: restSeries must exist before a false
        // call.
        if (newCreateChart) {
            restSeries = new ChartSeries(dataList);
            restChart.addSeries(restSeries);
        } else {
            restSeries.resetData(dataList);
        }
    }
    
    /**
     * Rebuilds the sleep section on each call: the sleep total, the target from the user's
     * drinking config, and the bar coordinate view with its labels, data and standard.
     */
    private void bindSleepSection(View rootView){

    	//sleep info
    	TextView sleepInfoText = (TextView)rootView.findViewById(R.id.sleep_info);
    	int sleepHour = (int)(HealthCalculator.getSleepMillis(walk) / DateUtils.HOUR_IN_MILLIS);
        int sleepMins = (int)((HealthCalculator.getSleepMillis(walk) / DateUtils.MINUTE_IN_MILLIS) % 60);    
        
        sleepInfoText.setText(getString(R.string.sleep_time));
        sleepInfoText.append(createHighlightSpan(sleepHour + "", R.style.high_light_large_TextAppearance));
        sleepInfoText.append(createHighlightSpan(getString(R.string.unit_sleep_hour) + "", R.style.unlightlarge_TextAppearance));
        sleepInfoText.append(createHighlightSpan(sleepMins + "", R.style.high_light_large_TextAppearance));
        sleepInfoText.append(createHighlightSpan(getString(R.string.unit_sleep_mins) + "", R.style.unlightlarge_TextAppearance));
        
        //target info
        long targetTime = CommonUtils.getSleepTargetMillis(DrinkingConfig.load(context, UserSession.getCurrentUser(context)));        
        TextView targetInfoText = (TextView)rootView.findViewById(R.id.sleep_target);
        // The target converts to hours and minutes the same way as the sleep total.
        int targetHour = (int)(targetTime / DateUtils.HOUR_IN_MILLIS);
        int targetMins = (int)((targetTime / DateUtils.MINUTE_IN_MILLIS) % 60);
        targetInfoText.setText(getString(R.string.sleep_target));
        targetInfoText.append(createHighlightSpan(targetHour + "", R.style.high_light_large_TextAppearance));
        targetInfoText.append(createHighlightSpan(getString(R.string.unit_sleep_hour) + "", R.style.unlightlarge_TextAppearance));
        targetInfoText.append(createHighlightSpan(targetMins + "", R.style.high_light_large_TextAppearance));
        targetInfoText.append(createHighlightSpan(getString(R.string.unit_sleep_mins) + "", R.style.unlightlarge_TextAppearance));
        
        //coordinate
        BarCoordinateView coord = (BarCoordinateView)rootView.findViewById(R.id.sleep_coordinate);
        // The label arrays are copied into new lists for setXText and setYText; the y axis uses
        // EMPTY_LABELS.
        List<String> xItems = new ArrayList<String>();
        for(String x : HealthConstants.SLEEP_TIME_LABELS){
        	xItems.add(x);
        }        
        coord.setXText(xItems);
        
        List<String> yItems = new ArrayList<String>();
        for(String y : HealthConstants.EMPTY_LABELS){
        	yItems.add(y);
        }
        coord.setYText(yItems);
        coord.setData(HealthCalculator.getSleepData(walk));
        coord.setStandardData(HealthCalculator.getSleepStandard(context));
        // Requests a redraw so the new labels and data are painted.
        coord.invalidate();
    }
           
    
    /**
     * Re-binds the summary and step panel without animation and resets the calorie series in
     * place. The getActivity check skips the work while detached, when getString and getResources
     * would throw.
     */
    public void refreshData() {
	        if (getActivity() != null) {	
	        	bindSummary(rootView, false);
	        	bindStepSection(rootView, false);
	        	updateCalorieChart(false);	        	
	        }
    } 
    
    /**
     * Re-binds only the sleep section, under the same attachment check.
     */
    final void refreshSleepSection() {
	        if (getActivity() != null) {	
	        	bindSleepSection(rootView);
	        }
    } 
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);            
    }

    @Override
    public void onStart() {         
        super.onStart();
    
        // Listens for sleep data, step data and walk config changes through LocalBroadcastManager,
        // so only broadcasts sent inside this app reach the receiver.
        IntentFilter mFilter =  new IntentFilter();
        mFilter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_SLEEP_DATA_CHANGED");
        mFilter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED");
        mFilter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_WALK_CONFIG_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(walkReceiver, mFilter);        
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sleep refresh is queued before the data refresh, so the handler receives them in
        // that order.
        handler.sendEmptyMessage(MSG_SLEEP_REFRESH);
        handler.sendEmptyMessage(MSG_DATA_REFRESH);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // Dropping queued refreshes here keeps them from running after the fragment has stopped.
        handler.removeMessages(MSG_DATA_REFRESH);
        handler.removeMessages(MSG_SLEEP_REFRESH);
    
        // unregister broadcasts
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(walkReceiver);        
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	// Pairs with the WALK read in onCreateView, which restores the same day after recreation.
    	outState.putParcelable("WALK", walk);
	    super.onSaveInstanceState(outState);
    }

}
