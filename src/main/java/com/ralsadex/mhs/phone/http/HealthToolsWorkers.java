/*
 * Background workers for the health-tool uploads and the recommended-drug query, plus helpers that
 * turn app records into JSON. Each doWork reads its arguments by position, with params[0] always
 * being the callback. It converts the records, calls a fixed endpoint through DeviceInfo, and
 * returns a ServiceResult pairing a callback class and instance with a ResultCode and a payload.
 * The three upload workers share one outcome rule: SUCCESS needs status 200 and the body text
 * success, any exception gives NOT_FOUND, and every other case gives FAILURE. The medicine upload
 * also zips the record photos into one fixed file before sending.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.ZipUtils;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.ServiceWorker.ServiceResult;
import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.http.HealthToolsService.RecommendDrugCallback;
import com.ralsadex.mhs.phone.http.HealthToolsService.RecommendDrugListCallback;
import com.ralsadex.mhs.phone.http.HealthToolsService.ResultCode;
import com.ralsadex.mhs.phone.http.HealthToolsService.UploadMedicineCallback;
import com.ralsadex.mhs.phone.http.HealthToolsService.UploadWalkCallback;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.JsonDrink;
import com.ralsadex.mhs.phone.http.bean.healthapps.JsonMedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.JsonWalk;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrug;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康工具的使用要获取到服务器端的authToken
 */
public class HealthToolsWorkers {
	/** 日志标签. **/
	private static final String LOG_TAG = "HealthToolsServiceWorker";

	/** 推荐药品 URL **/
	private static String recommendDrugUrl = "http://api.healthportal.example:80/1/drugs/recommend_drug";
	
	/** 每日健康数据 URL **/
	private static String everyDayHealthUrl = "http://api.healthportal.example:80/1/health_app/daily_health_datas";
	
	/**
	 * Drink upload endpoint, read only by UploadDrinkWorker. Like the other endpoint fields it is
	 * static and not final, so reassigning it redirects every later request.
	 */
	private static String drinkingUrl = "http://api.healthportal.example:80/1/health_app/drinking_datas";
	
	/**
	 * Medicine upload endpoint. Unlike the others it receives a multipart upload with a zip
	 * attached.
	 */
	private static String takeMedicineUrl = "http://api.healthportal.example:80/1/health_app/drug_use_datas";
	
	/** 
	 * 用户每日饮水工作线程 <br/>
	 * 提交每日饮水记录
	 */
	public static class UploadDrinkWorker extends ServiceWorker{
		/**
		 * Full nested class name used as the log tag, for example
		 * com.ralsadex.mhs.phone.http.HealthToolsWorkers$UploadDrinkWorker.
		 */
		private String className = getClass().getName();
		
		/**
		 * doWork reads the same positions uploadDrink supplies: callback, token, then drink list.
		 */
		public UploadDrinkWorker(Object... params) {
			super(params);
		}

