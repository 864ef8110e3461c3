/*
 * Runs the app-update flow. checkUpdate sends the installed version code and name to a shared
 * UpdateService, whose UpdateCheckCallback calls back into one of the two dialog methods here.
 * Both dialogs start UpdateVersionService when the user confirms. The forced dialog cannot be
 * dismissed by back or an outside touch and has no negative button; the optional one adds a later
 * button that just closes it.
 */
package com.ralsadex.mhs.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.VersionInfo;
import com.ralsadex.mhs.android.util.AppUtils;
import com.ralsadex.mhs.phone.http.UpdateService;
import com.ralsadex.mhs.phone.util.AppInfo;
import com.ralsadex.mhs.phone.utilities.R;

public class UpdateChecker
{
	/** 封装了更新逻辑的主类 */
	private static UpdateService client = new UpdateService();
	/**  版本信息 */
	private static VersionInfo versionInfo = new VersionInfo();

	/**
	 * 检测本机版本是否需要更新
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void checkUpdate(final Context context, final boolean reporting)
	{
		// The installed version code and name are sent; reporting is not used.
		client.checkForUpdate(AppUtils.getVersionCode(context), AppInfo.getVersionName(context),
				new UpdateCheckCallback(context));
	}

	/**
	 * 显示强制更新对话框
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void showForceUpdateDialog(final Context context)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("注意");
		builder.setMessage("新版本有重大升级，需要更新才能保证应用正常使用，请进行升级！");
		// With cancel disabled and only a positive button, confirming is the only way out, and
		// confirming starts the update service.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new UpdateConfirmListener(context));
		builder.show();
	}

	/**
	 * 提示有新版本更新对话框
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void showUpdateDialog(final Context context)
	{

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout params from the XML are ignored; the
		// view sits below the title and message set next.
		final View view = mInflater.inflate(R.layout.dlg_update_version, null);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("发现新版本");
		builder.setMessage("检测到新版本,请及时更新最新版本！");
		builder.setView(view);
		builder.setNegativeButton("以后再说", new DismissDialogListener());
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(context));
		builder.show();
	}
}
