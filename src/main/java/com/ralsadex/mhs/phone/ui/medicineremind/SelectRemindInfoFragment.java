/*
 * Shows one picker panel for a medicine reminder, chosen by the constructor: a frequency wheel,
 * dosage count and unit wheels, hour and minute wheels, or a medicine list for an illness group.
 * setupButtons hides every panel and shows the one matching page. Listener classes hold this
 * fragment and write each wheel move into its package-private fields. OkClickListener,
 * MedicineItemClickListener or the add dialog then send the result as a local ACTION_FINISH
 * broadcast and pop the back stack. Picked state is saved and restored across recreation, and the
 * list page listens for data-changed broadcasts only between onStart and onStop.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.DismissDialogListener;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择药物、服药时点、服药剂量、服药频率等信息的界面，根据传递的值确定显示哪些提醒信息待选择
 *
 */
public class SelectRemindInfoFragment extends PhoneBaseFragment {

	// 最小用药剂量
	private final static int MIN_COUNT = 1;
	// 用药剂量(片)
	private final static int MAX_COUNT_DEFAULT = 20;
	/**
	 * These are the keys of the ACTION_FINISH intent: EXTRA_PAGE names the page that finished,
	 * EXTRA_DATA holds its value, and only PAGE_TIME adds EXTRA_TIME_INDEX.
	 */
	public final static String EXTRA_PAGE = "extra_page";
	public final static String EXTRA_DATA = "extra_data";
	public final static String EXTRA_TIME_INDEX = "extra_time_index";
	// 用药剂量
	private final static int UNIT_TABLETS = 0;
	// 用药剂量一
	private final static int UNIT_ML = 1;
	// 用药剂量二
	private final static int UNIT_CAPSULES = 2;
	private final static int DEFAULT_INDEX = 1;
	// 用药剂量默认最大值
	private final static int DEFAULT_MAX = 20;
	// 步长
	private final static int STEP_SIZE = 10;
	// 用药剂量(ml)
	private final static int LARGE_MAX = 200;
	// 步长
	private final static int STEP = 10;
	// 服药频率
	public final static int PAGE_FREQUENCY = 0;
	// 服药剂量
	public final static int PAGE_DOSAGE = 1;
	// 服药时点
	public final static int PAGE_TIME = 2;
	// 药物名称
	public final static int PAGE_NAME = 3;
	public final static int PAGE_EXTRA = 4;
	// 药物信息结束事件
	public final static String ACTION_FINISH = "com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH";
	// 页面tag
	private final static String TAG = "SelectRemindInfoFragment";

	// view相关
	private View rootView = null;

	/**
	 * Selects the panel in setupButtons and the extra that OkClickListener sends; it stays -1 with
	 * the no-argument constructor until onCreate restores it, and -1 matches no case.
	 */
	int page = -1;

	/**
	 * The reminder being edited on the dosage page; OkClickListener writes the chosen "value,unit"
	 * dosage into this same object and sends it back.
	 */
	MedicineRemind remind = null;

	/**
	 * Row of the frequency wheel, 0..2 for the values 1..3; it stays -1 unless the frequency
	 * constructor or a restore sets it.
	 */
	int frequencyIndex = -1;
	// 服药剂量
	int countIndex = -1;
	// 计量单位
	int unitIndex = -1;
	// 服药时点
	int timeIndex = 0;
	// 小时
	int hour = -1;
	// 分钟
	int minute = -1;
	// 基准时间
	long baseTimeMillis = 0;
	// 用药分组
	int illType = -1;

	/**
	 * Optional; when set, OkClickListener rejects a time later than now. It is not saved, so after
	 * recreation it is null until it is set again.
	 */
	OnTimeSelectedListener listener = null;

	/**
	 * Created only for the list page; RemindReceiver calls notifyDataSetChanged on it after
	 * reloading.
	 */
	MedicineAdapter adapter = null;
	/**
	 * Filled only on the list page; RemindReceiver swaps in a new list object, and the adapter
	 * sees it because it reads this field on every call.
	 */
	List<Medicine> medicines = new ArrayList<Medicine>();

