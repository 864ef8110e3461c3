/*
 * Shows a short "completion" toast when the MediaPlayer this listener is attached to finishes
 * playing.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.media.MediaPlayer;
import android.widget.Toast;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener{

	final Reminder host;
	
	PlayerCompletionListener(Reminder reminder){
		host = reminder;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The toast uses the host Reminder's context.
		Toast.makeText(host.context, "completion", Toast.LENGTH_SHORT).show();
	}

}
