package com.solvetia.ai.vod.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image clipped to the shape a subclass builds with buildBoundPath. While the view is focused,
 * hovered or pressed a white border is drawn along the shape from buildBorderPath.
 */
public abstract class HoverImageView extends ImageView {
    private final Path boundPath = new Path();
    private final Path borderPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;

    public HoverImageView(Context context) {
        this(context, null);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /** Fills the path with the outline the border is drawn along. */
    public abstract void buildBorderPath(Path borderPath);

    /** Fills the path with the shape the image is clipped to. */
    public abstract void buildBoundPath(Path boundPath);

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildBoundPath(boundPath);
        canvas.save();
        canvas.clipPath(boundPath);
        super.onDraw(canvas);
        canvas.restore();
        if (isFocused() || isHovered() || isPressed()) {
            buildBorderPath(borderPath);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
