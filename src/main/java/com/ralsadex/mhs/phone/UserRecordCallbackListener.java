/*
 * Stores the session once the anonymous-user request succeeds, then tells the waiting caller. Any
 * other status is dropped, and the caller's callback never runs.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

/**
 * The anonymous user's session of runWhenLoggedIn: on status 200 it is saved and the session
 * callback runs.
 */
class UserRecordCallbackListener implements UserService.IntCallback
{
	private final Context context;
	private final UserSession.SessionCallback callback;

	UserRecordCallbackListener(Context context, UserSession.SessionCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(Integer statusCode)
	{
		if (statusCode == UserService.ResultCode.CODE_OK)
		{
			// Preferences are saved before onSessionReady, so the callback reads the stored
			// session.
			UserSession.saveUserPrefs(context);
			callback.onSessionReady();
		}
	}
}
