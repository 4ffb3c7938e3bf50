/*
 * A RecyclerView that takes over up and down key navigation. After the normal dispatch, it moves
 * focus to the nearest view in that direction, or smooth-scrolls by one child's height when none
 * is found. The action of the last key event is saved for callers through getCurAction, and Back
 * is passed through untouched.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvEpgRecyclerView extends RecyclerView {

    private int mCurAction;

    public TvEpgRecyclerView(Context context) {
        super(context);

        addScrollStateListener();
    }

    public TvEpgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addScrollStateListener();
    }

    public int getCurAction() {
        return mCurAction;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        mCurAction = event.getAction();
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // back--->退出页面
            return super.dispatchKeyEvent(event);
        } else {
            // The default dispatch runs first, so the focused child and the RecyclerView get their
            // own handling before the focus move below.
            boolean handled = super.dispatchKeyEvent(event);
            View focusView = findFocus();
            if (focusView == null){
                return handled;
            }

            // The height of child 0 sets the scroll step; for example, rows 120 px tall scroll 120
            // px per press. With no children, the step stays 0.
            int scrollH = 0;
            int scrollW = 0;
            if (getChildCount() > 0){
                View view = getChildAt(0);
                if (view != null){
                    scrollH = view.getHeight();
                    scrollW = view.getWidth();
                }
            }

            // Every key release is consumed here, so only key presses reach the direction logic
            // below.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }

            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_DOWN:{ // moveToNext
                    View nextFocusDownView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                    if (nextFocusDownView != null){
                        nextFocusDownView.requestFocus();
                    }else{
                        smoothScrollBy(0,scrollH);
                    }
                }break;
                case KeyEvent.KEYCODE_DPAD_UP:{
                    View nextFocusUpView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);

                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }

                    if (nextFocusUpView != null){
                        nextFocusUpView.requestFocus();
                    }else{
                        smoothScrollBy(0,-scrollH);
                    }
                }break;
                // Other keys, such as left and right, report whatever the default dispatch
                // returned.
                default:
                    return handled;
            }
            return true;
        }


    }

    private void addScrollStateListener() {
    }
}
