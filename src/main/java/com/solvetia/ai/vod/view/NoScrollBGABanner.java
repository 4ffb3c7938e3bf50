/*
 * A BGABanner that ignores touch paging: it never intercepts touches and swallows every touch
 * without passing it to the banner's own handling. Key events go first to an optional
 * OnInterceptListener, which can consume them before the banner sees them.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solvetia.ai.vod.listener.OnInterceptListener;

public class NoScrollBGABanner extends BGABanner {

    private OnInterceptListener mInterceptListener;

    public NoScrollBGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no listener set, every key goes straight to the banner.
        if(mInterceptListener != null) {
            if (mInterceptListener.onIntercept(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        mInterceptListener = listener;
    }
}
