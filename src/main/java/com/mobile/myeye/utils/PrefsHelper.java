/*
 * Keeps one process-wide wrapper over a private SharedPreferences file for reading and writing
 * booleans, strings and ints. The first getInstance call builds it from the application context,
 * so it never holds an activity; later calls ignore their argument. Each save commits at once on
 * the calling thread, and each read falls back to the given default when the lookup throws.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 快速SharedPreferences工具类
 *
 */
public class PrefsHelper {
    SharedPreferences prefs;
    /**
     * Created by the first save and reused for every later one.
     */
    SharedPreferences.Editor editor;
    private static PrefsHelper instance;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null)
            instance = new PrefsHelper(context.getApplicationContext());
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        if (editor == null)
            editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveString(String key, String value) {
        if (editor == null)
            editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value) {
        if (editor == null)
            editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue){
        try {
            // A ClassCastException, such as when the key holds a value of another type, returns
            // the default.
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

}
