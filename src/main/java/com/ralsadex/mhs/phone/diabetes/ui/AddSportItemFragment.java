/*
 * Shows a panel with two wheels, sport type and duration, and keeps the chosen indexes in
 * package-visible fields that the wheel listeners write and the OK listener reads. onCreate loads
 * the type names and per-type calorie values from resources and builds the duration list, so it
 * must run before onCreateView wires the wheels. The type wheel's unit text shows the calories for
 * the current pair, and both wheel listeners recompute it with the same formula. Touches on the
 * outer root dismiss the panel, while touches on the inner layout are consumed.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

public class AddSportItemFragment extends PhoneBaseFragment {

    private String[] typeNames = null;
    String[] durations = null;
    String[] calorieValues;
    /**
     * Index into typeNames and calorieValues, written by TypeWheelListener; it starts at the first
     * sport.
     */
    int typeIndex = 0;

    private static final String TAG = "AddSportItemFragment";

    /**
     * Index into durations, written by DurationWheelListener and read by AddSportOkListener.
     */
    int durationIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        typeNames = getActivity().getResources().getStringArray(R.array.sport_type_text_list);
        // Indexed with typeIndex, so it needs at least as many entries as the type names, and each
        // entry must parse as an int.
        calorieValues = getActivity().getResources().getStringArray(R.array.sport_calories_list);

        durations = new String[10];
        for (int i = 0; i < durations.length; i++){
            // Minutes in steps of 15: index 0 gives "15" and index 9 gives "150", so every value
            // divides evenly by 15.
            durations[i] = (i + 1) * 15 + "";
        }

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.ADD_SPORT_ITEM_PAGE;
        View v = inflater.inflate(R.layout.add_sport_item_frg_layout, container, false);
        v.setOnTouchListener(new RootTouchDismissListener(this));
        // The inner layout consumes its touches, so only taps outside it reach the root listener
        // that removes the fragment.
        v.findViewById(R.id.all_layout).setOnTouchListener(new AddSportTouchListener(this));
        initWheels(v);

        return v;
    }

    private void initWheels(View rootView) {
        rootView.findViewById(R.id.ok).setOnClickListener(new AddSportOkListener(this));
        rootView.findViewById(R.id.cancel).setOnClickListener(new AddSportCancelListener(this));

        WheelVerticalView typeWheel = (WheelVerticalView) rootView.findViewById(R.id.name_wheel);
        ArrayWheelAdapter<String> typeAdapter = new ArrayWheelAdapter<String>(getActivity(), typeNames);
        typeAdapter.setItemResource(R.layout.wheel_text_centered_3);
        typeAdapter.setItemTextResource(R.id.text);
        typeWheel.setViewAdapter(typeAdapter);

        typeWheel.addChangingListener(new TypeWheelListener(this, typeWheel));
        // calories for the chosen sport, scaled by the number of 15-minute blocks
        typeWheel.setUnitStr((Integer.parseInt(calorieValues[typeIndex]) * (Integer.parseInt(durations[durationIndex]) / 15)) + context.getString(R.string.calories_unit));
        typeWheel.setUnitTextSize(DensityUtil.spToPx(getActivity(), 18.0F));
        typeWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.font_body_green));

        typeWheel.setCurrentItem(typeIndex);

        WheelVerticalView durationWheel = (WheelVerticalView) rootView.findViewById(R.id.duration_wheel);
        ArrayWheelAdapter<String> durationAdapter = new ArrayWheelAdapter<String>(getActivity(), durations);
        durationAdapter.setItemResource(R.layout.wheel_text_centered_2);
        durationAdapter.setItemTextResource(R.id.text);
        durationWheel.setUnitStr(context.getString(R.string.time_minute));        
        durationWheel.setUnitTextSize(DensityUtil.spToPx(getActivity(), 18.0F));
        durationWheel.setUnitTextColor(getActivity().getResources().getColor(R.color.font_body_gray_9b));
        durationWheel.setViewAdapter(durationAdapter);

        durationWheel.addChangingListener(new DurationWheelListener(this, typeWheel, typeAdapter));

        durationWheel.setCurrentItem(durationIndex);        
    }

}
