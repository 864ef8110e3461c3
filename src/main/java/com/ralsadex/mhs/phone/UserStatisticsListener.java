/*
 * Saves the session preferences when the push succeeds. Any other status changes nothing, so the
 * session already stored is kept.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

/**
 * The token refresh of pushUserInfo: the refreshed session is saved on status 200.
 */
class UserStatisticsListener implements UserService.StatisticsCallback
{
	private final Context context;

	UserStatisticsListener(Context context)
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
