/*
 * Adds no behaviour to ImageView: its three constructors only pass their arguments up, so it draws
 * and handles keys as a plain ImageView does.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Poster image of the VOD banner row.
 */
public class KeyInterceptImageView extends ImageView {

    public KeyInterceptImageView(Context context) {
        super(context);
    }

    public KeyInterceptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyInterceptImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
