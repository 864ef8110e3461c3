/*
 * Login callback used by UserSession.refreshUser. On an OK status it installs the returned user as
 * the logged-in session and starts the periodic sync; it does nothing for any other status.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

class UserLoadListener implements UserService.UserDetailCallback
{
	private final Context context;

	UserLoadListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onResult(Integer statusCode, User user)
	{
		if (statusCode == UserService.ResultCode.CODE_OK)
		{
			UserSession.onLoginSuccess(context, user);
			UserSession.startSyncTimer(context);
		}
	}
}
