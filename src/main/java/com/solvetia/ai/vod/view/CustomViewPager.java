/*
 * ViewPager whose onTouchEvent returns false without calling the superclass. Touch events
 * delivered there are therefore not consumed and skip the pager's own handling in that method,
 * while interception stays with ViewPager.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
