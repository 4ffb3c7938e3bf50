// Stand-in for the BGAQRCode helper (shrunk name cn.bingoogolapple.qrcode.core.a_2): dp to pixels.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;

public class a_2 {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
