/*
 * Does the same success check and save as UserRecordCallbackListener, but no caller waits on the
 * result.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

/**
 * The anonymous user's session of saveUserRemotely: saved on status 200.
 */
class UserRecordListener implements UserService.IntCallback
{
	private final Context context;

	UserRecordListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onResult(Integer statusCode)
	{
		if (statusCode == UserService.ResultCode.CODE_OK)
		{
			UserSession.saveUserPrefs(context);
		}
	}
}
