/*
 * An overlay that shows a channel order string and a channel name, inflated from its own layout
 * into this LinearLayout. showNumberSwitchChannelView fills both texts and shows the overlay.
 * hideNumberSwitchChannelView hides it and clears them, and getOrderStr reads back whatever order
 * text is currently shown.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;

public class NumberSwitchChannelView extends LinearLayout {

    private TextView tvChannelOrder;
    private TextView tvChannelName;

    public NumberSwitchChannelView(Context context) {
        super(context);

        init(context);
    }

    public NumberSwitchChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.number_switch_channel_view, this);

        tvChannelOrder = view.findViewById(R.id.tv_switchChannelOrder);
        tvChannelName = view.findViewById(R.id.tv_switchChannelName);
    }

    public String getOrderStr() {
        return tvChannelOrder.getText().toString();
    }

    public void hideNumberSwitchChannelView() {
        // INVISIBLE rather than GONE keeps the view's layout space, and clearing the texts means
        // getOrderStr returns an empty string after hiding.
        setVisibility(View.INVISIBLE);
        tvChannelOrder.setText("");
        tvChannelName.setText("");
    }

    public void showNumberSwitchChannelView(String orderStr, String channelName) {
        setVisibility(View.VISIBLE);
        tvChannelOrder.setText(orderStr);
        tvChannelName.setText(channelName);
    }
}
