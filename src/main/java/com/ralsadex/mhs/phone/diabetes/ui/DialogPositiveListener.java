/*
 * Positive-button handler with the same effect as DialogOkListener: it opens device setup through
 * the fragment, then dismisses the dialog.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.DialogInterface;

class DialogPositiveListener implements
		DialogInterface.OnClickListener {
	final BloodSugarFragment owner;
	
	DialogPositiveListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openDeviceSetup();
		dialog.dismiss();
	}
}
