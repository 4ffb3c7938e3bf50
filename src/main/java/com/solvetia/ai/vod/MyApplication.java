package com.solvetia.ai.vod;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.vod.model.LiveCateInfo;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.model.NetworkEvent;
import com.solvetia.ai.vod.model.StateEvent;
import com.solvetia.ai.vod.service.VodService;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.util.NetworkUtil;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.tvbus.engine.TVService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Application singleton. It holds the one VideoApi, the logged-in user and the live and VOD data
 * that the screens load once and share, and it starts VodService when the process starts.
 */
public class MyApplication extends Application {
    private Logger logger = Logger.getInstance();
    private static MyApplication myApplication = null;

    // Live TV, filled by MainActivity.initChannelData: channels per category id, every channel
    // once, the categories, and the password of each locked channel keyed by seq.
    public static Map<Integer, List<LiveChannelInfo>> tvListProMap = new HashMap<Integer, List<LiveChannelInfo>>();
    public static List<LiveChannelInfo> allChannelInfo = new ArrayList<LiveChannelInfo>();
    public static List<LiveCateInfo> classifyList = new ArrayList<LiveCateInfo>();
    public static Map<String, String> channelPasswd = new HashMap<String, String>();
    public static Set<String> favoriteSet = new HashSet<String>();

    private final int MSG_KEEPALIVE = 1;
    private final long KEEPALIVE_DELAY = 5 * 60 * 1000;

    private VideoApi api;
    private UserInfo userInfo;
    private VodRecmdDataResp vodRecmdDataResp;
    // VOD, keyed by video type (10, 1, 2, 4) or by category id.
    private Map<Integer, List<VodCateInfo>> cateMap = new HashMap<Integer, List<VodCateInfo>>();
    private Map<Integer, List<DramaInfo>> dramaMap = new HashMap<Integer, List<DramaInfo>>();
    private Map<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
    private Map<Integer, VodFilterDataResp> filterMap = new HashMap<Integer, VodFilterDataResp>();
    private Map<String, Integer> cateInfo = new HashMap<String, Integer>();

    private Handler keepaliveHandler;
    private TextView downloadProgressView;