	/**
	 * 构造函数，供droid使用
	 */
	public SelectRemindInfoFragment() {
	}

	/**
	 * 构造函数，显示药物列表
	 *
	 */
	@SuppressLint("ValidFragment")
	public SelectRemindInfoFragment(int whichGroup) {
		page = PAGE_NAME;
		// The group filters which medicines are loaded and is stamped on the medicine the user
		// picks.
		illType = whichGroup;
	}

	/**
	 * 构造函数，显示药物参数
	 *
	 */
	@SuppressLint("ValidFragment")
	public SelectRemindInfoFragment(int page, MedicineRemind data) {
		this.page = page;
		this.remind = data;

		switch (this.page) {
			case PAGE_FREQUENCY:
				// An empty frequency means row 0, i.e. once; otherwise the row is one less than
				// the number of ';'-separated parts, so "a;b;c" gives row 2.
				if (TextUtils.isEmpty(remind.getFrequency())) {
					frequencyIndex = 0;
				} else {
					frequencyIndex = remind.getFrequency().split(";").length - 1;
				}
				break;
			case PAGE_DOSAGE:
				Logger.log(TAG, "mData.getVolume()=" + remind.getDosage());
				if (TextUtils.isEmpty(remind.getDosage())) { // 从新建进入
					// Row 0 with unit 0 (tablets) makes toCountValue give 1.
					countIndex = 0;
					unitIndex = 0;
				} else {
					// The dosage is stored as "value,unit", e.g. "30,1" gives unit 1 (ml) and row
					// (30 - 10) / 10 = 2. A string without a comma throws
					// ArrayIndexOutOfBoundsException, and a non-number throws
					// NumberFormatException.
					String[] strValue = remind.getDosage().split(",");
					unitIndex = Integer.parseInt(strValue[1]);
					countIndex = toCountIndex(Integer.parseInt(strValue[0]),
							unitIndex);
				}
				break;
			case PAGE_TIME:
				break;
		}
	}

