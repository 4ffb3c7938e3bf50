/*
 * Toast that clears any animation on its content view before showing; show expects a view already
 * set, since getView's result is used directly.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CustomToast extends Toast {


    public CustomToast(Context base) {
        super(base);
    }


    @Override
    public void show() {
        View animationView = getView();
        animationView.setAnimation(null);
        super.show();
    }

}
