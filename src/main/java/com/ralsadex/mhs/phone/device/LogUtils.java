/*
 * Writes info-level messages to the Android log under one fixed tag used across this package.
 */
package com.ralsadex.mhs.phone.device;

import android.util.Log;

public class LogUtils
{
	private static final String TAG = "Log";
	
	public static void info(String msg)
	{
		Log.i("0106", msg);
	}
}