	/**
	 * 构造函数，显示服药时点
	 *
	 */
	@SuppressLint("ValidFragment")
	public SelectRemindInfoFragment(long baseTimeMillis) {
		page = PAGE_TIME;
		this.baseTimeMillis = baseTimeMillis;

		// A positive base time supplies the starting hour and minute in the default time zone;
		// zero or less starts the wheels at 00:00. OkClickListener also uses baseTimeMillis as the
		// day for its not-in-the-future check.
		if (baseTimeMillis > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.baseTimeMillis);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		} else {
			hour = 0;
			minute = 0;
		}
	}
	/**
	 * 构造函数，显示服药时点
	 *
	 */
	@SuppressLint("ValidFragment")
	public SelectRemindInfoFragment(String time, int timeIndex) {
		page = PAGE_TIME;
		this.timeIndex = timeIndex;
		Logger.log(TAG, "timeIndex=" + timeIndex + "time=" + time);
		// An empty time starts at 00:00; otherwise the time is "HH:mm" as OkClickListener writes
		// it, e.g. "07:05" gives hour 7 and minute 5.
		if (TextUtils.isEmpty(time)) {
			hour = 0;
			minute = 0;
		} else {
			String[] strValue = time.split(":");
			hour = Integer.parseInt(strValue[0]);
			minute = Integer.parseInt(strValue[1]);
		}
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page, the illness group, the reminder, the indexes and the time fields are restored
		// after recreation.
		if (null != savedInstanceState) {
			// Keys read without a default fall back to 0 if missing, and the others keep the
			// constructor's value; restored values overwrite whatever the no-argument constructor
			// left.
			page = savedInstanceState.getInt("WHICEPAGE");
			this.illType = savedInstanceState.getInt("ILLTYPE");
			frequencyIndex = savedInstanceState.getInt("FREQUENCYINDEX", frequencyIndex);
			countIndex = savedInstanceState.getInt("COUNTINDEX", countIndex);
			unitIndex = savedInstanceState.getInt("UNITINDEX", unitIndex);
			timeIndex = savedInstanceState.getInt("TIMEINDEX", timeIndex);
			hour = savedInstanceState.getInt("HOUR", hour);
			minute = savedInstanceState.getInt("MINUTE", minute);
			baseTimeMillis = savedInstanceState.getLong("BASETIME", baseTimeMillis);
			remind = savedInstanceState.getParcelable("REMIND");
		}
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.select_medicine_remind_info_layout, container, false);

		// A touch-down anywhere on the root pops the picker; all_layout gets its own listener for
		// touches on the panel itself.
		rootView.setOnTouchListener(new OutsideTouchListener(this));
		rootView.findViewById(R.id.all_layout).setOnTouchListener(
				new TouchBlockListener(this));

		setupButtons();
		return rootView;
	}

	private void setupButtons() {
		View okBtn = rootView.findViewById(R.id.ok);
		okBtn.setOnClickListener(new OkClickListener(this));

		View cancelBtn = rootView.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));

		View nameLayout = rootView.findViewById(R.id.medicine_name_layout);
		View massLayout = rootView.findViewById(R.id.medicine_dosage_layout);
		View frequencyLayout = rootView
				.findViewById(R.id.medicine_frequency_layout);
		View timeLayout = rootView.findViewById(R.id.medicine_time_layout);

		// All four panels start hidden, so at most one shows; a page value that matches no case
		// leaves them all hidden.
		nameLayout.setVisibility(View.GONE);
		massLayout.setVisibility(View.GONE);
		frequencyLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);

		switch (page) {
			case PAGE_FREQUENCY:
				setupFrequencyWheel();
				frequencyLayout.setVisibility(View.VISIBLE);
				break;
			case PAGE_DOSAGE:
				setupUnitWheel();
				massLayout.setVisibility(View.VISIBLE);
				break;
			case PAGE_TIME:
				setupTimeWheels();
				timeLayout.setVisibility(View.VISIBLE);
				break;
			case PAGE_NAME:
				setupMedicineList();
				nameLayout.setVisibility(View.VISIBLE);
				// The list page hides the divider and the footer; it finishes through a row tap or
				// the add dialog instead.
				View dividerLine = rootView.findViewById(R.id.divider_line);
				View footLayout = rootView.findViewById(R.id.foot_layout);
				dividerLine.setVisibility(View.GONE);
				footLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Wheel values run 1 to 3, so the row is the value - 1, the inverse of the + 1 in
	 * OkClickListener.
	 */
	private void setupFrequencyWheel() {
		AbstractWheel wheel = (AbstractWheel) rootView
				.findViewById(R.id.frequency_wheel);
		NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 1,
				3, "%d");
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new FrequencyChangeListener(this));
		adapter.setSelectedIndex(frequencyIndex);
		wheel.setCurrentItem(frequencyIndex);
	}

	private void setupUnitWheel() {
		String[] units = getActivity().getResources().getStringArray(
				R.array.medicine_dosage_unit);

		AbstractWheel wheel = (AbstractWheel) rootView
				.findViewById(R.id.unit_wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				getActivity(), units);
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new UnitChangeListener(this));
		adapter.setSelectedIndex(unitIndex);
		wheel.setCurrentItem(unitIndex);

		// Called last because it reads the unit from this wheel's current item rather than from
		// unitIndex.
		refreshCountWheel();
	}

	/**
	 * Rebuilds the count wheel for the unit now on the unit wheel: ml rows start at 10 and step by
	 * STEP up to LARGE_MAX, and the other units run from MIN_COUNT to DEFAULT_MAX. toCountValue
	 * maps row i back to a dose with STEP_SIZE, so STEP, STEP_SIZE and the start of 10 must agree
	 * for a saved dose to land on the same row.
	 */
	final void refreshCountWheel() {
		AbstractWheel unitWheel = (AbstractWheel) rootView
				.findViewById(R.id.unit_wheel);
		NumericWheelAdapter adapter = null;
		if (unitWheel.getCurrentItem() == UNIT_ML) {
			adapter = new NumericWheelAdapter(getActivity(), 10, LARGE_MAX,
					"%d", STEP);
		} else if (unitWheel.getCurrentItem() == UNIT_CAPSULES) {
			adapter = new NumericWheelAdapter(getActivity(), MIN_COUNT, DEFAULT_MAX, "%d");
		} else {
			adapter = new NumericWheelAdapter(getActivity(), MIN_COUNT, DEFAULT_MAX, "%d");
		}

		AbstractWheel countWheel = (AbstractWheel) rootView
				.findViewById(R.id.count_wheel);
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		countWheel.setViewAdapter(adapter);
		countWheel.addChangingListener(new CountChangeListener(this));

		// countIndex is clamped into the new adapter's rows: a value that is too large becomes the
		// last row and -1 becomes 0. A unit switch or a parsed dosage can leave it out of range.
		if (countIndex >= adapter.getItemsCount()) {
			countIndex = adapter.getItemsCount() - 1;
		} else if (countIndex < 0) {
			countIndex = 0;
		}
		adapter.setSelectedIndex(countIndex);
		countWheel.setCurrentItem(countIndex);
	}

	/**
	 * Turns the count row into a dose for unit mode: tablets and capsules give row + 1 (row 4 is
	 * 5), and ml gives (row + 1) * 10 (row 2 is 30).
	 */
	final int toCountValue(int mode) {
		int value = MIN_COUNT;
		if (mode == UNIT_CAPSULES) {
			value = countIndex + MIN_COUNT;
		} else if (mode == UNIT_ML) {
			value = (countIndex + 1) * STEP_SIZE;
		} else {
			value = countIndex + MIN_COUNT;
		}
		return value;
	}

	/**
	 * Inverse of toCountValue: 5 tablets gives row 4 and 30 ml gives row 2. Tablet or capsule
	 * values below 1 give row 0, and an ml value of 0 gives -1, which refreshCountWheel raises to
	 * 0.
	 */
	private int toCountIndex(int volume, int mode) {
		int index = 0;
		if (mode == UNIT_CAPSULES) {
			if (volume - MIN_COUNT >= 0) {
				index = volume - MIN_COUNT;
			}
		} else if (mode == UNIT_ML) {
			index = (volume - STEP_SIZE) / STEP_SIZE;
		} else {
			if (volume - MIN_COUNT >= 0) {
				index = volume - MIN_COUNT;
			}
		}
		return index;
	}

	private void setupTimeWheels() {
		// hours
		WheelVerticalView wheel = (WheelVerticalView) rootView.findViewById(R.id.hours_wheel);
		// The hour wheel runs from 0 to 23, and the selected index is used directly as the hour.
		NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 0, 23, "%d");
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);
		adapter.setSelectedColor(R.color.font_body_green);
		adapter.setUnselectedColor(R.color.font_body_gray_9b);
		wheel.addChangingListener(new HourChangeListener(this));
		adapter.setSelectedIndex(hour);
		wheel.setCurrentItem(hour);
		wheel.setUnitStr(getString(R.string.utilities_medicine_remind_unit_hour));
		wheel.setUnitTextSize(DensityUtil.spToPx(context, 16));
		wheel.setUnitTextColor(context.getResources().getColor(R.color.font_body_gray_9b));

		// minutes
		wheel = (WheelVerticalView) rootView.findViewById(R.id.mins_wheel);
		adapter = new NumericWheelAdapter(getActivity(), 0, 59, "%d");
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		adapter.setSelectedColor(R.color.font_body_green);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new MinuteChangeListener(this));
		adapter.setSelectedIndex(minute);
		wheel.setCurrentItem(minute);
		wheel.setUnitStr(getString(R.string.utilities_medicine_remind_unit_minute));
		wheel.setUnitTextSize(DensityUtil.spToPx(context, 16));
		wheel.setUnitTextColor(context.getResources().getColor(R.color.font_body_gray_9b));
	}

	private void setupMedicineList() {
		ListView listView = (ListView) rootView.findViewById(R.id.medicine_name_listview);
		listView.setOnItemClickListener(new MedicineItemClickListener(this));

		View footView = rootView.findViewById(R.id.medicine_name_foot_layout);
		// The footer row opens the dialog for a medicine that is not in the list.
		footView.setOnClickListener(new AddMedicineClickListener(this));

		// Appends to the existing list, loaded for this fragment's illness group, before the
		// adapter is attached.
		medicines.addAll(MedicineRemindQuery.getMedicines(getActivity(), illType));

		adapter = new MedicineAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * Asks for a custom medicine name in a single-line field with 10dp padding inside 20dp
	 * margins. OK hands the field to DiyMedicineConfirmListener, which finishes the picker with
	 * that name. The dialog is not cancelable, so back and outside taps don't close it.
	 */
	final void showAddMedicineDialog(){
		int padding = DensityUtil.dpToPx(getActivity(), 10);
		final EditText editText = new EditText(getActivity());
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setHint(R.string.utilities_input_medicine_name_hint);
		editText.setSingleLine();
		editText.setPadding(padding, padding, padding, padding);

		padding = DensityUtil.dpToPx(getActivity(), 20);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, padding, padding);

		LinearLayout layout = new LinearLayout(getActivity());

		layout.addView(editText, params);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(context.getString(R.string.utilities_add_diy_medicine));
		builder.setView(layout);
		builder.setPositiveButton(R.string.btn_ok, new DiyMedicineConfirmListener(this, editText));
		builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());

		builder.setCancelable(false);

		builder.create();
		builder.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the list page registers, for the data-changed action, so RemindReceiver reloads the
		// list while the fragment is started; onStop unregisters under the same page check.
		if (page == PAGE_NAME) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (page == PAGE_NAME) {
			if (null != receiver) {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			}
		}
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
		// The values are written before super so onCreate can read them back.
		outState.putInt("WHICEPAGE", page);
		// Keys must match the ones onCreate reads; the medicine list is not saved and is reloaded
		// by setupMedicineList.
		outState.putInt("ILLTYPE", illType);
		outState.putInt("FREQUENCYINDEX", frequencyIndex);
		outState.putInt("COUNTINDEX", countIndex);
		outState.putInt("UNITINDEX", unitIndex);
		outState.putInt("TIMEINDEX", timeIndex);
		outState.putInt("HOUR", hour);
		outState.putInt("MINUTE", minute);
		outState.putLong("BASETIME", baseTimeMillis);
		outState.putParcelable("REMIND", remind);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the fragment's medicines list to rows by position, with the medicine id as the row id;
	 * fragment gives MedicineDeleteListener a way back to the fragment's context.
	 */
	class MedicineAdapter extends BaseAdapter {

		final SelectRemindInfoFragment fragment = SelectRemindInfoFragment.this;

		private LayoutInflater inflater = null;

		public MedicineAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return medicines.size();
		}

		@Override
		public Object getItem(int position) {
			return medicines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return medicines.get(position).getMedicineId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row caches its views in a ViewHolder tag, and a reused row
			// takes them back from the tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_list_comm_medicine_info_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.text);
				holder.iconView = (ImageView)convertView.findViewById(R.id.delete_icon);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			Medicine medicine = medicines.get(position);
			holder.titleView.setText(medicine.getDrugName());
			// 自定义药物才可删除
			if (medicine.getDrugId() > 1000000L) {
				holder.iconView.setVisibility(View.VISIBLE);
				// The delete listener is set on every bind, so a recycled row deletes the medicine
				// it shows now, not the one it held before.
				holder.iconView.setOnClickListener(new MedicineDeleteListener(this, medicine));
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Holds a row's title and delete icon, so findViewById runs only when a row is first inflated.
	 */
	public final class ViewHolder {
		public TextView titleView;
		public ImageView iconView;
	}

	/**
	 * Receives the chosen hour and minute on baseTimeMillis' day, in milliseconds, and is called
	 * only when that moment is not later than now.
	 */
	public interface OnTimeSelectedListener {
		void onTimeSelected(long timeInMillis);
	}

	private BroadcastReceiver receiver = new RemindReceiver(this);
}
