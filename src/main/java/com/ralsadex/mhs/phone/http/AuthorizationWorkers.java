/*
 * Carries out the health-record authorization write. The worker posts the four values as form
 * fields, parses a JSON reply with Gson, and wraps a code and an int value in a ServiceResult
 * aimed at AuthorizationCallback, with the callback taken from data[0]. Any exception raised
 * inside the try is caught, and the worker then reports code 201 with value 0.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.ServiceWorker.ServiceResult;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationWorkers {
	
	private static final String AUTHORIZATION_URL = "https://api.medical.example:443/1/health_record/patiente/authorization";// 授权病历档案URL

	/**
	 * 异步写入病历授权记录 
	 *
	 */
	public static class AuthorizationWorker extends ServiceWorker {

		public AuthorizationWorker(Object... data) {
			super(data);
		}

		@Override
		public Runnable doWork(final Object[] data) {
			// data holds the callback, then consultId, doctorId, patientId and name, in the order
			// authorizePatient submits them. Its long arguments arrive boxed as Long, so these
			// casts hold; because they sit outside the try, a wrong type escapes doWork.
			long consultId = (Long) data[1];
			long doctorId = (Long) data[2];
			long patientId = (Long) data[3];
			String name = (String) data[4];
			
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("consultId", ""+consultId);
				params.put("doctorId", ""+doctorId);
				params.put("patientId", ""+patientId);
				params.put("name",name);

				DeviceInfo.Response r = DeviceInfo.post(AUTHORIZATION_URL, params);
				// A null result or empty body takes the else branch, whose code comes from
				// DeviceInfo.codeOf(r).
				if (r != null && r.status == 200 && !"".equals(new String(r.body))) {
					// For a body such as {"a":7}, the callback receives code 200 and value 7. If
					// "a" is missing, value stays at the int default of 0.
					AuthorizationResult result = new Gson().fromJson(new String(r.body), AuthorizationResult.class);
					
					return new ServiceResult(AuthorizationService.AuthorizationCallback.class, data[0], 
							200, result.value);
				} else {
					return new ServiceResult(AuthorizationService.AuthorizationCallback.class, data[0], 
							DeviceInfo.codeOf(r), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return new ServiceResult(AuthorizationService.AuthorizationCallback.class, data[0], 
					201, 0);
		}
		

		
		class AuthorizationResult {
			// the response carries this value under the key "a"
			@SerializedName("a")
			int value;
		}
		
	}

}
