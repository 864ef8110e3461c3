/*
 * Lets the user pick one glucose target bound on a wheel of values from 0.0 to 15.9 in steps of
 * 0.1. type, 1 to 4, selects the bound and, in onCreate, the preference key; targetValue holds the
 * wheel's current value and controlValue the opposite bound it is checked against. setupWheel
 * wires the ok and cancel listeners and the wheel, whose change listener writes targetValue; the
 * ok listener validates and saves it. Type and both values go into the saved bundle and are read
 * back in onCreateView.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;

import java.math.BigDecimal;

public class SugarTargetFragment extends PhoneBaseFragment {

    private static final String TAG = "ModifySugarTargetFragment";
    /**
     * 1空腹下限，2空腹上限，3非空腹下限，4非空腹上限
     */
    int type;
    /**
     * -1 until set by the constructor, the wheel listener or saved state.
     */
    float targetValue = -1;
    float controlValue = -1;
    /**
     * Stays empty for any type outside 1 to 4.
     */
    String prefKey = "";

    public SugarTargetFragment() {
    }

    /**
     * The values given here are the ones written to the bundle, so onCreateView can read them back
     * after recreation.
     */
    public SugarTargetFragment(int type, float target, float control) {
        this.type = type;
        this.targetValue = target;
        this.controlValue = control;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (type) {
            case 1:
                // 空腹下限
                prefKey = "key_empty_min_value";
                break;
            case 2:
                // 空腹上限
                prefKey = "key_empty_max_value";
                break;
            case 3:
                // 非空腹下限
                prefKey = "key_unempty_min_value";
                break;
            case 4:
                // 非空腹上限
                prefKey = "key_unempty_max_value";
                break;
            default:
                prefKey = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.MODIFY_SUGAR_TARGET_PAGE;
        // Saved values take precedence over the defaults left by the no-argument constructor used
        // on recreation.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("TYPE");
            targetValue = savedInstanceState.getFloat("CURRENTVALUE");
            controlValue = savedInstanceState.getFloat("CONTROLVALUE");
        }
        View view = inflater.inflate(R.layout.frg_modify_sugar_settings_layout, container, false);
        // The root dismisses the editor on a press, while the inner layout consumes its own
        // touches so presses inside it are handled there.
        view.setOnTouchListener(new SugarTargetTouchListener(this));
        view.findViewById(R.id.all_layout).setOnTouchListener(new SugarTargetConsumeTouchListener(this));
        setupWheel(view);
        return view;
    }

    private void setupWheel(View view) {
        view.findViewById(R.id.ok).setOnClickListener(new SugarTargetOkListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new SugarTargetCancelListener(this));
        // ////////////下面是wheel
        Float[] temps = new Float[160];
        for (int i = 0; i < temps.length; i++) {
            if (i == 0) {
                temps[i] = 0f;
            } else {
                float v = temps[i - 1] + 0.1f;
                BigDecimal bigDecimal = new BigDecimal(v);
                temps[i] = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        AbstractWheel valueWheel = (AbstractWheel) view.findViewById(R.id.value_wheel);
        ArrayWheelAdapter<Float> daysAdapter = new ArrayWheelAdapter<Float>(getActivity(), temps);
        daysAdapter.setItemResource(R.layout.wheel_text_centered_1);
        daysAdapter.setItemTextResource(R.id.text);
        valueWheel.setViewAdapter(daysAdapter);
        valueWheel.addChangingListener(new WheelValueListener(this));
        // Index is the value times ten, truncated, so a target of 6.5 selects index 65.
        valueWheel.setCurrentItem((int) (targetValue * 10));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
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
        // These keys are read back in onCreateView, not in onCreate.
        outState.putInt("TYPE", type);
        outState.putFloat("CURRENTVALUE", targetValue);
        outState.putFloat("CONTROLVALUE", controlValue);
        super.onSaveInstanceState(outState);
    }

}
