/*
 * Card view that inflates its layout into itself and shows a drama's name over a rounded
 * background image loaded through GlideUtils with a default placeholder. The two-argument
 * constructor only inflates; the child views are looked up in onFinishInflate, so the setters
 * depend on that having run. setDramaInfo keeps the last non-null DramaInfo for getDramaInfo.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

public class BigMainFrameLayout extends FrameLayout{

  private View view;
  private EasyRoundImageView big_bg_iv;
  private ImageView flag_iv;
  private TextView name_tv;
  /**
   * Last non-null info passed to setDramaInfo; null until then.
   */
  private DramaInfo dramaInfo;


  public DramaInfo getDramaInfo() {
    return dramaInfo;
  }

  /**
   * For use where no inflater is: attaches the layout as the two-argument constructor does and
   * finds the children itself.
   */
  public BigMainFrameLayout(Context context) {
    this(context, null);
    onFinishInflate();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs after the constructor has attached the layout, so these ids resolve among this view's
    // own children.
    big_bg_iv = (EasyRoundImageView) findViewById(R.id.big_bg_iv);
    flag_iv = findViewById(R.id.flag_iv);
    name_tv = findViewById(R.id.name_tv);
  }

  public BigMainFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    // With attachToRoot true, the layout is added under this FrameLayout and the returned view is
    // this view itself.
    view = LayoutInflater.from(context)
            .inflate(R.layout.view_big_main_framelayout, this, true);

  }

  public void setDramaInfo(DramaInfo dramaInfo) {
    // A null argument is ignored: the stored info, the title and the image all stay as they were.
    if (dramaInfo != null) {
      this.dramaInfo = dramaInfo;
      name_tv.setText(dramaInfo.getDname());
      GlideUtils.loadUrlImage(getContext(), big_bg_iv, dramaInfo.getImage(), R.drawable.default_main_big_bg);
    }
  }


  public void setImageResource(int resId) {
    big_bg_iv.setImageResource(resId);
  }

  public void setImageUrl(String url) {
    GlideUtils.loadUrlImage(getContext(), big_bg_iv, url, R.drawable.default_main_big_bg);
  }
  public void setTitleText(String text) {
    name_tv.setText(text);
  }

  public void setTitleTextColor(int titleTextColor) {
    name_tv.setTextColor(titleTextColor);
  }

  public void setTitleTextSize(float titleTextSize) {
    name_tv.setTextSize(titleTextSize);
  }

}
