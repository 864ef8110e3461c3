/*
 * Two shared static fields that start as null and hold whatever callers assign.
 */
package com.ralsadex.mhs.android.utils;

/**
 * The name and id under which the app reports its statistics.
 */
public class StatConfig {
    public static String appName;
    public static String appId;
}
