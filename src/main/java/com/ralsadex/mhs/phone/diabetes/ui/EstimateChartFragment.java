/*
 * Shows one month of blood glucose readings as counts, a pie chart and a line chart. The readings
 * map is keyed by day index and comes from the constructor or the saved state. onCreate loads the
 * low and high targets for the reading type and sorts each reading into low, normal or high;
 * onCreateView then builds the views from those counts. Tapping the pie opens
 * EstimateDetailFragment through OpenDetailClickListener, which reads values, type, time and
 * totalValue directly, so those fields are package-visible.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;
import com.ralsadex.mhs.phone.ui.chart.ChartSeries;
import com.ralsadex.mhs.phone.ui.chart.ChartStyle;
import com.ralsadex.mhs.phone.ui.chart.LineChartView;
import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;
import com.ralsadex.mhs.phone.view.PieGraphView;
import com.ralsadex.mhs.phone.view.PieSlice;

import java.util.HashMap;
import java.util.Map;

public class EstimateChartFragment extends PhoneBaseFragment {
    private View rootView = null;
    /**
     * fillChartData looks up only keys 0 through dayCount, so keys outside that range are counted
     * in onCreate but never plotted.
     */
    Map<Integer, Float> values = new HashMap<Integer, Float>(); // 血糖记录
    /**
     * The same value also indexes the estimate_title_list array in showTitle.
     */
    int type = -1; // 1 使用空腹目标值，0 和 2 使用非空腹目标值
    /** 下限 */
    private float lowerBound;
    /** 上限 */
    private float upperBound;
    /** 本月血糖值之和 */
    float totalValue;
    
    private LineChartView chartView = null;
    /**
     * Counts per band, rebuilt in each onCreate; a reading equal to a bound counts as normal.
     */
    private int normalCount = 0;
    private int highCount = 0;
    private int lowCount = 0;
    
    /**
     * Year and number of days of the month that contains time; they drive the X axis labels and
     * the number of chart points.
     */
    private int year = -1;
    
    private int dayCount = 0;
    private ChartSeries chartData = null;
    
    /**
     * Timestamp inside the shown month; it is saved and restored so that year and dayCount can be
     * recomputed from it.
     */
    long time;
    
    /**
     * Used when the system re-creates the fragment; the fields then come back from the bundle in
     * onCreate.
     */
    public EstimateChartFragment() {
    }

    /**
     * Derives year and dayCount here so they are ready before onCreateView builds labels and
     * points.
     */
    EstimateChartFragment(Map<Integer, Float> values, int type, long time) {
        // 我们在构建时，获取value值
        this.type = type;
        this.values = values;
        this.time = time;
        year = DateUtil.getYear(this.time);
        dayCount = DateUtil.getDaysOfMonth(this.time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = EstimateChartFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // Reads the three keys that onSaveInstanceState writes, and recomputes year and dayCount
        // because those two are not saved.
        if (savedInstanceState != null) {
            values = (Map<Integer, Float>) savedInstanceState.getSerializable("VALUES");
            type = savedInstanceState.getInt("TYPE");
            time = savedInstanceState.getLong("TIME");
            year = DateUtil.getYear(time);
            dayCount = DateUtil.getDaysOfMonth(time);
        }
        
        // The bounds depend on type, so they are loaded after the restore and before the loop that
        // compares each reading against them.
        lowerBound = loadLowerLimit();
        upperBound = loadUpperLimit();
        // Resetting first keeps the counts and the sum from building on earlier values if onCreate
        // runs again on this instance.
        this.normalCount = 0;
        this.highCount = 0;
        this.lowCount = 0;
        this.totalValue = 0;
        for (int i : this.values.keySet()) {
            float value = this.values.get(i);
            this.totalValue += value;
            // Example with bounds 4.4 and 7.0: 4.3 counts as low, 4.4 and 7.0 as normal, and 7.1
            // as high.
            if (value < this.lowerBound) {
                // 低
                lowCount++;
            } else if (value > this.upperBound) {
                highCount++;
            } else {
                normalCount++;
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        pageName = DiabetesIds.ESTIMATE_CHART_PAGE;
        rootView = inflater.inflate(R.layout.estimate_detial_frg_layout, container, false);
        
        // The counts and the bounds already exist at this point because onCreate filled them;
        // fillPieChart and setupChart both read them.
        showTitle();
        fillCounts();
        fillPieChart();
        setupChart();
        
        return rootView;
    }

    private void showTitle() {
        TextView timeLabel = (TextView) rootView.findViewById(R.id.all_time);
        // type is used directly as the array index, so the order of the entries must match the
        // type codes.
        String title = getActivity().getResources().getStringArray(R.array.estimate_title_list)[type];
        timeLabel.setText(title);
    }
    
    private void fillCounts() {
        TextView times = (TextView) rootView.findViewById(R.id.month_times);
        times.setText(getString(R.string.glucose_test_count_on_month)+" "+
                this.values.size()+" "+getString(R.string.uint_times));
        
        TextView normalTimes = (TextView) rootView.findViewById(R.id.category1_times);
        TextView highTimes = (TextView) rootView.findViewById(R.id.category2_times);
        TextView lowTimes = (TextView) rootView.findViewById(R.id.category3_times);
        
        normalTimes.setText(this.normalCount+"");
        highTimes.setText(this.highCount+"");
        lowTimes.setText(this.lowCount+"");
    }
    
    /**
     * The three slices always come in the same order, normal, high, low, and use the same green,
     * red and yellow as the chart points.
     */
    private void fillPieChart() {
        PieGraphView percent = (PieGraphView) rootView.findViewById(R.id.category_percent);
        // The test is on the sum, not the count. With no readings, one grey slice of weight 1 and
        // two empty ones draw a full grey ring and keep three slices.
        if (this.totalValue > 0) {
            PieSlice slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.font_body_green));
            slice.setValue((float) normalCount);
            percent.addSlice(slice);
            
            slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.font_body_red));
            slice.setValue((float) highCount);
            percent.addSlice(slice);
            
            slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.font_body_yellow));
            slice.setValue((float) lowCount);
            percent.addSlice(slice);
        }
        else {
            PieSlice slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.item_pressed_bg));
            slice.setValue(1.0F);//无数据，使其为一个所有颜色的圈
            percent.addSlice(slice);
            
            slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.item_pressed_bg));
            slice.setValue(0.0F);
            percent.addSlice(slice);
            
            slice = new PieSlice();
            slice.setColor(getResources().getColor(R.color.item_pressed_bg));
            slice.setValue(0.0F);
            percent.addSlice(slice);
        }
        // The listener opens the detail page, or shows a toast when there are no readings.
        percent.setOnClickListener(new OpenDetailClickListener(this));
    }
    
    /**
     * Builds and styles a LineChartView in code and adds it to coordinate_layout. Data points are
     * added only when readings exist, so an empty month shows the axes, the grid and the reference
     * band without points.
     */
    private void setupChart() {
        // 创建图表实例
        chartView = new LineChartView(getActivity(), "");
        chartView.setPadding(0, 0, 10, 10);
        
        //设置图表样式
        ChartStyle chartStyle = new ChartStyle();
        chartStyle.setLegendTextSize((float) DensityUtil.dpToPx(getActivity(), 12.0F)); //图例文字大小
        chartStyle.setBackgroundColor(Color.argb(100, 239, 243, 244)); //表的背景
        chartStyle.setGridColor(Color.GRAY);
        chartStyle.setOrientation(ChartStyle.ChartOrientation.BOTH); //背景网格
        chartStyle.setLabelTextColor(getResources().getColor(R.color.font_body_gray)); //F横纵坐标轴文字颜色
        chartStyle.setAxisColor(getResources().getColor(R.color.font_body_gray)); //F坐标轴颜色
        chartStyle.setLabelAlign(Paint.Align.CENTER);
        chartStyle.setLabelGravity(Gravity.CENTER);
        // 预先测量文字宽度
        chartStyle.setLabelWidth(Math.round(new Paint().measureText("000000")));
        //把样式应用到图表中
        chartView.setGraphViewStyle(chartStyle);
        //设置栅格网线类型，主要是虚实线
        chartView.setHorizontalLineEffects(new DashPathEffect(new float[]{1,2,4,8}, 1));
        // Points are drawn as circles of radius 7, joined by a line, with no value text.
        chartView.setDrawDataPoints(true);
        chartView.setDrawLine(true);
        chartView.setDataPointsRadius(7);
        chartView.setDrawPointText(false);
        chartView.setDataLineColor(getResources().getColor(R.color.font_body_hint_gray));// 连线的颜色
        //设置X、Y一屏内的最大绘制数据量
        chartView.setMaxVisible(16.0, 0.0);
        
        // 添加上下限参考区域
        chartView.addReferenceRange(new RectF(-1, upperBound, -1, lowerBound), Color.argb(100, 225, 225, 225));
        // 设置X轴标题
        chartView.setHorizontalLabels(buildLabels());
        
        // The chart goes into the layout only after its style, reference band and labels have been
        // set.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.coordinate_layout);
        layout.addView(chartView);
        
        if (values != null && values.size() > 0) {
            fillChartData();
        }
    }
    
    // 创建X轴标题
    private String[] buildLabels() {
        // Seven labels: index 0 is blank, then days 5, 10, 15, 20 and 25, then the last day of the
        // month.
        String[] labels = new String[] {"", "5", "10", "15", "20", "25", dayCount+""};
        // The middle labels get the year prefix and trailing spaces, and the last label gets only
        // the prefix. For year Y and 30 days this gives "", "Y-5    ", …, "Y-25    ", "Y-30".
        for (int i = 1; i < labels.length - 1; i++) {
            labels[i] = year + "-" + labels[i] + "    ";
        }
        labels[labels.length - 1] = year + "-" + labels[labels.length - 1];
        return labels;
    }
    
    private void fillChartData() {
        // One point for each index from 0 through dayCount, so a 31-day month gives 32 points and
        // each X position equals its map key.
        ChartPoint [] chartPoints = new ChartPoint[dayCount + 1];
        Float value;
        int color;
        for (int index = 0; index < chartPoints.length; index++) {
            value = values.get(index);
            // A day with no reading is plotted at -1. When the lower bound is above -1, that point
            // is also colored as low.
            if (value == null) {
                value = -1f;//血糖不会是负数
            }
            // 1.对于血糖值分级，分成是高血糖、低血糖、正常三种情况
            color = value < lowerBound ? getResources().getColor(R.color.font_body_yellow) // 如果小于lower，则是低血糖
                    : (value > upperBound ? getResources().getColor(R.color.font_body_red) 
                            : getResources().getColor(R.color.font_body_green)); // 如果大于upper则是高血糖
            // 2.最后再把值都保存到chatPoint中          
            chartPoints[index] = new ChartPoint(index, value, color);
        }
        // The series is kept in chartData and handed to the chart.
        chartData = new ChartSeries(chartPoints);
        chartView.addSeries(chartData);
    }

    /**
     * Reads default targets from diabetes_settings_target_value_list, where slot 4 serves types 0
     * and 2 and slot 1 serves type 1. A stored preference above -1 replaces the default string
     * before it is parsed. Example: type 0 with 4.4 stored parses "4.4" to 4.4; with nothing
     * stored the read gives -1 and the slot-4 default is parsed. Any other type returns -1.
     */
    private float loadLowerLimit() {
        float lower = -1;
        String[] defaultValues = getActivity().getResources().getStringArray(R.array.diabetes_settings_target_value_list);
        switch (this.type) {
        case 0:
        case 2:
        {
            float min = PreferenceStore.getInstance(getActivity(), "diabetes_config")
                    .getFloat("key_unempty_min_value", -1.0f);
            if (min > -1) {
                defaultValues[4] = min+"";
            }
            // Float.parseFloat throws NumberFormatException if the chosen entry is not numeric
            // text.
            lower = Float.parseFloat(defaultValues[4]);
        }
            break;
        case 1:
        {
            float eMin = PreferenceStore.getInstance(getActivity(), "diabetes_config")
                    .getFloat("key_empty_min_value", -1.0f);
            if (eMin > -1) {
                defaultValues[1] = eMin+"";
            }
            lower = Float.parseFloat(defaultValues[1]);
        }
            break;
        }
        return lower;
    }
    
    /**
     * Mirrors loadLowerLimit, using slots 5 and 2 and the max preference keys, and returns -1 for
     * any other type.
     */
    private float loadUpperLimit() {
        float upper = -1;
        String[] defaultValues = getActivity().getResources().getStringArray(R.array.diabetes_settings_target_value_list);
        switch (type) {
        case 0:
        case 2:
        {
            float max = PreferenceStore.getInstance(getActivity(), "diabetes_config")
                    .getFloat("key_unempty_max_value", -1.0f);
            if (max > -1) {
                defaultValues[5] = max+"";
            }
            upper = Float.parseFloat(defaultValues[5]);
        }
            break;
        case 1:
        {
            float eMax = PreferenceStore.getInstance(getActivity(), "diabetes_config")
                    .getFloat("key_empty_max_value", -1.0f);
            if (eMax > -1){
                defaultValues[2] = eMax+"";
            }
            upper = Float.parseFloat(defaultValues[2]);
        }
            break;
        }
        return upper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A HashMap copy is stored because the Map interface itself is not Serializable.
        outState.putSerializable("VALUES", new HashMap<Integer, Float>(values));
        outState.putInt("TYPE", type);
        outState.putLong("TIME", time);
        super.onSaveInstanceState(outState);
    }
}
