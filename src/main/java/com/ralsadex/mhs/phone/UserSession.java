/*
 * Keeps the app's single current user in static state and drives its login lifecycle. A user is
 * first built from the global cfg store, defaulting to anonymous with id 0, then filled from a
 * per-user store keyed by cacheKey; loadUserPrefs reads that key, so it must run after currentUser
 * is set. Without a session id, a named user logs in with the stored password and an anonymous one
 * requests a client token. A successful login installs the user, saves its prefs, records it as
 * the last user and sends local broadcasts.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.phone.hello.CryptoHelper;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;

import java.util.Timer;
import java.util.TimerTask;

public class UserSession
{
	/**
	 * Created lazily by startSyncTimer and never cleared in this class, so the sync is scheduled
	 * at most once per process.
	 */
	private static Timer syncTimer = null;
	private static TimerTask syncTask = null;

	public interface SessionCallback
	{
		// 用户会话建立后回调
		void onSessionReady();
	}

	private static User currentUser;
	private static UserService userApi;
	/**
	 * Assigned in this class only by loadUserFromPrefs; logout and onLoginSuccess read it, so a
	 * load path must have run before them.
	 */
	public static PreferenceStore globalPrefs;
	/**
	 * Replaced on each loadUserPrefs call with the current user's store, so saveUserPrefs writes
	 * to whichever user was loaded last.
	 */
	public static PreferenceStore userPrefs;

	/**
	 * Obtain the current logged-in user session, refresh it when it is not loaded yet.
	 * 
	 * @param ctx
	 * 
	 * @return User the logged-in user session
	 */
	public static User getCurrentUser(Context ctx)
	{
		if (currentUser == null)
		{
			// Can start a login or a token request, so the user returned here may still lack a
			// session until that request's callback runs.
			refreshUser(ctx);
		}
		return currentUser;
	}

	/**
	 * 仅得到当前用户Session
	 * 
	 * @return User
	 */
	private static User peekUser()
	{
		return currentUser;
	}

	/**
	 * set logged-in user session
	 * 
	 * @param user
	 *            the user session
	 */
	public static void setCurrentUser(User user)
	{
		currentUser = user;
	}

	public static void loadUserFromPrefs(Context ctx)
	{
		globalPrefs = new PreferenceStore(ctx, "cfg");
		// On a first run nothing is stored, so this yields anonymous with id 0 and the per-user
		// cacheKey u_0.
		globalPrefs.load();
		// load the latest saved username & user id
		String lastUser = globalPrefs.get("last_user", "anonymous");
		Long lastUserId = globalPrefs.get("last_user_id", 0L);

		User loadedUser = new User(lastUser, lastUserId);
		// A restored user starts logged out and without remember-login, so isLoggedIn stays false
		// until a login succeeds.
		loadedUser.loggedIn = false;
		loadedUser.rememberLogin = false;
		currentUser = loadedUser;

		// 载入当前用户个人信息
		loadUserPrefs(ctx);
	}

	public static void switchUser(Activity activity, User user)
	{
		user.loggedIn = false;
		user.rememberLogin = false;

		// The outgoing user's session id and refresh token carry over to the new user; this needs
		// a non-null currentUser.
		user.sessionId = currentUser.sessionId;
		user.refreshToken = currentUser.refreshToken;

		// The password is kept before loadUserPrefs overwrites it with the stored one and restored
		// afterwards, so the caller's password wins.
		String password = user.password;
		currentUser = user;
		loadUserPrefs(activity);
		currentUser.password = password;

	}

	public static void setRememberLogin()
	{
		currentUser.rememberLogin = true;
	}

	public static void logout(Activity activity)
	{
		// 清空用户信息
		User user = new User("anonymous", 0L);
		user.loggedIn = false;
		user.rememberLogin = false;
		currentUser = user;

		// load 之
		loadUserPrefs(activity);

		// 设置当前匿名用户
		globalPrefs.put("last_user", "anonymous");
		// Pointing last_user back to anonymous with id 0 makes the next cold start load the
		// anonymous store; last_non_anonymous_user is left untouched.
		globalPrefs.put("last_user_id", 0L);
		globalPrefs.commit();
	}

	/**
	 * 保存用户信息
	 * 
	 * @param ctx
	 */
	public static void saveUserPrefs(Context ctx)
	{
		// The password and refresh token are stored encrypted through CryptoHelper; the other
		// values are stored as given. This method does not store the session id or access token;
		// the session id goes only to DeviceInfo.
		String uuid = Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		userPrefs.put("password", CryptoHelper.getInstance().encrypt(ctx, currentUser.password));
		userPrefs.put("sex", currentUser.male);
		userPrefs.put("birthday", currentUser.birthday);
		userPrefs.put("height", currentUser.height);
		userPrefs.put("weight", currentUser.weight);
		userPrefs.put("iconList", currentUser.iconList);
		userPrefs.put("appWater", currentUser.appWater);
		userPrefs.put("appSedentary", currentUser.appSedentary);
		userPrefs.put("appDrug", currentUser.appDrug);

		userPrefs.put("privacyPassword", currentUser.privacyPassword);
		userPrefs.put("privacyPasswordText", currentUser.privacyPasswordText);

		userPrefs.put("vibratingAlert", currentUser.vibratingAlert);
		userPrefs.put("ringtoneAlert", currentUser.ringtoneAlert);

		userPrefs.put("ringtone", currentUser.ringtone);
		userPrefs.put("ringTime", currentUser.ringTime);
		
		// Session
		userPrefs.put("token_type", currentUser.tokenType);
		userPrefs.put("scope", currentUser.scope);
		userPrefs.put("expires_in", currentUser.expiresIn);
		userPrefs.put("refresh_token", CryptoHelper.getInstance().encrypt(ctx, currentUser.refreshToken));

		DeviceInfo.androidId = uuid;
		DeviceInfo.sessionId = currentUser.sessionId;
		// Nothing is persisted until commit, and userPrefs must already have been created by
		// loadUserPrefs.
		userPrefs.commit();
	}

	/**
	 * 载入当前用户个人信息
	 * 
	 * @param ctx
	 */
	public static void loadUserPrefs(Context ctx)
	{
		String uuid = Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		userPrefs = new PreferenceStore(ctx, currentUser.cacheKey);
		userPrefs.load();
		// An empty stored password stays as the empty string; only a non-empty one is decrypted.
		currentUser.password = userPrefs.get("password", "");
		if (currentUser.password.length() > 0)
			currentUser.password = CryptoHelper.getInstance().decrypt(ctx, currentUser.password);
		currentUser.male = userPrefs.get("sex", true);
		// A user with no stored profile gets these defaults: male, born 1970-01-01, height 170 and
		// weight 60.
		currentUser.birthday = userPrefs.get("birthday", "1970-01-01");
		currentUser.height = userPrefs.get("height", 170L);
		currentUser.weight = userPrefs.get("weight", 60L);
		currentUser.iconList=userPrefs.getString("iconList");
		currentUser.appWater=userPrefs.get("appWater", false);
		currentUser.appSedentary=userPrefs.get("appSedentary", true);
		currentUser.appDrug=userPrefs.get("appDrug", true);

		currentUser.privacyPassword = userPrefs.get("privacyPassword", false);
		currentUser.privacyPasswordText = userPrefs.getString("privacyPasswordText");
		currentUser.vibratingAlert = userPrefs.get("vibratingAlert", true);
		currentUser.ringtoneAlert = userPrefs.get("ringtoneAlert", true);
		currentUser.ringtone = userPrefs.getString("ringtone");
		// ringTime is read from storage and defaults to 6.
		currentUser.ringTime = userPrefs.get("ringTime", 6L);
		
		DeviceInfo.androidId = uuid;
	}

	public static void refreshUser(final Context ctx)
	{
		if (userApi == null)
			userApi = new UserService(ctx);

		if (currentUser == null)
		{
			loadUserFromPrefs(ctx);
		}

		// Only a user without a session id triggers a request; a user with one is left as it is.
		if (currentUser != null && currentUser.sessionId == null)
		{
			// anonymous is the placeholder name written by loadUserFromPrefs and logout; such a
			// user gets a client token instead of a password login.
			if (!currentUser.username.equals("anonymous"))
			{
				userApi.loginWithPassword(currentUser.username, currentUser.password, new UserLoadListener(ctx));
			}
			else
			{
				// 保存到服务器
				saveUserRemotely(ctx);
			}
		}
	}

	public static void saveUserRemotely(Context ctx)
	{
		final UserService userService = new UserService(ctx);
		userService.requestClientToken(currentUser, new UserRecordListener(ctx));
	}

	static void startSyncTimer(final Context ctx)
	{
		// Both null checks make repeat calls do nothing once the timer exists; the task keeps the
		// context from the first call.
		if (syncTask == null)
		{
			syncTask = new UserSyncTask(ctx);
		}
		if (syncTimer == null)
		{
			// A daemon timer does not keep the process alive; a delay of 0 runs the first sync at
			// once.
			syncTimer = new Timer(true);
			// 每两小时执行一次
			syncTimer.schedule(syncTask, 0, 7200000);
		}
	}

	static void pushUserInfo(final Context ctx)
	{
		User user = currentUser;
		// Relies on userApi, which refreshUser or runWhenLoggedIn creates, so one of them must
		// have run first.
		userApi.refreshUserToken(user, new UserStatisticsListener(ctx));
	}

	public static void onLoginSuccess(final Context ctx, User user)
	{
		currentUser = user;
		currentUser.loggedIn = true;
		// The same keep-and-restore of the password as in switchUser: the password used to log in
		// survives loadUserPrefs and is then saved encrypted.
		String password = user.password;
		// 载入用户个人信息
		loadUserPrefs(ctx);

		currentUser.password = password;

		// 设置当前用户信息
		saveUserPrefs(ctx);
		if (user.rememberLogin)
		{
			// A user-changed broadcast goes out only when a different named user was remembered
			// before; the first remembered login finds no saved name and sends none.
			String savedUser = globalPrefs.getString("last_non_anonymous_user");
			if (savedUser != null && savedUser != "anonymous" && !savedUser.equals(user.username))
			{
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(IntentConstants.actionLoginUserChanged));
			}
			globalPrefs.put("last_user", user.username);
			globalPrefs.put("last_user_id", user.userId);
			globalPrefs.put("last_non_anonymous_user", user.username);
			globalPrefs.commit();
		}

		// Sent after every successful login, remembered or not; LocalBroadcastManager delivers it
		// only to receivers in this process.
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(IntentConstants.actionLoginStatusChanged));
	}

	/**
	 * Helper method that checks if the user has logged in already, and execute
	 * the callback after the logged-in user session established
	 * 
	 * @param ctx
	 * @param callback
	 */
	public static void runWhenLoggedIn(final Context ctx, final SessionCallback callback)
	{
		if (userApi == null)
			userApi = new UserService(ctx);

		if (currentUser == null)
		{
			loadUserFromPrefs(ctx);
		}

		if (currentUser != null)
		{
			if (currentUser.sessionId == null)
			{
				if (!currentUser.username.equals("anonymous"))
				{
					// The callback is handed to the login listener instead of being run now.
					userApi.loginWithPassword(currentUser.username, currentUser.password, new UserLoadCallbackListener(ctx, callback));
				}
				else
				{
					// 保存到服务器
					syncThenRun(ctx, callback);
				}

			}
			else
			{
				// fire call back
				try
				{
					// Any exception from the callback is caught and dropped, so it never reaches
					// the caller.
					callback.onSessionReady();
				}
				catch (Exception e)
				{}
			}
		}
	}

	public static void syncThenRun(final Context ctx, final SessionCallback callback)
	{
		final UserService userService = new UserService(ctx);
		// Same token request as saveUserRemotely, but the callback is passed along with it.
		userService.requestClientToken(currentUser, new UserRecordCallbackListener(ctx, callback));
	}
}
