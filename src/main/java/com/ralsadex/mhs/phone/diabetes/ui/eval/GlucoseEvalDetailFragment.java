/*
 * Shows one month of glucose evaluation: a list of weekly exercise and food summaries, a marker
 * placed by the month's average glucose, and suggestion text chosen by that marker's position.
 * onCreate turns the "timeMillis" argument into a query window, onCreateView inflates the layout
 * and wires the list header and footer, and onActivityCreated builds the weekly records and reads
 * the suggestion JSON before starting LoadDataTask over the window. The task loads the month's
 * diaries off the UI thread, averages per-day weighted averages, then on the UI thread switches
 * between list and empty view and moves the marker. type, currentTime and monthAverage survive
 * recreation through the saved-state bundle.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.diabetes.HealthMath;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.EstimateDetailAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.SuggestionAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DailyRecord;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.SuggestItem;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlucoseEvalDetailFragment extends PhoneBaseFragment {

	// UI
	private LinearLayout youAreHereLayout;
	/**
	 * Added to the list as header; it holds the progress image whose left padding sets the marker
	 * step, and the youAreHere layout that is scrolled.
	 */
	private View headerView;
	/**
	 * Added to the list as footer; it holds the suggestion title and suggestion list.
	 */
	private View footerView;
	private ListView listView;
	private TextView emptyView;

	private ListView suggestList;
	private TextView suggestTitle;

	private EstimateDetailAdapter adapter = null;

	// status field
	private int type = 2;

	/**
	 * Second element returned by HealthMath.locateAverage, used as the key into suggestionMap.
	 */
	private int selectedIndex = 0; // selected item index
	/**
	 * Date whose weeks are listed; after a successful load it is replaced by beginTime.
	 */
	private long currentTime = 0;
	/**
	 * beginTime and endTime bound the window passed to LoadDataTask; both stay 0 when there are no
	 * arguments or timeMillis is not positive.
	 */
	private long beginTime = 0;
	private long endTime = 0;
	/**
	 * Passed with type to HealthMath.locateAverage to place the marker; recomputed by a successful
	 * load.
	 */
	private float monthAverage = 0f;
	/**
	 * Written on the background thread by LoadDataTask and read by computeMonthAverage on that
	 * same thread.
	 */
	private List<GlucoseDiary> diaryList = null;

	// data field
	private GlucoseDiaryDao dataManager;
	/**
	 * Called on the UI thread after every load, whether or not data was found.
	 */
	private OnDataLoadedListener listener;
	/**
	 * Parsed from the per-user suggestion JSON file in initData and looked up by selectedIndex in
	 * updateViews.
	 */
	private Map<Integer, SuggestItem> suggestionMap; // control suggestion map
	/**
	 * Filled in initData; its widthPixels sets the marker step width.
	 */
	private DisplayMetrics metrics;

	/**
	 * Lets the host react once the monthly load has finished, whatever its outcome.
	 */
	public interface OnDataLoadedListener {
		void onDataLoaded();
	}

	/**
	 * Public no-argument constructor the framework uses to recreate the fragment; values then come
	 * from arguments and the saved-state bundle.
	 */
	public GlucoseEvalDetailFragment() {
	}

	/**
	 * Sets the values shown, but beginTime and endTime are only set from arguments in onCreate, so
	 * without arguments the load window stays 0.
	 */
	public GlucoseEvalDetailFragment(int type, long currentTime, float monthAverage) {
		this.type = type;
		this.currentTime = currentTime;
		this.monthAverage = monthAverage;
	}

	public void setListener(OnDataLoadedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = GlucoseEvalDetailFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		if (null != args) {
			// With no timeMillis argument getLong yields 0, which skips the window calculation
			// below.
			currentTime = args.getLong("timeMillis");
			if (currentTime > 0) {
				beginTime = DateUtil.getMonthStart(currentTime);
				endTime = DateUtil.getNextMonthStart(currentTime);
			}
		}
		Logger.d(TAG, "beginTimeMillis=" + beginTime + "; endTimeMillis=" + endTime);

		// Kept for LoadDataTask, which queries it on the background thread.
		dataManager = new GlucoseDiaryDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved values override those from the constructor and arguments; this runs after
		// onCreate, so the window still comes from the arguments.
		if (null != savedInstanceState) {
			type = savedInstanceState.getInt("TYPE");
			currentTime = savedInstanceState.getLong("CURRENTTIME");
			monthAverage = savedInstanceState.getFloat("MONTHAVERAGE");
		}

		pageName = DiabetesIds.GLUCOSE_EVAL_DETAIL;

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.frg_eval_detail_glu_info, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData needs the views from onCreateView and the activity's window; it runs before the
		// task so the adapter and suggestionMap exist when handleResult calls updateViews.
		initData();
		initEmpty();

		final LoadDataTask task = new LoadDataTask();
		// beginTime and endTime arrive in loadData as params[0] and params[1].
		task.execute(beginTime, endTime);
	}

	private void initViews() {
		TitleBarHelper.setTitle(rootView, R.string.estimate_detail_info_title);
		TitleBarHelper.setBackListener(rootView, new BackClickListener(this));
		emptyView = (TextView) rootView.findViewById(R.id.txt_no_data);
		// header view
		listView = (ListView) rootView.findViewById(R.id.sport_and_food_listview);
		// Header and footer are added here, before initData sets the adapter, the order older
		// ListView versions require.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.frg_eval_detail_glu_header, null);
		listView.addHeaderView(headerView);

		// footer view
		footerView = getActivity().getLayoutInflater().inflate(R.layout.frg_evaluation_detail_info_foot, null);
		listView.addFooterView(footerView);

		youAreHereLayout = (LinearLayout) headerView.findViewById(R.id.youAreHere);

		suggestTitle = (TextView) footerView.findViewById(R.id.suggestTitleTv);
		suggestList = (ListView) footerView.findViewById(R.id.suggestContentList);
	}

	private void initData() {
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		adapter = new EstimateDetailAdapter(getActivity());
		// Weekly records are built synchronously here on the UI thread, with database queries for
		// each week.
		adapter.setEstimates(buildDailyRecords());

		listView.setAdapter(adapter);

		// Path is the storage root, a fixed subfolder and the current user id; the JSON file
		// inside it is read as text and parsed into suggestionMap.
		String configFilename = StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(context).getUserId();
		String filename = "glu_ctrl_suggestion.json";
		String configFileName = FileUtils.readText(new File(configFilename, filename).getPath());
		suggestionMap = SuggestionParser.parse(configFileName);

	}

	private void updateViews() {
		// Usable width is the screen width minus this padding on both sides, split into 10 steps;
		// e.g. width 1080 and padding 40 give total 1000 and step 100, so steps 3 scrolls by -300,
		// moving the marker 300px right.
		int lpm = headerView.findViewById(R.id.contralProsessImage).getPaddingLeft();
		int total = metrics.widthPixels - 2 * lpm;
		int step = total / 10;
		// The result holds the number of steps as arr[0] and the suggestion index as arr[1].
		int[] arr = HealthMath.locateAverage(type, monthAverage);
		int steps = arr[0];
		selectedIndex = arr[1];
		// scrollBy is relative, so each further call to updateViews adds to the current offset.
		youAreHereLayout.scrollBy(-step * steps, 0);

		// 更新“结果分析和建议”内容
		SuggestItem item = suggestionMap.get(selectedIndex);
		// When no suggestion exists for the index the footer keeps its inflated content.
		if (null != item) {
			suggestTitle.setText(item.getSuggestTitle());
			suggestList.setAdapter(new SuggestionAdapter(context, item.getSections()));
		}

	}

	private void initEmpty() {

	}

	/**
	 * Builds one DailyRecord per week that DateUtil.splitWeeks returns for currentTime's date,
	 * skipping empty weeks. Each record spans the first day of its week to one day past its last,
	 * with exercise minutes summed per sport type and food entries counted per name. Only
	 * dietFoodDao is opened and closed here, around the loop.
	 */
	private List<DailyRecord> buildDailyRecords() {
		User user = UserSession.getCurrentUser(context);
		List<DailyRecord> row = new ArrayList<DailyRecord>();

		ExerciseDao exerciseDao = new ExerciseDao(context);
		DietFoodDao dietFoodDao = new DietFoodDao(context);
		
		dietFoodDao.open();
		List<List<String>> weekDays = DateUtil.splitWeeks(DateUtil.formatDate(currentTime));
		int weekSize = weekDays.size();
		for (int i = 0; i < weekSize; i++) {
			List<String> weekDaysStr = weekDays.get(i);
			if (null != weekDaysStr && weekDaysStr.size() > 0) {
				int daySize = weekDaysStr.size();
				DailyRecord record = new DailyRecord();
				record.beginTime = DateUtil.parseTime( weekDaysStr.get(0));
				// Adds 86,400,000 ms (one day) so the range also covers the whole last day; e.g. a
				// Monday–Sunday week ends at the start of the following Monday.
				record.endTime = DateUtil.parseTime( weekDaysStr.get(daySize - 1)) + 24 * 3600 * 1000;
				record.startDate = DateUtil.formatDayLabel( weekDaysStr.get(0));
				record.endDate = DateUtil.formatDayLabel( weekDaysStr.get(daySize - 1));
				// 运动数据
				record.exercises = exerciseDao.listByPatientAndTimeRange(user.userId.intValue(), record.beginTime, record.endTime);
				Map<Integer, Integer> totalExerciseMap = new HashMap<Integer, Integer>();
				if (null != record.exercises && record.exercises.size() > 0) {
					for (ExerciseDiary exDiary : record.exercises) {
						if (null != exDiary) {
							Integer value = totalExerciseMap.get(exDiary.sportType);
							// Durations add up per sportType; e.g. two entries of type 1 lasting
							// 20 and 30 give 1 → 50.
							totalExerciseMap.put(exDiary.sportType, null == value ? Integer.valueOf(exDiary.duration) : Integer
									.valueOf(value + exDiary.duration));
						}
					}
				}
				// 饮食

				record.foods = dietFoodDao.listByCreateTimeRange(record.beginTime, record.endTime);
				// Each food entry counts once per name, regardless of amount; entries with no name
				// are skipped, e.g. three "rice" entries give rice → 3.
				Map<String, Integer> totalTakeFoodMap = new HashMap<String, Integer>();
				if (null != record.foods && record.foods.size() > 0) {
					for (DietFood dietFood : record.foods) {
						if (null != dietFood && null != dietFood.foodName) {
							Integer value = totalTakeFoodMap.get(dietFood.foodName);
							totalTakeFoodMap.put(dietFood.foodName, null == value ? Integer.valueOf(1) : Integer
									.valueOf(value + 1));
						}
					}
				}
				record.sportDurations = totalExerciseMap;
				record.foodAmounts = totalTakeFoodMap;

				row.add(record);
			}
		}
		dietFoodDao.close();
		return row;
	}

	/**
	 * doInBackground runs loadData on a worker thread; onPostExecute runs handleResult on the UI
	 * thread.
	 */
	class LoadDataTask extends AsyncTask<Long, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Long... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected Boolean loadData(Long... params) {
			int uid = UserSession.getCurrentUser(context).userId.intValue();
			diaryList = dataManager.listByMonth(uid, params[0], params[1]);
			Logger.info(TAG, "mAllDataList=" + diaryList);
			// A null or empty list returns false and leaves currentTime and monthAverage
			// unchanged.
			if (null != diaryList && 0 != diaryList.size()) {
				// On success, currentTime becomes the month start, and that is the value
				// onSaveInstanceState keeps.
				currentTime = params[0];
				monthAverage = computeMonthAverage();
				Logger.info(TAG, "currMonthAverageValue=" + monthAverage);
				return true;
			}
			return false;
		}

		protected void handleResult(Boolean result) {
			// The listener is told before the views change, for both outcomes.
			if (null != listener)
				listener.onDataLoaded();
			// loadData only returns true or false, so unboxing here never sees null.
			if (result) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				// update estimate info
				updateViews();
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys are read back in onCreateView when the view is recreated.
		outState.putInt("TYPE", type);
		outState.putLong("CURRENTTIME", currentTime);
		outState.putFloat("MONTHAVERAGE", monthAverage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 计算页面顶部的月平均值，map、key=日，value=日平均值
	 * 
	 * @return 当月各日平均值的平均值
	 */
	private float computeMonthAverage() {
		// Groups neighboring entries with the same date string, so diaryList must keep each day's
		// entries together; each group's averageOf result is stored under the day number parsed
		// from the third "-" field of its date. The result is the plain mean of those daily
		// values; e.g. days averaging 6.0 and 7.0 give 6.5. A day whose entries are not adjacent
		// is overwritten by its later group.
		float retVal = 0f;

		Map<Integer, Float> dailyAverage = new HashMap<Integer, Float>();

		if (null == diaryList || diaryList.size() == 0) {
			return retVal;
		}

		List<GlucoseDiary> list = new ArrayList<GlucoseDiary>();
		List<GlucoseDiary> listRow = new ArrayList<GlucoseDiary>();

		// listRow simply refers to diaryList; the list created above is discarded.
		listRow = diaryList;
		Logger.info(TAG, "size=" + listRow.size());
		int size = listRow.size();
		float avg = 0;
		if (size > 0) {
			String dataTime = listRow.get(0).getDate();
			String dataTimePre = null;
			list.add(listRow.get(0));
			// A single entry skips the loop and forms the only day.
			if (size >= 2) {
				for (int i = 1; i < size; i++) {
					// 先确定挑选出同一天的数据
					dataTimePre = listRow.get(i).date;
					if (dataTimePre.equals(listRow.get(i - 1).date)) {
						list.add(listRow.get(i));
					} else {
						// 再根据给定的数据计算一天的平均值（分餐前餐后）
						avg = averageOf(list);
						// The closed group is stored under dataTime, the date of its first entry,
						// and dataTime then moves on to the new group.
						dailyAverage.put(Integer.parseInt(dataTime.split("-")[2]), avg);
						list.clear();
						list.add(listRow.get(i));
						dataTime = dataTimePre;
					}
				}
				// After the loop dataTimePre holds the last entry's date, which is also the date
				// of the final open group.
				if (null != dataTimePre) {
					avg = averageOf(list);
					dailyAverage.put(Integer.parseInt(dataTimePre.split("-")[2]), avg);
				}
			} else {
				avg = averageOf(list);
				dailyAverage.put(Integer.parseInt(dataTime.split("-")[2]), avg);
			}
		}
		float total = 0f;
		for (int each : dailyAverage.keySet()) {
			total += dailyAverage.get(each);
		}
		// At least one day is always stored when the list is non-empty, so this never divides by
		// zero.
		retVal = total / dailyAverage.size();
		return retVal;
	}

	/**
	 * Returns -1 for an empty list; computeMonthAverage always passes at least one entry.
	 */
	private float averageOf(List<GlucoseDiary> list) {
		if (null == list || list.size() == 0) {
			return -1;
		}
		float totalBeforeVal = 0;
		int beforeCount = 0; // before meal count
		float totalAfterVal = 0;
		int afterCount = 0; // after meal count

		for (GlucoseDiary each : list) {
			// Entries DiaryClassifier marks as fasting go to the before-meal total; all others go
			// to the after-meal total.
			if (DiaryClassifier.isFasting(each)) {
				totalBeforeVal += each.getValue();
				beforeCount++;
			} else {
				totalAfterVal += each.getValue();
				afterCount++;
			}
		}

		float beforeVal = 0f;
		float afterVal = 0f;
		float retV = 0f;
		if (0 != beforeCount) {
			beforeVal = (float) totalBeforeVal / beforeCount;
		}
		if (0 != afterCount) {
			afterVal = (float) totalAfterVal / afterCount;
		}

		if (0 != beforeCount && 0 != afterCount) {
			// Both kinds present weigh fasting at 75%; e.g. before 6.0 and after 8.0 give 4.5 +
			// 2.0 = 6.5.
			retV = beforeVal * 0.75f + afterVal * 0.25f;
		} else if (0 != beforeCount) {
			retV = beforeVal;
		} else {
			// Here only after-meal values exist, since a non-empty list with no fasting entry has
			// afterCount above 0.
			retV = afterVal;
		}

		// Rounds to one decimal place; e.g. 6.46 → 64.6 → 65 → 6.5.
		return Math.round(retV * 10) / 10f;
	}

}
