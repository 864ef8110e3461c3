/*
 * Offers one call that hands the consultation, doctor and patient ids and a name to
 * AuthorizationWorkers.AuthorizationWorker through BaseService.submit, with the outcome reported
 * through AuthorizationCallback.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.BaseService;

/**
 * 用户授权相关操作服务
 */
public class AuthorizationService extends BaseService {
	

    public void authorizePatient(long consultId, long doctorId, long patientId, String name, AuthorizationCallback callback) {
    	submit(new AuthorizationWorkers.AuthorizationWorker(callback, consultId, doctorId, patientId, name));
    }
	
    /**
     * 授权回调
     */
	public static interface AuthorizationCallback {
		public void onResult(Integer code, long value);
	}

}
