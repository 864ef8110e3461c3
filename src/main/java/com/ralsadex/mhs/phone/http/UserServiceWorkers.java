/*
 * Runs the user-service calls as ServiceWorker subclasses. Each doWork reads its callback from
 * objs[0] and its arguments from the slots after it, makes at most one HTTP call through
 * DeviceInfo, and returns a ServiceResult naming a callback type, the callback and a result code.
 * The three token workers share requestToken, which adds the client fields, posts the grant and
 * writes the reply's tokens into the given User. Every exception, including a bad cast of an
 * argument or malformed JSON, is logged and becomes CODE_SERVER_ERROR. The workers in the last
 * region send nothing.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.AppConstants;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.http.bean.register.RegisterOrder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 供用户服务使用的工作者实现: OAuth2 tokens (password login, the anonymous device user's client
 * token, token refresh), the session check, password change and the registration orders.
 */
public class UserServiceWorkers
{
	private static final String logTag = "UserServiceWorker";

	private static String tokenUrl 		= AppConstants.API_HTTPS_BASE_URL + "/oauth/token";
	private static String userInfoUrl 	= AppConstants.API_VERSION_1_URL + "/users/info";
	private static String passwordUrl 	= AppConstants.API_VERSION_1_URL + "/users/password";
	private static String ordersUrl 	= "http://api.health-service.example:80/1/registration/orders";

	/**
	 * Asks the token endpoint for a grant; the reply's tokens go into the user's session fields.
	 * Returns the reply's code: 200 when the user got a session.
	 */
	static int requestToken(HashMap<String, String> params, User user) throws Exception {
		// The client fields are put into the caller's own map, so the map passed in is changed.
		params.put("client_id", "app");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		DeviceInfo.Response response = DeviceInfo.post(tokenUrl, params);
		// No response, a status other than 200, or an empty body goes back as
		// DeviceInfo.codeOf(response) and leaves the user untouched; only a 200 with a body is
		// parsed.
		if (null == response || response.status != UserService.ResultCode.CODE_OK || response.body.length == 0) {
			return DeviceInfo.codeOf(response);
		}
		JSONObject json = new JSONObject(new String(response.body, "UTF-8"));
		// access_token is required: getString throws if it is missing, and the caller's catch
		// turns that into CODE_SERVER_ERROR. The same token fills both sessionId and accessToken.
		user.sessionId = json.getString("access_token");
		user.accessToken = user.sessionId;
		user.tokenType = json.optString("token_type");
		// Optional fields fall back to "" or 0 when absent, so a refresh reply without
		// refresh_token replaces the stored one with "".
		user.refreshToken = json.optString("refresh_token");
		user.expiresIn = json.optLong("expires_in");
		user.scope = json.optString("scope");
		// user_id is read only for a user without an id yet, so a user that has one keeps it, and
		// a reply without user_id then does not fail.
		if (user.userId == null) {
			user.setUserId(json.getLong("user_id"));
		}
		return UserService.ResultCode.CODE_OK;
	}

	// #region 用户名密码登录

