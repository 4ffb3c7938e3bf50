package com.solvetia.ai.vod.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from URLs into views with Glide.
 */
public class GlideUtils {

    public static void loadUrlImage(Context context, ImageView imageView, String url) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /** Shows the placeholder while loading and when the load fails. */
    public static void loadUrlImage(Context context, ImageView imageView, String url, int placeholder) {
        if (canLoad(context)) {
            Glide.with(context).load(url).placeholder(placeholder).into(imageView);
        }
    }

    /**
     * Glide refuses a load for a destroyed activity, so nothing is loaded once the activity
     * behind the context is finishing or destroyed.
     */
    private static boolean canLoad(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
