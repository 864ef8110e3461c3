/*
 * Shows one day's health page inside the home header pager: a date title, a grid of step, sit and
 * sleep scores, a ring with their combined score, and share and info buttons. initViews builds the
 * views and listeners once the view exists, and showScore computes the scores into the shared
 * scores list and score field. ScoreAdapter and the click listeners read those fields.
 * HealthDataReceiver and onResume call showScore again to redraw without animation. The receiver
 * is registered in onStart and removed in onStop. White mode or white skin selects alternative
 * layouts, drawables and icon colours throughout.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthCalculator;
import com.ralsadex.mhs.phone.dailyhealth.ui.HealthDetialActivity;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.view.HealthScoreView;
import com.ralsadex.mhs.phone.view.PieGraphView;
import com.ralsadex.mhs.phone.view.PieSlice;
import com.ralsadex.mhs.phone.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class EverydayHealthFragment extends PhoneBaseFragment {

	private final static String TAG = "EverydayHealthFragment";
	/**
	 * Pager index this page was built for; it is kept across state save and restore.
	 */
	private int position = -1;

	/**
	 * Null when the no-argument constructor is used and no state is restored; initViews and
	 * showScore then leave the page empty.
	 */
	Walk walk = null; // 数据
	View rootView = null;
	private HealthScoreView scoreView = null;
	/**
	 * Minute offsets that ShareClickListener picks from at random and subtracts from the sitting
	 * time in the share link.
	 */
	int[] sliceValues = { 0, 10, 20, 30, 40, 50 };

	/**
	 * Constructor used when the system recreates the fragment; walk and position then come back
	 * from the saved state in onCreateView.
	 */
	public EverydayHealthFragment() {
	}

	public EverydayHealthFragment(Walk walk, int position) {
		this.walk = walk;
		this.position = position;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restored before initViews runs, so the views are built for the saved walk.
		if (savedInstanceState != null) {
			walk = savedInstanceState.getParcelable("WALK");
			position = savedInstanceState.getInt("POSITION");
		}
		if (AppModeManager.isWhiteMode(activity) || AppModeManager.isWhiteSkin(activity)) {
			rootView = inflater.inflate(R.layout.frg_apps_everyday_health_white, container, false);
		} else
			rootView = inflater.inflate(R.layout.frg_apps_everyday_health, container, false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * Sends the walk's id under "extra_which_page". Every caller is a listener that initViews
	 * attaches only when walk is non-null.
	 */
	final void openDetail() {
		Intent intent = new Intent(getActivity(), HealthDetialActivity.class);
		intent.putExtra("extra_which_page", walk.getId());
		getActivity().startActivity(intent);
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View view) {
		if (walk != null) {
			if (AppModeManager.isWhiteMode(activity) || AppModeManager.isWhiteSkin(activity)) {
				view.setBackgroundResource(R.drawable.banner_03_bg);
			} else {
				view.setBackgroundResource(R.drawable.home_bg);
			}

			// The whole page is clickable and leads to the detail screen.
			view.setOnClickListener(new DetailClickListener2(this));

			// 标题
			showTitle();

			GridView gridview = (GridView) rootView.findViewById(R.id.score_gridview);
			// A transparent selector hides the default highlight when a grid cell is tapped.
			gridview.setSelector(new ColorDrawable(0));

			gridview.setOnItemClickListener(new ItemClickListener(this));
			// The adapter must exist before showScore runs, because showScore calls
			// adapter.notifyDataSetChanged.
			adapter = new ScoreAdapter(getActivity());
			gridview.setAdapter(adapter);

			// 分数
			showScore(view, true);

			// Share texts are indexed by scoreLevel(), which returns 0 to 3, so this array must
			// hold at least four entries.
			shareContents = activity.getResources().getStringArray(R.array.health_share_content_array);
			// 分享
			View share = view.findViewById(R.id.share_imageview);
			share.setOnClickListener(new ShareClickListener(this));
			// Only in white mode or white skin does the app config decide whether the share button
			// shows; otherwise the layout's visibility stands.
			if (AppModeManager.isWhiteMode(activity) || AppModeManager.isWhiteSkin(activity)) {
				if (AppModeManager.getAppConfig(activity).isShareEnabled())
					share.setVisibility(View.VISIBLE);
				else
					share.setVisibility(View.GONE);
			}
			// 介绍
			View info = view.findViewById(R.id.info_imageview);
			info.setOnClickListener(new InfoClickListener(this));
		}
	}

	String[] shareContents;
	int score;
	List<Integer> scores = new ArrayList<Integer>();
	private ScoreAdapter adapter = null;

	/**
	 * Maps the total score to a share-text index: 0 to 30 gives 0, 31 to 60 gives 1, 61 to 90
	 * gives 2, and 91 to 100 gives 3. For example, 75 gives 2; values below 0 or above 100 give 0.
	 */
	protected int scoreLevel() {
		int level = 0;
		if ((score > 30) && (score <= 60)) {
			level = 1;
		} else if ((score > 60) && (score <= 90)) {
			level = 2;
		} else if ((score > 90) && (score <= 100)) {
			level = 3;
		}
		return level;
	}

	/**
	 * 分数界面展示
	 */
	void showScore(View view, boolean fromZero) {
		// fromZero is true on first display and false for later refreshes from HealthDataReceiver
		// and onResume.
		if (walk != null) {
			scoreView = (HealthScoreView) view.findViewById(R.id.health_score_view);
			// 分数
			int stepScore = HealthCalculator.getStepScore(walk, activity);
			int sleepScore = HealthCalculator.getSleepScore(walk);
			int sitScore = HealthCalculator.getSitScore(activity, walk);

			// Order is step, sit, sleep; the adapter and the share URL read them by that index.
			scores.clear();
			scores.add(stepScore);
			scores.add(sitScore);
			scores.add(sleepScore);
			adapter.notifyDataSetChanged();
			// The mean of the three sub-scores, rounded. For example, 85 + 70 + 60 = 215, and 215
			// / 300 * 100 = 71.67, which rounds to 72.
			score = Math.round((stepScore + sleepScore + sitScore) / 300.0F * 100.0F);

			RoundProgressBar bar = (RoundProgressBar) view.findViewById(R.id.health_score_progressbar1);
			// With fromZero, a background thread counts the ring up to score; otherwise the ring
			// jumps straight to the value.
			if (fromZero)
				new Thread(new ProgressAnimator(this, bar)).start();
			else
				bar.setProgress(score);
		}
	}

	/**
	 * 显示标题
	 */
	private void showTitle() {
		// rootView is null until onCreateView has run.
		if (rootView != null) {
			TextView title = (TextView) rootView.findViewById(R.id.title0);
			title.setText(walk.getDateText());
		}
	}

	/**
	 * 初始化饼图（未被调用）
	 */
	private void initPieGraph(View view, Walk walk) {
		// Adds four fixed slices valued 50, 25, 25 and 25 with a click listener, then hides the
		// graph.
		PieGraphView mPieGraph;
		mPieGraph = (PieGraphView) view.findViewById(R.id.health_score_progressbar2);

		PieSlice slice = new PieSlice();
		slice.setColor(Color.parseColor("#99CC00"));
		slice.setValue(50);
		mPieGraph.addSlice(slice);
		slice = new PieSlice();
		slice.setColor(Color.parseColor("#FFBB33"));
		slice.setValue(25);
		mPieGraph.addSlice(slice);
		slice = new PieSlice();
		slice.setColor(Color.parseColor("#AA66CC"));
		slice.setValue(25);
		mPieGraph.addSlice(slice);
		slice = new PieSlice();
		slice.setColor(Color.parseColor("#FFDD33"));
		slice.setValue(25);
		mPieGraph.addSlice(slice);

		mPieGraph.setOnSliceClickedListener(new SliceClickListener(this));
		mPieGraph.setVisibility(View.GONE);
	}

	// 数据
	public class ScoreAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * Icons and text colours are indexed by cell position, matching the scores order: 0 is
		 * step, 1 is sit and 2 is sleep. The constructor replaces both arrays according to white
		 * mode.
		 */
		private int[] iconResources = { R.drawable.home_walk, R.drawable.home_sit, R.drawable.home_sleep };
		private int[] iconColors = { Color.rgb(0x02, 0xB0, 0x7B), Color.rgb(0xED, 0x6D, 0x6C), Color.rgb(0x00, 0xAD, 0xD8) };

		public ScoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (AppModeManager.isWhiteMode(activity) || AppModeManager.isWhiteSkin(activity)) {
				iconResources = new int[] { R.drawable.home_walk_white, R.drawable.home_sit_white, R.drawable.home_sleep_white };
				iconColors = new int[] { Color.WHITE, Color.WHITE, Color.WHITE };
			} else {
				iconResources = new int[] { R.drawable.home_walk, R.drawable.home_sit, R.drawable.home_sleep };
				iconColors = new int[] { Color.rgb(0x02, 0xB0, 0x7B), Color.rgb(0xED, 0x6D, 0x6C), Color.rgb(0x00, 0xAD, 0xD8) };
			}
		}

		@Override
		public int getCount() {
			// The count follows scores, so it is 0 until showScore fills the list and 3 after.
			return scores.size();
		}

		@Override
		public Object getItem(int position) {
			return scores.get(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			ImageView icon;
			TextView label;
			View divider;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// A new cell stores its child views in a ViewHolder tag, so recycled cells skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				if (AppModeManager.isWhiteMode(activity) || AppModeManager.isWhiteSkin(activity)) {
					view = inflater.inflate(R.layout.item_gridview_apps_score_white, null);
				} else {
					view = inflater.inflate(R.layout.item_gridview_apps_score, null);
				}
				holder.icon = (ImageView) view.findViewById(R.id.item_imageview);
				holder.label = (TextView) view.findViewById(R.id.item_textview);
				holder.divider = view.findViewById(R.id.divider_line);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The first cell hides its divider line.
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			}

			holder.icon.setImageResource(iconResources[position]);
			// Concatenating with an empty string turns the int score into text.
			holder.label.setText("" + scores.get(position));
			holder.label.setTextColor(iconColors[position]);
			return view;
		}
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new HealthDataReceiver(this);

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so the score follows the service while shown.
		IntentFilter receiveFilter = new IntentFilter();
		// Both actions reach HealthDataReceiver, which redraws only when the broadcast walk's id
		// matches this page's walk.
		receiveFilter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_SLEEP_DATA_CHANGED");
		receiveFilter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, receiveFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the page whose walk has the same date as the database's current walk is recomputed,
		// without animation; other days keep their scores.
		Walk latest = HealthDatabase.getInstance(activity).getCurrentWalk();
		if (walk != null && latest != null && walk.getDate() == latest.getDate()) {
			showScore(rootView, false);
			showTitle();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so updates stop while the page is not visible.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in onCreateView.
		outState.putParcelable("WALK", walk);
		outState.putInt("POSITION", position);
		super.onSaveInstanceState(outState);
	}

}
