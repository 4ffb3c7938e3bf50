// Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils): runOnUiThread(runnable) runs it on the main thread.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
