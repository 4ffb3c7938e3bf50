// Stand-in for the BGABanner view (cn.bingoogolapple.bgabanner): the app only lays it out and
// subclasses it, so it is a plain RelativeLayout.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BGABanner extends RelativeLayout {

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