		/**
		 * Returns one ServiceResult tagged with RecommendDrugCallback that carries params[0]. It
		 * is SUCCESS (200) with the body only when the post answers status 200 with exactly
		 * "success". It is FAILURE (201) for a missing token, an empty list, a null response or
		 * any other reply. It is NOT_FOUND (404) whenever anything throws.
		 */
		@Override
		public Runnable doWork(Object[] params) {
			Logger.debug(className, "UploadDrinkWorker runner()");
			HashMap<String, String> data = null;
			try {
				//参数1是token，参数2是记录列表
				String token = (String) params[1];
				String jsonData;
				// Unchecked cast that verifies only that the value is a List. A list holding other
				// element types fails later inside drinkListToJson with ClassCastException, which
				// ends as NOT_FOUND.
				List<Drink> drinkList = (List<Drink>) params[2];
				data = new HashMap<String, String>();
				// Gives null for a null or empty list, which the next check turns into FAILURE
				// before any network call.
				jsonData = drinkListToJson(drinkList);
				
				// TextUtils.isEmpty treats null and the empty string alike. For example, an empty
				// token with two drink records still stops here.
				if (TextUtils.isEmpty(token) || TextUtils.isEmpty(jsonData)) {
					return new ServiceResult(RecommendDrugCallback.class, params[0], ResultCode.FAILURE, null);
				}
				
				// The server gets exactly two fields: the JSON array under jsonData and the token
				// under access_token.
				data.put("jsonData", jsonData );
				data.put("access_token", token);
				
				Logger.debug(className, "jsonData=" + jsonData);

				// Runs on the worker's thread. A null response skips both branches below and falls
				// through to FAILURE.
				DeviceInfo.Response fr = DeviceInfo.post(drinkingUrl, data);
				if (fr != null) {
					if (fr.status == 200) {
						// Decodes the body with the platform default charset.
						String respStr = new String(fr.body);
						Logger.debug(className, "respStr=" + respStr);
						// Exact, case-sensitive match, so a body of "success" followed by a
						// newline, or "Success", is reported as FAILURE.
						if (respStr != null && respStr.equals("success")) {
							return new ServiceResult(RecommendDrugCallback.class, params[0], ResultCode.SUCCESS, respStr);
						}
					} else {
						// A non-200 reply is only logged here; the method then falls through to
						// FAILURE.
						Logger.error(className, "mCode=" + fr.status);
						Logger.error(className, "mData=" + new String(fr.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, including cast errors and network failures, becomes NOT_FOUND.
				// This worker never reports SERVER_ERROR.
				return new ServiceResult(RecommendDrugCallback.class, params[0], ResultCode.NOT_FOUND, null);
			}
			// Reached for a null response, a non-200 status, or a 200 body other than success.
			return new ServiceResult(RecommendDrugCallback.class, params[0], ResultCode.FAILURE, null);
		}
	}	
	
	
	/**
	 * 每日健康数据，工作线程 <br/>
	 * 提交步数 行走... 剩余待扩充
	 */
	public static class UploadEveryDayHealthWorker extends ServiceWorker {
		/** 类名. **/
		private String className = getClass().getName();
		
		public UploadEveryDayHealthWorker(Object... params) {
			super(params);
		}

		/**
		 * Same flow and outcome rules as UploadDrinkWorker, but it posts to everyDayHealthUrl and
		 * tags results with UploadWalkCallback.
		 */
		@Override
		public Runnable doWork(Object[] params) {
			Logger.debug(className, "UploadEveryDayHealthWorker runner()");
			HashMap<String, String> data = null;
			try {
				String token = (String) params[1];
				String jsonData;
				List<Walk> walkList = (List<Walk>) params[2];
				data = new HashMap<String, String>();
				// Converting the list also computes each record's step count, so the step
				// algorithm runs before the network call and any exception it throws becomes
				// NOT_FOUND.
				jsonData = walkListToJson(walkList);
				
				
				if (TextUtils.isEmpty(token) || TextUtils.isEmpty(jsonData)) {
					return new ServiceResult(UploadWalkCallback.class, params[0], ResultCode.FAILURE, null);
				}
				
				data.put("jsonData", jsonData );
				data.put("access_token", token);
				
				Logger.debug(className, "jsonData=" + jsonData);

				DeviceInfo.Response fr = DeviceInfo.post(everyDayHealthUrl, data);
				if (fr != null) {
					if (fr.status == 200) {
						String respStr = new String(fr.body);
						Logger.debug(className, "respStr=" + respStr);
						if (respStr != null && respStr.equals("success")) {
							return new ServiceResult(UploadWalkCallback.class, params[0], ResultCode.SUCCESS, respStr);
						}
					} else {
						Logger.error(className, "mCode=" + fr.status);
						Logger.error(className, "mData=" + new String(fr.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new ServiceResult(UploadWalkCallback.class, params[0], ResultCode.NOT_FOUND, null);
			}
			return new ServiceResult(UploadWalkCallback.class, params[0], ResultCode.FAILURE, null);
		}
	}
	
	/** 
	 * 用户服药 工作线程. 
	 */
	public static class UploadTakeMedicineWorker extends ServiceWorker {
		/** 类名. **/
		private String className = getClass().getName();
		
		public UploadTakeMedicineWorker(Object... params) {
			super(params);
		}
		
		/**
		 * Same outcome rules as the other uploads, but the request is multipart: the JSON and
		 * token as fields, plus a zip of the record photos under the part name files.
		 */
		@Override
		public Runnable doWork(Object[] params) {
			Logger.debug(className, "UploadTakeMedicineWorker runner()");
			HashMap<String, String> data = null;
			try {
				//参数1是token，参数2是记录列表
				String token = (String) params[1];
				String jsonData;
				List<MedicineRemind> records = (List<MedicineRemind>) params[2];
				data = new HashMap<String, String>();
				jsonData = medicineListToJson(records);
				
				
				if (TextUtils.isEmpty(token) || TextUtils.isEmpty(jsonData)) {
					return new ServiceResult(UploadMedicineCallback.class, params[0], ResultCode.FAILURE, null);
				}
				
				data.put("jsonData", jsonData );
				data.put("access_token", token);
				
				Logger.debug(className, "jsonData=" + jsonData);

				// buildMedicinePhotoZip runs only after the empty checks pass, so records is
				// non-null and non-empty here. It can still return null when no zip could be
				// produced.
				DeviceInfo.Response fr = DeviceInfo.upload(takeMedicineUrl, data,"files",buildMedicinePhotoZip(records));
				if (fr != null) {
					if (fr.status == 200) {
						String respStr = new String(fr.body);
						Logger.debug(className, "respStr=" + respStr);
						if (respStr != null && respStr.equals("success")) {
							return new ServiceResult(UploadMedicineCallback.class, params[0], ResultCode.SUCCESS, respStr);
						}
					} else {
						Logger.error(className, "mCode=" + fr.status);
						Logger.error(className, "mData=" + new String(fr.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new ServiceResult(UploadMedicineCallback.class, params[0], ResultCode.NOT_FOUND, null);
			}
			return new ServiceResult(UploadMedicineCallback.class, params[0], ResultCode.FAILURE, null);
		}
	}
	
	/**
	 * Fetches one page of recommended drugs with GET and parses the body into List<RecommendDrug>.
	 * Every result is tagged with RecommendDrugListCallback and returned to the callback in
	 * params[0].
	 */
	public static class RecommendDrugWorker extends ServiceWorker {

		/** 类名. **/
		private String className = getClass().getName();
		
		public RecommendDrugWorker(Object... params) {
			super(params);
		}
		
		@Override
		public Runnable doWork(Object[] params) {
			Logger.debug(className, "RecommendDrugWorker runner()");
			HashMap<String, String> data = null;
			try {
				// Holds whatever recommendDrug passed as userId, and it is sent as the keys value.
				String keys = (String) params[1];
				// A null Integer here makes toString throw below, which is caught and reported as
				// NOT_FOUND.
				Integer pageNum = (Integer) params[2];
				Integer pageSize = (Integer) params[3];
				data = new HashMap<String, String>();
				data.put("keys", keys);
				data.put("pageNum", pageNum.toString());
				data.put("pageSize", pageSize.toString());
				Logger.debug(className, "param=" + data);
				DeviceInfo.Response fr = DeviceInfo.get(recommendDrugUrl, data);
				if (fr != null) {
					// Unlike the uploads, any 200 body counts as success; there is no comparison
					// with the text success.
					if (fr.status == 200) {
						String respStr = new String(fr.body);
						Logger.debug(className, "respStr=" + respStr);
						final Class<RecommendDrugListCallback> callbackCls = RecommendDrugListCallback.class;
						// The token subclass captures List<RecommendDrug>, so Gson builds
						// RecommendDrug elements instead of generic maps.
						final Type dataType = new RecommendDrugTypeToken(this).getType();
						Gson gson = new Gson();
						// Malformed JSON throws and becomes NOT_FOUND. An empty body makes Gson
						// return null, which is still reported with SUCCESS.
						List<RecommendDrug> dataBeanList = gson.fromJson(respStr, dataType);
						return new ServiceResult(callbackCls, params[0],
								ResultCode.SUCCESS, dataBeanList);
					} else {
						Logger.error(className, "mCode=" + fr.status);
						Logger.error(className, "mData=" + new String(fr.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new ServiceResult(RecommendDrugListCallback.class,
						params[0], ResultCode.NOT_FOUND, null);
			}
			// Reached for a null response or a non-200 status, both reported as FAILURE with a
			// null list.
			return new ServiceResult(RecommendDrugListCallback.class,
					params[0], ResultCode.FAILURE, null);
			
		}

	}
	/**
	 * List<类> 变为json string
	 * 
	 * @param walkList
	 * @return
	 */
	private static String walkListToJson(List<Walk> walkList) {

		// A null result is what makes UploadEveryDayHealthWorker stop with FAILURE before sending
		// anything.
		if (walkList == null || walkList.size() == 0) {
			return null;
		}

		Gson gson = new Gson();

		List<JsonWalk> jsonWalkList = new ArrayList<JsonWalk>();

		for (Walk w : walkList) {
			JsonWalk jsonWalk = new JsonWalk();
			jsonWalk.id = w.getId();
			jsonWalk.date = w.getDate();
			jsonWalk.mobile_acceleration = w.getMobileAcceleration();
			// step_count is derived from the raw step data through StepCalculator.countSteps; it
			// is not a value stored on Walk.
			jsonWalk.step_count = StepCalculator.countSteps(w.getStepData());
			jsonWalkList.add(jsonWalk);
		}

		return gson.toJson(jsonWalkList);
	}

	/**
	 * 服药记录单<MedicineRemind> 变为json string
	 * 
	 * @param medicineRemindList
	 * @return
	 */
	private static String medicineListToJson(List<MedicineRemind> medicineRemindList){
		// Returning null here also keeps buildMedicinePhotoZip from ever seeing a null or empty
		// list.
		if (medicineRemindList == null || medicineRemindList.size() == 0) {
			return null;
		}

		Gson gson = new Gson();

		List<JsonMedicineRemind> jsonMedicineRemindList = new ArrayList<JsonMedicineRemind>();

		for (int i=0;i<medicineRemindList.size();i++) {

			MedicineRemind mr = medicineRemindList.get(i);		
			JsonMedicineRemind jsonMedicineRemind = new JsonMedicineRemind();
	 
			jsonMedicineRemind.id = mr.getId();
			jsonMedicineRemind.name = mr.getName();
			jsonMedicineRemind.takeFrequency = mr.getTakeFrequency();
			jsonMedicineRemind.dosage = mr.getDosage();
			// Gson leaves out null fields by default, so substituting an empty string keeps
			// medicinePicPath present in every JSON object.
			jsonMedicineRemind.medicinePicPath = (mr.getMedicinePicPath()==null ? "" : mr.getMedicinePicPath());			
			jsonMedicineRemind.nextWarnTime = mr.getNextWarnTime();
			jsonMedicineRemind.closed = mr.getClosed();
			jsonMedicineRemindList.add(jsonMedicineRemind);
		}
		
		return gson.toJson( jsonMedicineRemindList);
	}
	
	//把服药记录中的图片压缩成zip文件，文件不存在时返回null
	private static File buildMedicinePhotoZip(List<MedicineRemind> medicineRemindList){


		List<String> photoPathList = new ArrayList<String>();
		
		// There is no null check on the list, so callers must pass a non-null one, as
		// UploadTakeMedicineWorker does once medicineListToJson has accepted it.
		for(MedicineRemind mr : medicineRemindList){
			String photoPath = mr.getMedicinePicPath();
			// Records without a photo are skipped, so the zip contains only paths that are
			// non-empty; whether each file exists is not checked here.
			if(!TextUtils.isEmpty(photoPath)){
				photoPathList.add(photoPath);	 
			} 
		}
		
		
		
		try {
			// Every call writes this one shared path, so each medicine upload reuses the same file
			// name.
			ZipUtils.zip("/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip", photoPathList);
		} catch (IOException e) {			
			Logger.exception(LOG_TAG, "", e);
			// A failed zip sends no photos rather than an older zip left at the same path.
			new File("/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip").delete();
			// The null goes on to DeviceInfo.upload as the file argument.
			return null;
		}
		
		 
		File zipfile  = new File("/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip");
		
		// A missing file after a normal return is treated the same as a failed zip and yields
		// null.
		if (!zipfile.exists()){
			zipfile = null;
		}
		
		
		return zipfile;
	}
	
	/***
	 * List<类> 变为json string
	 * 
	 * @param drinkList
	 * @return
	 */
	private static String drinkListToJson(List<Drink> drinkList) {

		// A null or empty list gives null, which UploadDrinkWorker turns into FAILURE.
		if (drinkList == null || drinkList.size() == 0) {
			return null;
		}

		Gson gson = new Gson();

		List<JsonDrink> jsonDrinkList = new ArrayList<JsonDrink>();

		for (Drink w : drinkList) {
			JsonDrink jsonDrink = new JsonDrink();
			jsonDrink.id = w.getId();
			jsonDrink.date = w.getDate();

			// Only id, date and record are copied, so any other Drink data is not uploaded.
			jsonDrink.record = w.getRecord();
			jsonDrinkList.add(jsonDrink);
		}

		return gson.toJson(jsonDrinkList);

	}
}
