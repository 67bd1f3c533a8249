/*
 * Process-wide wrapper over the private "AppPreferences" SharedPreferences file. getInstance
 * builds the single instance from the first context it receives and ignores later ones. All writes
 * go through one shared editor and are committed with apply(), which writes to disk in the
 * background.
 */
package com.renvatec.cdms.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static Context appContext;
    private static PreferenceHelper instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        appContext = context;
        preferences = appContext.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    /**
     * A key that is not stored reads as an empty string.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A key that was never stored reads as false.
     */
    public Boolean getBoolean(String key) {
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }
}
