/*
 * Supplies HoverImageView with circular bound and border paths. Both circles are centred in the
 * view, with a diameter equal to the view's shorter side. Each constructor then calls the empty
 * setup hook.
 */
package com.solvetia.ai.vod.view.roundimage;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public class CircleImageView extends HoverImageView {
    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setup();
    }

    @Override
    public void buildBorderPath(Path borderPath) {
        borderPath.reset();
        // The radius is reduced by half the border width, so a border of that width drawn centred
        // on this path ends at the bound circle's edge. Example: in a 100x80 view with width 4,
        // the centre is (50,40), the bound radius is 40 and the border radius is 38.
        final float r = getBorderWidth() * 0.5f;
        final int w = getWidth();
        final int h = getHeight();
        borderPath.addCircle(w * 0.5f, h * 0.5f, Math.min(w, h) * 0.5f - r, Path.Direction.CW);
    }

    @Override
    public void buildBoundPath(Path boundPath) {
        boundPath.reset();
        final int w = getWidth();
        final int h = getHeight();
        boundPath.addCircle(w * 0.5f, h * 0.5f, Math.min(w, h) * 0.5f, Path.Direction.CW);
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setup();
    }

    public CircleImageView(final Context context) {
        super(context);
        this.setup();
    }

    /**
     * An empty hook run at the end of every constructor, after the superclass has been built, that
     * subclasses can override.
     */
    protected void setup() {

    }
}
