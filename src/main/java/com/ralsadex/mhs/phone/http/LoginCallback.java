/*
 * Saves the session only when the load returned code 200, the result text equals login_succeed and
 * common info is present; every other outcome is dropped without notice.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.forum.LoadResult;
import com.ralsadex.mhs.phone.http.bean.forum.UserSessionStore;

class LoginCallback implements ForumDataLoader.DataLoadCallback {
	public void onResult(LoadResult result) {

		if (result.getCode() == 200) {
			String status = result.getResult();
			String json = result.getCommonInfo();
			if ((status != null) && (status.equals("login_succeed"))
					&& (json != null)) {
				UserSessionStore.save(UserSessionStore.parse(json));
			}
		}
	}
}
