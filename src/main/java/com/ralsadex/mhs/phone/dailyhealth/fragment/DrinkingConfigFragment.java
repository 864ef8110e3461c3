/*
 * Settings screen where the user picks gender, age, height, weight, illness and season, and sees
 * the step and sleep targets derived from them. onCreate loads a DrinkingConfig for the session
 * user; initViews seeds each control from it and attaches a listener that writes the chosen value
 * back into config and calls refreshTargets. Each refresh saves the config into the user prefs and
 * the tool preference store before redrawing the targets, so a control change is stored at once.
 * Leaving the screen broadcasts a walk-config-changed action.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;
import com.ralsadex.mhs.phone.dailyhealth.common.DrinkingConfig;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.RulerView;
import com.ralsadex.mhs.phone.view.SegmentedRadioGroup;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;

import java.math.BigDecimal;

/**
 * 配置页
 */
public class DrinkingConfigFragment extends PhoneBaseFragment
{
    private static final String TAG = "DrinkingConfigFragment";

    /**
     * Callbacks a host can register through setListener for cancelling or saving the settings.
     */
    public interface ConfigListener
    {
        public void onConfigCancel();

        public void onConfigSave();
    }

    /**
     * Session user read in onCreate; saveConfig applies config onto it, and the sedentary switch
     * reads its flag.
     */
    private User user = null;
    private TextView stepTargetView = null;
    private TextView sleepTargetView = null;
    private Switch sedentarySwitch = null;
    /**
     * Package-private so the wheel, ruler and radio listeners can write fields straight into it
     * before calling refreshTargets.
     */
    DrinkingConfig config = null;
    private ConfigListener listener = null;

    public void setListener(ConfigListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs a current user in the session, since the next line reads its weight and gender.
        user = UserSession.getCurrentUser(context);
        Logger.debug(TAG, "mCurrentUser=" + user.weight + ", " + user.male);
        // Starting values for every control come from this config in initViews.
        config = DrinkingConfig.load(getActivity(), user);
        Logger.debug(TAG, "read mConfig=" + config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frg_apps_walk_config, container, false);
        // Both the root and the inner layout consume touches, so they don't fall through to what
        // lies under this screen.
        view.setOnTouchListener(new ConsumeTouchListener(this));
        view.findViewById(R.id.all_layout).setOnTouchListener(new ConsumeTouchListener(this));
        initViews(view);
        initSedentarySection(view);
        return view;
    }

    private void saveConfig()
    {
        // Values go to two stores: the body fields are applied onto the session user and saved
        // with its prefs, while season and sick go to the health_tools_config store.
        Logger.debug(TAG, "mConfig=" + config);
        UserSession.setCurrentUser(config.applyTo(user));
        UserSession.saveUserPrefs(getActivity());
        PreferenceStore.getInstance(getActivity(), "health_tools_config").putInt("key_season", config.season);
        PreferenceStore.getInstance(getActivity(), "health_tools_config").putInt("key_sick", config.sick);
    }

    private void initViews(View view)
    {
        // title bar
        TitleBarHelper.setTitle(view, R.string.walk_settings);
        TitleBarHelper.setBackListener(view, new HelpClickListener(this));
        // sex
        SegmentedRadioGroup sex = (SegmentedRadioGroup) view.findViewById(R.id.segment_text);
        sex.setOnCheckedChangeListener(new GenderCheckListener(this));
        sex.check(config.male ? R.id.button_male : R.id.button_female);
        // age
        AbstractWheel ageWheel = (AbstractWheel) view.findViewById(R.id.age_horizontal);
        // Age wheel shows 10 to 120, so the item index is age minus 10; AgeChangeListener adds the
        // 10 back.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 10, 120, "%d");
        numericWheelAdapter.setItemResource(R.layout.wheel_text_centered_hor1);
        numericWheelAdapter.setItemTextResource(R.id.text);
        ageWheel.setViewAdapter(numericWheelAdapter);
        ageWheel.addChangingListener(new AgeChangeListener(this));
        ageWheel.setCurrentItem(config.age - 10);
        // height
        AbstractWheel heightWheel = (AbstractWheel) view.findViewById(R.id.height_horizontal);
        // Height range is 120 to 250 with index = height − 120, so 175 selects item 55; the cast
        // drops any fraction.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getActivity(), 120, 250, "%d");
        numericWheelAdapter2.setItemResource(R.layout.wheel_text_centered_hor1);
        numericWheelAdapter2.setItemTextResource(R.id.text);
        heightWheel.setViewAdapter(numericWheelAdapter2);
        heightWheel.addChangingListener(new HeightChangeListener(this));
        heightWheel.setCurrentItem((int) config.height - 120);
        // weight
        AbstractWheel weightWheel = (AbstractWheel) view.findViewById(R.id.weight_horizontal);
        // Weight uses 10 to 250 with index = weight − 10, so 60 selects item 50;
        // WeightChangeListener adds 10 back.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(getActivity(), 10, 250, "%d");
        numericWheelAdapter3.setItemResource(R.layout.wheel_text_centered_hor1);
        numericWheelAdapter3.setItemTextResource(R.id.text);
        weightWheel.setViewAdapter(numericWheelAdapter3);
        weightWheel.addChangingListener(new WeightChangeListener(this));
        weightWheel.setCurrentItem((int) config.weight - 10);
        // ruler
        RulerView rulerView = (RulerView) view.findViewById(R.id.weight_ruler_view);
        rulerView.setRange(10, 250);
        rulerView.setOnRulerChangedListener(new RulerChangeListener(this));
        // The ruler uses the same offset as the weight wheel, and RulerChangeListener adds 10
        // back, so both controls write the same weight field.
        rulerView.setCurrentValue((int) config.weight - 10);
        // sick
        SegmentedRadioGroup segmentedRadioGroup = (SegmentedRadioGroup) view.findViewById(R.id.sick_segment_text);
        segmentedRadioGroup.setOnCheckedChangeListener(new SickCheckListener(this));
        // Any sick value other than 0 selects the second button; SickCheckListener only ever
        // stores 0 or 1.
        segmentedRadioGroup.check(config.sick == 0 ? R.id.button_sick0 : R.id.button_sick1);
        // season
        SegmentedRadioGroup season = (SegmentedRadioGroup) view.findViewById(R.id.season_text);
        season.setOnCheckedChangeListener(new SeasonCheckListener(this));
        // seasonButtonOf turns an out-of-range season into the spring button.
        season.check(seasonButtonOf(config.season));

        // refreshTargets checks these views for null, so a call before this point only saves the
        // config.
        stepTargetView = (TextView) view.findViewById(R.id.target_step);
        sleepTargetView = (TextView) view.findViewById(R.id.target_sleep);
        refreshTargets();
    }

