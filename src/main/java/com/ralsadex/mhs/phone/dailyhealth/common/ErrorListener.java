/*
 * Media player error callback for a Reminder; returning true marks every error as handled, so no
 * completion callback follows.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener
{
	final Reminder reminder;
	
	ErrorListener(Reminder reminder)
	{
		this.reminder = reminder;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		return true;
	}
}
