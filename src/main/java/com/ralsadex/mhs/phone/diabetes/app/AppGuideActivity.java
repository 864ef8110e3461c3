/*
 * Shows a two-page onboarding pager whose pages are fragments held in a list that
 * GuideFragmentAdapter reads by position. The button on the last page finishes the activity with
 * RESULT_OK. The back key is swallowed unless the launching intent set the support_key_back extra
 * to true.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends Activity {
    public static final String ACTION_SHOW_APP_GUIDE = "com.ralsadex.mhs.phone.action.SHOW_APP_GUIDE";

    private static final String KEY_SUPPORT_BACK = "support_key_back";

    public static class GuideOneFragment extends Fragment {
        public GuideOneFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.frg_guide_one, container, false);
            return rootView;
        }
    }

    public static class GuideThreeFragment extends Fragment {

        /**
         * Package-visible so that GuideButtonListener can change these views when the button is
         * tapped.
         */
        ImageView tryImage;
        Button tryAppButton;

        public GuideThreeFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.frg_guide_three, container, false);
            initViews(rootView);
            return rootView;
        }

        private void initViews(View rootView) {
            tryAppButton = (Button) rootView.findViewById(R.id.try_app);
            tryAppButton.setOnClickListener(new GuideButtonListener(this));
            tryImage = (ImageView) rootView.findViewById(R.id.try_iv);
            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_welcom_ring_rotate);
            tryImage.startAnimation(rotateAnimation);
        }
    }

    /**
     * Read by GuideFragmentAdapter: index 0 is the first page and index 1 is the page with the
     * button.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    ViewPager viewPager;
    boolean supportKeyBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The list must be filled before the adapter is set, because the adapter takes its page
        // count from this list.
        initFragments();
        initViewPager();
        // A missing extra means false, so the back key is blocked by default.
        supportKeyBack = getIntent().getBooleanExtra(KEY_SUPPORT_BACK, false);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuideFragmentAdapter(this, getFragmentManager()));
    }

    private void initFragments() {
        // Cleared first, so a repeated call cannot add the pages twice.
        fragments.clear();
        fragments.add(new GuideOneFragment());
        fragments.add(new GuideThreeFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Blocks the back key unless going back is supported.
        if (!supportKeyBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
