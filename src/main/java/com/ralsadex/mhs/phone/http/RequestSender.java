/*
 * Service facade whose methods wrap their arguments and callback in a DoctorApi task and submit it
 * through BaseService, returning at once. The task class alone decides the request. For example,
 * requestThread builds SearchByStdDeptTask and requestUserInfo builds DoctorScheduleTask. The
 * callback is passed first, followed by the arguments in the order the method receives them.
 */
package com.ralsadex.mhs.phone.http;

import java.util.List;

import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorEvaluateBriefsResp;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorSchedule;
import com.ralsadex.mhs.phone.http.bean.doctor.SearchDoctorResp;

public class RequestSender extends BaseService {
	public interface DetailCallback {
		void onDetail(Integer code, DoctorEvaluateBriefsResp detail);
	}

	public interface PostListCallback {
		void onPostList(Integer code, List<DoctorSchedule> list);
	}

	public interface PostStatsCallback {
		void onPostStats(Integer code, Integer count);
	}

	public interface ThreadCallback {
		void onThread(Integer code, SearchDoctorResp resp);
	}

	public interface UserInfoCallback {
		void onUserInfo(Integer code, DoctorInfo info);
	}

	/**
	 * day is boxed to Long before it is handed over, while the other numeric arguments go in as
	 * primitives.
	 */
	public void requestPostList(long who, long day, PostListCallback cb) {
		submit(new DoctorApi.DoctorScheduleOnDayTask(cb, who, Long.valueOf(day)));
	}

	/**
	 * All six values reach SubmitEvaluateTask unchanged and in this order, so reordering the
	 * parameters here changes what the task receives.
	 */
	public void requestPostStats(long pageInd, long pageSize, int whichPost,
			int whichThread, int whichTread, String who, PostStatsCallback cb) {
		submit(new DoctorApi.SubmitEvaluateTask(cb, pageInd, pageSize, whichPost,
				whichThread, whichTread, who));
	}

	public void requestThread(long who, long whichTopic, long pageInd,
			ThreadCallback cb) {
		submit(new DoctorApi.SearchByStdDeptTask(cb, who, whichTopic, pageInd));
	}

	public void requestThreadDetail(long who, long whichTopic, long pageInd,
			DetailCallback cb) {
		submit(new DoctorApi.ConsultEvaluateListTask(cb, who, whichTopic, pageInd));
	}

	/**
	 * Uses the same ThreadCallback type as requestThread and requestTopicPage. The three differ
	 * only in the task built: SearchByDiseaseTask here, SearchByDoctorNameTask in
	 * requestTopicPage.
	 */
	public void requestTopicList(String who, long whichTopic, long pageInd,
			ThreadCallback cb) {
		submit(new DoctorApi.SearchByDiseaseTask(cb, who, whichTopic, pageInd));
	}

	public void requestTopicPage(String who, long whichTopic, long pageInd,
			ThreadCallback cb) {
		submit(new DoctorApi.SearchByDoctorNameTask(cb, who, whichTopic, pageInd));
	}

	public void requestUserInfo(long who, UserInfoCallback cb) {
		submit(new DoctorApi.DoctorScheduleTask(cb, who));
	}
}
