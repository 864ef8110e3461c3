/*
 * Turns each app-level request into a background worker. Every public method logs a caller's
 * method name, packs its callback and arguments into a MainServiceWorkers worker with the callback
 * always first, and passes it to the inherited submit. The result is delivered through the
 * callback interface declared beside each method, which always takes an Integer status first;
 * HttpStatus names the usual codes. Only submitRecord and submitSummary normalise their arguments
 * before submitting; nothing is validated here. No call order is required, and the only shared
 * state is the tag and the static callerDepth.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;
import com.ralsadex.mhs.phone.http.bean.diagnosis.SelfDiagnosis;
import com.ralsadex.mhs.phone.http.bean.common.RegisterPlace;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MainHttpService extends com.ralsadex.mhs.android.service.BaseService {
	private String tag = "MainService";
	private Context context;
	/**
	 * Index into Thread.getStackTrace() whose method name is logged; which method it names depends
	 * on how many runtime frames come before the current one, and NewsService and UpdateService
	 * use 3 instead. An index past the end of the trace would throw ArrayIndexOutOfBoundsException
	 * before submit runs.
	 */
	private static int callerDepth = 2; // Logger.debug函数的栈层次深度 

	public MainHttpService(Context context) {
		this.context = context;
	}

	public static interface ItemCallback {
		public void onResult(Integer statusCode, CompanyBean item);
	}

	/**
	 * Every request method has this shape: log, build a worker, submit. The result is delivered
	 * through the callback, not returned.
	 */
	public void getRecordByName(String name, ItemCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDrugByApprovalWorker(callback, name));
	}

	public static interface ProfileMapCallback {
		public void onResult(Integer statusCode, Map<String, String> values);
	}

	public void getMapById(Long companyId, ProfileMapCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDrugInfoWorker(callback, companyId));
	}

	public static interface SuggestCallback {
		public void onResult(Integer statusCode, List<CompanyBean> items);
	}

	public void getListByKey(String key, SuggestCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.SuggestDrugsWorker(callback, key));
	}

	public static interface PageListCallback {
		public void onResult(Integer statusCode, List<DeviceRecord> items);
	}

	public void getPagedList(String diseaseName, Long pageNumber, Long pageSize, PageListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.SearchDiseasesPagedWorker(callback, diseaseName, pageNumber, pageSize));
	}

	public static interface MapCallback {
		public void onResult(Integer statusCode, Map<String, String> values);
	}

	public void fetchDiseaseDetail(Long diseaseId, MapCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDiseaseDetailWorker(callback, diseaseId));
	}

	public static interface ItemListCallback {
		public void onResult(Integer statusCode, List<DeviceRecord> companies);
	}

	public void searchDiseases(String name, ItemListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.SearchDiseasesByNameWorker(callback, name));
	}

	public static interface TagListCallback {
		public void onResult(Integer statusCode, List<com.ralsadex.mhs.phone.db.bean.CategoryBean> tagList);
	}

	/**
	 * Shares the paged signature of getPagedList but delivers CategoryBean items through
	 * TagListCallback.
	 */
	public void getTagListByRange(String name, Long pageNo, Long pageSize, TagListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.SearchDrugsPagedWorker(callback, name, pageNo, pageSize));
	}

	public static interface DetailCallback {
		public void onResult(Integer statusCode, SelfDiagnosis selfDiagnosis);
	}

	public void submitRecord(String symptom, Boolean allergic, Integer paywill, String desc, int gender, int age,
			DetailCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		// Maps the three-state flag to a string code: null gives "2", true gives "0", false gives
		// "1". The null test must come first because comparing a null Boolean with true would
		// unbox it and throw NullPointerException.
		String allergicStr = allergic == null ? "2" : allergic == true ? "0" : "1";
		// A missing paywill is sent as -1 and a missing desc as an empty string, so the worker
		// does not receive null for these two.
		Integer fixPaywill = paywill == null ? -1 : paywill;
		String fixDesc = desc == null ? "" : desc;
		// Numbers become strings by concatenation; for example paywill 3, gender 1, age 30 become
		// "3", "1", "30".
		submit(new MainServiceWorkers.SelfDiagnosisWorker(callback, symptom, allergicStr, "" + fixPaywill, fixDesc, gender + "",
				age + ""));
	}

	public static interface SummaryCallback {
		public void onResult(Integer statusCode, MainServiceWorkers.SelfDiagnosisResult selfDiagnosisResult);
	}

	public void submitSummary(Integer paywill, Long symptomId, Boolean allergic, Integer sideEffects, String desc,
			SummaryCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		String allergicStr = allergic == null ? "2" : allergic == true ? "0" : "1";
		Integer fixSideEffects = sideEffects == null ? -1 : sideEffects;
		String fixDesc = desc == null ? "" : desc;
		// Uses the same allergic and desc defaults as submitRecord, with sideEffects defaulting to
		// -1. paywill and symptomId get no default, so a null one reaches the worker as the text
		// "null".
		submit(new MainServiceWorkers.EvaluateDoctorWorker(callback, paywill + "", symptomId + "", allergicStr, fixSideEffects + "",
				fixDesc));
	}

	public static interface EntryResultCallback {
		public void onResult(Integer statusCode);
	}

	public void uploadEntries(String drugName, Long providerId, Integer efficacy, Integer sideEffects, String desc,
			EntryResultCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		// Unlike the two methods above, arguments go to the worker unchanged, including nulls and
		// the raw Long and Integer values.
		submit(new MainServiceWorkers.SubmitDrugEvaluationWorker(callback, drugName, providerId, efficacy, sideEffects, desc));
	}

	public static interface DrugRecordArrayCallback {
		public void onResult(Integer statusCode, DrugUsageRecord[] entries);
	}

	/**
	 * Serializable value holder with public fields, delivered in arrays through
	 * DrugRecordArrayCallback.
	 */
	public static class DrugUsageRecord implements Serializable {
		public Long drugId;
		public Long userId;
		public String userName;
		public Integer efficacy;
		public Integer sideEffect;
		public String additionalRemark;
		public Long createTime;
	}

	/**
	 * Named HTTP status values; NewsService.NewsStatus repeats the same four numbers.
	 */
	public static class HttpStatus {
		public static final int statusOk 		= 200;
		public static final int statusCreated	= 201;
		public static final int statusNotFound	= 404;
		public static final int statusError		= 500;
	}

	public void getRecordArrayByUser(Long userId, DrugRecordArrayCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDrugEvaluationsWorker(callback, userId));
	}

	public static interface SubmitCallback {
		public void onResult(Integer statusCode);
	}

	public void submitCure(String department, RegisterPlace registerPlace, Integer level, Integer attitude,
			Integer appointment, String desc, SubmitCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.SubmitDoctorEvaluationWorker(callback, department, registerPlace, level, attitude, appointment,
				desc));
	}

	public static interface StatusCallback {
		public void onResult(Integer statusCode);
	}

	public void fetchWithCallback(String userId, Long drugId, StatusCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDrugDetailWorker(callback, userId, drugId));
	}

	/**
	 * Has the same signature as EntryArrayCallback but is a separate type, so the two are not
	 * interchangeable. getEntryArrayById takes this one and getEntryArrayByKey the other.
	 */
	public static interface EntryArrayCallbackSecond {
		public void onResult(Integer statusCode, MainServiceWorkers.Department[] entries);
	}

	public void getEntryArrayById(Integer provinceCode, Long cityCode, EntryArrayCallbackSecond callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDoctorDropDownWorker(callback, provinceCode, cityCode));
	}

	public static interface EntryArrayCallback {
		public void onResult(Integer statusCode, MainServiceWorkers.Department[] entries);
	}

	public void getEntryArrayByKey(Integer provinceCode, Long cityCode, String token, EntryArrayCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GetDepartmentsWorker(callback, provinceCode, cityCode, token));
	}

	public static interface CodeMessageCallback {
		public void onResult(Integer code, String message);
	}
	
	public void bindPushUser(String deviceUserId, String channelId, String userAccount, CodeMessageCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.BindPushUserWorker(callback, deviceUserId, channelId, userAccount));
	}
	
	// #region 通用接口
	
	public static interface MessageCallback {
		public void onResult(Integer code, String message);
	}
	
	/**
	 * Generic endpoints: the caller supplies the full URL and parameter map, which are forwarded
	 * as given, and the reply comes back as a code and a message.
	 */
	public void get(String url, Map<String, String> params, MessageCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GenericGetWorker(callback, url, params));
	}
	
	public void post(String url, Map<String, String> params, MessageCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new MainServiceWorkers.GenericPostWorker(callback, url, params));
	}
	
	// #endregion
} // MainHttpService
