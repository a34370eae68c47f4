/*
 * A singleton over the private preferences file named "app", looked up afresh on every call
 * through RuntimeData's context.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's SharedPreferences.
 */
public class SPManager {
    private static final SPManager instance = new SPManager();

    public static SPManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return RuntimeData.getInstance().getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, just as getString below gives null.
        return preferences().getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes in the background and reports no failure to the caller.
        preferences().edit().putString(key, value).apply();
    }
}
