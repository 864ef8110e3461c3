/*
 * Serves account, session and token requests. Each method submits one UserServiceWorkers worker,
 * passing the callback first and its own arguments after; all but two also log a caller method
 * name. Results come back through the nested callback interfaces, many of which carry only a code.
 * ResultCode lists the codes and repeats the 200, 201, 404 and 500 values of
 * ClinicService.ConsultStatus. Which request runs is set by the worker submitted, not by the
 * method name.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.http.bean.register.RegisterOrder;

import java.util.List;

/**
 * 用户相关操作服务
 */
public class UserService extends BaseService {
	
	private String tag = "UserService";
	private Context context;
	/**
	 * The index here is 2, against 3 in ClinicService and DoctorService. Which frame a given index
	 * names depends on how the runtime fills the first entries of getStackTrace.
	 */
	static private int callerFrame = 2;
	
	public UserService(Context context){
		this.context = context;
	}
	
	public void loginWithPassword(String userName, String password, UserDetailCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// PasswordLoginWorker receives the user name, then the password; the callback receives a
		// code and a User.
		submit(new UserServiceWorkers.PasswordLoginWorker(callback, userName, password));
	}
	
	public void fetchUserSummary(String accessToken, SettingCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// Only the token follows the callback, and LogoutWorker is the worker that runs.
		// SettingCallback carries a code alone.
		submit(new UserServiceWorkers.LogoutWorker(callback, accessToken));
	}
	
	public void updateUser(String userName, String email, UpdateCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// RegisterWorker gets the user name, then the email, and the callback receives a code and
		// a User.
		submit(new UserServiceWorkers.RegisterWorker(callback, userName, email));
	}
	
	public void checkSession(String accessToken, InfoCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// CheckEmailWorker also serves fetchUserInfoWithFlag. Here its data holds only the token
		// after the callback, while that method passes a user name and a Boolean.
		submit(new UserServiceWorkers.CheckEmailWorker(callback, accessToken));
	}
	
	//check email
	public void fetchUserInfoWithFlag(Boolean checkEmail, String userName, InfoCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// The order differs from the parameter list: the user name goes before the Boolean flag,
		// which is boxed and may be null.
		submit(new UserServiceWorkers.CheckEmailWorker(callback, userName, checkEmail));
	}
	
	public void fetchUserStatus(String accessToken, StatusCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// SendMobileCodeWorker runs with the token alone, and the callback gets only a code.
		submit(new UserServiceWorkers.SendMobileCodeWorker(callback, accessToken));
	}
	
	public void modifyUser(String userName, String newPassword, ModifyCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// ActivateAccountWorker gets the user name and the new password, in that order.
		submit(new UserServiceWorkers.ActivateAccountWorker(callback, userName, newPassword));
	}
	
