/*
 * Keeps a status strip current from three sources: a one-second timer that redraws the clock, a
 * connectivity broadcast that re-reads the active network type, and media broadcasts that re-check
 * external storage. The timer thread does not touch views itself; it only posts a message, and
 * timeHandler writes the time on the thread that built the view. updateText drives the marquee
 * message, padding short text before starting an endless scroll.
 */
package com.solvetia.ai.vod.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.AboutActivity;
import com.solvetia.ai.vod.activity.CategoryActivity;
import com.solvetia.ai.vod.activity.FavoriteActivity;
import com.solvetia.ai.vod.activity.HistoryActivity;
import com.solvetia.ai.vod.activity.SearchActivity;
import com.solvetia.ai.vod.util.AppUtil;
import com.solvetia.ai.vod.util.CheckSdcard;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.MACUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Top status strip: clock, network and USB storage icons, MAC text, a marquee message and shortcut
 * buttons. The constructor registers two broadcast receivers and starts the clock's timer;
 * unregReceiver removes them and stops it.
 */
public class StatusBar extends LinearLayout {

    private View view;
    private ImageView imgLogo;
    private ImageView imgLan;
    private ImageView imgWifi;
    private ImageView imgUsb;
    private TextView txtTime;
    private TextView txtMac;
    private TextView tv_kids;

    private TextView iv_search;
    private TextView iv_coll;
    private TextView iv_his;
    private TextView iv_about;
    private Context mContext;
    private MarqueeTextView marqueeTextView;

