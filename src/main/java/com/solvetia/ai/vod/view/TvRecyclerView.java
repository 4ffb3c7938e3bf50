/*
 * Horizontal RecyclerView for D-pad navigation that keeps focus moving when the next item to the
 * left or right is not laid out yet. dispatchKeyEvent offers each key event to an optional
 * intercept listener first, and then to the children. On a left/right key-down with no focusable
 * neighbour, it scrolls by about one item and searches for focus again shortly after. An attached
 * scroll listener records the state that getScrollState reports, and getCurFocusViewIndex and
 * isInLeft report where focus sits.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.listener.OnInterceptListener;

public class TvRecyclerView extends RecyclerView {
    private int mSelectedPosition = 0;
    private int scrollState;//recyclerview滑动的状态 0：不滑动，1：滑动中

    /**
     * Asked before anything else in dispatchKeyEvent; when it returns true the event is consumed,
     * and neither the children nor the scroll logic see it.
     */
    private OnInterceptListener mInterceptListener;

    public TvRecyclerView(Context context) {
        super(context);
        addScrollStateListener();
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollStateListener();
    }

    /**
     * Registered from both constructors, so scrollState follows RecyclerView's own state changes,
     * and getScrollState returns this copy instead of the superclass value.
     */
    private void addScrollStateListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        mInterceptListener = listener;
    }

    private String TAG = "FocusRecyclerView";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mInterceptListener != null) {
            if (mInterceptListener.onIntercept(event)) {
                return true;
            }
        }
        // Children handle the event first, and focus is read afterwards, so the searches below
        // start from wherever that dispatch left it.
        boolean handled = super.dispatchKeyEvent(event);
        View focusView = findFocus();
        if (focusView == null) {
            return handled;
        }
        // The step is the first child's width plus a dimension resource: a 200px-wide child and a
        // dimension resolving to 300px give 500px, and with no children the step stays 0.
        int extraStep = (int) getResources().getDimension(R.dimen._300px_in720p);
        int scrollStep = 0;
        if (getChildCount() > 0) {
            View itemView = getChildAt(0);
            int itemWidth = itemView.getWidth();

            scrollStep = itemWidth + extraStep;
        }

        // Key-up events go on as the children left them; only key-down drives the scroll logic below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return handled;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.i(TAG, "KEYCODE_DPAD_LEFT");
                View leftView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_LEFT);
                Log.i(TAG, "leftView is null:" + (leftView == null));
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // A neighbour is already laid out, so returning false leaves the key unconsumed
                // and lets the default focus navigation move to it.
                if (leftView != null) {
                    return false;
                } else {
                    // No neighbour is laid out yet, so the list scrolls left by one step, and
                    // after 10ms it searches again from the old focused view so a newly revealed
                    // item can take focus; returning true keeps the default navigation from acting
                    // on this key.
                    smoothScrollBy(-scrollStep, 0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View leftView = FocusFinder.getInstance().findNextFocus(TvRecyclerView.this, focusView, View.FOCUS_LEFT);
                            if (leftView != null) {
                                leftView.requestFocus();
                            }
                        }
                    }, 10);
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                View rightView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_RIGHT);
                Log.i(TAG, "rightView is null:" + (rightView == null));
                if (rightView != null) {
                    return false;
                } else {
                    smoothScrollBy(scrollStep, 0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View rightView = FocusFinder.getInstance().findNextFocus(TvRecyclerView.this, focusView, View.FOCUS_RIGHT);
                            if (rightView != null) {
                                rightView.requestFocus();
                            }
                        }
                    }, 10);
                    return true;
                }
            // Up and down return whatever the children's dispatch returned.
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
        }
        return handled;
    }

    /**
     * Returns the layout position of the focused view, or 0 when nothing inside has focus, so 0
     * covers both "no focus" and "first item".
     */
    public int getCurFocusViewIndex() {
        View focusView = findFocus();
        if (focusView == null) {
            return 0;
        }
        return getChildLayoutPosition(focusView);
    }

    @Override
    public int getScrollState() {
        return scrollState;
    }

    /**
     * True when focus is at layout position 0 or absent; any exception from the lookup gives
     * false.
     */
    public boolean isInLeft() {
        try {
            int curFocusViewIndex = getCurFocusViewIndex();
            return curFocusViewIndex == 0 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }
}
