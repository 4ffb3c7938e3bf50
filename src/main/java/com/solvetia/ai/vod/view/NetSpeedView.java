/*
 * Shows a network speed string beside an icon that starts spinning the first time a speed is set.
 * setNetSpeed builds and starts one endless rotation animator lazily. When that animator is
 * running, stopAnimator cancels it and clears the field, so the next setNetSpeed builds and starts
 * a new one.
 */
package com.solvetia.ai.vod.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;

public class NetSpeedView extends RelativeLayout{

    private ImageView ivIcon;
    private TextView tvNetSpeed;
    private ObjectAnimator rotateAnimator;

    public NetSpeedView(Context context) {
        super(context);

        init(context);
    }

    public NetSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.net_speed_view, this);

        ivIcon = view.findViewById(R.id.iv_netSpeedIcon);
        tvNetSpeed = view.findViewById(R.id.tv_netSpeed);
    }

    public void setNetSpeed(String netSpeed) {
        tvNetSpeed.setText(netSpeed);

        // Because of the null check, later speed updates only change the text and leave the
        // running animator alone instead of restarting it.
        if(rotateAnimator == null) {
            rotateAnimator = ObjectAnimator
                    .ofFloat(ivIcon, "rotation", 0.0f, 360.0f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // One full turn takes 4000 ms at constant speed and repeats until cancelled.
            rotateAnimator.setDuration(4000);
            rotateAnimator.start();
        }

    }

    public void stopAnimator() {
        if(rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
