/*
 * Shows each stored walk day as a page in a swipeable pager, starting the step service and
 * listening for date changes. onResume reloads walks from the database and moves to the day given
 * by walkId, or to the last day through LastPageHandler when none is set. PositionTrackingListener
 * keeps walkId in step with the selected page so it survives state saving. The adapter caches
 * pages by index and reports every page as changed, so a reload rebuilds all of them.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.WalkService;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDetailFragment
    extends Fragment
{
    /**
     * One EverydayHealthDetailFragment page per entry of walks, in list order.
     */
    public class WalkPagerAdapter
        extends FragmentStatePagerAdapter
    {

        public void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            super.destroyItem(viewgroup, i, obj);
        }

        public Object instantiateItem(ViewGroup viewgroup, int i)
        {
            return super.instantiateItem(viewgroup, i);
        }

        /**
         * Pages are cached by index; the cache is cleared whenever walks is reloaded.
         */
        public Fragment getItem(int index)
        {
            EverydayHealthDetailFragment fragment = null;
            if (HealthDetailFragment.this.fragmentCache.containsKey(Integer.valueOf(index)))
            {
                fragment = (EverydayHealthDetailFragment)HealthDetailFragment.this.fragmentCache.get(Integer.valueOf(index));
            } else
            {
                // Needs walks to hold index + 1 entries; getCount keeps the pager's indexes inside
                // that.
                fragment = new EverydayHealthDetailFragment((Walk)HealthDetailFragment.this.walks.get(index));
                HealthDetailFragment.this.fragmentCache.put(Integer.valueOf(index), fragment);
            }
            return fragment;
        }

        public int getItemPosition(Object object)
        {
            // 0xfffffffe is -2, PagerAdapter.POSITION_NONE, so each notifyDataSetChanged drops and
            // rebuilds every page rather than keeping old ones.
            return 0xfffffffe;
        }

        public int getCount()
        {
            // A null list, before the first reload, counts as zero pages.
            return HealthDetailFragment.this.walks == null ? 0 : HealthDetailFragment.this.walks.size();
        }

        private WalkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

    }

    /**
     * Remembers the last selected page and copies it to currentPage only once scrolling settles.
     */
    class PageChangeListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener
    {

        /**
         * Stays -1 until the first page selection.
         */
        private int currentPos = -1;

        public void onPageScrollStateChanged(int state)
        {
            switch (state)
            {
            // State 0 is SCROLL_STATE_IDLE, so a page counts as current only after the scroll has
            // settled.
            case 0: // idle
                HealthDetailFragment.this.currentPage = currentPos;
                break;

            default:
                break;
            }

        }


        public void onPageScrolled(int position, float rate, int offsetPixels)
        {
        }

        public void onPageSelected(int position)
        {
            // Logs when the selected page equals the one already committed as current.
            if (HealthDetailFragment.this.currentPage == position)
                Logger.error("FolderMessageDetailActivity", "Previous position and next position became same (" + position + ")");
            currentPos = position;
        }
    }

    /**
     * Message code that LastPageHandler handles as moving to the last day; it matches the literal
     * 100 there.
     */
    private static final int MSG_SCROLL_TO_LAST = 100;

    private static final String TAG = "HealthDetialFragment";
    /**
     * Package-private so LastPageHandler can move it.
     */
    ViewPager pager;
    /**
     * Null until the first reloadWalks; LastPageHandler and reloadWalks use size() − 1 as the last
     * day.
     */
    List<Walk> walks = null;
    private int currentPage = 0;
    /**
     * One-based day position, page index + 1, kept by PositionTrackingListener and saved across
     * recreation; below 1 means no day was chosen.
     */
    long walkId = -1L;
    /**
     * Cleared on every reload so pages are never served from a stale list.
     */
    private Map<Integer, EverydayHealthDetailFragment> fragmentCache = new HashMap<Integer, EverydayHealthDetailFragment>();
    private BroadcastReceiver dateChangeReceiver = new DateChangedReceiver2(this);
    private Handler handler = new LastPageHandler(this);

    /**
     * Gets this fragment twice: as the outer instance of the inner listener class and as the
     * target of walkId updates.
     */
    private final PageChangeListener pageListener = new PositionTrackingListener(this,this);

    public HealthDetailFragment()
    {
    }

    public HealthDetailFragment(long walkId)
    {
        this.walkId = walkId;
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

        // A saved state replaces the constructor's walkId, since recreation goes through the
        // no-arg constructor.
        if (savedInstanceState != null)
        {
            walkId = savedInstanceState.getLong("WALKID");
        }

        // 启动计步服务
        if (!WalkService.isServiceRunning(getActivity()))
        {
            getActivity().startService(new Intent(getActivity(), WalkService.class));
        }
        // 注册广播接收器
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dateChangeReceiver, new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_DATE_CHANGED"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frg_apps_health_detial, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Set before any walks are loaded, so the pager has zero pages until onResume reloads.
        pager.setAdapter(new WalkPagerAdapter(getFragmentManager()));
        pager.setOnPageChangeListener(pageListener);
        TitleBarHelper.setTitle(view, R.string.cloud_health);
        TitleBarHelper.setBackListener(view, new FinishClickListener(this));
        TitleBarHelper.setRightButton(view, R.drawable.slc_main_button_settings, new OpenConfigClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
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
        // Any failure while loading or paging is only printed, and the screen stays as it is.
        try
        {
            reloadWalks(false);
            // walkId is one-based, so day 3 opens page 2; a walkId of -1 asks for page -2, which
            // the pager clamps to 0.
            pager.setCurrentItem((int) walkId - 1);
            // Opened without a day: the newest one.
            if (walkId < 1)
                handler.sendEmptyMessage(MSG_SCROLL_TO_LAST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reloads all days from the database and clears the page cache so pages are rebuilt from the
     * new list; without a pager and adapter only the data is refreshed. With jumpToLast it moves
     * to the newest day.
     */
    protected void reloadWalks(boolean jumpToLast)
    {
        //加载数据
        walks = HealthDatabase.getInstance(getActivity()).getWalks();
        fragmentCache.clear();
        if (pager != null && pager.getAdapter() != null)
        {
            pager.getAdapter().notifyDataSetChanged();
            if (jumpToLast)
            {
                pager.setCurrentItem(walks.size() - 1);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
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
        // The null check and reset make a second call do nothing.
        if (dateChangeReceiver != null)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dateChangeReceiver);
            dateChangeReceiver = null;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the current day so onCreate can restore it after recreation.
        outState.putLong("WALKID", walkId);
        super.onSaveInstanceState(outState);
    }

}
