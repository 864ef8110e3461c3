/*
 * Feeds the result of the user-detail lookup into UserSession. On success it stores the user,
 * starts periodic syncing and then signals that the session is ready.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

/**
 * The password login of runWhenLoggedIn: on status 200 the user is logged in and the session
 * callback runs; any other status leaves the user logged out and the callback is not run.
 */
class UserLoadCallbackListener implements UserService.UserDetailCallback
{
	private final Context context;
	private final UserSession.SessionCallback callback;

	UserLoadCallbackListener(Context context, UserSession.SessionCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(Integer statusCode, User user)
	{
		if (statusCode == UserService.ResultCode.CODE_OK)
		{
			// The login is recorded first, so the sync timer and the session callback both see the
			// new user.
			UserSession.onLoginSuccess(context, user);
			UserSession.startSyncTimer(context);
			callback.onSessionReady();
		}
	}
}
