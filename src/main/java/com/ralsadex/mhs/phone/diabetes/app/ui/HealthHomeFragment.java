/*
 * Home page with a nav bar, a head fragment and a not-supported notice, plus menu buttons that
 * open the feature pages. The two child fragments are added together through the child fragment
 * manager. onResume shows the head or the notice depending on sensor support, and onDestroyView
 * removes both children. Most menu buttons open AppMainFragment through
 * MainFrameActivity.openPage, with a "tabIndex" and a "pageTitle" that AppMainFragment reads when
 * it starts.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;
import com.ralsadex.mhs.phone.dailyhealth.fragment.HomeHeadFragment;
import com.ralsadex.mhs.phone.dailyhealth.fragment.UnsupportFragment;
import com.ralsadex.mhs.phone.diabetes.app.R;

public class HealthHomeFragment extends PhoneBaseFragment implements OnClickListener {

      private static final String KEY_IMAGE = "image";
      private static final String KEY_TEXT = "text";

    // 自定义的头部视图
    private ViewGroup navBar;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = HealthHomeFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建首页Fragment及其子Fragment的View.
        rootView = inflater.inflate(R.layout.frg_app_health_home, container, false);

        initViews();

        return rootView;
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        navBar = (ViewGroup) rootView.findViewById(R.id.mainNavBar);

        // 设置页面标题
        titleView = (TextView) navBar.findViewById(R.id.txtPageTitle);
        titleView.setText(R.string.page_title_home);

        // 创建左边按钮点击事件
        ImageButton leftButton = (ImageButton) navBar.findViewById(R.id.leftButton);
        // The back listener is built with this fragment.
        leftButton.setOnClickListener(new NavBackListener(HealthHomeFragment.this));

        // 主页右边按钮设置不可见
        View rightButton = navBar.findViewById(R.id.rightButton);
        // INVISIBLE, not GONE, so the button still keeps its space in the nav bar.
        rightButton.setVisibility(View.INVISIBLE);

        // 初始化子Fragment
        if (getChildFragmentManager().findFragmentById(R.id.home_head_layout) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            Fragment headFragment = new HomeHeadFragment();
            fragmentTransaction.add(R.id.home_head_layout, headFragment);

            Fragment unsupportFragment = new UnsupportFragment();
            fragmentTransaction.add(R.id.unsporrted_layout, unsupportFragment);

            // Both children are added together; onResume picks which container is visible.
            fragmentTransaction.commit();
        }

        // 初始化菜单按钮处理
        initMenuButtons();
    }

    // 初始化菜单按钮
    private void initMenuButtons() {
        // One variable is reused for each button; every one of the seven routes its click to
        // onClick.
        Button fuctionBtn = null;
        fuctionBtn = (Button) rootView.findViewById(R.id.menu_glucose);
        fuctionBtn.setOnClickListener(this);

        fuctionBtn = (Button) rootView.findViewById(R.id.menu_bp);
        fuctionBtn.setOnClickListener(this);
        fuctionBtn = (Button) rootView.findViewById(R.id.menu_diet);
        fuctionBtn.setOnClickListener(this);
        fuctionBtn = (Button) rootView.findViewById(R.id.menu_exercise);
        fuctionBtn.setOnClickListener(this);
        fuctionBtn = (Button) rootView.findViewById(R.id.menu_evaluation);
        fuctionBtn.setOnClickListener(this);
        fuctionBtn = (Button) rootView.findViewById(R.id.menu_medication);
        fuctionBtn.setOnClickListener(this);

        fuctionBtn = (Button) rootView.findViewById(R.id.menu_registration);
        fuctionBtn.setOnClickListener(this);

    }



    @Override
    public void onResume() {
        super.onResume();

        View homeLayout = rootView.findViewById(R.id.home_head_layout);
        View unsupportLayout = rootView.findViewById(R.id.unsporrted_layout);

        // Both containers are hidden first so that exactly one is shown after the check below.
        homeLayout.setVisibility(View.GONE);
        unsupportLayout.setVisibility(View.GONE);

        int state = CommonUtils.getSensorSupport(getActivity());
        // The head shows for support states -1 and 1; any other value shows the not-supported
        // notice instead.
        if(state == -1  || state == 1){
            homeLayout.setVisibility(View.VISIBLE);
        } else {
            unsupportLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The head and the notice go with this view, so the next view adds fresh ones.
     */
    @Override
    public void onDestroyView() {
        // commitAllowingStateLoss lets the removal go through even when the view is torn down
        // after state has been saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(getChildFragmentManager().findFragmentById(R.id.home_head_layout));
        fragmentTransaction.remove(getChildFragmentManager().findFragmentById(R.id.unsporrted_layout));
        fragmentTransaction.commitAllowingStateLoss();
        super.onDestroyView();
    }

    /****
     * 处理按钮点击
     */
    @Override
    public void onClick(View view) {
        // The cast requires this fragment to be hosted by MainFrameActivity.
        MainFrameActivity mainFrameActivity = (MainFrameActivity) getActivity();
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.menu_glucose:
                bundle = new Bundle();
                bundle.putInt("tabIndex", AppMainFragment.TAB_GLUCOSE);
                bundle.putString("pageTitle", context.getString(R.string.menu_item_glucose));
                // Every AppMainFragment case passes menu_item_glucose as the resource argument;
                // the per-tab title travels in "pageTitle", which AppMainFragment shows only
                // outside app mode.
                mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                break;
            case R.id.menu_bp:
                bundle = new Bundle();
                bundle.putInt("tabIndex", AppMainFragment.TAB_BP);
                bundle.putString("pageTitle", context.getString(R.string.menu_item_bp));
                mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                break;
            case R.id.menu_diet:
                bundle = new Bundle();
                bundle.putInt("tabIndex", AppMainFragment.TAB_DIET);
                bundle.putString("pageTitle", context.getString(R.string.menu_item_diet));
                mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                break;

            case R.id.menu_exercise:
                bundle = new Bundle();
                bundle.putInt("tabIndex", AppMainFragment.TAB_SPORT);
                bundle.putString("pageTitle", context.getString(R.string.menu_item_sport));
                mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                break;
            case R.id.menu_evaluation:
                bundle = new Bundle();
                bundle.putString("pageTitle", context.getString(R.string.menu_item_evaluation));
                AppModeManager mode = AppModeManager.getInstance(context);
                // In app mode, evaluation is the estimate tab of AppMainFragment; in the other
                // mode, a separate evaluation page is opened by class name.
                if (mode.isAppMode()) {
                    bundle.putInt("tabIndex", AppMainFragment.TAB_ESTIMATE);
                    mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                } else {
                    // This 1 goes into the arguments of the evaluation page, not into
                    // AppMainFragment's tab constants.
                    bundle.putInt("tabIndex", 1);
                    mainFrameActivity.openPage("com.ralsadex.mhs.phone.diabetes.ui.eval.EvaluationMainFragment", R.string.menu_item_evaluation, bundle, false, true);
                }

                break;
            case R.id.menu_medication:
                bundle = new Bundle();
                bundle.putInt("tabIndex", AppMainFragment.TAB_MEDICINE);
                bundle.putString("pageTitle", context.getString(R.string.menu_item_medication));
                mainFrameActivity.openPage(AppMainFragment.class.getName(), R.string.menu_item_glucose, bundle);
                break;
            case R.id.menu_registration://挂号
                // Registration opens by class name with no arguments, using the same two flags as
                // the evaluation page.
                mainFrameActivity.openPage("com.ralsadex.mhs.phone.diabetes.app.ui.RegistrationFragment", R.string.menu_item_register,
                        null, false, true);
                break;
            default:
                break;
        }
    }

}
