/*
 * Media player completion callback bound to a Reminder; when playback completes it shows a short
 * "completion" toast using the reminder's context.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.media.MediaPlayer;
import android.widget.Toast;

class CompletionListener implements MediaPlayer.OnCompletionListener
{
	final Reminder reminder;
	
	CompletionListener(Reminder reminder)
	{
		this.reminder = reminder;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Toast.makeText(reminder.context, "completion", Toast.LENGTH_SHORT).show();
	}
}
