/*
 * Static helpers that launch another activity from a given Activity, each building an explicit
 * Intent for the target class and optionally attaching one extra. One more helper switches the
 * window to immersive full-screen.
 */
package com.solvetia.ai.vod.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public class ActivityUtils {

    public static void hideBottomNavigationBar(Activity context) {
        View decorView = context.getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars briefly and then hides them again on
        // its own.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static void startActivity(Activity context, Class cls) {
        Intent intent = new Intent();
        // Only this overload sets the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class cls, String param, String data) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle b = new Bundle();
        b.putString(param, data);
        intent.putExtras(b);
        // The request code is always 0, so onActivityResult cannot tell launches made through this
        // helper apart; the receiver reads the extra with getString(param).
        context.startActivityForResult(intent, 0);
    }

    public static void startActivity(Activity context, Class<?> cls, String param, List datas) {
        Intent intent = new Intent();
        // datas must be non-null. toArray yields an Object[], which is stored through the
        // Serializable overload, so the receiver uses getSerializableExtra and every element must
        // be serializable.
        intent.setClass(context, cls);
        // 传递一组数组对象
        intent.putExtra(param, datas.toArray());
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, Class<?> cls, String param, Serializable datas) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(param, datas);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        context.startActivityForResult(intent, requestCode);
    }

}
