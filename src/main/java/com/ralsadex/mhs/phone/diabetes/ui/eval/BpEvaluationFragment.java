/*
 * Shows the blood pressure evaluation for one month. onCreate turns the "timeMillis" argument into
 * a begin and end time. onActivityCreated loads suggestions from a per-user JSON file and then
 * starts LoadBpDataTask. That task averages systolic and diastolic readings off the UI thread and
 * grades them with HealthMath.getBpLevel. Back on the UI thread it notifies the callback and shows
 * either the graded result with its suggestion or the no-data text. The task writes monthAverage,
 * suggestionKey and currentTime on its worker thread, and onDataReady reads them after the task
 * ends.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.HealthMath;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.SuggestionAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DailyRecord;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.SuggestItem;
import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.prefs.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血压月度统计
 * 
 */
public class BpEvaluationFragment extends PhoneBaseFragment {

	/* ************************************************************************
	 * Fragment Attributes
	 * ************************************************************************
	 */
	// database table helper
	private BpHrDiaryDao dataHelper;

	/**
	 * Told once per load, before the views change, whether or not data was found; while null,
	 * nobody is told.
	 */
	private OnDataLoadedListener callback;
	/*
	 * ************************************************************************
	 * UI Attributes
	 * ************************************************************************
	 */
	private TextView noDataText;
	/**
	 * onDataReady shows either dataLayout or noDataText, never both.
	 */
	private ViewGroup dataLayout;
	/**
	 * Holds six icons in the order they are added in initViews; highlightResultIcon uses the level
	 * as an index into this list.
	 */
	private List<ImageView> resultIcons;
	private TextView resultText;
	private TextView suggestTitle; // 建议

	private ListView suggestList;
	private Map<Integer, SuggestItem> suggestionMap;
	// internal states
	private int evalType = -1;
	/**
	 * Key into suggestionMap. It starts at 6, and after a successful load it becomes the level
	 * plus one.
	 */
	private int suggestionKey = 6; // 建议内容标知
	private long currentTime = 0; // 当前时间
	private long beginTime = 0; // 开始时间
	private long endTime = 0; // 结束时间
	/**
	 * Holds the level returned by HealthMath.getBpLevel, not a raw pressure, and also picks the
	 * highlighted icon.
	 */
	private float monthAverage = 0; // 血压平均值

	public void setCallback(OnDataLoadedListener listener) {
		this.callback = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = BpEvaluationFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			// If timeMillis is missing or not positive, both bounds stay 0 and the task queries
			// from 0 to 0.
			currentTime = args.getLong("timeMillis");
			if (currentTime > 0) {
				// beginTime and endTime bound the month that DateUtil derives from currentTime;
				// the task receives them as its two parameters.
				beginTime = DateUtil.getMonthStart(currentTime);
				endTime = DateUtil.getNextMonthStart(currentTime);
			}
		}

		Logger.debug(tag, "beginTimeMillis=" + beginTime + "; endTimeMillis="
				+ endTime);
		// Used only by LoadBpDataTask.computeAverage, on the worker thread.
		dataHelper = new BpHrDiaryDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only currentTime, evalType and monthAverage are restored; beginTime and endTime still
		// come from the arguments, because onCreate runs before this method.
		if (savedInstanceState != null) {
			evalType = savedInstanceState.getInt("TYPE");
			currentTime = savedInstanceState.getLong("CURRENTTIME");
			monthAverage = savedInstanceState.getFloat("MONTHAVERAGE");
		}
		pageName = DiabetesIds.PAGE_BP_EVALUATION;

		rootView = inflater.inflate(R.layout.frg_eval_detail_bp_info,
				container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Suggestions must be loaded before the task starts, so that refreshSuggestion in
		// onDataReady finds suggestionMap filled. loadSuggestion also shows the entry for the
		// starting key at once.
		loadSuggestion();
		resetState();

		// beginTime becomes params[0] and endTime params[1] in computeAverage.
		new LoadBpDataTask().execute(beginTime, endTime);
	}

