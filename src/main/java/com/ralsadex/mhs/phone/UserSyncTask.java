/*
 * A java.util.Timer runs this task on the timer's own background thread; each tick goes to
 * UserSession.pushUserInfo.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

import java.util.TimerTask;

/**
 * The sync timer's task: pushes the user's info (refreshes the session token) each time it runs.
 */
class UserSyncTask extends TimerTask
{
	private final Context context;

	UserSyncTask(Context context)
	{
		this.context = context;
	}

	@Override
	public void run()
	{
		UserSession.pushUserInfo(context);
	}
}
