/*
 * Single callback that takes a KeyEvent and returns a boolean.
 */
package com.solvetia.ai.vod.listener;

import android.view.KeyEvent;

public interface OnInterceptListener {
    boolean onIntercept(KeyEvent event);
}
