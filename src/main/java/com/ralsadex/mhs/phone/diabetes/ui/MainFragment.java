/*
 * Hosts the main screen, with left and right header buttons, a group of five tab radio buttons and
 * a body container showing one child fragment at a time. onActivityCreated reads the starting tab
 * from the arguments and checks its button, and bindViews registers the group's listener with this
 * fragment. switchTab swaps the child fragment and records it in currentFragment and currentTab. A
 * glucose diary passed in with tab 1 reaches the next BloodSugarFragment created and is then
 * dropped.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.ui.diet.DietFragment;
import com.ralsadex.mhs.phone.ui.medicineremind.TakeMedicineRemindFragment;

/**
 * 主页面：通过底部标签切换各功能页面
 * 
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Tab numbers match the tabIndex argument and the cases in switchTab; 2 shows DietFragment, 3
     * SportFragment, 4 GlucoseEstimateFragment and 5 the medicine reminder page.
     */
    public static final int TAB_DIARY = 1;
    public static final int TAB_CHART = 2;
    public static final int TAB_TREND = 3;
    public static final int TAB_ADVICE = 4;
    public static final int TAB_REMINDER = 5;
    
    private RadioGroup tabGroup;
    private Fragment currentFragment = null;

    ImageButton rightButton = null;
    private GlucoseDiary diary = null;
    /**
     * 0 matches no tab, so the first switch to any of the five tabs goes ahead.
     */
    int currentTab = 0;
    /**
     * The listener receives this fragment so it can report device status back through onChanged.
     */
    AppMainFragment.TabChangeListener callback = new DeviceStatusListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // 创建Fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // tag is set before super.onCreate so the value is in place when the base class runs; it
        // is also the tag used for logging here.
        tag = MainFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    // 加载ui
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frg_glu_main_layout, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int tabIndex = TAB_DIARY;
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 0, which checks no button, so no tab is chosen here.
            tabIndex = args.getInt("tabIndex");

            // The diary is kept only when opening on tab 1, for switchTab to pass on.
            if (tabIndex == TAB_DIARY) {
                diary = args.getParcelable("gluDiary");
            }
        }

        Logger.log(tag, "tabIndex=" + tabIndex);

        // Checking a button changes the group's selection, which fires the listener set in
        // bindViews.
        switch (tabIndex) {
            case 1:
                tabGroup.check(R.id.tabRadioButton1);
                break;
            case 2:
                tabGroup.check(R.id.tabRadioButton2);
                break;
            case 3:
                tabGroup.check(R.id.tabRadioButton3);
                break;
            case 4:
                tabGroup.check(R.id.tabRadioButton4);
                break;
            case 5:
                tabGroup.check(R.id.tabRadioButton5);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == R.id.leftButton) {
            // The left button sends a broadcast with order leftMenu rather than acting itself.
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "leftMenu");
            getActivity().sendBroadcast(intent);

        } else if (id == R.id.rightButton) {

            // The cast holds because currentTab becomes TAB_DIARY only together with a
            // BloodSugarFragment; false goes to toggleDeviceSwitch.
            if (currentTab == TAB_DIARY) {// 断开，仅在血糖页面可能需要做

                ((BloodSugarFragment) currentFragment).toggleDeviceSwitch(false);
            }
        }
    }

    private void bindViews() {

        ((ImageButton) rootView.findViewById(R.id.leftButton)).setOnClickListener(this);
        rightButton = (ImageButton) rootView.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.tabRadioGroup);
        // The listener gets this fragment so it can act on it when the checked button changes.
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    /**
     * The same tab returns at once, and an unknown number leaves the current fragment and tab
     * unchanged.
     */
    final void switchTab(int newTab) {
        if (this.currentTab == newTab)
            return;

        BaseFragment newFragment = null;

        switch (newTab) {

            case TAB_DIARY: {
                // 血糖记录
                BloodSugarFragment bloodSugarFargment = new BloodSugarFragment();
                newFragment = bloodSugarFargment;
                // Each new BloodSugarFragment gets the shared callback, a DeviceStatusListener
                // over this fragment.
                bloodSugarFargment.setCallback(callback);

                // diary is set only from the arguments and cleared after each successful switch,
                // so only the first BloodSugarFragment made gets it.
                if (diary != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("gluDiary", diary);
                    bloodSugarFargment.setArguments(args);
                }
                break;
            }

            case TAB_CHART: {

                newFragment = new DietFragment();
                break;
            }

            case TAB_TREND: {
                newFragment = new SportFragment();
                break;
            }

            case TAB_ADVICE: {
                newFragment = new GlucoseEstimateFragment();
                break;
            }

            case TAB_REMINDER:
                newFragment = new TakeMedicineRemindFragment(TakeMedicineRemindFragment.PAGE_SECOND);
                break;

            default:
                break;
        }

        if (newFragment != null) {
            FragmentTransaction trans = getActivity().getFragmentManager()
                    .beginTransaction();

            // Removing the old fragment and adding the new one in one transaction keeps a single
            // child in body_layout.
            if (currentFragment != null) {
                trans.remove(currentFragment);
            }
            trans.add(R.id.body_layout, newFragment);
            trans.commit();

            diary = null;

            this.currentFragment = newFragment;
            this.currentTab = newTab;
        }
    }

    /**
     * A single no-argument notification method.
     */
    public interface Callback {
        void onUpdate();
    }
}
