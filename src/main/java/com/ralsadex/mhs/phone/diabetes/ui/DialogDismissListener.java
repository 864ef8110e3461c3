/*
 * View click handler that dismisses the dialog given at construction; it changes no other screen
 * state.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final BloodSugarFragment owner;
	
	DialogDismissListener(BloodSugarFragment owner, Dialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