	public static class PasswordLoginWorker extends ServiceWorker {
		public PasswordLoginWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				User user = new User();
				user.username = (String) objs[1];
				user.password = (String) objs[2];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("grant_type", "password");
				params.put("username", user.username);
				params.put("password", user.password);
				int code = requestToken(params, user);
				// A password login is remembered: LoginChecker counts only remembered logins.
				user.rememberLogin = true;
				// The user reaches the callback only with CODE_OK; with any other code the
				// callback gets null and the partly filled user is dropped.
				return new ServiceResult(UserService.UserDetailCallback.class, objs[0], code, code == UserService.ResultCode.CODE_OK ? user : null);
			} catch (Exception e) {
				// The concatenation logs the exception's toString, not its stack trace.
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.UserDetailCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR, null);
			}
		}
	}

	// #endregion

	// #region 匿名设备用户的客户端令牌

	public static class ClientTokenWorker extends ServiceWorker {
		public ClientTokenWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("grant_type", "client_credentials");
				// The device user is the User in objs[1], filled in place; it keeps its userId if
				// it already has one.
				params.put("device_id", DeviceInfo.androidId);
				return new ServiceResult(UserService.IntCallback.class, objs[0], requestToken(params, (User) objs[1]));
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.IntCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR);
			}
		}
	}

	// #endregion

	// #region 刷新用户令牌

	public static class RefreshUserTokenWorker extends ServiceWorker {
		public RefreshUserTokenWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				// objs[1] must already hold a refresh token; on success the reply overwrites all
				// of its token fields, and the code alone goes to a StatisticsCallback.
				User user = (User) objs[1];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("grant_type", "refresh_token");
				params.put("refresh_token", user.refreshToken);
				return new ServiceResult(UserService.StatisticsCallback.class, objs[0], requestToken(params, user));
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.StatisticsCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR);
			}
		}
	}

	// #endregion

	// #region 会话检查 (access_token)

	public static class CheckEmailWorker extends ServiceWorker {
		public CheckEmailWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", (String) objs[1]);
				// Only the reply's status matters here; the body is never read.
				DeviceInfo.Response response = DeviceInfo.get(userInfoUrl, params);
				// A 200 is passed on as is; any other status, or no response at all, goes through
				// DeviceInfo.codeOf.
				int code = null != response && response.status == UserService.ResultCode.CODE_OK ? response.status : DeviceInfo.codeOf(response);
				return new ServiceResult(UserService.InfoCallback.class, objs[0], code);
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.InfoCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR);
			}
		}
	}

	// #endregion

	// #region 修改密码 (access_token, old_password, new_password)

	public static class ChangePasswordWorker extends ServiceWorker {
		public ChangePasswordWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", (String) objs[1]);
				params.put("old_password", (String) objs[2]);
				params.put("new_password", (String) objs[3]);
				// As with the session check, only the status code reaches the UserCheckCallback.
				DeviceInfo.Response response = DeviceInfo.post(passwordUrl, params);
				int code = null != response && response.status == UserService.ResultCode.CODE_OK ? response.status : DeviceInfo.codeOf(response);
				return new ServiceResult(UserService.UserCheckCallback.class, objs[0], code);
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.UserCheckCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR);
			}
		}
	}

	// #endregion

	// #region 我的挂号订单 (分页)

	public static class ListUsersWorker extends ServiceWorker {
		public ListUsersWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable doWork(Object[] objs) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", (String) objs[1]);
				// String.valueOf takes any type in objs[2] and objs[3]; for example, Integer 1 and
				// 20 become "1" and "20".
				params.put("page_num", String.valueOf(objs[2]));
				params.put("page_size", String.valueOf(objs[3]));
				DeviceInfo.Response response = DeviceInfo.get(ordersUrl, params);
				// A 200 with an empty body does not count as success and falls through to codeOf
				// below.
				if (null != response && response.status == UserService.ResultCode.CODE_OK && response.body.length > 0) {
					// Gson parses the whole body as the list type given by PageListTypeToken; a
					// malformed body throws and ends as CODE_SERVER_ERROR.
					List<RegisterOrder> orders = new Gson().fromJson(new String(response.body, "UTF-8"), new PageListTypeToken(this).getType());
					return new ServiceResult(UserService.UserPageCallback.class, objs[0], UserService.ResultCode.CODE_OK, orders);
				}
				return new ServiceResult(UserService.UserPageCallback.class, objs[0], DeviceInfo.codeOf(response), null);
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				return new ServiceResult(UserService.UserPageCallback.class, objs[0], UserService.ResultCode.CODE_SERVER_ERROR, null);
			}
		}
	}

	// #endregion

	// #region Workers of UserService calls that nothing in the program makes

	/**
	 * Sends no request and reports 404 (not found) to its callback of the given type.
	 */
	static class UnusedWorker extends ServiceWorker {
		/**
		 * The callback type that the 404 is reported to; each subclass fixes it.
		 */
		private final Class<?> callbackClass;

		UnusedWorker(Class<?> callbackClass, Object... args) {
			super(args);
			this.callbackClass = callbackClass;
		}

		@Override
		public Runnable doWork(Object[] objs) {
			// When called with no arguments, the result carries a null callback instead of
			// throwing.
			return new ServiceResult(callbackClass, objs.length > 0 ? objs[0] : null, UserService.ResultCode.CODE_NOT_FOUND);
		}
	}

	/**
	 * Each worker below does nothing but pick the callback type for UnusedWorker's reply.
	 */
	public static class LogoutWorker extends UnusedWorker {
		public LogoutWorker(Object... args) { super(UserService.SettingCallback.class, args); }
	}

	public static class RegisterWorker extends UnusedWorker {
		public RegisterWorker(Object... args) { super(UserService.UpdateCallback.class, args); }
	}

	public static class SendMobileCodeWorker extends UnusedWorker {
		public SendMobileCodeWorker(Object... args) { super(UserService.StatusCallback.class, args); }
	}

	public static class ActivateAccountWorker extends UnusedWorker {
		public ActivateAccountWorker(Object... args) { super(UserService.ModifyCallback.class, args); }
	}

	public static class FetchVerificationCodeWorker extends UnusedWorker {
		public FetchVerificationCodeWorker(Object... args) { super(UserService.UserListCallback.class, args); }
	}

	public static class ResetPasswordWorker extends UnusedWorker {
		public ResetPasswordWorker(Object... args) { super(UserService.BindCallback.class, args); }
	}

	public static class BindMobileWorker extends UnusedWorker {
		public BindMobileWorker(Object... args) { super(UserService.UserVerifyCallback.class, args); }
	}

	public static class UpdateNicknameWorker extends UnusedWorker {
		public UpdateNicknameWorker(Object... args) { super(UserService.IntLongCallback.class, args); }
	}

	public static class CheckAccountWorker extends UnusedWorker {
		public CheckAccountWorker(Object... args) { super(UserService.FetchBriefCallback.class, args); }
	}

	public static class ClientLoginWorker extends UnusedWorker {
		public ClientLoginWorker(Object... args) { super(UserService.IntStringCallback.class, args); }
	}

	public static class RefreshTokenWorker extends UnusedWorker {
		public RefreshTokenWorker(Object... args) { super(UserService.PhotoCallback.class, args); }
	}

	public static class StatisticStatusWorker extends UnusedWorker {
		public StatisticStatusWorker(Object... args) { super(UserService.RecordCallback.class, args); }
	}

	public static class ActivationReportWorker extends UnusedWorker {
		public ActivationReportWorker(Object... args) { super(UserService.AvatarCallback.class, args); }
	}

	// #endregion
}
