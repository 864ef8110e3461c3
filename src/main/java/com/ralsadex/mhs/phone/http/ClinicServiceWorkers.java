/*
 * Holds the three workers behind ClinicService. Each builds a parameter map from data[1] onward,
 * calls DeviceInfo.get or post against a fixed record URL, and turns the reply into a
 * ServiceResult for the callback held in data[0]. All three share the ConsultStatus scheme: a 200
 * status with a non-empty body gives CODE_OK and the parsed payload, any other reply gives
 * CODE_CREATED with null, and a caught exception is logged and gives CODE_SERVER_ERROR.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.ServiceWorker.ServiceResult;
import com.ralsadex.mhs.phone.http.ClinicService.ConsultCallback;
import com.ralsadex.mhs.phone.http.ClinicService.ConsultStatus;
import com.ralsadex.mhs.phone.http.ClinicService.RecordInfoCallback;
import com.ralsadex.mhs.phone.http.ClinicService.RecordListCallback;
import com.ralsadex.mhs.phone.http.bean.register.RegisterSlot;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClinicServiceWorkers {

	private static final String LOG_TAG = "ClinicServiceWorker";
	private static String MEDICAL_RECORD_URL = "https://api.medical.example:443/1/consult/medical_record";
	private static String MEDICAL_RECORDS_URL = "https://api.medical.example:443/1/consult/medical_records";
	private static String MEDICAL_RECORD_INFO_URL = "https://api.medical.example:443/1/consult/medical_record/info";

	/**
	 * Fetches one page of a patient's records; it expects data as callback, patientId,
	 * currentPage, pageSize.
	 */
	public static class FetchRecordListWorker extends ServiceWorker {
		private String workerName = getClass().getName();
		
		public FetchRecordListWorker(Object... data) {
			super(data);
		}

		@Override
		public Runnable doWork(final Object[] data) {
			Logger.debug(LOG_TAG, workerName);
			
			ServiceResult mResult = null;
			try {
				HashMap<String,String> mMap = new HashMap<String, String>();
				// Values are concatenated into strings, so any boxed type works here. For example,
				// patientId 42, page 1 and size 20 become "42", "1" and "20".
				mMap.put("patientId", "" + data[1]);
				mMap.put("currentPage", "" + data[2]);
				mMap.put("pageSize", "" + data[3]);
				Logger.debug(LOG_TAG, "请求服务器url:" + MEDICAL_RECORDS_URL + " patientId＝" + data[1]);
				DeviceInfo.Response response = DeviceInfo.get(MEDICAL_RECORDS_URL, mMap);
				Logger.debug(LOG_TAG, "服务器返回数据:" + response + "  " + new String(response.body));
				if (response != null && response.status == 200 && !"".equals(new String(response.body))) {
					Gson gson =new Gson();
					// The token supplies List<RegisterSlot> as a full generic type, which Gson
					// needs in order to build RegisterSlot elements rather than untyped maps.
					Type type = new MedicalRecordListTypeToken(this).getType();
					// The list sits under a "data" member of the reply object. The body is
					// therefore parsed with org.json first, and only that member's text goes to
					// Gson; optString returns an empty string when the member is absent.
					JSONObject obj = new JSONObject(new String(response.body));
					String jsonString = obj!=null?obj.optString("data"):"";
					List<RegisterSlot> orders = (List<RegisterSlot>) gson.fromJson(jsonString, type);
					Logger.debug(LOG_TAG, "服务器返回成功:" + orders.size());
					// A body of {"data":[{...},{...}]} yields a two-element list, which is logged
					// as size 2 and delivered with code 200.
					mResult = new ServiceResult(RecordListCallback.class, data[0], ConsultStatus.CODE_OK, orders);
				} else {
					Logger.debug(LOG_TAG, "服务器返回数据为空");
					mResult = new ServiceResult(RecordListCallback.class, data[0], ConsultStatus.CODE_CREATED, null);
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, "服务器错误" + e);
				mResult = new ServiceResult(RecordListCallback.class, data[0], ConsultStatus.CODE_SERVER_ERROR, null);
			}
			
			return mResult;
		}
		
	}
	
	/**
	 * Posts a consult's related drugs and description under an access token; it expects data as
	 * callback, accessToken (String), consultId (Long), relatedDrugs, consultDesc.
	 */
	public static class SubmitRecordWorker extends ServiceWorker {
		private String workerName = getClass().getName();
		
		public SubmitRecordWorker(Object... data) {
			super(data);
		}
		
		@Override
		public Runnable doWork(final Object[] data) {
			Logger.debug(LOG_TAG, workerName);
			
			ServiceResult mResult = null;
			JSONObject jobj = null;
			try {
				// These casts run inside the try, so a data value of the wrong type is reported as
				// 500 rather than thrown.
				String accessToken = (String)data[1];
				long consultId = (Long)data[2];
				String relatedDrugs = (String)data[3];
				String consultDesc = (String)data[4];
				
				HashMap<String,String> mMap = new HashMap<String, String>();
				mMap.put("access_token", accessToken);
				mMap.put("consultId", consultId+"");
				mMap.put("relatedDrugs", relatedDrugs);
				mMap.put("consultDesc", consultDesc);
				Logger.debug(LOG_TAG, "请求服务器url:" + MEDICAL_RECORD_URL);
				DeviceInfo.Response response = DeviceInfo.post(MEDICAL_RECORD_URL, mMap);
				Logger.debug(LOG_TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200 && !"".equals(new String(response.body))) {
					// The whole reply object is handed to the caller, who reads its fields.
					jobj = new JSONObject(new String(response.body));
					mResult = new ServiceResult(ConsultCallback.class, data[0], ConsultStatus.CODE_OK, jobj);
				} else {
					Logger.debug(LOG_TAG, "服务器返回数据为空");
					mResult = new ServiceResult(ConsultCallback.class, data[0], ConsultStatus.CODE_CREATED, null);
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, "服务器错误" + e);
				// jobj is passed back here, but it is non-null only if the body had already been
				// parsed when the exception occurred.
				mResult = new ServiceResult(ConsultCallback.class, data[0], ConsultStatus.CODE_SERVER_ERROR, jobj);
			}
			
			return mResult;
		}
		
	}
	
	/**
	 * Looks up a single record; it expects data as the callback followed by the record id, which
	 * is sent as "id".
	 */
	public static class FetchRecordInfoWorker extends ServiceWorker {
		private String workerName = getClass().getName();
		
		public FetchRecordInfoWorker(Object... data) {
			super(data);
		}

		@Override
		public Runnable doWork(final Object[] data) {
			Logger.debug(LOG_TAG, workerName);
			
			ServiceResult mResult = null;
			try {
				Logger.debug(LOG_TAG, "请求服务器url:" + MEDICAL_RECORD_INFO_URL);
				HashMap<String,String> mMap = new HashMap<String, String>();
				mMap.put("id", ""+data[1]);
				DeviceInfo.Response response = DeviceInfo.get(MEDICAL_RECORD_INFO_URL, mMap);
				Logger.debug(LOG_TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200 && !"".equals(new String(response.body))) {
					// Unlike the list worker, this one maps the whole body straight onto
					// RegisterSlot and unpacks no "data" wrapper.
					RegisterSlot order = new Gson().fromJson(new String(response.body), RegisterSlot.class);
					mResult = new ServiceResult(RecordInfoCallback.class, data[0], ConsultStatus.CODE_OK, order);
				} else {
					Logger.debug(LOG_TAG, "服务器返回数据为空");
					mResult = new ServiceResult(RecordInfoCallback.class, data[0], ConsultStatus.CODE_CREATED, null);
				}
			} catch (Exception e) {
				Logger.error(LOG_TAG, "服务器错误" + e);
				mResult = new ServiceResult(RecordInfoCallback.class, data[0], ConsultStatus.CODE_SERVER_ERROR, null);
			}
			
			return mResult;
		}
		
	}

	
}
