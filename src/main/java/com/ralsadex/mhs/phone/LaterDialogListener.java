/*
 * Package-private dialog listener that only dismisses the clicked dialog.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;

class LaterDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
