/*
 * Shows a small popup of four star images and records which one is tapped as a rating from 1 to 4,
 * closing itself on the tap. The caller opens it with showAsDropDown, which resets the rating to
 * 0, and reads getStars after it closes. A result of 0 means it closed without any star being
 * tapped.
 */
package com.solvetia.ai.vod.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvetia.ai.vod.R;

public class ReviewsPopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageView stars_one, stars_two, stars_three,stars_four;
    private LayoutInflater mInflater;
    private View mContentView;
    /**
     * 0 means no star has been chosen in the current showing; onClick sets it to 1 through 4.
     */
    private int stars=0;

    public ReviewsPopupWindow(final Context context) {
        super(context);

        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mContentView = mInflater.inflate(R.layout.reviews_pop, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.ReviewsPopupWindow);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes ACTION_OUTSIDE events so they bypass the window's default touch
                // handling; every other event passes through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        initView();
        initListener();
    }

    private void initListener() {
        stars_one.setOnClickListener(this);
        stars_two.setOnClickListener(this);
        stars_three.setOnClickListener(this);
        stars_four.setOnClickListener(this);
    }

    private void initView() {
        stars_one = mContentView.findViewById(R.id.stars_one);
        stars_two = mContentView.findViewById(R.id.stars_two);
        stars_three = mContentView.findViewById(R.id.stars_three);
        stars_four = mContentView.findViewById(R.id.stars_four);
    }

    /**
     * Meant to be read after the popup closes, since onClick sets the value just before
     * dismissing.
     */
    public int getStars() {
        return stars;
    }

    @Override
    public void onClick(View v) {
        // Only the four star views use this listener, so each click matches one case, and the
        // popup closes after any of them.
        switch (v.getId()) {
            case R.id.stars_one:
                stars=1;
                break;
            case R.id.stars_two:
                stars=2;
                break;
            case R.id.stars_three:
                stars=3;
                break;
            case R.id.stars_four:
                stars=4;
                break;
        }

        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Reset before showing so a rating from an earlier showing is not reported again.
        stars=0;
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
