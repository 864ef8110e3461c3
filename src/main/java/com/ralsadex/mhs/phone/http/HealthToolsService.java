/*
 * Starts the health-tool uploads for medicine, walking and drinking, and the recommended-drug
 * query. Each method logs a method name from the stack, builds the matching HealthToolsWorkers
 * worker with the callback first and the data after, and hands it to submit. Results arrive only
 * through the callbacks, with codes taken from ResultCode.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrug;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.util.List;

public class HealthToolsService extends BaseService {

	private static final String LOG_TAG = "HealthToolsService";
	
	/**
	 * Stack position 2 is lower than the position 4 used in HealthForumService, so the two
	 * services log frames at different depths of the call chain.
	 */
	private static int stackIndex = 2;
	
	/**
	 * 结果码
	 */
	public static class ResultCode {
		/**请求成功. **/
		public static final int SUCCESS = 200;
		/**请求失败. **/
		public static final int FAILURE = 201;
		/**未找到. **/
		public static final int NOT_FOUND = 404;
		/**服务器错误. **/
		public static final int SERVER_ERROR = 500;
	}

	/**服药记录单服药接口回调. **/
	public interface UploadMedicineCallback {
		/**
		 * 结果返回
		 * @param code
		 * 				结果码，
		 * @param result
		 * 				结果json
		 */
		public void onResult(Integer code, String result);
	}
	
	/**
	 * 服药记录单服药. <br/>
	 * @param token
	 * @param record
	 * @param callback
	 */
	public void uploadMedicine(final String token,final List<MedicineRemind> record, final UploadMedicineCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The order must stay callback, token, record, because UploadTakeMedicineWorker reads
		// params[0], [1] and [2] by position.
		Runnable runnable = new HealthToolsWorkers.UploadTakeMedicineWorker(callback, token,record);
		// Returns at once. An empty token or an empty record list still queues the worker, which
		// then reports FAILURE.
		submit(runnable);
	}
	/**
	 * Callback for recommendDrug. RecommendDrugWorker reports SUCCESS with the parsed list, and
	 * FAILURE or NOT_FOUND with a null list.
	 */
	public interface RecommendDrugListCallback {
		/**
		 * 结果返回
		 * 
		 * @param code
		 *            结果码
		 * @param list
		 *            推荐药品列表
		 */
		public void onResult(Integer code, List<RecommendDrug> list);
	}
	/**
	 * userId lands in params[1], which RecommendDrugWorker sends under the query name keys. page
	 * and pagesize are boxed to Integer by the varargs constructor and read back by cast.
	 */
	public void recommendDrug(String userId,int page,int pagesize ,final RecommendDrugListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		Runnable runnable = new HealthToolsWorkers.RecommendDrugWorker(callback,userId, page, pagesize);
		// Only list results come back through this call; a null list means the request did not
		// succeed.
		submit(runnable);
	}
	/**上传记步数据. **/
	public interface UploadWalkCallback {
		/**
		 * 结果返回.
		 * @param code
		 * 				结果码， 
		 * <li/>{@link ResultCode#SUCCESS} 成功, {@link ResultCode#FAILURE} 失败, {@link ResultCode#NOT_FOUND} 参数错误or服务器错误. <p/>
		 * @param result
		 * 				结果json
		 */
		public void onResult(Integer code, String result);
	}
	
	/**
	 * 每日行走. <br/>
	 * @param token
	 * @param record
	 * @param callback
	 */
	public void uploadWalk(final String token, final List<Walk> record, final UploadWalkCallback callback) {
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The walk list is passed unchanged. Step counts are computed later by walkListToJson, on
		// the worker's thread.
		Runnable runnable = new HealthToolsWorkers.UploadEveryDayHealthWorker(callback, token, record);
		submit(runnable);
	}
	
	/**上传饮水数据接口回调. **/
	public interface RecommendDrugCallback {
		/**
		 * 结果返回.
		 * @param code
		 * 				结果码， 
		 * <li/>{@link ResultCode#SUCCESS} 成功, {@link ResultCode#FAILURE} 失败, {@link ResultCode#NOT_FOUND} 参数错误or服务器错误. <p/>
		 * @param json
		 * 					
		 */
		public void onResult(Integer code,String json);	
	}	
	
	/**
	 * 用户每日饮水 <br/>
	 * @param token
	 * @param drinkRecord
	 * @param callback
	 */
	public void uploadDrink(final String token,final List<Drink> drinkRecord, final RecommendDrugCallback callback) {
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The drink upload reports through RecommendDrugCallback, the same type that
		// UploadDrinkWorker uses to tag its results.
		Runnable runnable = new HealthToolsWorkers.UploadDrinkWorker(callback, token,drinkRecord);
		submit(runnable);
	}	
	
}
