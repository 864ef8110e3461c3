/*
 * Hosts the home header: a ViewPager with one EverydayHealthFragment per walk loaded from the
 * health database. onCreate starts WalkService if needed, loads walks and registers for date
 * changes. DateChangeReceiver later reloads walks and refreshes the pager. HeadPagerAdapter
 * creates the pages and reuses cached fragments. HeadHandler and onActivityCreated move the pager
 * to the last walk, and HeadPageChangeListener writes the settled page into currentPage.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHeadFragment extends Fragment {

	private final static String TAG = "HomeHeadFragment";

	/**
	 * Message code that HeadHandler handles by jumping to the last page.
	 */
	private static final int REFRESH_WHAT = 100;

	ViewPager pager;
	List<Walk> walks = null;

	/**
	 * Written by HeadPageChangeListener when scrolling settles.
	 */
	int currentPage = 0;

	public HomeHeadFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug(TAG, "onAttach()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the walk service only when it is not already running.
		if (!WalkService.isServiceRunning(getActivity())) {
			Intent intent = new Intent(getActivity(), WalkService.class);
			getActivity().startService(intent);
		}

		// walks must be loaded here, before onCreateView, because the pager adapter reads it for
		// its count and pages.
		walks = HealthDatabase.getInstance(getActivity()).getWalks();
		// Registered in onCreate and removed in onDestroy, so date changes are followed even while
		// the view is torn down and rebuilt.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dateReceiver,
				new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_DATE_CHANGED"));
	}

	/**
	 * The field initializer runs before onCreate, so the receiver exists when it is registered.
	 */
	private BroadcastReceiver dateReceiver = new DateChangeReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_apps_home_head, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Child pages are managed by this fragment's own child FragmentManager.
		pager.setAdapter(new HeadPagerAdapter(getChildFragmentManager()));
		pager.setOnPageChangeListener(pageChangeListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so pager is set when the pager opens on the
		// last walk.
		pager.setCurrentItem(walks.size() - 1);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back on the home page the head shows the newest day again.
		handler.sendEmptyMessage(REFRESH_WHAT);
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
		if (dateReceiver != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dateReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public class HeadPagerAdapter extends FragmentStatePagerAdapter {

		private HeadPagerAdapter(FragmentManager fm) {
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

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged discard all pages and ask
			// getItem again.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			EverydayHealthFragment fragment = null;
			// Cached by position; a cached fragment is reused only while it was built for the
			// same Walk that is now at that position.
			Walk walk = walks.get(position);
			// The Walk check compares references, so a Walk object that is not the cached one
			// yields a new fragment even if it holds the same day.
			if (fragmentCache.containsKey(position) && cachedWalks.get(position) == walk) {
				fragment = fragmentCache.get(position);
			} else {
				fragment = new EverydayHealthFragment(walk, position);
				fragmentCache.put(position, fragment);
				cachedWalks.put(position, walk);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count is the number of loaded walks.
			return walks.size();
		}

	}

	/**
	 * Handler's no-argument constructor binds it to the looper of the thread that constructs this
	 * fragment.
	 */
	private Handler handler = new HeadHandler(this);

	/**
	 * Keyed by pager position; entries are overwritten when rebuilt and never removed.
	 */
	private Map<Integer, EverydayHealthFragment> fragmentCache = new HashMap<Integer, EverydayHealthFragment>();

	/**
	 * The Walk each cached fragment at a position was built for.
	 */
	private Map<Integer, Walk> cachedWalks = new HashMap<Integer, Walk>();

	private final ViewPager.OnPageChangeListener pageChangeListener = new HeadPageChangeListener(this);
}
