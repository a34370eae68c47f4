/*
 * Forwards tagged messages to Android's Log: r logs at error level and i at info level.
 */
package com.app.util;

import android.util.Log;

public class MLog {
    public static void r(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
