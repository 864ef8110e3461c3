/*
 * Shows one day's exercise log with a calorie total and collects new entries until they are saved.
 * refreshData loads the chosen day from ExerciseDao into records. Entries added through the
 * recommendation screen or the add-item broadcast go into both records, which feed the total, and
 * pendingRecords, which the list shows and the save button writes. Views built in onCreateView
 * must exist before onActivityCreated creates the adapter and calls refreshData. The broadcast
 * receiver registered there is removed in onDestroy.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.adapter.SportAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;
import com.ralsadex.mhs.phone.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportFragment extends PhoneBaseFragment {
	RoundProgressBar progressBar = null;

	TextView dateView = null;
	
	/**
	 * Bound to pendingRecords in onActivityCreated, so it shows only entries that are not yet
	 * saved.
	 */
	SportAdapter adapter = null;
	
	// 已添加的数据
	List<ExerciseDiary> records = new ArrayList<ExerciseDiary>();
	// 待保存的数据
	List<ExerciseDiary> pendingRecords = new ArrayList<ExerciseDiary>();
	
	// 选中的日期
	long selectedTime = -1;
	
	ExerciseDao dbHelper;
	
	private ListView sportListView;
	
	/**
	 * Per-type values indexed by sport type minus one, so type 1 reads entry 0. Each place that
	 * uses an entry parses it with Integer.parseInt, so every entry must be an integer string.
	 */
	String[] calorieList;
	
	private BroadcastReceiver itemReceiver = new SportItemReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = SportFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);
		calorieList = getActivity().getResources().getStringArray(com.ralsadex.mhs.phone.diabetes.R.array.sport_calories_list);
		// Must be set here because initViews formats it into the date label before any date is
		// picked.
		selectedTime = System.currentTimeMillis();
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pageName = DiabetesIds.SPORT_PAGE;
		rootView = inflater.inflate(com.ralsadex.mhs.phone.diabetes.R.layout.sports_frg_layout, container, false);
		dbHelper = new ExerciseDao(getActivity());
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(itemReceiver, 
				new IntentFilter("com.ralsadex.mhs.phone.diabetes.ACTION_ADD_SPORT_ITEM"));
		
		// The adapter has to exist before refreshData runs, because refreshData calls
		// notifyDataSetChanged on it.
		adapter = new SportAdapter(getActivity());
		sportListView.setAdapter(adapter);
		adapter.setSports(pendingRecords);
		refreshData(selectedTime);
	}

	private void initViews() {
		progressBar = (RoundProgressBar) rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.sport_progressbar);
		progressBar.setInterRoundVisiable(false);
		
		rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.sport_recommend).setOnClickListener(new RecommendClickListener(this));
		
		dateView = (TextView) rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.date);
		dateView.setOnClickListener(new DateClickListener(this));
		dateView.setText(DateFormats.DATE_FORMAT.format(new Date(selectedTime)));
		
		// 运动列表
		sportListView = (ListView) rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.sport_item_listview);
		View footView = LayoutInflater.from(getActivity()).inflate(com.ralsadex.mhs.phone.diabetes.R.layout.foot_view_sport, null);
		footView.setOnClickListener(new FooterClickListener(this));
		sportListView.addFooterView(footView);
		
		((TextView) rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.history)).setOnClickListener(new SportHistoryClickListener(this));
		((TextView) rootView.findViewById(com.ralsadex.mhs.phone.diabetes.R.id.save)).setOnClickListener(new SaveSportClickListener(this));
	}
	
	/**
	 * 根据指定的时间点刷新数据
	 * 
	 * @param time
	 */
	void refreshData(long time) {
		long startTime = DateUtil.getDayStart(time);
		// 86400000 ms is 24 hours, so the range covers the day that contains time.
		long endTime = startTime + 86400000L;
		
		User user = UserSession.getCurrentUser(context);
		
		// records is replaced with a new list, but pendingRecords is cleared in place below, so
		// the adapter keeps the same list object. Switching days therefore discards any unsaved
		// entries.
		records = dbHelper.listByPatientAndTimeRange(user.userId.intValue(), startTime, endTime);
		int totalCalorie = calculateTotalCalories();
		progressBar.setRoundText(String.valueOf(totalCalorie));
		progressBar.setProgress(0);
		
		pendingRecords.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 计算总消耗
	 */
	final int calculateTotalCalories() {
		int totalCalories = 0;
		for(ExerciseDiary record: records) {
			int oneHourCalorie = Integer.parseInt(calorieList[record.getSportType() - 1]);
			// Integer division counts whole blocks of 15 duration units. A duration of 40 with a
			// list value of 300 gives 40 / 15 = 2, so 600. Durations under 15 add nothing.
			totalCalories += record.getDuration() / 15 * oneHourCalorie;
		}
		
		return totalCalories;
	}

	@Override
	public void syncData() {
		UploadSync sportSync = new UploadSync();
		sportSync.uploadExerciseLogs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
	}
	
}
