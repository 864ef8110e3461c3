/*
 * Stand-in for Umeng's update SDK (an outside update service, served by no registry): it only
 * records what the app tells it. Called members only.
 */
package com.umeng.update;

public class UmengUpdateAgent {
    public static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }
}
