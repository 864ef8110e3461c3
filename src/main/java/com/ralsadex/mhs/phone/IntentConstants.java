/*
 * Holds the strings the app uses as intent actions, a broadcast permission name and intent-extra
 * or request keys, grouped into nested static classes by feature: body exams, goals, health
 * records, call sources and health apps. Android matches an action or extra key only by exact
 * string equality, so senders and receivers must use the same constant. Changing a value breaks
 * every component matched against the old string, including any declared in the manifest. The
 * nested classes have no behavior; they only scope the names.
 */
package com.ralsadex.mhs.phone;

/**
 * Intent action 与 extra 常量
 */
public class IntentConstants
{
	// 通过cropIntent以回调的方式实现图像裁剪功能
	public final static String actionCrop = "com.android.camera.action.CROP";
	// Held by this app alone (signature level): receivers that require it take broadcasts from this app only.
	public final static String permissionAppBroadcast = "com.ralsadex.mhs.phone.diabetes.app.permission.APP_BROADCAST";
	// 登录状态变化
	public final static String actionLoginStatusChanged = "com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED";
	// 登录用户更换
	public final static String actionLoginUserChanged = "com.ralsadex.mhs.phone.ACTION_LOGIN_USER_CHANGED";
	public final static String actionUserUnlock = "com.ralsadex.mhs.phone.ACTION_USER_UNLOCK";

	// 剧情反馈 数据变化
	public final static String actionFeedbackDataChanged = "com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED";
	// 久坐参数设置变化
	public final static String actionLongRestTimesChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_LONG_REST_TIMES_CHANGED";

	// 日期变化
	public static final String actionDateChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_DATE_CHANGED";
	// 缺少SD卡
	public static final String actionNoSdcard = "com.ralsadex.mhs.phone.ACTION_BROADCAST_NO_SDCARD";

	// 文章启动广播
	public final static String actionNewsDetail = "com.ralsadex.mhs.phone.action.news.DETAIL";

	// 医生、医院、科室
	public final static String actionDoctorList = "com.ralsadex.mhs.phone.action.doctor.LIST";
	/**
	 * The doctor, hospital and section actions share the same prefix and differ only in the
	 * feature segment and the last segment, so each must be copied whole rather than built from
	 * parts.
	 */
	public final static String actionDoctorDetail = "com.ralsadex.mhs.phone.action.doctor.DETAIL";
	public final static String actionHospitalList = "com.ralsadex.mhs.phone.action.hospital.LIST";
	public final static String actionSectionList = "com.ralsadex.mhs.phone.action.section.LIST";
	// 论坛启动广播
	public static final String actionForumTopicDetail = "com.ralsadex.mhs.phone.action.forum.TOPIC_DETAIL";
	public static final String actionSelectCity = "com.ralsadex.mhs.phone.action.main.SELECT_CITY";

	/**
	 * 批量上传数据广播
	 */
	public final static String actionUploadToServer = "com.ralsadex.mhs.phone.healthapps.ACTION_UPLOAD_TO_SERVER";
	// 闹钟/通知栏提醒广播
	public final static String actionNotificationDismiss = "com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_DISMISS";
	/**
	 * Pairs with actionNotificationDismiss above; both sit under the remind sub-path and are
	 * matched as whole strings.
	 */
	public final static String actionNotificationPending = "com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_PENDING";
	// 糖尿病启动广播
	public final static String actionDiabetesLaunch = "com.ralsadex.mhs.phone.action.DIABETES_LAUNCH";
	
	// 上传数据变化
	public final static String actionUploadDataChanged = "com.ralsadex.mhs.phone.ACTION_UPLOAD_DATA_CHANGED";
	// 系统用户管理
	public final static String actionUserLogin = "com.ralsadex.mhs.phone.action.user.LOGIN";
	/**
	 * Action that NicknameDialogListener starts to open the nickname screen;
	 * LoginChecker.requireNickname leads there when the current user has no nickname.
	 */
	public final static String actionUserNickname = "com.ralsadex.mhs.phone.action.user.NICKNAME";
	
	/**
	 * Unlike most actions here, the word action comes after the feature path
	 * (chat.conversation.action), so this name cannot be derived from the usual pattern.
	 */
	public final static String actionConversationHistory = "com.ralsadex.mhs.phone.chat.conversation.action.HISTORY";

	/**
	 * 体检信息相关常量
	 */
	public static class BodyExamConstants
	{
		/**
		 * The extra keys for body exam screens are grouped in UserInfoExtras, next to this action.
		 */
		public static final String actionNewBodyExam = "com.ralsadex.mhs.phone.action.NEW_BODY_EXAM";