	public void fetchUserList(String accessToken, UserListCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new UserServiceWorkers.FetchVerificationCodeWorker(callback, accessToken));
	}
	
	public void bindUser(String userId, String avatarId, String nickName, BindCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new UserServiceWorkers.ResetPasswordWorker(callback, userId, avatarId, nickName));
	}
	
	public void changePassword(String accessToken, String oldPassword, String newPassword, UserCheckCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// The old password comes before the new one, after the token. Swapping them here would
		// swap them in the worker's data.
		submit(new UserServiceWorkers.ChangePasswordWorker(callback, accessToken, oldPassword ,newPassword));
	}
	
	public void verifyUser(String accountId, String userName, String password, UserVerifyCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new UserServiceWorkers.BindMobileWorker(callback, accountId, userName , password));
	}
	
	//update userName
	public void saveUser(String userId, String userName, IntLongCallback callback){
		// Submitted without logging; the callback's second value is a Long.
		submit(new UserServiceWorkers.UpdateNicknameWorker(callback, userId, userName));
	}
	
	public void fetchUserBrief(String accessToken, FetchBriefCallback callback){
		// Also submitted without logging; CheckAccountWorker gets only the token.
		submit(new UserServiceWorkers.CheckAccountWorker(callback, accessToken));
	}
	
	public void requestClientToken(User user, IntCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// The whole User object goes to ClientTokenWorker as one data item.
		submit(new UserServiceWorkers.ClientTokenWorker(callback,user));
	}
	
	public void fetchUserCount(IntStringCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// ClientLoginWorker receives no data beyond the callback.
		submit(new UserServiceWorkers.ClientLoginWorker(callback));
	}
	
	public void refreshUserToken(User user, StatisticsCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new UserServiceWorkers.RefreshUserTokenWorker(callback,user));
	}

	public void fetchUserPhoto(String accessToken, PhotoCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// RefreshTokenWorker gets the token; PhotoCallback returns a code, two strings and a Long.
		submit(new UserServiceWorkers.RefreshTokenWorker(callback,accessToken));
	}
	
	//data statistics
	public void fetchUserSetting(String accessToken, RecordCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		submit(new UserServiceWorkers.StatisticStatusWorker(callback,accessToken));
	}
	
	public void uploadUserAvatar(String accessToken, String userId, String mimeType, int fileSize, AvatarCallback callback) {	
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// fileSize is boxed to Integer. It follows the token, user id and MIME type in
		// ActivationReportWorker's data, and the callback receives a photo URL string.
		submit(new UserServiceWorkers.ActivationReportWorker(callback, accessToken, userId, mimeType, fileSize));
	}
	
	public void fetchRegistrationOrders(String accessToken, int start, int num, UserPageCallback callback){
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerFrame].getMethodName());
		// start and num are boxed to Integer. PageListTypeToken, which holds a ListUsersWorker,
		// gives the List<RegisterOrder> type that UserPageCallback receives.
		submit(new UserServiceWorkers.ListUsersWorker(callback, accessToken, start, num));
	}
	
	
	public static interface UserDetailCallback{
		public void onResult(Integer code, User user);
	}
	
	public static interface SettingCallback{
		public void onResult(Integer code);
	}
	
	public static interface StatusCallback{
		public void onResult(Integer code);
	}
	
	public static interface InfoCallback{
		public void onResult(Integer code);
	}
	
	public static interface ModifyCallback {
		public void onResult(Integer code);
	}
	
	public static interface UserListCallback{
		public void onResult(Integer code, String msg);
	}
	
	public static interface BindCallback{
		public void onResult(Integer code);
	}
	
	public static interface UserCheckCallback {
		public void onResult(Integer code);
	}
	
	public static interface UserVerifyCallback {
		public void onResult(Integer code);
	}
	
	public static interface IntLongCallback {
		public void onResult(Integer code, Long msg);
	}
	
	public static interface UpdateCallback{
		public void onResult(Integer code, User user);
	}
	
	public static interface FetchBriefCallback{
		public void onResult(Integer code);
	}

	public static interface IntCallback {
		public void onResult(Integer code);
	}
	
	public static interface IntStringCallback {
		public void onResult(Integer code, String msg);
	}
	
	public static interface StatisticsCallback{
		public void onResult(Integer code);
	}
	
	public static interface PhotoCallback{
		public void onResult(Integer code, String msg, String msgStr, Long msgInt);
	}
	
	public static interface AvatarCallback {
		public void onResult(Integer code, String photoUrl);
	}
	
	public static interface RecordCallback{
		public void onResult(Integer code, String msg);
	}
	
	public static interface UserPageCallback{
		public void onResult(Integer code, List<RegisterOrder> orders);
	}

	public static class ResultCode {
		/**
		 * 操作成功
		 */
		public static final int CODE_OK = 200;

		public static final int CODE_CREATED = 201;
		
		
		/**
		 * 资源未找到
		 */
		public static final int CODE_NOT_FOUND = 404;
		
		/**
		 * 服务器错误
		 */
		public static final int CODE_SERVER_ERROR = 500;
		
		public static final int CODE_ERROR_10014 = 10014;
		
		public static final int CODE_ERROR_10015 = 10015;
		
		public static final int CODE_ERROR_10016 = 10016;
		
	}
	
}
