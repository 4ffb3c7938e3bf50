/*
 * Text view that, once at construction, resizes its left, top, right and bottom drawables to one
 * square size and centers its content. The size comes from the drawableTopSize attribute, or the
 * _40px_in720p dimension when that is absent. It is cast to int, so fractional pixels are
 * truncated: 26.67 becomes 26. Drawables assigned after construction keep their own bounds.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvetia.ai.vod.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * Side length in pixels applied to all four drawable slots, not only the top one; read once in
     * init.
     */
    private float mDrawableTopSize;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, which has already applied the XML compound drawables, so init sees
        // them.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads CustomView's drawableTopSize as the size, falling back to _40px_in720p.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        mDrawableTopSize = typedArray.getDimension(
                R.styleable.CustomView_drawableTopSize,
                getResources().getDimension(R.dimen._40px_in720p));
        typedArray.recycle();
        Log.e("11111", "init: mDrawableTopSize=" + mDrawableTopSize );
        //左
        Drawable leftDrawable = getCompoundDrawables()[0];
        //上面
        Drawable drawableTop = getCompoundDrawables()[1];
        //右
        Drawable rightDrawable = getCompoundDrawables()[2];
        //下
        Drawable drawableBottom = getCompoundDrawables()[3];
        // Each setCompoundDrawables call replaces all four slots, so each passes all four and none
        // is dropped.
        if (leftDrawable !=null) {
            // Bounds start at 0,0, so each drawable is drawn as a size-by-size square in its slot;
            // setCompoundDrawables uses these bounds as given rather than intrinsic ones.
            leftDrawable.setBounds(0, 0,(int) mDrawableTopSize, (int) mDrawableTopSize);
            setCompoundDrawables(leftDrawable, drawableTop, rightDrawable, drawableBottom);
        }
        if (rightDrawable !=null) {
            rightDrawable.setBounds(0, 0,(int) mDrawableTopSize, (int) mDrawableTopSize);
            setCompoundDrawables(leftDrawable, drawableTop, rightDrawable, drawableBottom);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0,(int) mDrawableTopSize, (int) mDrawableTopSize);
            setCompoundDrawables(leftDrawable, drawableTop, rightDrawable, drawableBottom);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0,(int) mDrawableTopSize, (int) mDrawableTopSize);
            setCompoundDrawables(leftDrawable, drawableTop, rightDrawable, drawableBottom);
        }
        // Centers horizontally and vertically, replacing any gravity set in XML because it runs
        // after super.
        setGravity(Gravity.CENTER);

    }
}
