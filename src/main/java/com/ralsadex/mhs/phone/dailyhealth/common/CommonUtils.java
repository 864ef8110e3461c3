/*
 * Static helpers behind a step-tracking and sedentary-reminder feature. Step data is a
 * comma-separated string of slot values, six per hour (slot index = hour × 6, 10 minutes each),
 * where "0" or "-1" mark slots without steps. cutTime slices that string by hour, parseStepSlots
 * turns a slice into run lengths, and getTimeValueCount, getDurationMillis and getAdjustedTime
 * turn no-step slots into 10-minute durations. startReminders wires up the database, receivers,
 * WalkService and an hourly alarm. shouldShowLongRestRemind decides from sensor support, the
 * user's switch, the hour, settings in "health_tools_config" and the last five slots whether a
 * reminder is due. Other helpers set alarms, show fragments, save bitmaps, parse ages and derive
 * step and sleep targets from a DrinkingConfig.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.NetworkUtil;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;
import com.ralsadex.mhs.phone.receiver.DateChangedReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	private final static String TAG = "CommonUtils";
	/**
	 * One shared no-op instance, so the callback unregistered in stopReminders is the same object
	 * that startReminders registered.
	 */
	private static NetworkUtil.NetworkCallback alarmCallback = new NoOpCallback();

	/**
	 * 检查手机是否支持传感器
	 * 
	 * @param context
	 *            上下文
	 * @return =1：支持，=0：不支持，=-1：未知
	 */
	public static int getSensorSupport(Context context) {
		// Lookup order matters: a model in the supported list returns 1 even if it is also in the
		// unsupported list, and only a model in neither list falls through to the stored value.
		boolean isSupported = false;

		// 1.从支持的手机model中寻找当前的手机model
		isSupported = false;
		String[] strs = context.getResources().getStringArray(R.array.support_sensor_phone_model);
		for (String tmp : strs) {
			if (tmp.equals(android.os.Build.MODEL)) {
				isSupported = true;
				break;
			}
		}

		if (isSupported) {
			return 1;
		}

		// 2.从不支持的手机model中寻找当前的手机model
		isSupported = false;
		strs = context.getResources().getStringArray(R.array.unsupport_sensor_phone_model);
		for (String tmp : strs) {
			if (tmp.equals(android.os.Build.MODEL)) {
				isSupported = true;
				break;
			}
		}

		if (isSupported) {
			return 0;
		}

		// 3.从配置文件中取数值，看是否当前的手机model支持传感器
		SharedPreferences preferences = context.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE);
		// -1 (unknown) when nothing has been stored; this method only reads the key.
		int support = preferences.getInt("key_sensor_supported", -1);

		Logger.debug(TAG, "isSensorSupported support=" + support);

		return support;
	}

	/**
	 * True only when an incremental build string was stored earlier and differs from the current
	 * one; a missing or empty stored value gives false, and the stored value is not updated here.
	 */
	public static boolean isSystemVersionChanged(Context context) {
		PreferenceStore preferences = PreferenceStore.getInstance(context, "health_tools_config");
		String versionIncremental = preferences.getString("key_system_version_incremental", "");
		if (!TextUtils.isEmpty(versionIncremental)) {
			if (!Build.VERSION.INCREMENTAL.equals(versionIncremental)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 开始提醒
	 * 
	 * @param context
	 */
	public static void startReminders(Context context) {

		// Initialised first because scheduleLongRestRemind below reads the current walk from this
		// database.
		HealthDatabase.getInstance(context).init();

		Reminder.getInstance(context).registerDismissReceiver();
		NetworkUtil.registerCallback(context, alarmCallback);
		DateChangedReceiver.register(context);
		context.startService(new Intent(context, WalkService.class));
		CommonUtils.scheduleLongRestRemind(context);
	}

	/**
	 * Undoes the receiver and callback registrations of startReminders; WalkService and the
	 * repeating alarm are left as they are.
	 */
	public static void stopReminders(Context context) {
		Reminder.getInstance(context).unregisterDismissReceiver();
		NetworkUtil.unregisterCallback(context, alarmCallback);
		DateChangedReceiver.unregister(context);
	}

	// 每小时触发一次久坐提醒检查，首次在本小时的50分（已过50分则立即开始）
	public static void scheduleLongRestRemind(Context context) {
		// Setting only MINUTE keeps the current seconds and milliseconds: at 10:20:33.123 the
		// first alarm is at 10:50:33.123 and then repeats every 3,600,000 ms, while at 10:55 it
		// starts now. The current walk goes along as the alarm's parcel.
		Calendar calendar = Calendar.getInstance();
		long startTime;
		if (calendar.get(Calendar.MINUTE) < 50) {
			calendar.set(Calendar.MINUTE, 50);
			startTime = calendar.getTimeInMillis();
		} else {
			startTime = System.currentTimeMillis();
		}
		setRepeatAlarm(context, "com.ralsadex.mhs.phone.healthapps.ACTION_LONG_REST_REMIND", startTime, 60 * 60 * 1000L,
				HealthDatabase.getInstance(context).getCurrentWalk());
	}

	/**
	 * 判断是否需要上传数据
	 * @param context
	 * @return
	 */
	public static boolean isUploadDue(Context context) {
		// With no stored time the default -1 makes -1 + 86,400,000 ≤ now, so an upload is due as
		// soon as a connection exists; this method does not write the time.
		if (NetworkUtil.isConnected(context)) // 网络已经先连
		{
			PreferenceStore prefsStore = PreferenceStore.getInstance(context, "health_tools_config");
			long lastUploadTime = prefsStore.getLong("key_upload_health_data_time", -1L);
			if (lastUploadTime + 24 * 60 * 60 * 1000L <= System.currentTimeMillis()) // 如果时间间隔超过一天，就上传
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Only type 1 is handled; any other type returns null.
	 */
	public static List<?> getWalkList(Context context, int type) {
		List<?> infoList = null;
		switch (type) {
		case 1:
			infoList = HealthDatabase.getInstance(context).getWalks();
			break;
		}
		return infoList;
	}

	/**
	 * Negative entries count as 0, e.g. [3, -2, 5] gives 8; a null element throws on unboxing.
	 */
	public static int sumPositiveCounts(List<Integer> list) {
		int sum = 0;
		for (Integer tmp : list) {
			int value = tmp > 0 ? tmp : 0;
			sum += value;
		}
		return sum;
	}

	/**
	 * 获得工作时间
	 * 
	 * @param time
	 * @param timeSteps
	 * @return
	 */
	public static List<String> getWorkTimeRanges(long time, String timeSteps) {
		List<String> workTimes;

		workTimes = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Monday to Friday (1–5) yield two slices, 9–12 and 14–18 hours, and weekends yield an
		// empty list; entries are null when timeSteps is empty.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 今天是星期几,取值：0-6，0为星期日

		// 周一到周五需要去除吃饭时间
		if (dayOfWeek >= 1 && dayOfWeek <= 5) {
			workTimes.add(cutTime(timeSteps, 9, 12));
			workTimes.add(cutTime(timeSteps, 14, 18));
		}

		return workTimes;

	}

	/**
	 * 裁剪,从timesteps里<br>
	 * 
	 * @param timeSteps
	 * @param startHour
	 *            开始小时，如8：00，就传8
	 * @param endHour
	 *            结束小时，如19：00，就传19
	 * @return 返回startHour到endHour之间的数据，用","分开
	 */
	private static String cutTime(String timeSteps, int startHour, int endHour) {
		// Returns null for empty input, "" when there are fewer than startHour × 6 values, and
		// otherwise values from index startHour × 6 up to endHour × 6 (exclusive), each followed
		// by a comma; the trailing comma is dropped later by String.split.
		StringBuilder cutStep = new StringBuilder();
		String[] steps = null;
		
		if(TextUtils.isEmpty(timeSteps)) {
			return null;
		}
		
		steps = timeSteps.split(",");
		// 注意，有可能steps的长度不一致
		if (steps.length >= (startHour * 6)) {
			if ((steps.length < (endHour * 6) && steps.length >= (startHour * 6)) || steps.length >= (endHour * 6)) {
				// Clamps to the data present: for 9–12 (indices 54–71), 100 values give indices
				// 54–71 but 60 values give only 54–59.
				int realEnd = steps.length < (endHour * 6) ? steps.length : (endHour * 6);
				for (int i = startHour * 6; i < realEnd; i++) {
					cutStep.append(steps[i]).append(",");
				}

			} else {
				Logger.debug("0901", "cutTime() error");
			}
		}
		return cutStep.toString();
	}

	/**
	 * 获得持续时间
	 * 
	 * @param timeSteps
	 * @param removeSleep
	 *            ==true：只取20-24点的数据，否则取0-10点的数据
	 * @return 返回持续时间，单位毫秒
	 */
	public static long getDurationMillis(String timeSteps, boolean removeSleep) {
		// The count is at most the slots in a 10- or 4-hour window (60 or 24), so the int product
		// is at most 36,000,000 and fits; a count of 3 gives 1,800,000 ms.
		return 10 * 60 * 1000 * getTimeValueCount(timeSteps, removeSleep); // 每个时间值代表10分钟
	}

	/**
	 * 获得时间值的个数，即连续段序列中正值的累加
	 * 
	 * @param timeSteps
	 * @param removeSleep
	 *            ==true：只取20-24点的数据，否则取0-10点的数据
	 * @return 返回时间值的个数，需要乘以10分钟就得到持续时间数
	 */
	private static int getTimeValueCount(String timeSteps, boolean removeSleep) {
		List<Integer> timeStepList;
		int valuesSum = 0; // 累加值
		String tempTimeStepStr;

		timeStepList = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(timeSteps)) {
			// removeSleep true takes slots 120–143 and false takes slots 0–59. Summing the
			// positive runs from parseStepSlots gives the total number of "0"/"-1" slots in that
			// window, consecutive or not.
			tempTimeStepStr = removeSleep ? cutTime(timeSteps, 20, 24) : cutTime(timeSteps, 0, 10); // 剔除多余的时间段
			timeStepList = parseStepSlots(tempTimeStepStr); // 把时间坐标转换成连续段序列
			for (Integer i : timeStepList) {
				if (i > 0) {
					valuesSum += i;
				} else if (i > 3) {
					break;
				}
			}
		}
		return valuesSum;
	}

	/**
	 * 把时间坐标转换成连续段序列<br>
	 * <pre>
	 * 非0且非-1的连续坐标段记为负的个数；<br>
	 * 0或-1的连续坐标段记为正的个数；<br>
	 * </pre>
	 * 
	 * @param timeSteps
	 */
	private static List<Integer> parseStepSlots(String timeSteps) {
		List<Integer> timeSlots;
		int[] slotCount; // 连续坐标值
		String[] steps = null;

		timeSlots = new ArrayList<Integer>();

		// slotCount[0] is the length of the current run of step slots and slotCount[1] that of the
		// current run of "0"/"-1" slots; when the kind changes, the finished run is emitted,
		// negative for steps and positive otherwise. "5,0,-1,7,0" gives [-1, 2, -1, 1]. Any other
		// text, including a blank piece, counts as a step slot.
		slotCount = new int[2];

		if (!TextUtils.isEmpty(timeSteps)) {
			steps = timeSteps.split(",");
			for (String string : steps) {
				if ("0".equals(string) || "-1".equals(string)) {
					slotCount[1]++;
					if (slotCount[0] != 0) {
						timeSlots.add(-slotCount[0]);
						slotCount[0] = 0;
					}
				} else {
					slotCount[0]++; // 正常计步+1
					if (slotCount[1] != 0) {
						timeSlots.add(slotCount[1]);
						slotCount[1] = 0;
					}
				}
			}

			// Emits the run still open at the end; empty input skips all of this and returns an
			// empty list.
			timeSlots.add(slotCount[1] == 0 ? -slotCount[0] : slotCount[1]);
		}
		return timeSlots;
	}

	/**
	 * 获得从startHour开始到endHour前的每个时间坐标的步数，比如5-12点的步数<br>
	 * 没有时间坐标时，全部按-1处理
	 * 
	 * @param timeSteps
	 * @param startHour
	 * @param endHour
	 * @return
	 */
	public static List<Integer> getHourlySteps(String timeSteps, int startHour, int endHour) {
		String cutTimeStr;
		List<Integer> hourlySteps;

		hourlySteps = new ArrayList<Integer>();
		cutTimeStr = cutTime(timeSteps, startHour, endHour);
		// With no usable slice, (endHour - startHour) × 6 "-1" values are used instead, e.g. 42
		// for 5–12; a slice shorter than the range is returned as is, without padding.
		if (TextUtils.isEmpty(cutTimeStr)) // 可能是没有时间坐标
		{
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < ((endHour - startHour) * 6); i++) {
				builder.append("-1").append(",");
			}
			cutTimeStr = builder.toString();
		}

		Logger.debug("0902", "beginHour=" + startHour + "endHour=" + endHour + "cutTimeStr=" + cutTimeStr);

		for (String s : cutTimeStr.split(",")) {
			hourlySteps.add(Integer.valueOf(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s)));
		}

		return hourlySteps;
	}

	/**
	 * 获得调整后的时间值
	 * 
	 * @param startSteps
	 *            开始时间步
	 * @param endSteps
	 *            结束时间步
	 * @param time
	 *            需要调整的时间
	 * @return 调整后的时间值
	 */
	public static long getAdjustedTime(String startSteps, String endSteps, long time) {
		int stepsCount; // 时间值个数
		long realTime; // 需要调整的真实时间
		// Both strings are read in the 20–24 hour window. If startSteps has no-step slots there,
		// time moves back 10 minutes per slot. Only when it has none does endSteps move time
		// forward, e.g. 3 slots add 1,800,000 ms.
		stepsCount = getTimeValueCount(startSteps, true);
		realTime = time;
		if (stepsCount > 0) {
			realTime -= (stepsCount * 60 * 1000 * 10);
		} else {
			stepsCount = getTimeValueCount(endSteps, true);
			realTime += (stepsCount * 60 * 1000 * 10);
		}
		return realTime;
	}

	/**
	 * 获得两个时间区间的重叠百分比
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param beginTime2
	 * @param endTime2
	 * @return 返回两个时间的重叠百分比<br>
	 *         =0-100：重叠占比<br>
	 *         =-1：异常
	 */
	public static int getOverlapPercent(long beginTime, long endTime, long beginTime2, long endTime2) {
		// Result is the share of the first interval covered by the second, truncated to an int:
		// first 0–100 with second 50–150 gives 50, and with second -50–30 gives 30. Either
		// interval ending before it begins returns -1.
		int result;
		double percent = 0;
		if ((endTime2 < beginTime2) || (endTime < beginTime)) {
			return -1;
		}
		if (beginTime2 < beginTime) {
			if (endTime2 < beginTime) {
				percent = 0.0;
			} else if (endTime2 >= beginTime && endTime2 <= endTime) {
				percent = (double) (endTime2 - beginTime) / (double) (endTime - beginTime);
			} else if (endTime2 > endTime) {
				// The second interval covers the whole of the first, so the overlap is complete.
				percent = 1.0;
			}
		} else if (beginTime2 >= beginTime && beginTime2 <= endTime) {
			if (endTime2 < beginTime) {
				percent = 0;
			} else if (endTime2 >= beginTime && endTime2 <= endTime) {
				percent = (double) (endTime2 - beginTime2) / (double) (endTime - beginTime);
			} else if (endTime2 > endTime) {
				percent = (endTime - beginTime2) / (double) (endTime - beginTime);
			}
		} else if (beginTime2 > endTime) {
			percent = 0.0;
		}
		result = (int) ((percent < 0 ? 0 : percent) * 100);
		return result;
	}

	/**
	 * 获得默认的时间坐标值
	 * 
	 * @return
	 */
	public static int getDefaultValue() {
		return 0;
	}

	/**
	 * 获得步长调整参数
	 * 
	 * @return
	 */
	public static float getStepFactor() {
		return 0.7f;
	}

	/**
	 * 获得最小比例
	 * 
	 * @return
	 */
	public static float getMinRatio() {
		return 0.03f;
	}

	public static void setRepeatAlarm(Context context, String action, long time, long interval, Parcelable parcel) {
		Logger.debug(TAG, "setRepeatAlarm() parcel=" + parcel + ", currenttime=" + DateUtil.formatTime(System.currentTimeMillis()) + ", time="
				+ DateUtil.formatTime(time));

		Intent intent = new Intent(action);
		intent.putExtra("extra_data", parcel);
		// Request code 0 with FLAG_UPDATE_CURRENT, and PendingIntents match by action while
		// ignoring extras, so a later setAlarm or setRepeatAlarm with the same action replaces
		// this alarm and its parcel instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, interval, pendingIntent);

	}

	public static void setAlarm(Context context, String action, long time, Parcelable parcel) {
		Logger.debug(TAG, "setAlarm() parcel=" + parcel + ", currenttime=" + DateUtil.formatTime(System.currentTimeMillis()) + ", time=" + DateUtil.formatTime(time));

		Intent intent = new Intent(action);
		intent.putExtra("extra_data", parcel);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 触发时间为time
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

	}

	/**
	 * Cancels only alarms whose PendingIntent matches operation, such as one built with the same
	 * action and request code 0 as setAlarm uses.
	 */
	public static void cancelAlarm(Context context, PendingIntent operation) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(operation);

	}

	/**
	 * 获取用户每天需要走的步数
	 * 
	 * @param context
	 * @param user
	 * 
	 * @return
	 */
	public static int getTargetStepCount(Context context, User user) {
		DrinkingConfig dc = DrinkingConfig.load(context, user);
		return calcTargetStepCount(dc);
	}

	/**
	 * 计算用户每天需要走的步数
	 * 
	 * @param dConfig
	 * 
	 * @return
	 */
	public static int calcTargetStepCount(DrinkingConfig dConfig) {
		Log.i("0304", "getTargetStepCountFromConfig() config=" + dConfig);

		boolean isMale = dConfig.male;
		float age = dConfig.age;
		float waterPercent = dConfig.weightPercent;
		float averageStepCount = dConfig.averageSteps;
		int level = dConfig.level;

		float stepCount = 5000;// 目标的步数
		float baseStepCount;// 初始步数

		if (age > 65)// 设备计算目标步数时，初始步数：老年5000，其他7000
		{
			baseStepCount = 5000;
		} else {
			baseStepCount = 7000;
		}

		// Level 1 changes the target only for ages over 65 (3500 = 5000 × 0.7), so younger level-1
		// users keep the initial 5000, not the 7000 base. Otherwise, with weightPercent above 100,
		// a = (weightPercent - 100) × 0.9 and the target becomes averageSteps / a × base when
		// averageSteps exceeds a. For example, weightPercent 110 gives a = 9, and averageSteps 18
		// then gives 2 × 7000 = 14000.
		if (level == 1)// 低水平活动量的人的时候
		{
			if (age > 65)// 暂只对老年人做微调
			{
				stepCount = baseStepCount * 0.7f;
			}
		} else if (waterPercent > 100)// 中等水平活动量的人的时候，根据个人的水分百分比与平均百分比来计算
		{
			float avarage = (waterPercent - 100) * 0.9f;
			if (averageStepCount > avarage) // 参数须调整
			{
				stepCount = ((averageStepCount - avarage) / (avarage) + 1) * baseStepCount;
			} else {
				stepCount = baseStepCount;
			}
		} else {
			stepCount = baseStepCount;
		}

		int max;
		if (age > 65) // 暂定，按照老年人1万步，其它人1.2万步为上限
		{
			max = 10000;
		} else {
			max = 12000;
		}
		// Caps at 10000 for ages over 65 and 12000 otherwise, so the example above becomes 12000;
		// a negative result becomes 2001.
		stepCount = stepCount > max ? max : stepCount;
		stepCount = stepCount < 0 ? 2001 : stepCount;

		return Math.round(stepCount);

	}

	/**
	 * 计算用户每天需要的睡眠时间，单位毫秒
	 * 
	 * @param dConfig
	 *            {@link DrinkingConfig}
	 * 
	 * @return
	 */
	public static long getSleepTargetMillis(DrinkingConfig dConfig) {
		Log.i("0304", "getTargetStepCountFromConfig() config=" + dConfig);

		boolean isMale = dConfig.male;
		float age = dConfig.age;

		long interval = 0; // 时间间隔，单位毫秒
		// Age is a float, banded as follows: under 13 gives 9 h and under 31 gives 8 h. Under 61
		// gives 7 h for a male (25,200,000 ms) and 7.5 h otherwise (27,000,000 ms), and 61 or more
		// gives 6 h.
		if (age < 13) {
			interval = 9 * 3600000L;
		} else if (age < 31) {
			interval = 8 * 3600000L;
		} else if (age < 61) {
			interval = Math.round((isMale ? 7 : 7.5f) * 3600000.0);
		} else {
			interval = 6 * 3600000L;
		}

		if (interval <= 0) {
			interval = 8 * 3600000L;
		}

		return interval;
	}

	/**
	 * 检查是否需要提醒久坐
	 * 
	 * @param context
	 * @return
	 */
	public static boolean shouldShowLongRestRemind(Context context) {
		// Support must be exactly 1, so both unsupported (0) and unknown (-1) suppress the
		// reminder.
		if (1 != CommonUtils.getSensorSupport(context)) {
			return false; // 不支持传感器，须排除
		}

		if (!UserSession.getCurrentUser(context).appSedentary) {
			return false; // 用户关闭了开关
		}

		// 检查当前时间；一天中，规定的几个时间段才需要提醒：08、09、10、11、14、15、16、17
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		if (!(currentHour == 8 || currentHour == 9 || currentHour == 10 || currentHour == 11 || currentHour == 14 || currentHour == 15
				|| currentHour == 16 || currentHour == 17)) {
			return false;
		}

		// 检查历史提醒时间
		long lastRemindTimestamp = PreferenceStore.getInstance(context, "health_tools_config").getLong("key_long_rest_last_timestamp", 0L);

		// With no stored timestamp the default 0 makes the difference huge, so the first reminder
		// passes; the timestamp is not written here.
		long difference = System.currentTimeMillis() - lastRemindTimestamp;

		Logger.debug(TAG, "getLongRestRemindState() diff=" + difference);

		/**
		 * <pre>
		 * 如果两次提醒时间之间的间隔小于50分钟，就退出本次提醒
		 * </pre>
		 */
		if (difference < (3000 * 1000)) {
			return false;
		}

		// 检查每个时间步的状态(最后5个时间坐标均是0或-1，那就需要提醒)
		HealthDatabase db = HealthDatabase.getInstance(context);
		String timeSteps = db.getCurrentWalk().getStepData();
		if (TextUtils.isEmpty(timeSteps)) {
			return false;
		}

		String[] slots = timeSteps.split(",");
		if (slots == null || slots.length < 5) {
			return false;
		}

		int zeroCount = 0;
		// At 10 minutes per slot these five are the last 50 minutes of recorded data, read newest
		// first.
		for (int i = 0; i < 5; i++) {
			String value = slots[slots.length - 1 - i];
			if ("0".equals(value) || "-1".equals(value)) {
				++zeroCount;
			}
		}

		return zeroCount >= 5;
	}

	/**
	 * 打开系统设置界面
	 * 
	 * @param context
	 */
	public static void openSystemSettings(Context context) {
		Intent intent = new Intent("com.ralsadex.mhs.phone.action.SYSTEM_SETTINGS");
		context.startActivity(intent);
	}

	public static void showFragment(Activity activity, Fragment fragment) {
		showFragmentAnimated(activity, fragment, true);
	}

	public static void showFragmentAnimated(Activity activity, Fragment fragment, boolean animated) {
		try {
			// Skips a fragment that is already added. The transaction puts it on the back stack,
			// so popFragment or Back removes it. Any exception, such as committing after state is
			// saved, is printed and swallowed.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
				if (animated) {
					ft.setCustomAnimations(R.animator.fragment_slide_enter, R.animator.fragment_slide_exit, R.animator.fragment_slide_enter, R.animator.fragment_slide_exit);
				}
				ft.add(R.id.container, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void popFragment(Activity activity, Fragment fragment) {
		// Pops the top back-stack entry whatever the fragment argument is.
		activity.getFragmentManager().popBackStack();
	}

	public static String newScreenshotPath() {
		// Named by the current millisecond, so two calls in the same millisecond give the same
		// path.
		return "/sdcard/" + System.currentTimeMillis() + ".png";
	}

	public static Bitmap loadBitmap(String filePath) {
		Logger.debug(TAG, "getBitmap() filePath=" + filePath);

		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(filePath)) {
			bitmap = BitmapFactory.decodeFile(filePath);
			Logger.debug(TAG, "bitmap=" + bitmap);
		}
		return bitmap;
	}

	public static String saveBitmap(Bitmap bitmap) {
		String filePath = newScreenshotPath();
		Logger.debug(TAG, "saveBitmap() filePath=" + filePath);

		try {
			ensureDirectory("/sdcard");
			File file = new File(filePath);
			// An existing file is deleted and then recreated by FileOutputStream, and PNG is
			// lossless, so quality 100 has no effect. I/O failures return null, but a null bitmap
			// throws uncaught.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}

			FileOutputStream fos;
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			filePath = null;
			e.printStackTrace();
		} catch (IOException e) {
			filePath = null;
			e.printStackTrace();
		}

		return filePath;
	}

	public static String getFileExtension(String fullPath) {
		int dotIndex = TextUtils.isEmpty(fullPath) ? -1 : fullPath.lastIndexOf(".");
		// Includes the dot: "a/b.png" gives ".png", and no dot or empty input gives "". The last
		// dot anywhere counts, so "dir.x/file" gives ".x/file".
		String extension = dotIndex < 0 ? "" : fullPath.substring(dotIndex);
		return extension;
	}

	private static void ensureDirectory(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	public static String toJsonList(List<Object> list) {
		StringBuilder builder = new StringBuilder();
		Gson gson = new Gson();
		for (Object tmp : list) {
			// Each element is serialised by Gson and followed by ";", so [1, "a"] gives 1;"a"; and
			// an empty list gives an empty string.
			builder.append(gson.toJson(tmp)).append(";");
		}
		return builder.toString();
	}

	public static int getSeason(Context context) {
		PreferenceStore prefsStore = PreferenceStore.getInstance(context, "health_tools_config");
		int season = prefsStore.getInt("key_season", -1);
		// -1 means no season is stored, so the current season from DateUtil is used.
		if (season == -1) {
			season = DateUtil.getCurrentSeason();
		}

		return season;
	}

	public static int getSickState(Context context) {
		PreferenceStore prefsStore = PreferenceStore.getInstance(context, "health_tools_config");
		int isSick = prefsStore.getInt("key_sick", 0);
		return isSick;
	}

	/**
	 * 计算年龄<br>
	 * 
	 * @param birthday
	 * @return 年龄，不在1-120岁之间则返回0
	 */
	public static int getAge(String birthday) {
		Logger.debug(TAG, "getAge() birthday=" + birthday);

		int age = 0;

		if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			// The year is the text before the first "-", and the birth year counts as age 1, so a
			// birth year 30 years before the current one gives 31. A non-numeric year throws
			// NumberFormatException, and results outside 1–120, including future years, become 0.
			age = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
			age = currentYear - age + 1;
		}

		if (age > 120 || age < 1) {
			age = 0;
		}

		return age;
	}

	public static String getBirthdayForAge(String birthday, int age) {
		String ageBirthday = null;
		if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			// Everything after the first "-" is kept and only the year is replaced; the result is
			// null when birthday is empty or has no "-".
			String date = birthday.substring(birthday.indexOf("-") + 1);
			// The year is set so that getAge on the result gives back the same age.
			ageBirthday = new StringBuilder(String.valueOf(currentYear - age + 1)).append("-").append(date).toString();
		}
		return ageBirthday;
	}

	/**
	 * 查找一串字符串中所有数字的起始位置
	 * 
	 * @param str
	 * @return
	 */
	public static List<Integer> findNumbers(String str) {
		List<Integer> numberIntegers = new ArrayList<Integer>();
		// Matches an optional "-", digits, then any dots and digits, so "1..2" is one match; the
		// list holds each match's start offset, e.g. [1, 7] for "a-12.5b3".
		Pattern p = Pattern.compile("[-]?[\\d]+[\\.]*[\\d]*");
		Matcher m = p.matcher(str);
		while (m.find()) {
			numberIntegers.add(m.start());
		}
		return numberIntegers;
	}

}
