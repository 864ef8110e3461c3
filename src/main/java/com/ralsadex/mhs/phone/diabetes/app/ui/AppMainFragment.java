/*
 * Shows one health tab at a time as a single child fragment in body_layout and lets a radio group
 * choose the tab. onActivityCreated reads the starting tab, an optional glucose diary and a title
 * from the arguments, then checks the matching radio button. switchTab replaces the shown child
 * and sets currentTab and currentFragment together. onClick and tabListener both rely on that
 * pairing. The child is added through the activity's FragmentManager rather than the child
 * manager, so onDestroy removes it explicitly.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.ui.BloodSugarFragment;
import com.ralsadex.mhs.phone.diabetes.ui.GlucoseEstimateFragment;
import com.ralsadex.mhs.phone.diabetes.ui.SportFragment;
import com.ralsadex.mhs.phone.diabetes.ui.bloodpressure.BloodPressureFragment;
import com.ralsadex.mhs.phone.diabetes.ui.diet.DietFragment;
import com.ralsadex.mhs.phone.ui.medicineremind.TakeMedicineRemindFragment;

public class AppMainFragment extends PhoneBaseFragment implements OnClickListener {

    /**
     * Tab ids used both as the "tabIndex" argument and as switchTab keys; 0 is reserved by
     * currentTab to mean that no tab has been loaded yet.
     */
    public final static int TAB_GLUCOSE = 1;
    public final static int TAB_DIET = 2;
    public final static int TAB_SPORT = 3;
    public final static int TAB_ESTIMATE = 4;
    public final static int TAB_MEDICINE = 5;
    public final static int TAB_BP = 6;

    private RadioGroup tabGroup;
    private TextView titleText;
    /**
     * Held so the next switchTab and onDestroy can remove it; it lives in the activity's fragment
     * manager, not this fragment's child manager.
     */
    private Fragment currentFragment = null;
    ImageButton rightButton = null;
    /**
     * Diary passed in through the arguments for the glucose tab; it is handed to the first
     * BloodSugarFragment only and then cleared in switchTab.
     */
    private GlucoseDiary diary = null;

    /**
     * Starts at 0, which matches no tab, so the first switchTab with a valid index always loads a
     * fragment.
     */
    int currentTab = 0;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = AppMainFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // The child is owned by the activity's fragment manager and would outlive this fragment if
        // not removed here; commitAllowingStateLoss lets the removal go through even after the
        // activity has saved its state.
        if (currentFragment != null) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isDestroyed()) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.remove(currentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 创建View
        rootView = inflater.inflate(R.layout.frg_app_main, container, false);

        initViews();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Glucose is the default when no arguments were given.
        int tabIndex = TAB_GLUCOSE;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "tabIndex" is absent; 0 matches no case below, so no
            // radio button is checked.
            tabIndex = bundle.getInt("tabIndex");
            // The diary is only read for the glucose tab; for any other tab it stays null.
            if (tabIndex == TAB_GLUCOSE)
                diary = bundle.getParcelable("gluDiary");

            // The title is applied only outside app mode, which is also when initViews hides the
            // tab group.
            if (!AppModeManager.getInstance(context).isAppMode()) {
                String title = bundle.getString("pageTitle");
                if (title != null)
                    titleText.setText(title);
            }
        }
        Logger.debug(TAG, "tabIndex=" + tabIndex);
        switch (tabIndex) {
            case TAB_GLUCOSE:
                tabGroup.check(R.id.tabRadioButton1);
                break;
            case TAB_DIET:
                tabGroup.check(R.id.tabRadioButton2);
                break;
            case TAB_SPORT:
                tabGroup.check(R.id.tabRadioButton3);
                break;
            case TAB_ESTIMATE:
                tabGroup.check(R.id.tabRadioButton4);
                break;
            case TAB_MEDICINE:
                tabGroup.check(R.id.tabRadioButton5);
                break;
            // TAB_BP falls through into default, which only breaks, so the result is the same.
            case TAB_BP:
                tabGroup.check(R.id.tabRadioButton6);
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.leftButton) {
            // Asks the app's control receiver to open the left menu; the settings screen sends the
            // same broadcast.
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "leftMenu");
            getActivity().sendBroadcast(intent);
        } else if (vid == R.id.rightButton) {
            // The casts rely on currentTab and currentFragment always being set together in
            // switchTab, so tab 1 holds a BloodSugarFragment and tab 6 a BloodPressureFragment.
            if (currentTab == TAB_GLUCOSE)
                ((BloodSugarFragment) currentFragment).toggleDeviceSwitch(false);
            else if (currentTab == TAB_BP)
                ((BloodPressureFragment) currentFragment).setDeviceState(false);
        }
    }


    private void initViews() {
        ImageButton leftBookmark = (ImageButton) rootView.findViewById(R.id.leftButton);
        leftBookmark.setOnClickListener(this);

        titleText = (TextView) rootView.findViewById(R.id.txtPageTitle);

        rightButton = (ImageButton) rootView.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.tabRadioGroup);
        // The listener gets this fragment so tab changes can be applied to it.
        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(AppMainFragment.this));
        AppModeManager appModeManager = AppModeManager.getInstance(context);
        // Tabs are only offered in app mode; in the other mode the page shows the single tab
        // chosen by the arguments.
        if (appModeManager.isAppMode()) {
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when tabIndex is already current or unknown. Example: from tab 1, switchTab(6)
     * builds a BloodPressureFragment, removes the BloodSugarFragment, adds the new one and sets
     * currentTab to 6.
     */
    void switchTab(int tabIndex) {
        if (currentTab != tabIndex) {

            PhoneBaseFragment fragment = null;

            switch (tabIndex) {
                case TAB_GLUCOSE:
                    fragment = new BloodSugarFragment();
                    ((BloodSugarFragment) fragment).setCallback(tabListener);
                    // The diary becomes the new fragment's "gluDiary" argument only when one was
                    // passed in.
                    if (diary != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("gluDiary", diary);
                        fragment.setArguments(bundle);
                    }
                    break;
                case TAB_DIET:
                    /**饮食分析*/
                    fragment = new DietFragment();
                    break;
                case TAB_SPORT:
                    /**运动分析**/
                    fragment = new SportFragment();
                    break;
                case TAB_ESTIMATE:
                    /**血糖评估**/
                    fragment = new GlucoseEstimateFragment();
                    break;
                case TAB_MEDICINE:
                    /**用药**/
                    fragment = new TakeMedicineRemindFragment(TakeMedicineRemindFragment.PAGE_SECOND);
                    break;
                case TAB_BP:
                    fragment = new BloodPressureFragment();
                    ((BloodPressureFragment) fragment).setTabChangeListener(tabListener);
                    break;
                default:
            }

            // An unknown index leaves fragment null, so the current child, currentTab and diary
            // all stay as they were.
            if (fragment != null) {
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    transaction.remove(currentFragment);
                }
                transaction.add(R.id.body_layout, fragment);
                transaction.commit();

                // Clearing the diary means a later return to the glucose tab starts without it.
                diary = null;
                currentFragment = fragment;
                currentTab = tabIndex;
            }
        }
    }

    /**
     * Picks one of four icons. Example: enabled false outside app mode gives ic_manual_white, and
     * enabled true in app mode gives ic_device_on.
     */
    private void updateDeviceIcon(boolean enabled) {
        AppModeManager appModeManager = AppModeManager.getInstance(context);
        boolean appMode = appModeManager.isAppMode();
        int res;
        if (enabled) {
            res = appMode ? R.drawable.ic_device_on : R.drawable.ic_device_white;
        } else {
            res = appMode ? R.drawable.ic_device_off : R.drawable.ic_manual_white;
        }
        rightButton.setImageResource(res);
    }

    /**
     * Callback given to the glucose and blood pressure children so they can ask the host to
     * re-sync its tab selection.
     */
    public static interface TabChangeListener {
        void onChanged();
    }

    /**
     * Re-checks the radio button for the current tab, but only when that tab is glucose or blood
     * pressure; any other tab is ignored.
     */
    TabChangeListener tabListener = new TabChangeListener() {
        @Override
        public void onChanged() {
            if (currentTab == TAB_GLUCOSE)
                tabGroup.check(R.id.tabRadioButton1);
            else if (currentTab == TAB_BP)
                tabGroup.check(R.id.tabRadioButton6);
        }
    };
}