		/**
		 * The key styles are mixed: extraReturnData is a bare camel-case name while the others
		 * carry an extra_ prefix, so code should use these constants rather than retype the
		 * strings.
		 */
		public static class UserInfoExtras
		{
			// 显示结束后是否需要返回结果标记
			public static final String extraReturnData = "returnData";
			// 是否显示输入的性别年龄controller标示
			public static final String extraShowUserInfo = "extra_show_user_info";
			// 输入的用户性别
			public static final String extraSex = "extra_sex";
			// 输入的用户年龄
			public static final String extraAge = "extra_age";
		}
	}

	/**
	 * 目标管理常量
	 */
	public static class GoalExtras
	{
		/**
		 * Goal keys are all lower case with no separator; keys are case-sensitive, so putExtra and
		 * the matching getter must use the same constant.
		 */
		public static final String extraApplicantId = "applicantid";
		public static final String extraGoalId = "goalid";
		public static final String extraGoalName = "goalname";
		public static final String extraIsExpert = "isexpert";
	}

	/**
	 * 健康档案相关常量
	 */
	public static class EmrConstants
	{
		/**
		 * Launch action for the health-record feature; member selection uses the separate action
		 * below, and its selected member travels in the EmrMemberExtras keys.
		 */
		public static final String actionEmrLaunch = "com.ralsadex.mhs.phone.action.EMR_LAUNCH";

		public static final String actionEmrMemberSelect = "com.ralsadex.mhs.phone.action.emr.MEMBER_SELECT";

		public static class EmrMemberExtras
		{
			// 选中的成员ID
			public static final String extraMemberId = "memberId";
			// 选中的成员名称
			public static final String extraMemberName = "memberName";
			// 选中的成员对应的体检数据
			public static final String extraChkupResults = "chkupResults";
			public static final String extraChkupPerson = "chkupPerson";
		}

	}

	/**
	 * keyCallFrom names the caller; the source* strings below are the caller values defined for
	 * it, and each is compared exactly as spelled.
	 */
	public static class CallSourceKeys
	{
		// 调用来源KEY
		public static final String keyCallFrom = "callFrom";
		public static final String keyId = "id";
		public static final String keyTitle = "title";
		public static final String keyName = "name";

		// 健康档案
		public static final String sourceEmr = "emr";
		// 体检
		public static final String sourceChkup = "chkup";
		// 在线咨询
		public static final String sourceConsultation = "consulation";
	}

	/**
	 * 健康参数相关常量
	 */
	public static class HealthAppConstants
	{
		// 步数数据变化
		public static final String actionStepDataChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_STEP_DATA_CHANGED";
		// 饮水数据变化
		public static final String actionDrinkingDataChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_DRINKING_DATA_CHANGED";
		// 睡眠数据变化
		public static final String actionSleepDataChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_SLEEP_DATA_CHANGED";
		// 设置属性iconList
		public static final String actionWalkConfigChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_WALK_CONFIG_CHANGED";
		// 吃药update
		public static final String actionMedicineRemindDataChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED";
		/**
		 * Differs from actionMedicineRemindDataChanged above only by the missing REMIND segment,
		 * so a receiver gets only the one it registers for.
		 */
		public static final String actionMedicineDataChanged = "com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED";

		// 吃药提醒
		public static final String actionMedicineRemind = "com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND";
		// 饮水提醒
		public static final String actionDrinkingRemind = "com.ralsadex.mhs.phone.healthapps.ACTION_DRINKING_REMIND";
		// 久坐提醒
		public static final String actionLongRestRemind = "com.ralsadex.mhs.phone.healthapps.ACTION_LONG_REST_REMIND";

		// 唤醒
		public static final String actionWakeupSystem = "com.ralsadex.mhs.phone.healthapps.ACTION_WAKEUP_SYSTEM";

		/**
		 * Plain request keys, without the extra_ prefix used by the extras below.
		 */
		public final static String keyKeywords = "keywords";
		public final static String keyPageSize = "pageSize";

		// intent extra
		public static final String extraWhichPage = "extra_which_page";
		public static final String extraPageNum = "extra_page_num";
		public static final String extraWalk = "extra_walk";
		public static final String extraWhichFragment = "extra_which_fragment";
		public static final String extraData = "extra_data";

		/**
		 * Two of these keys are full package-qualified strings while extraDataItems is short; all
		 * three are distinct keys, so sender and receiver must use the same one.
		 */
		public static final String extraStatus = "com.ralsadex.mhs.phone.healthapps.EXTAR_STATUE";
		public static final String extraDataItems = "extra_data_list";
		public static final String extraDataList = "com.ralsadex.mhs.phone.healthapps.EXTAR_DATA_LIST";
		// 饮水和吃药状态事件枚举
		public static final int statusEnabled = 1;
		/**
		 * If an int extra is read with a default of 0, an absent value equals statusDisabled and
		 * reads as disabled.
		 */
		public static final int statusDisabled = 0;

		
	}
}
