/*
 * Keeps the running Application in a static field set in onCreate. It finds the current process
 * name by matching this process's pid against the system's list of running processes.
 */
package com.ralsadex.mhs.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Application base: tells subclasses which process they run in, so module setup runs in the main
 * process only.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /** The running application, for code that has no context of its own. */
    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The name of the calling process, or null when the system does not list it.
     */
    public String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every listed process; the first entry whose pid equals this process's pid supplies
        // the name.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
