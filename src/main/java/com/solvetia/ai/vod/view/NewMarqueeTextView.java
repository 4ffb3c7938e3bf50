/*
 * A TextView that always reports itself as focused. TextView runs its marquee scrolling only for a
 * focused or selected view, so a marquee set on this view keeps moving even when focus is
 * elsewhere.
 */
package com.solvetia.ai.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class NewMarqueeTextView extends TextView {

    public NewMarqueeTextView(Context context) {
        super(context);
    }

    public NewMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;// 表示获取焦点
    }
}