    public static MyApplication getInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // VideoApi is not touched here: its class loads the native library on first use.
        myApplication = this;
        startService(new Intent(this, VodService.class));
        // A connection that comes back lets the start-up screen go on: MainActivity waits for NetworkEvent.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast() && NetworkUtil.isConnectingToInternet(context)) {
                    EventBus.getDefault().post(new NetworkEvent());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public synchronized VideoApi getApi() {
        if (api == null) {
            api = new VideoApi();
        }
        return api;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * After a logout or unbind: forgets the user, stops the keepalive and drops the data loaded
     * for that account, so the next login loads its own.
     */
    public void initUserData() {
        userInfo = null;
        if (keepaliveHandler != null) {
            keepaliveHandler.removeMessages(MSG_KEEPALIVE);
        }
        vodRecmdDataResp = null;
        cateMap.clear();
        dramaMap.clear();
        pageMap.clear();
        filterMap.clear();
        tvListProMap.clear();
        allChannelInfo.clear();
        classifyList.clear();
        channelPasswd.clear();
    }

    public void setFavoriteSet(Set<String> set) {
        favoriteSet = set;
    }

    public Map<String, Integer> getCateInfo() {
        return cateInfo;
    }

    public VodRecmdDataResp getVodRecmdDataResp() {
        return vodRecmdDataResp;
    }

    public void setVodRecmdDataResp(VodRecmdDataResp vodRecmdDataResp) {
        this.vodRecmdDataResp = vodRecmdDataResp;
    }

    public void addCateMap(int videoType, List<VodCateInfo> list) {
        cateMap.put(videoType, list);
    }

    /**
     * Never null: a type not loaded yet gives a new empty list.
     */
    public List<VodCateInfo> getCateList(int videoType) {
        List<VodCateInfo> list = cateMap.get(videoType);
        return list == null ? new ArrayList<VodCateInfo>() : list;
    }

    /**
     * Appends a loaded page to the dramas held for the category.
     */
    public void addDramaList(int cateId, List<DramaInfo> list) {
        List<DramaInfo> dramas = dramaMap.get(cateId);
        if (dramas == null) {
            dramas = new ArrayList<DramaInfo>();
            dramaMap.put(cateId, dramas);
        }
        dramas.addAll(list);
    }

    /**
     * The home page's first page of a category: held as its page 1, as CategoryActivity holds the
     * first page it loads.
     */
    public void addDramaList(int cateId, String cateName, List<DramaInfo> list) {
        logger.i("addDramaList cateName=" + cateName);
        setPageNum(cateId, 1);
        addDramaList(cateId, list);
    }

    public List<DramaInfo> getDramaList(int cateId) {
        return dramaMap.get(cateId);
    }

    /**
     * The number of pages of the category loaded so far; 0 before the first.
     */
    public int getPageNum(int cateId) {
        Integer pageNum = pageMap.get(cateId);
        return pageNum == null ? 0 : pageNum;
    }

    public void setPageNum(int cateId, int pageNum) {
        pageMap.put(cateId, pageNum);
    }

    public VodFilterDataResp getFilterMap(int videoType) {
        return filterMap.get(videoType);
    }

    public void setFilterMap(int videoType, VodFilterDataResp vodFilterDataResp) {
        filterMap.put(videoType, vodFilterDataResp);
    }

    /**
     * Starts the session keepalive once logged in, if it is not running: every KEEPALIVE_DELAY it
     * calls getKeepalive on its own thread. A nonzero ret_code, or no reply (as 302), stops it and
     * posts a StateEvent, which shows the login-state dialog.
     */
    public void checkDelayTimer() {
        if (keepaliveHandler == null) {
            HandlerThread handlerThread = new HandlerThread("Keepalive_Handler");
            handlerThread.start();
            keepaliveHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    UserResp resp = getApi().getKeepalive();
                    if (resp == null) {
                        EventBus.getDefault().post(new StateEvent(MSG_KEEPALIVE, 302));
                        return;
                    }
                    logger.i("keepalive ret_code=" + resp.getRet_code());
                    if (resp.getRet_code() != 0) {
                        EventBus.getDefault().post(new StateEvent(MSG_KEEPALIVE, resp.getRet_code()));
                        return;
                    }
                    sendEmptyMessageDelayed(MSG_KEEPALIVE, KEEPALIVE_DELAY);
                }
            };
        }
        if (!keepaliveHandler.hasMessages(MSG_KEEPALIVE)) {
            keepaliveHandler.sendEmptyMessageDelayed(MSG_KEEPALIVE, KEEPALIVE_DELAY);
        }
    }

    /**
     * Starts the TVBus engine service; MyPlayerActivity stops it on exit.
     */
    public void initTvBus() {
        startService(new Intent(this, TVService.class));
    }

    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, getPackageName())));
    }

    /**
     * Shows the download progress text in the top right corner of the activity, or updates it.
     */
    public void showDowloadProgressInfo(Activity activity, String progress) {
        if (downloadProgressView == null || downloadProgressView.getContext() != activity) {
            dismissDowloadProgressInfo();
            downloadProgressView = new TextView(activity);
            downloadProgressView.setTextColor(Color.WHITE);
            downloadProgressView.setBackgroundColor(0xAA000000);
            downloadProgressView.setPadding(16, 8, 16, 8);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(downloadProgressView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        downloadProgressView.setText(progress);
    }

    public void dismissDowloadProgressInfo() {
        if (downloadProgressView != null && downloadProgressView.getParent() != null) {
            ((ViewGroup) downloadProgressView.getParent()).removeView(downloadProgressView);
        }
        downloadProgressView = null;
    }
}
