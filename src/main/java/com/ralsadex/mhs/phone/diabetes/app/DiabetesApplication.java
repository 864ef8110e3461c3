/*
 * Sets the statistics app name and ID and initializes the image loader in each process where the
 * application starts. Then, only in the process whose name equals the package name, it refreshes
 * the native environment and runs each initializer class listed in the init_class_array resource.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.utils.StatConfig;
import com.ralsadex.mhs.phone.BaseApplication;
import com.ralsadex.mhs.phone.IBaseProgramInit;
import com.ralsadex.mhs.phone.env.NativeEnvironment;
import com.ralsadex.mhs.phone.image.ImageLoaderHelper;

/**
 * 文件描述: 应用程序启动时的一些数据初始化
 */
public class DiabetesApplication extends BaseApplication {

	// 打印LOG时的TAG 前缀
	private static final String TAG = "DiabetesApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		// 设置统计的应用名称和应用ID
		StatConfig.appName = "blood_sugar_android";
		StatConfig.appId = "YOUR_APP_ID";

		// init image loader
		ImageLoaderHelper.init(this);

		try {
			// 在主进程初始化
			if (getPackageName().equalsIgnoreCase(getCurrentProcessName(this))) {
				Logger.log(TAG, TAG + " :: onCreate()");
				// update native environment
				NativeEnvironment.update(getApplicationContext());

				// 各模块的初始化模块列表，实现方式参考 IBaseProgramInit.
				String classes[] = this.getResources().getStringArray(R.array.init_class_array);
				if (classes != null && classes.length > 0) {
					for (String clzStr : classes) {
						try {
							Class<?> clz = Class.forName(clzStr);
							// Each entry must name an IBaseProgramInit with a public no-argument
							// constructor. A bad name, a failed cast or an exception from init
							// skips only that entry, and the rest still run in array order.
							IBaseProgramInit init = (IBaseProgramInit) clz.newInstance();
							init.init(getApplicationContext());
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
