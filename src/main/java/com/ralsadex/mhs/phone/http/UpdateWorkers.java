/*
 * Asks a fixed backend URL for update information by sending two version strings taken from the
 * worker's argument array, then wraps the outcome in a ServiceResult addressed to
 * UpdateService.UpdateCallback. The first argument is passed through unchanged into every result,
 * and the status in the result is statusOk, statusCreated or statusError depending on the response
 * or failure.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;

import java.util.HashMap;

public class UpdateWorkers {
	private static final String tag = "UpdateServiceWorker";

	// #region 检查新版本更新
	private static String updateUrl 	= "http://backend.example:80/1/news/categorys";
	
	public static class CheckUpdateTask extends ServiceWorker {
		private String className = this.getClass().getName();

		public CheckUpdateTask(Object... args) {
			super(args);
		};

		/**
		 * Expects objs laid out as [callback context, firmware version, doctor version]; objs[0]
		 * is only forwarded into the result.
		 */
		@Override
		public Runnable doWork(Object[] objs) {
			DeviceInfo.Response response = null;
			Logger.debug(tag, this.className);
			boolean firmwareUpdatePresent = false;
			boolean doctorUpdatePresent = false;
			try {
				// A short array or non-String elements throw here and end in the statusError
				// result below.
				String firmwareVersion 		= (String) objs[1];
				String doctorVersion 		= (String) objs[2];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("versionCode", firmwareVersion);
				params.put("versionName", doctorVersion);
				Logger.debug(tag, "请求服务器url:"+updateUrl+",versionCode="+firmwareVersion+",versionName="+doctorVersion);
				response = DeviceInfo.get(updateUrl, params);
				Logger.debug(tag, "服务器返回数据:"+new String(response.body));
				// Only an exact statusOk reply sets the firmware flag to true.
				if(null != response && response.status == NewsService.NewsStatus.statusOk ) {
					new String(response.body);
					return new ServiceResult(UpdateService.UpdateCallback.class, objs[0], NewsService.NewsStatus.statusOk, true, doctorUpdatePresent);
				} else {
					Logger.debug(tag, "服务器返回数据为空");
					// Any other reply reports statusCreated with both flags false.
					return new ServiceResult(UpdateService.UpdateCallback.class, objs[0], NewsService.NewsStatus.statusCreated, firmwareUpdatePresent, doctorUpdatePresent);
				}
				
			} catch (Exception e) {
				// Network, parsing or cast failures all land here and are reported as statusError
				// with both flags false.
				Logger.error(tag, "服务器错误"+e);
				return new ServiceResult(UpdateService.UpdateCallback.class, objs[0], NewsService.NewsStatus.statusError, firmwareUpdatePresent, doctorUpdatePresent);
			}
		}
	}
	// #endregion
}
