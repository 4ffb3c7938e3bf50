// Stand-in for the Umeng analytics agent: an analytics service is not rebuilt here (the served
// package's classes fail Robolectric's verifier), so the app's reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
