/*
 * A TextView whose isFocused always answers true, so a marquee configured on it scrolls
 * continuously without the view really holding focus.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollAlwaysTextView extends TextView {

    public ScrollAlwaysTextView(Context context) {
        super(context);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;// 表示获取焦点
    }
}
