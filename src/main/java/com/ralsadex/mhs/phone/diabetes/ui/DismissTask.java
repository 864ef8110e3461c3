/*
 * Timer task that dismisses a dialog when its Timer fires it, on the Timer's own thread rather
 * than the UI thread.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Dialog;

import java.util.TimerTask;

class DismissTask extends TimerTask {
	private final Dialog dialog;
	final BloodSugarFragment owner;
	
	DismissTask(BloodSugarFragment owner, Dialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.dismiss();
	}
}
