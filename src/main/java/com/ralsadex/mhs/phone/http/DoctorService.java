/*
 * Serves doctor, hospital and registration requests. Every method logs a caller method name and
 * submits one DoctorServiceTasks task, passing the callback first and then its own arguments.
 * Results come back through the nested single-method callback interfaces. Which request runs is
 * set by the submitted task, not by the method name. The list callbacks' element types match the
 * type tokens declared beside the tasks, such as List<HospitalInfo> for FetchCityHospitalsTask.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.http.bean.common.DeptGroup;
import com.ralsadex.mhs.phone.http.bean.common.DoctorEvaluation;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.common.HospitalInfo;
import com.ralsadex.mhs.phone.http.bean.common.MapPoi;
import com.ralsadex.mhs.phone.http.bean.common.NearDrugstoreRequest;
import com.ralsadex.mhs.phone.http.bean.common.NearbySearchRequest;
import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;

import java.util.List;

import org.json.JSONObject;

public class DoctorService extends BaseService {
	
	private String tag = "DoctorService";
	private Context context;
	static private int callerFrame = 3;
	
	public DoctorService(Context context){
		this.context = context;
	}
	
	//根据附近药店查询
	public void fetchDoctorProfile(NearDrugstoreRequest nearDrugstore, DoctorSearchCallback callback) {
		// Submits SearchDrugstoresTask with the request object. The callback gets a POI list plus
		// a separate result count.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.SearchDrugstoresTask(callback, nearDrugstore));
	}
	
	/**
	 * Passes the search request and the category id, boxed to Integer, to FetchHospitalListTask;
	 * results arrive as a HospitalInfo list.
	 */
	public void fetchDoctorsByDepartment(NearbySearchRequest nearbySearch, int cateId, DoctorPageCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchHospitalListTask(callback,nearbySearch, cateId));
	}
	
	/**
	 * FetchCityHospitalsTask gets the city id as a Long, and DoctorListTypeToken describes the
	 * List<HospitalInfo> that DoctorListCallback receives.
	 */
	public void fetchDoctorSchedules(long cityId, DoctorListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchCityHospitalsTask(callback, cityId));
	}
	
	//根据id查询医院信息
	public void fetchDoctorInfo(long hospitalId, DoctorInfoCallback callback) {
		// The id is handed to FetchHospitalInfoTask, and the callback receives one HospitalInfo.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchHospitalInfoTask(callback, hospitalId));
	}
	
	/**
	 * FetchDeptCategoriesTask receives the doctor id as a Long. Results are DeptGroup lists, as
	 * with fetchDoctorServices.
	 */
	public void fetchDoctorRatings(long doctorId, DoctorRatingPageCallback callback) {	
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchDeptCategoriesTask(callback, doctorId));
	}
	
	//根据医院id查询医院指定科室列表
	public void fetchDoctorServices(long hospitalId, DoctorRatingListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchCategoryDeptsTask(callback, hospitalId));
	}

	/**
	 * Five values follow the callback in this order: city id and hospital id (Long), page and size
	 * (Integer), then department name. Results are DoctorProfile lists, the element type of
	 * DoctorOfficeListTypeToken.
	 */
	public void searchDoctors(long cityId, long hospitalId, int currentPage, int pageSize, String deptName, DoctorOfficeListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchDoctorListTask(callback, cityId, hospitalId, currentPage, pageSize, deptName));
	}
	
	//获取某科室下的某个医生
	public void fetchDoctorTitle(long doctorId, DoctorOfficeCallback callback) {
		// FetchDoctorInfoTask receives a single Long id and answers with one DoctorProfile.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchDoctorInfoTask(callback, doctorId));
	}
	
	/**
	 * The access token comes before the doctor id, and the answer is a raw JSONObject rather than
	 * a parsed bean.
	 */
	public void fetchDoctorFees(String accessToken, long doctorId, DoctorJsonCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchFavoriteDoctorTask(callback, accessToken, doctorId));
	}
	
	
	/**
	 * Doctor id, page and size go to FetchDoctorEvaluationsTask; DoctorPlanListTypeToken gives its
	 * List<DoctorEvaluation> type.
	 */
	public void fetchDoctorPage(long doctorId, int currentPage, int pageSize, DoctorPlanListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchDoctorEvaluationsTask(callback, doctorId, currentPage, pageSize));
	}
	
	/**
	 * The three schedule ids are boxed Integers, so any of them may be null. They travel in am,
	 * pm, evening order between the profile and the condition text.
	 */
	public void bookAppointment(String accessToken, DoctorProfile deptProfile, Integer amScheduleId, 
			Integer pmScheduleId, Integer eveningScheduleId, String patientCondition ,AppointmentCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.SubmitDoctorEvaluationTask(callback, accessToken, deptProfile, amScheduleId, pmScheduleId, eveningScheduleId, patientCondition));	
	}
	
	/**
	 * Sends the token, then the three registration ids in am, pm, evening order, then the rating
	 * string to ReserveRegistrationTask. The callback gets a code and a message.
	 */
	public void submitDoctorReview(String accessToken, String amRegistrationId, String pmRegistrationId, String eveningRegistrationId, String rating, DoctorSubmitCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.ReserveRegistrationTask(callback, accessToken, amRegistrationId, pmRegistrationId, eveningRegistrationId, rating));
	}
	
	//号源 上午 下午 晚上 状态修改
	public void registerDoctor(Long id, int amStatus, String pmStatus, String eveningStatus, String description, String userAccount, DoctorCallback callback) {
		// Only amStatus is an int, which is boxed to Integer; the pm and evening statuses are
		// strings, and id is a Long that may be null.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.ManageRegistrationTask(callback, id, amStatus, pmStatus, eveningStatus, description, userAccount));
	}

	/**
	 * The page number and size here are int, so the task receives Integer values.
	 */
	public void fetchSubscribers(int pageNum, int pageSize, String userAccount, DoctorCommentListCallback callback) {
		// The page values come before the account name in the task's data, right after the
		// callback.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new DoctorServiceTasks.FetchRegistrationsTask(callback, pageNum, pageSize, userAccount));
	}
	
	
	public static interface DoctorSearchCallback{
		public void onResult(Integer code, List<MapPoi> poiList, int numResults);
	}
	
	public static interface DoctorListCallback{
		public void onResult(Integer code, List<HospitalInfo> orders);
	}
	
	public static interface DoctorInfoCallback{
		public void onResult(Integer code, HospitalInfo order);
	}
	
	public static interface DoctorPageCallback{
		public void onResult(Integer code, List<HospitalInfo> orders);
	}
	
	public static interface DoctorRatingPageCallback{
		public void onResult(Integer code, List<DeptGroup> orders);
	}
	
	public static interface DoctorRatingListCallback{
		public void onResult(Integer code, List<DeptGroup> orders);
	}
	
	public static interface DoctorOfficeListCallback{
		public void onResult(Integer code, List<DoctorProfile> orders);
	}
	
	public static interface DoctorOfficeCallback{
		public void onResult(Integer code, DoctorProfile detail);
	}
	
	public static interface DoctorJsonCallback{
		public void onResult(Integer code, JSONObject json);
	}
	
	public static interface DoctorPlanListCallback{
		public void onResult(Integer code, List<DoctorEvaluation> plans);
	}
	
	public static interface AppointmentCallback{
		public void onResult(Integer code, String msg);
	}
	
	public static interface DoctorSubmitCallback{
		public void onResult(Integer code, String msg);
	}
	
	public static interface DoctorCallback{
		public void onResult(Integer code, String msg);
	}
	
	public static interface DoctorCommentListCallback{
		public void onResult(Integer code, List<SubscriberInfo> commentList);
	}

}
