/*
 * Negative-button handler for a blood-sugar dialog; like DialogCancelListener, it switches the
 * device toggle off and then dismisses the dialog.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.DialogInterface;

class DialogNegativeListener implements
		DialogInterface.OnClickListener {
	final BloodSugarFragment owner;
	
	DialogNegativeListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.toggleDeviceSwitch(false);
		dialog.dismiss();
	}
}
