/*
 * Starts UpdateVersionService with an explicit intent built from the stored context. It behaves
 * like UpdateConfirmListener and leaves any dismissal to the dialog.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.mhs.android.service.UpdateVersionService;

class UpdateNowListener implements DialogInterface.OnClickListener
{
	private final Context context;

	UpdateNowListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Intent intent = new Intent(context, UpdateVersionService.class);
		context.startService(intent);
	}
}
