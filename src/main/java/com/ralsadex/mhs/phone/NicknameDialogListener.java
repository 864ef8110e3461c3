/*
 * OK-button listener for requireNickname's dialog: it starts the nickname activity by action,
 * using the Context given at construction, then dismisses the dialog.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class NicknameDialogListener implements DialogInterface.OnClickListener
{
	private final Context context;

	NicknameDialogListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(IntentConstants.actionUserNickname);
		context.startActivity(intent);
		dialog.dismiss();
	}
}
