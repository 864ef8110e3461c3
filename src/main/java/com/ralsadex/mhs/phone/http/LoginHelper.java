/*
 * Starts an asynchronous forum login for a stored user, encoding the password before sending it.
 */
package com.ralsadex.mhs.phone.http;

import android.app.Activity;

import com.ralsadex.mhs.android.logging.PasswordEncoder;
import com.ralsadex.mhs.phone.User;

public class LoginHelper {
	private static final String LOGIN_SUCCEED = "login_succeed";

	public static void loginWithCredentials(Activity activity,
			User user) {
		// A missing user or credential ends the call silently, and no callback fires.
		if (user == null)
			return;
		String username = user.username;
		String password = user.password;
		if ((username == null) || (password == null))
			return;
		ForumDataLoader.login(username, PasswordEncoder.encode(password),
				new LoginCallback());
	}
}
