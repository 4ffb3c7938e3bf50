package com.solvetia.ai.vod.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 放大缩小的效果
 *
 */

public class DisplayUtil {
    /**
     * Both zoom-out and zoom-in are measured against this scale, so blur always returns the view
     * to 1.
     */
    private static final float ORIGIN_SCALE = 1f;
    public static final float ZOOM_SCALE = 1.1f;

    /**
     * Fades the view out on focus (1 to 0) and back in on blur.
     */
    public static void setViewAlphaAnimator(View view,boolean hasFocus){
        if(hasFocus){
            ObjectAnimator.ofFloat(view, "alpha", 1, 0).start();
        }else{
            ObjectAnimator.ofFloat(view, "alpha", 0, 1).start();
        }
    }

    /**
     * 为view设置缩放动画
     *
     * @param view     需要缩放的view
     * @param hasFocus true为获得焦点，false为失去焦点
     */
    public static void setViewAnimator(View view, boolean hasFocus) {
        setViewAnimator(view, hasFocus, ZOOM_SCALE);
    }

    /**
     * 为view设置缩放动画,缩放比例更小
     *
     * @param view     需要缩放的view
     * @param hasFocus true为获得焦点，false为失去焦点
     */
    public static void setViewAnimator2(View view, boolean hasFocus) {
        // A smaller zoom than ZOOM_SCALE (1.05 against 1.1).
        setViewAnimator(view, hasFocus, 1.05f);
    }

    /**
     * 透过Animator设置view缩放动画
     *
     * @param view          需要缩放的图片为view
     * @param hasFocus      true为获得焦点，false为失去焦点
     * @param scaleAndPivot 缩放比例，亦可通过此方法设置轴心点
     **/
    public static void setViewAnimator(View view, boolean hasFocus, float... scaleAndPivot) {
        // scaleAndPivot[0] is the target scale and is required. If more than one value is given,
        // [1] and [2] are the pivot x and y, so the length must be 1 or at least 3.
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        AnimatorSet animatorSet = new AnimatorSet();

        if (hasFocus) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", ORIGIN_SCALE, scaleAndPivot[0]);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", ORIGIN_SCALE, scaleAndPivot[0]);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleAndPivot[0], ORIGIN_SCALE);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleAndPivot[0], ORIGIN_SCALE);
        }
        if (scaleAndPivot.length > 1) {
            view.setPivotX(scaleAndPivot[1]);
            view.setPivotY(scaleAndPivot[2]);
        }
        // Both axes run together over 400 ms, slowing toward the end.
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 透过Animator设置view缩放动画
     *
     * @param view          需要缩放的图片为view
     * @param hasFocus      true为获得焦点，false为失去焦点
     * @param scale         缩放比例
     */
    public static void setViewAnimator2(View view, boolean hasFocus, float scale) {
        // Passes a single scale, so the pivot is left unchanged.
        setViewAnimator(view, hasFocus, scale);
    }

}
