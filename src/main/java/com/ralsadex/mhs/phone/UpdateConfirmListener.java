/*
 * Confirm listener for both update dialogs: it starts UpdateVersionService with an explicit intent
 * built from the stored context. It does not call dismiss itself.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.mhs.android.service.UpdateVersionService;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	private final Context context;

	UpdateConfirmListener(Context context)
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
