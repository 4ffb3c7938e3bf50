/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected; a
 * missing service or no active network counts as offline.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtil {

    /** True when a network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is up, and that null ends as false
        // below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
