package com.solvetia.ai.vod.util;

import android.util.Log;

/**
 * App-wide log helper over android.util.Log. Every message goes out under one tag.
 */
public class Logger {
    private static final String TAG = "VOD";
    private static final Logger instance = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    public void v(String msg) {
        Log.v(TAG, msg);
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
