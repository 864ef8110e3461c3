/*
 * Cancel-button handler for a blood-sugar dialog: it turns the device switch off before
 * dismissing, the same as DialogNegativeListener.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.DialogInterface;

class DialogCancelListener implements
		DialogInterface.OnClickListener {
	final BloodSugarFragment owner;
	
	DialogCancelListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.toggleDeviceSwitch(false);
		dialog.dismiss();
	}
}
