/*
 * Dialog button listener that closes the clicked dialog, whichever button was pressed.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
