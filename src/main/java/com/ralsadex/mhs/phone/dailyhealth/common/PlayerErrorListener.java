/*
 * Reports every MediaPlayer error as handled without acting on it, so the player does not then
 * call its completion listener.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener{

	final Reminder host;
	
	PlayerErrorListener(Reminder reminder){
		host = reminder;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}

}