	/**
	 * 初始化UI对象
	 * 
	 */
	private void initViews() {
		noDataText = (TextView) rootView.findViewById(R.id.txt_no_data);
		dataLayout = (ViewGroup) rootView.findViewById(R.id.lay_eval_data);
		// 检测结果的笑脸图标
		resultIcons = new ArrayList<ImageView>();
		// The order of these adds fixes each icon's index: bpEvalResultIv1 is index 0 and
		// bpEvalResultIv6 is index 5.
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv1));
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv2));
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv3));
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv4));
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv5));
		resultIcons.add((ImageView) rootView
				.findViewById(R.id.bpEvalResultIv6));

		// 检测结果
		resultText = (TextView) rootView.findViewById(R.id.bpEvalResultTv);
		// 建议
		suggestTitle = (TextView) rootView.findViewById(R.id.suggestTitleTv);

		suggestList = (ListView) rootView
				.findViewById(R.id.suggestContentList);
	}

	/**
	 * 血压建议
	 */
	private void loadSuggestion() {
		// The suggestion file is looked up in the current user's data folder under the storage root.
		File suggestFile = new File(
				StorageDirs.getRootPath() + "/MHSPhone/diabetes/"
						+ AppModeManager.getInstance(context).getUserId(),
				"bp_ctrl_suggestion.json");
		// Builds the map of integer keys to suggestion items that refreshSuggestion looks up with
		// suggestionKey.
		suggestionMap = SuggestionParser.parse(FileUtils
				.readText(suggestFile.getPath()));
		refreshSuggestion();
	}

	/**
	 * Shows the suggestion of the current key: its title and its sections.
	 */
	private void refreshSuggestion() {
		// Before any load, monthAverage is 0 or the saved value, so the first icon or the saved
		// level's icon is marked.
		highlightResultIcon((int) monthAverage);
		// If the key has no entry, the title and list keep their previous content.
		SuggestItem item = suggestionMap.get(suggestionKey);
		if (item != null) {
			Logger.debug(tag, "suggestTitle=" + item.getSuggestTitle());
			suggestTitle.setText(item.getSuggestTitle());
			suggestList.setAdapter(new SuggestionAdapter(getActivity(), item
					.getSections()));
		}
	}

	private void resetState() {

	}

	/*
	 * ================= 数据库操作函数
	 * ===============================================================
	 * ==========================
	 */

	private List<DailyRecord> loadEvalRecords() {
		User currUser = UserSession.getCurrentUser(context);
		// Each inner list from DateUtil.splitWeeks holds the date strings of one week of the
		// month.
		List<List<String>> weeks = null;
		List<DailyRecord> records = new ArrayList<DailyRecord>();

		ExerciseDao exerciseDao = new ExerciseDao(getActivity());
		DietFoodDao dietFoodDao = new DietFoodDao(getActivity());

		dietFoodDao.open();

		// calculate the range of this month
		long monthStart = DateUtil.getMonthStart(currentTime);

		// group to weeks
		weeks = DateUtil.splitWeeks(DateUtil.formatDate(monthStart));

		// for each record, fill detail data
		int weekCount = weeks.size();
		List<String> days;
		DailyRecord record;
		Map<Integer, Integer> dmap;
		// Each non-empty week becomes one DailyRecord, and null or empty weeks are skipped, so
		// records may be shorter than weeks.
		for (int i = 0; i < weekCount; i++) {
			// one record for a week
			days = weeks.get(i);
			if (days != null && days.size() > 0) {
				int daySize = days.size();
				record = new DailyRecord();
				record.beginTime = DateUtil.parseTime(days.get(0));
				// 86400000 ms is one day, so endTime is the start of the day after the week's last
				// day.
				record.endTime = DateUtil.parseTime(days.get(daySize - 1))
						+ 86400000L; // add one day to include that
										// whole day
				record.startDate = DateUtil.formatDayLabel(days.get(0));
				record.endDate = DateUtil.formatDayLabel(days
						.get(daySize - 1));

				// 查找一周内的运动记录
				record.exercises = exerciseDao.listByPatientAndTimeRange(
						currUser.userId.intValue(), record.beginTime, record.endTime);
				// Sums the minutes for each sport type. For example, two entries of one type
				// lasting 20 and 30 give a single entry of 50.
				dmap = new HashMap<Integer, Integer>();
				// 递进运动总时长
				if (record.exercises != null && record.exercises.size() > 0) {
					for (ExerciseDiary exercise : record.exercises) {
						if (exercise != null) {
							Integer count = dmap.get(exercise.sportType);
							dmap.put(
									exercise.sportType,
									count == null ? exercise.duration : count
											+ exercise.duration);
						}
					}

				}

				// 查找一周的食物记录
				record.foods = dietFoodDao.listByCreateTimeRange(
						record.beginTime, record.endTime);
				// Counts entries per food category, not amounts eaten. Three items in one category
				// give 3, and items with a null category are left out.
				Map<String, Integer> countForDiets = new HashMap<String, Integer>();
				// 统计食物记录信息
				if (record.foods != null && record.foods.size() > 0) {
					for (DietFood item : record.foods) {
						if (item != null && item.category != null) {
							Integer count = countForDiets.get(item.category);
							countForDiets.put(item.category,
									count == null ? 1 : count + 1);
						}

					}
				}
				record.sportDurations = dmap;
				record.foodAmounts = countForDiets;

				records.add(record);
			}

		}

		dietFoodDao.close();

		return records;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// After a successful load, the saved currentTime is the start of the queried month;
		// otherwise it is the argument's value.
		outState.putInt("TYPE", evalType);
		outState.putLong("CURRENTTIME", currentTime);
		outState.putFloat("MONTHAVERAGE", monthAverage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 设置页面上表情图片
	 * 
	 * @param index
	 */
	private void highlightResultIcon(int index) {
		// -1 leaves the icons untouched. Any other index clears all six and then marks only the
		// one at that index, which must lie in 0 to 5.
		if (index != -1) {
			int len = resultIcons.size();
			for (int i = 0; i < len; i++) {
				resultIcons.get(i).setImageBitmap(null);
			}
			// 表情
			resultIcons.get(index).setImageResource(
					R.drawable.icon_bp_eval_result);
		}
	}

	/**
	 * doInBackground runs computeAverage on a worker thread, and onPostExecute runs onDataReady on
	 * the UI thread with its result.
	 */
	class LoadBpDataTask extends AsyncTask<Long, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Long... params) {
			return computeAverage(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDataReady(result);
		}

		protected Boolean computeAverage(Long... params) {
			Boolean result = false;
			float avgSbp;
			float avgDbp;

			int userId = UserSession.getCurrentUser(context).userId.intValue();
			// Both averages cover the same user and the same begin and end times given to execute.
			avgSbp = dataHelper.averageSbp(userId, params[0], params[1]);
			avgDbp = dataHelper.averageDbp(userId, params[0], params[1]);

			Logger.debug(tag, "avgSbp=" + avgSbp + ", avgDbp=" + avgDbp);

			// Two zero averages mean no readings for the month. In that case it returns false and
			// leaves monthAverage, suggestionKey and currentTime unchanged.
			if (avgSbp == 0 && avgDbp == 0) {
				result = false;
			} else {
				// The averages are truncated before grading; for example, 128.7 and 84.2 are
				// passed as 128 and 84.
				monthAverage = HealthMath.getBpLevel((int) avgSbp, (int) avgDbp);
				// For example, level 2 selects suggestion key 3.
				suggestionKey = 1 + (int) monthAverage;
				Logger.debug(tag, "currMonthAverageValue=" + monthAverage);

				// currentTime moves to the start of the queried month, which onSaveInstanceState
				// then stores.
				currentTime = params[0];

				result = true;
			}

			return result;
		}

		protected void onDataReady(Boolean result) {
			// The callback runs first and for both outcomes, so the host's loading indicator is
			// dismissed even when there is no data.
			if (callback != null) {
				callback.onDataLoaded();
			}

			if (result) {
				dataLayout.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				// Marks the icon for the new level and shows the suggestion for the new key.
				refreshSuggestion();
			} else {
				dataLayout.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 数据加载完成回调事件
	 * 
	 */
	public static interface OnDataLoadedListener {
		/**
		 * Called on the UI thread when loading ends, whether or not data was found.
		 */
		public void onDataLoaded();
	}
}