    /**
     * Called by every control listener: saves config first, then rebuilds the step and sleep
     * target labels from it.
     */
    final void refreshTargets()
    {
        saveConfig();
        if (stepTargetView != null)
        {
            int stepTarget = CommonUtils.calcTargetStepCount(config);
            stepTargetView.setText(getResources().getString(R.string.target_step));
            // The number is appended as its own span so only it gets the large highlight style
            // after the plain label.
            stepTargetView.append(createHighlight(" " + stepTarget, R.style.high_light_large_TextAppearance1));
            // Sleep target is drawn only inside the step branch, so it needs both views; e.g.
            // 27,900,000 ms becomes 7.75 h and is shown as 7.8.
            if (sleepTargetView != null)
            {
                // 转为小时
                double sleepTarget = CommonUtils.getSleepTargetMillis(config) / (60 * 60 * 1000.0D);
                // one decimal, rounded half up
                float roundedSleepTarget = new BigDecimal(sleepTarget).setScale(1, 4).floatValue();
                sleepTargetView.setText(getResources().getString(R.string.target_sleep));
                sleepTargetView.append(createHighlight(" " + roundedSleepTarget, R.style.high_light_large_TextAppearance1));
            }
        }
    }

    /**
     * Wraps the whole text in one text-appearance span; SPAN_EXCLUSIVE_INCLUSIVE means text
     * inserted right at its end would take the style too.
     */
    private Spannable createHighlight(String text, int style)
    {
        Spannable highlightSpan = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getActivity(), style);

        highlightSpan.setSpan(textAppearanceSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return highlightSpan;
    }

    /**
     * Maps a season button id to 0 to 3, spring to winter, the inverse of seasonButtonOf; any
     * other id gives -1, which SeasonCheckListener stores as is.
     */
    final int seasonIndexOf(int rId)
    {
        if (rId == R.id.button_spring)
        {
            return 0;
        }
        else if (rId == R.id.button_summer)
        {
            return 1;
        }
        else if (rId == R.id.button_autumn)
        {
            return 2;
        }
        else if (rId == R.id.button_winter)
        {
            return 3;
        }
        return -1;
    }


    /**
     * Inverse of seasonIndexOf; values outside 0 to 3, such as -1, leave the spring default.
     */
    private int seasonButtonOf(int seasonId)
    {
        int seasonBtnId = R.id.button_spring;

        switch (seasonId)
        {
            case 0:
                seasonBtnId = R.id.button_spring;
                break;
            case 1:
                seasonBtnId = R.id.button_summer;
                break;
            case 2:
                seasonBtnId = R.id.button_autumn;
                break;
            case 3:
                seasonBtnId = R.id.button_winter;
                break;
        }

        return seasonBtnId;
    }

    /**
     * Switch state comes from the session user, not from config, and its listener saves user prefs
     * itself without calling refreshTargets.
     */
    private void initSedentarySection(View view)
    {
        sedentarySwitch = (Switch) view.findViewById(R.id.vAppSedentary);
        sedentarySwitch.setChecked(user.appSedentary);
        sedentarySwitch.setOnCheckedChangeListener(new SedentaryCheckListener(this));


        View longRestLayout = view.findViewById(R.id.long_rest_remind_layout);
        // The long-rest reminder row is shown only when neither lite nor guest mode is active.
        if (AppModeManager.isLiteMode(context) || AppModeManager.isGuestMode(context))
        {
            longRestLayout.setVisibility(View.GONE);
        }
        else
        {
            longRestLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // After pausing, a local broadcast tells listeners the walk config changed;
        // WalkDataReceiver refreshes both its step and sleep sections on it.
        super.onPause();
        // 发送广播
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_WALK_CONFIG_CHANGED"));
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


}
