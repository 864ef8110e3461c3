/*
 * Turns an update-check result into UI. When an update exists, it shows the forced dialog, which
 * cannot be cancelled, or else the optional one. When none exists, it shows a long toast saying
 * the version is current.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;
import android.widget.Toast;

import com.ralsadex.mhs.phone.http.UpdateService;
import com.ralsadex.mhs.phone.utilities.R;

class UpdateCheckCallback implements UpdateService.UpdateCallback
{
	UpdateCheckCallback(Context context)
	{
		this.context = context;

	}

	private final Context context;

	@Override
	public void onResult(Integer statusCode, boolean hasUpdate, boolean forceUpdate)
	{
		if (hasUpdate)
		{
			if (forceUpdate)
				UpdateChecker.showForceUpdateDialog(context);
			else
				UpdateChecker.showUpdateDialog(context);
		}
		else
		{
			Toast.makeText(context, context.getString(R.string.umeng_common_is_new_version), Toast.LENGTH_LONG).show();
		}
	}
}
