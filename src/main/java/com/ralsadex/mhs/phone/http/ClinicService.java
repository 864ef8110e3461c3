/*
 * Exposes three record operations: a paged record list, a consult submission and a single-record
 * lookup. Each logs a caller method name and then submits the matching ClinicServiceWorkers
 * worker, passing the callback first and the arguments in the order that worker reads them from
 * data[1] onward. ConsultStatus holds the codes those workers report.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.http.bean.register.RegisterSlot;

import org.json.JSONObject;

import java.util.List;

public class ClinicService extends BaseService {
	
	private String tag = "ClinicService";
	private Context context;
	static private int callerFrame = 3;
	
	public ClinicService(Context context){
		this.context = context;
	}
	
	public void fetchMedicalRecords(long patientId, int currentPage, int pageSize, RecordListCallback callback) {
		// Logs the method name found at stack index callerFrame. Which frame that index names
		// depends on how the runtime fills the first entries of getStackTrace.
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new ClinicServiceWorkers.FetchRecordListWorker(callback, patientId, currentPage, pageSize));
	}
	
	public void submitConsult(String accessToken, long consultId, String relatedDrugs, String consultDesc, ConsultCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// consultId is boxed to Long here, which matches the (Long) cast SubmitRecordWorker
		// applies to data[2].
		submit(new ClinicServiceWorkers.SubmitRecordWorker(callback, accessToken, consultId, relatedDrugs, consultDesc));
	}
	
	public void fetchMedicalRecord(long medicalId, RecordInfoCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new ClinicServiceWorkers.FetchRecordInfoWorker(callback, medicalId));
	}
	
	public static interface RecordListCallback{
		public void onResult(Integer code, List<RegisterSlot> orders);
	}
	
	public static interface ConsultCallback{
		public void onResult(Integer code, JSONObject json);
	}
	
	public static interface RecordInfoCallback{
		public void onResult(Integer code, RegisterSlot order);
	}

	/**
	 * The workers report 200 for a 200 reply with a non-empty body, 201 for any other reply, and
	 * 500 when they catch an exception.
	 */
	public static class ConsultStatus {
		/**
		 * 操作成功
		 */
		public static final int CODE_OK = 200;

		public static final int CODE_CREATED = 201;
		
		/**
		 * 资源未找到
		 */
		public static final int CODE_NOT_FOUND = 404;
		
		/**
		 * 服务器错误
		 */
		public static final int CODE_SERVER_ERROR = 500;
		
	}
	
}
