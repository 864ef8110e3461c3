/*
 * Shows a banner ViewPager with one page in special or limited mode and two otherwise, turning
 * pages automatically while resumed. onAttach fixes pageMode before onCreateView builds the
 * adapter, whose page count is that value. onResume starts the AutoScrollHandler loop, which reads
 * and writes bannerPager, currentPage and pageMode directly. onPause removes the handler's pending
 * message to stop the loop. Banner fragments are created once per position and cached.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.dailyhealth.R;

import java.util.HashMap;
import java.util.Map;

/*
 * DESC: 未配置好手环
 */
public class UnsupportFragment extends PhoneBaseFragment {
    private static final String TAG = "UnsupportFragment";

    ViewPager bannerPager;
    
    /**
     * Index of the page the handler last scrolled to; it is not reset on resume, so scrolling
     * continues from where it stopped.
     */
    int currentPage = 0;
    // also the number of banner pages
    int pageMode;
    /**
     * These must match the literals 4000 and 100 that AutoScrollHandler uses when it reschedules
     * itself.
     */
    private static final int AUTO_SCROLL_DELAY = 4000;
    private static final int MSG_AUTO_SCROLL = 100;
    
    Handler autoScrollHandler = new AutoScrollHandler(this);
    private Map<Integer, BannerFragment> pageFragments = new HashMap<Integer, BannerFragment>();
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so getCount and getBannerResource see the final page count.
        if (AppModeManager.isSpecialMode(context) || AppModeManager.isLimitedMode(context)) {
            pageMode = 1;
        } else {
            pageMode = 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_apps_sensor_unsupport, container, false);  
        
        bannerPager = (ViewPager)rootView.findViewById(R.id.pager_nani);
        bannerPager.setAdapter(new BannerPagerAdapter(getChildFragmentManager()));
        
        return rootView;
    }
    
    /**
     * With one page the banner depends only on the Chinese mode setting and pos is ignored; with
     * two pages, position 0 maps to home_bg_03 and any other position to home_bg_02.
     */
    private int getBannerResource(int pos) {
        int resId = 0;
        if (pageMode == 1) {
            if (AppModeManager.getInstance(context).isChineseMode()) {
                resId = R.drawable.banner_02_bg_zh;
            } else {
                resId = R.drawable.banner_02_bg;
            }
        } else {
            switch (pos) {
                case 0:
                    resId = R.drawable.home_bg_03;
                    break;
                case 1:
                default:
                    resId = R.drawable.home_bg_02;
                    break;
            }
        }
        return resId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);      
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the loop; each handled message schedules the next, so this one call keeps it
        // going until onPause.
        autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message breaks the chain, because the handler reschedules only
        // while handling a message.
        autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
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
    
    public class BannerPagerAdapter extends FragmentStatePagerAdapter {

        private BannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }    
           
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);           
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
        
        /**
         * POSITION_NONE makes ViewPager treat every item as changed on notifyDataSetChanged, so
         * its pages are rebuilt rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE; 
        }
               
        /**
         * Caches one BannerFragment per position in pageFragments, so repeat calls for the same
         * position return the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            BannerFragment frag = null;
            if (pageFragments.containsKey(position)) {
                frag = pageFragments.get(position);
            } else {
                frag = new BannerFragment(UnsupportFragment.this.getBannerResource(position));
                pageFragments.put(position, frag);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return pageMode;
        }
    }
}