    /**
     * HH:mm gives a 24-hour clock, so 9:05 in the evening shows as 21:05.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm",Locale.getDefault());
    private Timer timer;
    private int netStatus; //0-无网络；1-wlan；2-lan

    public StatusBar(Context context) {
        this( context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Inflation must come first because initView looks up the icons that initStatus and
        // setSdcardStatus then change; if these calls were reordered, those fields would still be
        // null when used.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_status, this);
        initView();
        initStatus();
        regReceiver();
        timerStart();
        setSdcardStatus();
    }

    private void initStatus() {
        netStatus = getNetworkConnect(mContext);
        setNetStatus();
    }


    /**
     * Maps the active network's type name to the status code, ignoring case: "wifi" gives 1 and
     * "ETH" or "ETHERNET" gives 2. No active network, or any other type such as mobile data, gives
     * 0.
     */
    private int getNetworkConnect(Context mContext) {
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
        return 0;
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Date date = new Date();
            String time = format.format(date);
            txtTime.setText(time);
            super.handleMessage(msg);
        }
    };

    private void timerStart(){
        timer = new Timer();
        // The first tick comes after 1000 ms, so the clock shows its layout text for the first
        // second. The task only sends an empty message, leaving the view update to the handler's
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);// 每秒刷新时间
    }



    private void initView() {
        imgLogo = view.findViewById(R.id.img_logo);
        imgLan = view.findViewById(R.id.status_lan);
        imgWifi = view.findViewById(R.id.status_wifi);
        imgUsb = view.findViewById(R.id.status_usb);
        tv_kids = view.findViewById(R.id.tv_kids);
        txtMac = view.findViewById(R.id.status_mac);
        txtTime = view.findViewById(R.id.status_time);

        iv_search = view.findViewById(R.id.iv_search);
        iv_coll = view.findViewById(R.id.iv_coll);
        iv_his = view.findViewById(R.id.iv_his);
        iv_about = view.findViewById(R.id.iv_about);

        // The MAC text is read once here and is not refreshed later.
        if(null != txtMac){
            txtMac.setText(MACUtils.getMac());
        }

        // 跑马灯
        marqueeTextView = (MarqueeTextView) view.findViewById(R.id.txt_msg);
        // The marquee starts hidden and appears only once updateText receives non-empty text.
        marqueeTextView.setVisibility(View.INVISIBLE);

        iv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // NEW_TASK lets the start succeed when mContext is not an Activity, since Android
                // will not start an activity from other contexts without it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "");
                i.putExtra("videoType", 0);
                i.setClass(mContext, SearchActivity.class);
                mContext.startActivity(i);
            }
        });

        iv_coll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "");
                i.setClass(mContext, FavoriteActivity.class);
                mContext.startActivity(i);
            }
        });

        iv_his.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "");
                i.setClass(mContext, HistoryActivity.class);
                mContext.startActivity(i);
            }
        });

        iv_about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "");
                i.setClass(mContext, AboutActivity.class);
                mContext.startActivity(i);
            }
        });

        tv_kids.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", getResources().getString(R.string.main_title_movies));
                i.putExtra("videoType", CommonConstant.VideoType.VOD);
                i.putExtra("open_index", 27);
                i.setClass(mContext, CategoryActivity.class);
                mContext.startActivity(i);
            }
        });

    }

    /**
     * 注册U盘和网络监听广播
     */
    private void regReceiver() {
        IntentFilter sdcardFilter = new IntentFilter();
        sdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry file-scheme data URIs, and a filter that declared no scheme would
        // not match them.
        sdcardFilter.addDataScheme("file");
        mContext.registerReceiver(sdcardReceiver, sdcardFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver,networkFilter);
    }

    /**
     * 取消（卸载）广播
     */
    public void unregReceiver() {
        // Each receiver registered in the constructor must be removed exactly once, because a
        // second call makes unregisterReceiver throw IllegalArgumentException. The clock timer
        // keeps firing until this runs.
        mContext.unregisterReceiver(sdcardReceiver);
        mContext.unregisterReceiver(networkReceiver);
        timer.cancel();

    }

    private BroadcastReceiver sdcardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is not examined: mounting, checking, ejecting and removing all lead to
            // the same storage re-check.
            setSdcardStatus();
        }
    };
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION is registered, so this check passes for every delivered
            // intent. The status is then recomputed rather than read from the intent.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                initStatus();
            }
        }
    };

    /**
     * 更新网络状态
     */
    private void setNetStatus() {
        // Code 0 hides both icons, 1 shows only Wi-Fi and 2 shows only LAN; getNetworkConnect
        // returns no other value.
        switch (netStatus) {
            case 0:
                imgLan.setVisibility(GONE);
                imgWifi.setVisibility(GONE);
                break;
            case 1:
                imgLan.setVisibility(GONE);
                imgWifi.setVisibility(VISIBLE);
                break;
            case 2:
                imgLan.setVisibility(VISIBLE);
                imgWifi.setVisibility(GONE);
                break;
        }
    }
    /**
     * 更新U盘状态
     */
    private void setSdcardStatus() {
        // The USB icon is shown when CheckSdcard reports extended storage and removed from layout
        // otherwise.
        int status = CheckSdcard.isHasExtendStorage(mContext) ? VISIBLE : GONE;

        imgUsb.setVisibility(status);
    }
    /**
     * 无缝滚动
     */
    public void updateText(String text, int rnd){
        // Stopping first lets a new message replace one that is already scrolling. A null or empty
        // text then hides the marquee.
        marqueeTextView.stopScroll();
        if (TextUtils.isEmpty(text)) {
            marqueeTextView.setText("");
            marqueeTextView.setVisibility(View.INVISIBLE);
        } else {
            // The padding target is 40 measured by AppUtil's byte length, while the check below
            // uses the character count. If getByteLength reports 25, 15 full-width spaces are
            // appended; if it reports 40 or more, num is zero or negative and nothing is added.
            int num = 40 - AppUtil.getByteLength(text);
            if(text.length() < 40){
                for(int i=0; i< num; i++){
                    text += "　";
                }
            }
            marqueeTextView.setText(text);
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.setScrollMode(MarqueeTextView.SCROLL_FOREVER);

            // Durations under 10000 are raised to 10000; for example, 4000 becomes 10000, while
            // 20000 passes unchanged.
            if(rnd < 10000){ // 最小10秒
                marqueeTextView.setRndDuration(10000);
            }else{
                marqueeTextView.setRndDuration(rnd);
            }

            // This overload sets a first delay of 2000 before scrolling, whereas the one-argument
            // overload starts at once.
            marqueeTextView.setScrollFirstDelay(2000);
            marqueeTextView.startScroll();
        }
    }
    /**
     * 无缝滚动
     */
    public void updateText(String text){
        marqueeTextView.stopScroll();
        if (TextUtils.isEmpty(text)) {
            marqueeTextView.setText("");
            marqueeTextView.setVisibility(View.INVISIBLE);
        } else {
            // The padding works as in the two-argument overload: short text is filled with
            // full-width spaces toward 40, measured by AppUtil's byte length.
            int num = 40 - AppUtil.getByteLength(text);
            if(text.length() < 40){
                for(int i=0; i< num; i++){
                    text += "　";
                }
            }
            marqueeTextView.setText(text);
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.setScrollMode(MarqueeTextView.SCROLL_FOREVER);
            // A fixed duration of 15000 is used here, so no minimum check is needed.
            marqueeTextView.setRndDuration(15000);
            marqueeTextView.setScrollFirstDelay(0);
            marqueeTextView.startScroll();
        }
    }
}
