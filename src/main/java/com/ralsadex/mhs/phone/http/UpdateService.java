/*
 * Starts an update check by logging a caller's method name and submitting CheckUpdateTask with the
 * callback and both version strings, in the order the task reads them. The answer comes back
 * through UpdateCallback as a status and two update flags.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.logging.Logger;

public class UpdateService extends com.ralsadex.mhs.android.service.BaseService {
	private String tag = "UpdateService";
	private static int callerDepth = 3; // Logger.debug函数的栈层次深度 
	
	// #region 检查新版本更新

	public static interface UpdateCallback {
		public void onResult(Integer statusCode, boolean firmwareUpdated, boolean doctorVersionUpdated);
	}

	public void checkForUpdate(String firmwareVersion, String doctorVersion, UpdateCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new UpdateWorkers.CheckUpdateTask(callback, firmwareVersion, doctorVersion));
	}

	// #endregion

} // UpdateService
