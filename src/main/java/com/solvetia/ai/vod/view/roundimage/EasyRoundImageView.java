/*
 * Clips its drawing to a rounded rectangle the size of the view, rebuilt on every draw so it
 * follows size changes.
 */
package com.solvetia.ai.vod.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Poster image with its corners rounded to a fixed 6dp radius.
 */
public class EasyRoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public EasyRoundImageView(Context context) {
        this(context, null);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp turned into pixels once; e.g. at density 2.0 the radius is 12px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip to the image drawing alone, so anything drawn on this
        // canvas afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
