package com.solvetia.ai.vod.util;

import android.widget.Toast;

import com.solvetia.ai.vod.MyApplication;

/**
 * Short toasts shown from the application context.
 */
public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
