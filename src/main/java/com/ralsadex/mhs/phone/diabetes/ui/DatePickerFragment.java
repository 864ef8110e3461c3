/*
 * Shows a year, month and day wheel picker seeded from a millisecond timestamp, and keeps the
 * chosen year, month (1-based) and day in package-visible fields that the listeners created here
 * can reach through the fragment. onCreateView inflates the layout and attaches a touch listener
 * that dismisses the picker to the root and one that consumes touches to the inner layout.
 * bindWheels then splits the timestamp, builds the year and month wheels, and calls updateDayWheel
 * and updateDateText. updateDayWheel must run after year and month are set, because it sizes the
 * day wheel from them. The timestamp is written to the saved-state bundle and read back in
 * onCreate.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.Calendar;

public class DatePickerFragment extends Fragment {
    private WheelVerticalView dayWheel;
    private NumericWheelAdapter dayAdapter;
    /**
     * Package-visible so the wheel listeners given this fragment can read and change them; -1
     * until bindWheels reads the timestamp, and month is 1-based, unlike Calendar.MONTH.
     */
    int year = -1;
    int month = -1;
    int day = -1;
    private TextView dateText = null;
    /**
     * Timestamp the wheels start from; stays 0 with the no-argument constructor unless saved state
     * supplies a value.
     */
    private long millis;
    OnDateSelectListener listener;

    /**
     * The system rebuilds fragments with the no-argument constructor, so this value comes back
     * only through the bundle written in onSaveInstanceState.
     */
    public DatePickerFragment(long millis) {
        this.millis = millis;
    }

    public DatePickerFragment() {
    }

    /**
     * Receives the chosen date as milliseconds; this class only stores it, in the package-visible
     * listener field.
     */
    public interface OnDateSelectListener {
        public void onDateSelected(long millis);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_date_frg_layout, container, false);
        // The root dismisses the picker on a press, while the inner layout consumes its own
        // touches, so presses inside the picker are handled there and do not reach the root's
        // listener.
        view.setOnTouchListener(new DatePickerTouchListener(this));
        view.findViewById(R.id.all_layout).setOnTouchListener(new DatePickerConsumeTouchListener(this));
        bindWheels(view);
        return view;
    }

    private void bindWheels(View view) {
        dayWheel = (WheelVerticalView) view.findViewById(R.id.day_wheel);
        // The current year is read before clear() and setTimeInMillis, so it still reflects now;
        // it becomes the upper end of the year wheel.
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        cal.clear();
        cal.setTimeInMillis(millis);
        this.year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the stored month runs 1 to 12; March, for example, reads
        // as 2 and is stored as 3.
        this.month = cal.get(Calendar.MONTH) + 1;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        view.findViewById(R.id.ok).setOnClickListener(new DateConfirmListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new DateCancelListener(this));
        dateText = (TextView) view.findViewById(R.id.date_textview);
        // --------------- year
        WheelVerticalView yearWheel = (WheelVerticalView) view.findViewById(R.id.year_wheel);
        // Year wheel covers 1970 through the current year inclusive, so a year's item index is
        // year - 1970; a year 45 after 1970 sits at index 45.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), 1970, currentYear, "%d");
        yearAdapter.setItemResource(R.layout.wheel_text_centered_2);
        yearAdapter.setItemTextResource(R.id.text);
        yearWheel.setViewAdapter(yearAdapter);
        yearAdapter.setSelectedColor(R.color.font_body_green);
        yearAdapter.setUnselectedColor(R.color.font_body_gray_9b);
        yearWheel.setUnitStr(getActivity().getString(R.string.select_year));
        yearWheel.setUnitTextSize(DensityUtil.dpToPx(getActivity(), 18));
        yearWheel.setUnitOffset(-15);
        yearWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.font_body_gray_9b));
        yearWheel.addChangingListener(new YearChangeListener(this));
        // --------------- month
        WheelVerticalView monthWheel = (WheelVerticalView) view.findViewById(R.id.month_wheel);
        // Month labels come from a string array, so a month's wheel index is month - 1.
        String[] monthStrings = getActivity().getResources().getStringArray(R.array.month_index_array);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(getActivity(), monthStrings);
        monthAdapter.setItemResource(R.layout.wheel_text_centered_4);
        monthAdapter.setItemTextResource(R.id.text);
        monthAdapter.setSelectedColor(R.color.font_body_green);
        monthAdapter.setUnselectedColor(R.color.font_body_gray_9b);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(new MonthChangeListener(this));
        // The wheel position and the adapter's highlighted index are set to the same value so the
        // green colouring falls on the item actually shown.
        yearWheel.setCurrentItem(year - 1970);
        yearAdapter.setSelectedIndex(year - 1970);
        monthWheel.setCurrentItem(month - 1);
        monthAdapter.setSelectedIndex(month - 1);
        // The day wheel depends on the year and month just set, and the text uses all three, so
        // these calls come last.
        updateDayWheel();
        updateDateText();
    }

    /**
     * Rebuilds the day adapter on each call for the length of the current month, so it must be
     * called again whenever year or month changes; February in a leap year gives 29 items and
     * April gives 30.
     */
    final void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields left by getInstance so only the year and the 0-based month
        // decide the result; day 1 always exists in any month.
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // ----------------dayAdapter
        dayAdapter = new NumericWheelAdapter(getActivity(), 1, maxDay, "%d");
        dayAdapter.setItemResource(R.layout.wheel_text_centered_2);
        dayAdapter.setItemTextResource(R.id.text);
        dayAdapter.setSelectedColor(R.color.font_body_green);
        dayAdapter.setUnselectedColor(R.color.font_body_gray_9b);
        dayWheel.setUnitStr(getActivity().getString(R.string.select_day));
        dayWheel.setUnitTextSize(DensityUtil.dpToPx(getActivity(), 18));
        dayWheel.setUnitOffset(-30);
        dayWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.font_body_gray_9b));
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(new DayChangeListener(this));
        dayWheel.addScrollingListener(new BlankWheelScrollListener(this));
        // 一个月中可能不包含currentDay，要防止下标越界异常
        if (day > maxDay) {
            day = maxDay;
        }
        dayWheel.setCurrentItem(day - 1);
        dayAdapter.setSelectedIndex(day - 1);
    }

    /**
     * Each number is followed by its unit string with no zero padding, so month 5 and day 9 appear
     * as 5 and 9 each followed by its unit.
     */
    final void updateDateText() {
        StringBuilder dateString = new StringBuilder();
        dateString.append(year).append(getActivity().getString(R.string.select_year)).append(month)
                .append(getActivity().getString(R.string.select_month)).append(day)
                .append(getActivity().getString(R.string.select_day));
        dateText.setText(dateString.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the starting timestamp is saved, not the year, month and day chosen on the wheels,
        // so after recreation the wheels start again from millis.
        outState.putLong("MILLS", millis);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no bundle and the constructor's value stands.
        if (savedInstanceState != null) {
            millis = savedInstanceState.getLong("MILLS");
        }
    }
}
