/*
 * Shows doctor-area data to the user in dialogs.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * Shows the doctor area's records to the user.
 */
public class DoctorUiHelper {

	/**
	 * Shows the subscriber (the patient of a registration) in a dialog.
	 */
	public static void showSubscriber(Context context, SubscriberInfo subscriber) {
		// Only the name is shown. The OK button has no listener, so it just closes the dialog.
		new AlertDialog.Builder(context).setMessage(subscriber.subscriberName).setPositiveButton(R.string.ok, null).show();
	}
}
