/*
 * Gates features on the login state held by UserSession. requireLogin reports whether the current
 * user is logged in. If not, it shows a shared toast and sends the user toward login: a control
 * broadcast in one package, the login activity in the other. requireNickname opens a confirm
 * dialog when the user has no nickname, and the dialog's OK button opens the nickname screen.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsadex.mhs.phone.utilities.R;

public class LoginChecker
{
	/**
	 * Created on the first failed check and reused afterwards, so repeated calls show the same
	 * toast instead of building a new one each time.
	 */
	static Toast toast;

	public static boolean requireLogin(Context ctx)
	{

		boolean passed = isLoggedIn(ctx);

		if (!passed)
		{
			if (toast == null)
				toast = Toast.makeText(ctx, ctx.getText(R.string.user_alert_need_login), Toast.LENGTH_SHORT);
			toast.show();

			// The login target depends on which app package runs this code; any other package gets
			// only the toast.
			String appName = ctx.getPackageName();

			if ("com.ralsadex.mhs.phone.diabetes.app".equalsIgnoreCase(appName))
			{
				Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
				intent.putExtra("order", "gotoPage");
				intent.putExtra("value", "loginAct");
				((Activity) ctx).sendBroadcast(intent);
			}
			else if ("com.ralsadex.mhs.phone".equalsIgnoreCase(appName))
			{
				Intent loginActivityIntent = new Intent(IntentConstants.actionUserLogin);
				ctx.startActivity(loginActivityIntent);
			}
		}
		return passed;
	}

	public static boolean isLoggedIn(Context ctx)
	{
		// All three must hold: a user exists, loggedIn is set and rememberLogin is set. A user who
		// logged in without remember-login counts as logged out here.
		return (UserSession.getCurrentUser(ctx) != null && UserSession.getCurrentUser(ctx).loggedIn && UserSession.getCurrentUser(ctx).rememberLogin);
	}

	public static boolean requireNickname(Context ctx, String title, String message)
	{

		// With no current user this returns false and shows no dialog.
		boolean passed = (UserSession.getCurrentUser(ctx) != null);
		if (passed)
		{
			if (!TextUtils.isEmpty(UserSession.getCurrentUser(ctx).nickname))
			{
				passed = true;
			}
			else
			{
				passed = false;
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx, AlertDialog.THEME_HOLO_LIGHT);
				dialogBuilder.setMessage(message);
				dialogBuilder.setPositiveButton(R.string.ok, new NicknameDialogListener(ctx));
				dialogBuilder.setNegativeButton(R.string.cancel, new DismissDialogListener());
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();

			}
		}
		return passed;
	}

}
