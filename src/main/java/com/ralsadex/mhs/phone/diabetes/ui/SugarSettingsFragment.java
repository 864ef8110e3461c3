/*
 * Shows the four glucose target bounds stored under the "diabetes_config" keys, which
 * BloodSugarFragment also reads. Defaults come from entries 1, 2, 4 and 5 of the target value
 * array. Each bound's row gets its own click listener, and initViews wires the reset button and
 * back action. loadSettings rereads and displays the bounds, then notifies the optional
 * SettingsChangeListener. It runs once in onActivityCreated and again on each settings-changed
 * local broadcast received before onDestroyView unregisters the receiver.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

public class SugarSettingsFragment extends PhoneBaseFragment {

    /**
     * Views for the empty pair (1) and the unempty pair (2).
     */
    TextView minValueText1;
    TextView maxValueText1;
    TextView minValueText2;
    TextView maxValueText2;

    private View rootView = null;
    private String[] targetValues;

    /**
     * Optional; loadSettings calls it after every reload.
     */
    SettingsChangeListener listener;
    private BroadcastReceiver settingsReceiver = new SettingsReceiver(this);

    public void setListener(SettingsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.SUGAR_SETTINGS;
        rootView = inflater.inflate(R.layout.control_sugar_settings_frg_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        targetValues = activity.getResources().getStringArray(R.array.diabetes_settings_target_value_list);

        bindClickListeners();
        loadSettings();
        LocalBroadcastManager.getInstance(activity).registerReceiver(settingsReceiver, new IntentFilter(
                "com.ralsadex.mhs.phone.diabetes.ACTION_SETTINGS_TARGET_VALUE_CHANGED"));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(settingsReceiver);
        super.onDestroyView();
    }

    private void bindClickListeners() {
        rootView.setOnTouchListener(new ConsumeTouchListener(this));

        rootView.findViewById(R.id.minValueLayout1).setOnClickListener(new SubmitRangeOneListener(this));
        rootView.findViewById(R.id.maxValueLayout1).setOnClickListener(new SubmitRangeTwoListener(this));
        rootView.findViewById(R.id.minValueLayout2).setOnClickListener(new SubmitRangeThreeListener(this));
        rootView.findViewById(R.id.maxValueLayout2).setOnClickListener(new SubmitRangeFourListener(this));

    }

    private void initViews() {
        TitleBarHelper.setTitle(rootView, R.string.blood_sugar_target_settings);
        TitleBarHelper.setBackListener(rootView, new CloseEstimateListener(this));

        minValueText1 = (TextView) rootView.findViewById(R.id.minValueTv1);
        maxValueText1 = (TextView) rootView.findViewById(R.id.maxValueTv1);
        minValueText2 = (TextView) rootView.findViewById(R.id.minValueTv2);
        maxValueText2 = (TextView) rootView.findViewById(R.id.maxValueTv2);

        rootView.findViewById(R.id.reset).setOnClickListener(new ResetRangeListener(this));
    }

    /**
     * Writes the resource defaults to the four keys. The text views keep showing the old values
     * until loadSettings runs again.
     */
    final void saveDefaults() {
        PreferenceStore.getInstance(activity, "diabetes_config").putFloat("key_empty_min_value", Float.parseFloat(targetValues[1]));
        PreferenceStore.getInstance(activity, "diabetes_config").putFloat("key_empty_max_value", Float.parseFloat(targetValues[2]));
        PreferenceStore.getInstance(activity, "diabetes_config").putFloat("key_unempty_min_value", Float.parseFloat(targetValues[4]));
        PreferenceStore.getInstance(activity, "diabetes_config").putFloat("key_unempty_max_value", Float.parseFloat(targetValues[5]));
    }

    final void loadSettings() {
        // Each bound falls back to its resource default when unset. Values print in float form, so
        // 4 shows as "4.0".
        float fastingMin = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_empty_min_value",
                Float.parseFloat(targetValues[1]));
        float fastingMax = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_empty_max_value",
                Float.parseFloat(targetValues[2]));
        float nonFastingMin = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_unempty_min_value",
                Float.parseFloat(targetValues[4]));
        float nonFastingMax = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_unempty_max_value",
                Float.parseFloat(targetValues[5]));

        minValueText1.setText(fastingMin + "");
        maxValueText1.setText(fastingMax + "");
        minValueText2.setText(nonFastingMin + "");
        maxValueText2.setText(nonFastingMax + "");

        if (listener != null) {
            listener.onSettingsChanged();
        }
    }

    /**
     * Notified after every reload of the bounds.
     */
    public interface SettingsChangeListener {
        void onSettingsChanged();
    }

}
