/*
 * Handler that stops a Reminder's sound or vibration on the thread whose Looper it was created
 * with. MSG_STOP_SOUND stops the shared MediaPlayer, catching any exception; MSG_STOP_VIBRATE
 * cancels the system vibrator when the reminder has a context. Other codes are ignored.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

class ReminderHandler  extends Handler
{
	final Reminder reminder;
	
	ReminderHandler(Reminder reminder)
	{
		this.reminder = reminder;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
			// Exceptions from a player in a bad state are caught and logged.
			case Reminder.MSG_STOP_SOUND: // 停止提示音
				try
				{
					reminder.player.stop();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case Reminder.MSG_STOP_VIBRATE: // 停止震动
				if (reminder.context != null)
				{

					((Vibrator) reminder.context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
				}
				break;
		}
	}
}
