/*
 * OK-button handler that sends the user to device setup through the fragment and then dismisses
 * the dialog.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.DialogInterface;

class DialogOkListener implements
		DialogInterface.OnClickListener {
	final BloodSugarFragment owner;
	
	DialogOkListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openDeviceSetup();
		dialog.dismiss();
	}
}
