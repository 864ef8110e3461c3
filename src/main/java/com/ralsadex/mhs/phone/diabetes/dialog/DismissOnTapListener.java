/*
 * Click listener that dismisses the builder's popup, or does nothing when the builder holds none.
 */
package com.ralsadex.mhs.phone.diabetes.dialog;

import android.view.View;

class DismissOnTapListener implements View.OnClickListener {
	final PopupDialog.Builder builder;

	DismissOnTapListener(PopupDialog.Builder builder) {
		this.builder = builder;
	}

	public void onClick(View v) {
		if(builder.popup!=null)builder.popup.dismiss();
	}
}
