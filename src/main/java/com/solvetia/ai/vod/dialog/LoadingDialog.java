package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solvetia.ai.vod.R;

/**
 * Spinner dialog. The animation starts in the constructor, so it is already running when show() is
 * first called, and starts again on each later show().
 */
public class LoadingDialog extends BaseDialog {

    private ImageView load_anim;
    private Animation loadAnim;
    private Context activity;

    public LoadingDialog(Context context) {
        super(context, -1);
        this.activity = context;
        setContentView(R.layout.loading_view);
        load_anim = (ImageView) findViewById(R.id.load_anim);
        loadAnim = AnimationUtils.loadAnimation(this.activity, R.anim.anim_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadAnim.setInterpolator(interpolator);
        load_anim.startAnimation(loadAnim);
    }

    @Override
    public void show() {
        super.show();
        load_anim.startAnimation(loadAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the animation together with dismissal so it does not keep running while the
        // dialog is hidden.
        loadAnim.cancel();
    }
}
