/*
 * Wraps one SharedPreferences file opened in private mode by load, which also creates the single
 * editor that the put overloads stage into. Use getInstance to get a store ready for use: every
 * getter and put reads prefs or editor, and both stay null until load runs. Reads always go
 * straight to the file, so values staged with put are not seen by the getters until commit writes
 * them. The putInt, putFloat and putString methods each open a fresh editor and commit it on the
 * spot, apart from the staged one.
 */
package com.ralsadex.mhs.phone.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named private preferences file. The putX methods save at once; put stages a value until
 * commit.
 */
public class PreferenceStore {
    private final Context context;
    private final String name;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static PreferenceStore getInstance(Context context, String name) {
        PreferenceStore store = new PreferenceStore(context, name);
        store.load();
        return store;
    }

    public void load() {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Checks contains first so a missing key yields defValue itself, which may be null; the 0L
     * handed to getLong is never returned for a missing key.
     */
    public Long get(String key, Long defValue) {
        return prefs.contains(key) ? Long.valueOf(prefs.getLong(key, 0L)) : defValue;
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /**
     * A null Long stages removal of the key, so after commit get(key, Long) falls back to its
     * default again.
     */
    public void put(String key, Long value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, value);
        }
    }

    /**
     * Writes every put staged since load or the last commit, synchronously; the same editor then
     * goes on staging later puts.
     */
    public void commit() {
        editor.commit();
    }
}
