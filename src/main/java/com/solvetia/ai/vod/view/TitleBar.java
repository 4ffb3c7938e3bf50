/*
 * A title strip with a title, an optional page indicator and a single network icon whose drawable
 * switches between Wi-Fi and LAN. The constructor inflates the layout, finds the views, reads the
 * current network and registers a connectivity receiver that repeats that read on each change.
 * unregReceiver must be called once to remove it, and there is no clock or storage monitoring
 * here.
 */
package com.solvetia.ai.vod.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;

public class TitleBar extends RelativeLayout {

    private View view;
    private TextView title_type_tv;
    private ImageView delete_iv;
    private ImageView net_status_iv;

    private Context mContext;
    private int netStatus; //0-无网络；1-wlan；2-lan
    private TextView page_tv;
    private View line_view;

    public TitleBar(Context context) {
        this( context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        view = LayoutInflater.from(getContext()).inflate(R.layout.include_title, this);
        initView();
        initStatus();
        regReceiver();

    }

    private void initStatus() {
        netStatus = getNetworkConnect(mContext);
        setNetStatus();
    }


    /**
     * Returns 1 for a "wifi" type name and 2 for "ETH" or "ETHERNET", ignoring case, and 0
     * otherwise. Any exception from the lookup is printed and also yields 0.
     */
    private int getNetworkConnect(Context mContext) {
        try {

            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (active != null) {
                String type = active.getTypeName();
                if (type.equalsIgnoreCase("wifi")) {
                    return 1;
                } else if (type.equalsIgnoreCase("ETH") ||
                        type.equalsIgnoreCase("ETHERNET")) {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private void initView() {
        net_status_iv = (ImageView) view.findViewById(R.id.net_status_iv);
        delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        title_type_tv = (TextView) view.findViewById(R.id.title_type_tv);
        page_tv = (TextView) view.findViewById(R.id.page_tv);

    }

    public void setTitle(String title){
        // TextUtils.isEmpty accepts null too, so a null or empty title both clear the text.
        if(TextUtils.isEmpty(title)){
            title_type_tv.setText("");
        }else{
            title_type_tv.setText(title);
        }
    }

    public void setPage(String page){
        // A null or empty page hides the label and clears it; INVISIBLE keeps its space so
        // neighbouring views do not shift.
        if (TextUtils.isEmpty(page)){
            page_tv.setVisibility(View.INVISIBLE);
            page_tv.setText("");
        }else{
            page_tv.setVisibility(View.VISIBLE);
            page_tv.setText(page);
        }

    }

    /**
     * 注册网络监听广播
     */
    private void regReceiver() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver,networkFilter);
    }

    /**
     * 取消（卸载）广播
     */
    public void unregReceiver() {
        // A second call makes unregisterReceiver throw IllegalArgumentException, since the
        // receiver is no longer registered.
        mContext.unregisterReceiver(networkReceiver);

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Recomputes the status from ConnectivityManager instead of reading network
                // details from the intent.
                initStatus();
            }
        }
    };

    /**
     * 更新网络状态
     */
    private void setNetStatus() {

        // Covers a layout that lacks net_status_iv: network changes are still received but shown
        // nowhere.
        if (net_status_iv == null){
            return;
        }

        // One ImageView serves both networks: codes 1 and 2 show it with the Wi-Fi or LAN drawable
        // as its background, and 0 removes it from layout.
        switch (netStatus) {
            case 0:
                net_status_iv.setVisibility(GONE);
                break;
            case 1:
                net_status_iv.setVisibility(VISIBLE);
                net_status_iv.setBackgroundResource(R.drawable.wifi_ico);
                break;
            case 2:
                net_status_iv.setVisibility(VISIBLE);
                net_status_iv.setBackgroundResource(R.drawable.lan_ico);
                break;
        }
    }
}
