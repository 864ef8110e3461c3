/*
 * Drives the splash screen. It shows the version and the channel image, then either shows a
 * forced-upgrade dialog or runs each upgrade runnable named in a string array on a thread pool. A
 * semaphore that starts with no free permits is released once for each finished or failed
 * runnable, and a background task waits for all of them before checkFirstRun runs on the main
 * thread. checkFirstRun keeps the splash up for at least two seconds from startTime. Then navigate
 * opens the guide on the first run of a version code, or the main frame otherwise.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.android.util.AppUtils;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.util.AppInfo;
import com.ralsadex.mhs.phone.UpdateChecker;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class WelcomeActivity extends BaseActivity {
    private final static int REQUEST_GUIDE = 1; // 引导页面的请求码
    private final static String PREF_APP_UPDATE = "app_update"; // 升级用的配置文件名
    private final static String PREF_APP_GUIDE = "app_guide"; // 引导用的配置文件名
    private final static String KEY_FIRST_RUN = "first_run"; // 键：首次运行
    private final static String KEY_FORCE_UPGRADE = "foredupgrade"; // 键：强制升级
    private final static int SPLASH_DELAY_MS = 2000; // 显示启动画面的时长：毫秒

    /**
     * Set in startUpgrades just before the upgrades begin; checkFirstRun measures the time the
     * splash has been shown from this value.
     */
    protected long startTime; // 启动时间

    /**
     * Created in startUpgrades with one permit per upgrade runnable, all of them taken at once, so
     * each release marks one finished runnable.
     */
    protected Semaphore upgradeSemaphore;
    private int upgradeCount = 0;
    /**
     * Sized by countCpuCores, which runs here during construction, before onCreate.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(countCpuCores());

    /**
     * Set on upgrade worker threads by UpgradeCallback and read on the main thread in
     * checkFirstRun after the semaphore wait.
     */
    boolean forceUpgradeRequired = false; // 是否要求强制更新
    /**
     * Set in checkFirstRun and read later by NavigateRunnable when the delayed navigation fires.
     */
    boolean firstRun = false; // 是否第一次运行

    /*
     * (non-Javadoc)
     * @see com.ralsadex.mhs.android.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds this class name while the base class
        // runs.
        tag = WelcomeActivity.class.getSimpleName();

        super.onCreate(savedInstanceState);

        AppModeManager manager = AppModeManager.getInstance(this);
        Logger.d(tag, "init appLocale=" + manager.getAppLocale());
        // umeng: Updates online config
        MobclickAgent.updateOnlineConfig(this);
        if (AppInfo.isDebugMode(this)) {
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
        else {
            MobclickAgent.setCatchUncaughtExceptions(true);
        }
        // umeng: Allow update checks on any network, not only Wi-Fi
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        setContentView(R.layout.activity_welcome);
        initViews();

        // While the forced-upgrade dialog is showing, no upgrade runnable starts and this method
        // does not lead on to navigation.
        if (!checkForceUpgrade()) {
            // 启动自动升级项
            startUpgrades();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume; its onSessionReady starts the user data sync service.
        UserSession.runWhenLoggedIn(this, new LoginCallback(this));
    }

    /**
     * 是否需要强制升级
     * 
     * @return true ： 是 false ： 否
     */
    private boolean checkForceUpgrade() {
        boolean showForceUpgrade = false;

        SharedPreferences prerefs = getSharedPreferences(PREF_APP_UPDATE, Context.MODE_PRIVATE);
        // The flag is keyed by version name, for example foredupgrade1.2 for version 1.2, so a
        // flag stored for another version does not apply.
        if (prerefs.getBoolean(KEY_FORCE_UPGRADE + AppInfo.getVersionName(this), false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(getString(R.string.alert_title_notice));
            builder.setMessage(getString(R.string.alert_msg_force_upgarde));
            // The dialog is not cancelable and has only an OK button, so dismissing it goes
            // through ForceUpgradeListener.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.btn_ok), new ForceUpgradeListener(this));
            builder.show();

            showForceUpgrade = true;
        }
        return showForceUpgrade;
    }

    /**
     * Shows the version, starts the ring animation and loads the channel image.
     */
    private void initViews() {
        TextView vVersion = (TextView) findViewById(R.id.vVersion);
        vVersion.setText("V" + AppInfo.getVersionName(this));

        ImageView vRing = (ImageView) findViewById(R.id.vRing);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_welcom_ring_rotate);
        vRing.startAnimation(rotateAnimation);
        loadChannelImage();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The guide is answered by opening the main frame, whatever resultCode it returns.
        switch (requestCode) {
            case REQUEST_GUIDE:
                startMainFrame();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the configured upgrade runnables and waits for them in the background.
     */
    private void startUpgrades() {
        Calendar c = Calendar.getInstance();
        startTime = c.getTimeInMillis();

        try {
            final String[] classNames = getResources().getStringArray(R.array.upgrade_runnalbe_class_array);
            // An empty array skips the semaphore wait and goes straight to checkFirstRun.
            upgradeCount = classNames.length;

            upgradeSemaphore = new Semaphore(upgradeCount);
            if (upgradeCount > 0) {
                // We must prepare here, so that we can start a GetAndRelease Semaphore-Task.
                // Set it as NOT-Readyed, and then waiting when get-semaphore not enough.
                upgradeSemaphore.acquire(upgradeCount);
                // With n names, the semaphore now has no free permits. Each runnable's callback,
                // or a failed construction, gives one back, so n releases are expected.
                startUpgradeRunnables(classNames);
                // NOTE - Prepared, start a Get-Async-Task and waiting it done.
                new UpgradeWaitTask().execute(WelcomeActivity.this);
            }
            else {
                checkFirstRun();
            }
        } catch (InterruptedException e) {
            // An interrupted acquire skips both the upgrades and the first-run check; the main
            // frame opens after the usual splash delay.
            e.printStackTrace();
            // Goto main-frame for not-data-upgrade
            new Handler().postDelayed(new StartMainRunnable(this), SPLASH_DELAY_MS);
        }
    }

    private void startUpgradeRunnables(String[] classNames) {
        for (String className : classNames) {
            Log.d(tag, "new Class Instance for Name: " + className);
            IBaseUpgradeRunnable runnable;

            try {
                // Each class needs a public constructor that takes a Context and a Callback.
                // upgradeCallback is already set, because field initializers run during
                // construction.
                runnable = (IBaseUpgradeRunnable) Class.forName(className).getConstructor(Context.class, IBaseUpgradeRunnable.Callback.class).newInstance(this, upgradeCallback);
                executor.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
                // A class that cannot be loaded or built still returns its permit; without this
                // release, the wait task would block on it forever.
                upgradeSemaphore.release();
            }
        }
    }

    /**
     * Waits in the background until every upgrade runnable has released the semaphore, then continues with the
     * first-run check.
     */
    class UpgradeWaitTask extends AsyncTask<Context, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Context... params) {
            try {
                // Blocks until all upgradeCount permits are back; for example, three runnables
                // mean three releases are needed before this returns.
                upgradeSemaphore.acquire(upgradeCount);
                upgradeSemaphore.release();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, and runs whether the wait succeeded or failed, since the
            // result is ignored.
            checkFirstRun();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Blocks the back key on the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks whether the first time on running
     */
    public void checkFirstRun() {
        SharedPreferences prerefs = getSharedPreferences(PREF_APP_GUIDE, Context.MODE_PRIVATE);
        String suffix = AppUtils.getVersionCode(this);
        // Keyed by version code, for example first_run12 for code 12. A missing key reads as true,
        // so each new version code counts as a first run.
        firstRun = prerefs.getBoolean(KEY_FIRST_RUN + suffix, true);
        // When a forced upgrade was reported, nothing is written, so the stored flag for this
        // version stays as it was.
        if (!forceUpgradeRequired) {
            // Clear previous values
            SharedPreferences.Editor edit = prerefs.edit();
            // Clearing removes the keys of earlier version codes before this version is marked as
            // already run.
            edit.clear();
            edit.putBoolean(KEY_FIRST_RUN + suffix, false);
            edit.commit();
        }

        Calendar c = Calendar.getInstance();
        long upgradingTime = c.getTimeInMillis() - startTime;

        // Keeps the splash up for at least SPLASH_DELAY_MS from startTime. Upgrades that took 500
        // ms leave a 1500 ms wait, while 2500 ms navigates at once.
        if (upgradingTime < SPLASH_DELAY_MS) {
            new Handler().postDelayed(new NavigateRunnable(this), SPLASH_DELAY_MS - upgradingTime);
        }
        else {
            navigate(firstRun);
        }

    }

    /**
     * Start to navigate
     * 
     * @param firstRun whether started at first time
     */
    protected void navigate(boolean firstRun) {
        UpdateChecker.checkUpdate(this, false);
        if (firstRun) {
            startGuide();
        }
        else {
            startMainFrame();
        }
    }

    /**
     * Start main frame.
     */
    protected void startMainFrame() {
        Intent intent = new Intent(this, MainFrameActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so going back from the main frame does
        // not return here.
        finish();
    }

    /**
     * Start the guide activity
     */
    protected void startGuide() {
        Intent intent = new Intent(this, AppGuideActivity.class);
        // Started for a result so that onActivityResult can open the main frame when the guide
        // closes. No back-key extra is passed, so the guide blocks the back key.
        startActivityForResult(intent, REQUEST_GUIDE);
    }

    /**
     * Initialized with the other fields at construction, so it is already set when
     * startUpgradeRunnables passes it on.
     */
    private UpgradeCallback upgradeCallback = new UpgradeCallback(this);

    /**
     * 计算cpu核心数
     * @return cpu核心数
     */
    private int countCpuCores() {
        int cores;
        try {
            // Counts the entries under the sysfs CPU directory that CpuFileFilter accepts. Any
            // exception, including a null listing, falls back to a single thread.
            cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter(this)).length;
        } catch (Exception e) {
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }

    /**
     * Shows the image of the install channel from the assets, if there is one.
     */
    private void loadChannelImage() {
        // The channel comes from the manifest meta-data; for example, channel abc loads the asset
        // abc.png.
        String channel = AppUtils.getMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            String channelImage = channel + ".png";
            try {
                InputStream in = getAssets().open(channelImage);
                // A missing asset throws IOException, which leaves the view as the layout set it;
                // an empty stream is skipped as well.
                if (in != null && in.available() > 0) {
                    ImageView vChannel = (ImageView) findViewById(R.id.vChannel);
                    vChannel.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
            }
        }
    }

}
