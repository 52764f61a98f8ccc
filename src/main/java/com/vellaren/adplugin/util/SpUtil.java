/*
 * Lazily builds one wrapper over the private SharedPreferences named adplugin, using the
 * application context, and reads and writes booleans through it.
 */
package com.vellaren.adplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the plug-in's SharedPreferences. It takes the application context, so it works
 * before any Unity player exists.
 */
public class SpUtil {
    private static final String NAME = "adplugin";
    private static SpUtil Instance;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (Instance == null) Instance = new SpUtil(Utils.getCurrentContext());
        return Instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; the new value is readable from memory at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
