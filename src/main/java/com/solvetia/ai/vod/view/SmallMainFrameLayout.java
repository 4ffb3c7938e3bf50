/*
 * A card with a rounded image and a title, filled either from a DramaInfo or through the
 * individual setters. Its views are looked up in onFinishInflate, so every setter depends on that
 * having run first. setDramaInfo also stores the info so it can be read back through getDramaInfo.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

public class SmallMainFrameLayout extends FrameLayout {

    private EasyRoundImageView big_bg_iv;
    private TextView name_tv;
    private View view;
    private DramaInfo dramaInfo;

    public SmallMainFrameLayout(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public SmallMainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        view = LayoutInflater.from(context).inflate(R.layout.view_small_main_framelayout, this, true);

    }

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    /**
     * This runs after the constructor (the one-argument constructor, used where no inflater is,
     * calls it itself). By then the layout attached in the two-argument constructor supplies
     * big_bg_iv and name_tv.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If a view under either id is not of the cast type, a ClassCastException is thrown and
        // only printed, and the field stays null.
        try {

            big_bg_iv = (EasyRoundImageView) findViewById(R.id.big_bg_iv);
            name_tv = (TextView) findViewById(R.id.name_tv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDramaInfo(DramaInfo info) {

        // A null info is ignored, so the stored info, title and image from any earlier call stay
        // as they were.
        if (info != null) {
            this.dramaInfo = info;

            name_tv.setText(info.getDname());

            GlideUtils.loadUrlImage(getContext(), big_bg_iv, info.getImage(), R.drawable.default_main_big_bg);
        }
    }

    public void setImageResource(int resId) {
        big_bg_iv.setImageResource(resId);
    }

    public void setImageUrl(String url) {
        // Unlike setDramaInfo, this path uses the small placeholder drawable while loading or on
        // failure.
        GlideUtils.loadUrlImage(getContext(), big_bg_iv, url, R.drawable.default_main_small_bg);
    }

    public void setTitleText(String title) {
        name_tv.setText(title);
    }

    public void setTitleTextSize(float size) {
        name_tv.setTextSize(size);
    }

    public void setTitleTextColor(int color) {
        name_tv.setTextColor(color);
    }
}
