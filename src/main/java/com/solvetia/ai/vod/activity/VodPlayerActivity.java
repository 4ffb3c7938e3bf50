/*
 * Plays a video full-screen with ExoPlayer, either straight from an http URL or through a ForceTV
 * p2p channel whose switchChannel call returns a local playback URL. onResume calls startPlay.
 * onPause and onStop call stopPlay, which saves the watch position, releases the player and queues
 * a channel stop. Two handlers split the work: mHandler on the main thread builds and prepares the
 * player, shows the channel download rate and saves history every minute, while forceTVHandler
 * runs on its own HandlerThread to switch, stop and poll the channel. Player state changes drive
 * the loading overlay, resume-from-history, subtitle choice and auto-advance through the series
 * list, and feedback posts are rate-limited by a five-minute lock.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.dialog.ConfirmDialog;
import com.solvetia.ai.vod.dialog.FeedbackSelectDialog;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.model.FeedbackInfo;
import com.solvetia.ai.vod.model.ForceTVChannelInfo;
import com.solvetia.ai.vod.model.TimeReport;
import com.solvetia.ai.vod.popupwindow.PlayMenuWindow;
import com.solvetia.ai.vod.util.AESUtil;
import com.solvetia.ai.vod.util.AjaxUtil2;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.LauncherUtils;
import com.solvetia.ai.vod.util.MACUtils;
import com.solvetia.ai.vod.util.ToastUtils;
import com.solvetia.ai.vod.view.EpisodeNumTextView;
import com.forcetech.android.ForceTV;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.eventbus.ExoPlayerEvent;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayerActivity extends BaseActivity implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener {

    /**
     * Shared cookie store that initWidget installs as the process-wide default CookieHandler; it
     * accepts cookies only from the server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Rebuilt in startPlayback just before buildMediaSource, which reads it to create every media
     * source.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * URL handed to ExoPlayer: the p2purl itself for http videos, or the local URL that
     * ForceTV.switchChannel returns in forceTvPlay.
     */
    private String playbackUrl;
    private SimpleExoPlayer player;
    /**
     * Carries play-when-ready across player rebuilds: releasePlayer copies the player's flag here
     * and startPlayback applies it to the next player. initWidget and onNewIntent force it back to
     * true.
     */
    private boolean shouldAutoPlay;
    private PlayerView playerView;
    private AnalyticsListener analyticsListener;
    private DefaultTrackSelector trackSelector;
    /**
     * Last track groups seen by onTracksChanged, so the unsupported-track toasts appear once per
     * change; cleared whenever a new player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private PlayerEventListener playerEventListener;
    /**
     * Loading overlay; while it is visible ForceTVHandler keeps polling channel info every second.
     */
    private RelativeLayout rl_load;
    private ImageView ivFeedBack;
    private ImageView loadingAnim;
    private TextView txt_Buffer;
    private EpisodeNumTextView tv_episode_num;
    private DramaInfo dramaInfo;
    private ForceTV forceTV = null;
    private PlayMenuWindow playMenuWindow;
    private Context context;

    /**
     * True from onStop or onDestroy until the next onResume; both handlers drop their messages
     * while it is set, except the channel stop.
     */
    private boolean isFinish = false; //页面是否已停止或销毁

    /**
     * Message codes shared by the two handlers: PLAY, STOP and INFO are handled by ForceTVHandler,
     * while SHOWINFO, FIRSTPLAY and SAVE_HISTORY are handled by mHandler.
     */
    private final int MSG_FORCETV_PLAY = 10002;
    private final int MSG_FORCETV_STOP = 10003;
    private final int MSG_FORCETV_INFO = 10004;
    private final int MSG_FORCETV_SHOWINFO = 10005;
    private final int MSG_FORCE_UDP_FIRSTPLAY = 10006;
    private final int MSG_SAVE_HISTORY = 10009;

    /**
     * forceTV
     */
    private ForceTVHandler forceTVHandler;
    /**
     * Request id passed to FeedbackSelectDialog.
     */
    private final int DIALOG_SELECT_REQID = 104;
    /**
     * Used as both the rewind and fast-forward step, so each press moves 10000 ms, that is 10
     * seconds.
     */
    private final int FAST_FORWARD_MS = 10000;
    private List<VideoInfo> videoInfoList;
    private VideoInfo videoInfo;
    /**
     * Position in videoInfoList of the episode now playing; STATE_ENDED advances it, and
     * onNewIntent resets it to 0.
     */
    private int mCurPlayIndex;

    //评论反馈： 5分钟只能提交1次
    private final int MSG_TIME_REPORT = 1001;
    /**
     * 5 * 60 * 1000 = 300000 ms. This is both the length of the feedback lock and the delay before
     * the single time-report message.
     */
    private final int reportTime = 5 * 60 * 1000;//5*60*1000
    /**
     * Cleared by commitAdvice when a report is sent; set back to true by the TimerTask that
     * setAdviceClock schedules reportTime later.
     */
    private boolean canCommitAdvice = true;
    private Timer mAdviceTimer = new Timer();

    /**
     * Main-thread handler. It prepares playback on MSG_FORCE_UDP_FIRSTPLAY, shows the rates that
     * forceTvChannelInfo posts from the background thread, and saves history once a minute.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onStop, queued play, rate and history messages are dropped, so nothing
            // restarts playback behind a stopped page.
            if (isFinish)
                return;
            switch (msg.what) {

                case MSG_FORCETV_SHOWINFO:
                    forceTvShowInfo((ForceTVChannelInfo) msg.obj);
                    break;

                case MSG_FORCE_UDP_FIRSTPLAY:
                    startPlayback();
                    break;
                case MSG_SAVE_HISTORY:
                    saveHistory();
                    // Clearing first leaves at most this one pending save. STATE_READY also queues
                    // saves, and each handled save removes any others before re-queuing itself 60
                    // s later.
                    mHandler.removeMessages(MSG_SAVE_HISTORY);
                    mHandler.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60 * 1000);
                    break;
            }
        }
    };

    /**
     * 定时上报观看时长
     */
    public Handler timeReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent only once, from initData after reportTime. Each delivery posts a TimeReport on
            // the default EventBus and does not re-queue itself.
            if (msg.what != MSG_TIME_REPORT) {
                return;
            }
            Log.e("1111", "MSG_TIME_REPORT: ");
            EventBus.getDefault().post(new TimeReport());
        }
    };


    /**
     * 开始播放
     */
    private void startPlay() {
        // showLoadAnim(true) also queues the first channel-info poll on forceTVHandler, so the
        // rate text starts updating while the stream connects.
        showLoadAnim(true);
        if (videoInfo.getP2purl().startsWith("http")) {
            // an http stream needs no ForceTV: played directly, once (initData may have queued it)
            playbackUrl = videoInfo.getP2purl();
            mHandler.removeMessages(MSG_FORCE_UDP_FIRSTPLAY);
            mHandler.sendEmptyMessage(MSG_FORCE_UDP_FIRSTPLAY);
            return;
        }
        // Channel switching runs on the background looper. forceTvPlay then posts
        // MSG_FORCE_UDP_FIRSTPLAY back to mHandler, where the player is built.
        forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // History must be saved before releasePlayer, because saveHistory reads the position from
        // the live player and does nothing once the player is null.
        saveHistory();
        releasePlayer();
        // Queued to the background thread; ForceTVHandler runs the stop even after isFinish is
        // set.
        forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
        forceTVHandler.removeMessages(MSG_FORCETV_INFO);
    }

    /**
     * Post result handler that ignores both success and failure, so the five-minute lock stays in
     * place whatever the server answers.
     */
    class AdvicePostCallback implements AjaxUtil2.PostCallback {
        @Override
        public void Success(String data) {
        }

        @Override
        public void Failure(String strMsg, int errorNo) {

        }
    }

    /**
     * 用户反馈
     */
    private void commitAdvice(int type) {
        // A type of 0, or no drama loaded, submits nothing and does not start the lock.
        if (type == 0 || dramaInfo == null) {
            return;
        }

        // Within five minutes of the last report the user only sees the advice2 toast, and no
        // request is made.
        if (!canCommitAdvice) {
            showToast(getResources().getString(R.string.advice2));
            return;
        }
        // The lock is taken before the request, so repeated menu or EventBus feedback during the
        // window is rejected; setAdviceClock's timer lifts it.
        canCommitAdvice = false;

        AjaxParams params = new AjaxParams();
        // The payload carries the issue type, the drama id and name, the season and episode, the
        // app name and version, the device model and the MAC. A JSONException is only logged, and
        // the partly filled object is still sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("exceptionId", "" + type);
            jsonObj.put("programId", dramaInfo.getDid());
            jsonObj.put("programType", "2");
            jsonObj.put("programName", dramaInfo.getDname());
            jsonObj.put("season", videoInfo.getSeason());
            jsonObj.put("episode", videoInfo.getEpisode());
            jsonObj.put("appName", getResources().getString(R.string.app_name));
            jsonObj.put("appVersion", DeviceUtil.getVersionCode());
            jsonObj.put("boxModel", android.os.Build.MODEL);
            jsonObj.put("mac", MACUtils.getMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jsonObj.toString();
        String encryptResult = "";
        try {
            // The JSON text is encrypted with AESUtil before it is posted as the single
            // "JSONObject" form field. If encryption throws, the exception is only logged and the
            // post still goes out.
            encryptResult = AESUtil.getInstance().encryptAESURL(result, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put("JSONObject", encryptResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Confirmation toast shown before the request's outcome is known, naming the drama as
        // "name(id)".
        showToast(dramaInfo.getDname() + "(" + dramaInfo.getDid() + ")," + getResources().getString(R.string.advice1));
        setAdviceClock();
        new AjaxUtil2().post(CommonConstant.URL.adviceUrl, params, new AdvicePostCallback());
    }

    /**
     * Called from onDestroy; cancelling the Timer discards the pending unlock task and ends its
     * thread.
     */
    private void exit() {
        if (mAdviceTimer != null) {
            mAdviceTimer.cancel();
        }
    }

    /**
     * 设置5分钟反馈锁
     */
    private void setAdviceClock() {
        // A cancelled java.util.Timer cannot schedule again, so the old one is cancelled and a
        // fresh Timer is created for every lock.
        if (mAdviceTimer != null) {
            mAdviceTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                canCommitAdvice = true;//允许再次提交反馈
            }
        };
        mAdviceTimer = new Timer();
        mAdviceTimer.schedule(task, reportTime);
    }

    /**
     * Runs on the "ForceTV_Handler" HandlerThread created in initData, keeping the blocking
     * ForceTV calls off the main thread. Results that touch views go back through mHandler.
     */
    class ForceTVHandler extends Handler {
        ForceTVHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A stop still runs after isFinish is set, so the stream ends with the page.
            if (isFinish && msg.what != MSG_FORCETV_STOP)
                return;
            switch (msg.what) {
                case MSG_FORCETV_PLAY:
                    // forcetv建立连接开始播放
                    forceTvPlay();
                    break;
                case MSG_FORCETV_STOP:
                    logger.i("FORCETV_STOP");
                    // Pending info polls are dropped before the channel stops, so no channel query
                    // follows the stop.
                    forceTVHandler.removeMessages(MSG_FORCETV_INFO);
                    ForceTV.stopChannel();
                    break;
                case MSG_FORCETV_INFO:
                    // Polling chains itself every second only while the overlay is visible. Once
                    // STATE_READY hides the overlay, the next poll finds it gone and the chain
                    // ends.
                    if (rl_load.getVisibility() == View.VISIBLE) {
                        forceTvChannelInfo();
                        forceTVHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1 * 1000L);
                    } else {
                        forceTVHandler.removeMessages(MSG_FORCETV_INFO);
                    }
                    break;
            }
        }
    }

    /**
     * forcetv 获取channelid，channelurl，开始播放
     */
    private void forceTvPlay() {
        // A null result means the p2purl is not in the two-part p2p form, and nothing is played.
        String[] serverChannelId = getForceTvServerChannelId();
        if (serverChannelId == null) {
            return;
        }

        logger.i("serverChannelId=" + serverChannelId.length);
        // switchChannel takes the server and channel parts and returns the URL ExoPlayer reads. An
        // empty or null URL posts no playback, so the loading overlay stays up.
        playbackUrl = forceTV.switchChannel(serverChannelId[0], serverChannelId[1]);
        logger.i("forceTvPlay playbackUrl =" + playbackUrl);
        if (!TextUtils.isEmpty(playbackUrl)) {
            mHandler.sendEmptyMessage(MSG_FORCE_UDP_FIRSTPLAY);
            forceTVHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1 * 1000L);
        }
    }

    /**
     * Diagnostic only: logs the format of the first track in every audio, text and video group of
     * the current mapping.
     */
    private void getVodTrack() {
        logger.i("getVodTrack");
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(i)) {
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);
                            logger.i("checkAudio" + trackGroup.getFormat(0).toString());
                        }
                    } else if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);
                            logger.i("checkSubTitle" + trackGroup.getFormat(0).toString());
                        }
                    } else if (C.TRACK_TYPE_VIDEO == mappedTrackInfo.getRendererType(i)) {
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);
                            logger.i("checkVideo" + trackGroup.getFormat(0).toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * forcetv 展示view
     */
    private void forceTvShowInfo(ForceTVChannelInfo info) {
        // The download_flowkbps string is parsed and divided by 8 before display; empty counts as
        // 0. For example, "800" shows as 100 followed by the kbs string.
        String download_flowkbps = info.getDownload_flowkbps();
        long rate = Long.parseLong(TextUtils.isEmpty(download_flowkbps) ? "0" : download_flowkbps) / 8;
        txt_Buffer.setText((int) rate + getString(R.string.kbs));
    }

    /**
     * 获取系统语言，格式为 语言-国家
     */
    private String getCurSysLauncher() {
        // From Android N on, the first locale of the configured list is used; older releases read
        // the single locale field. US English, for example, gives "en-US".
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 查询打开的服务器channelId
     */
    private String[] getForceTvServerChannelId() {
        String p2pUrl = videoInfo.getP2purl();
        logger.i("p2pUrl=" + p2pUrl);
        if (TextUtils.isEmpty(p2pUrl) || !p2pUrl.contains("p2p://")) {
            return null;
        }
        String linkUrl = p2pUrl.substring(p2pUrl.indexOf("//") + 2);

        String[] str = linkUrl.split("/");
        logger.i("str.length=" + str.length);
        if (str.length == 2) {
            logger.i("str[0]=" + str[0] + ",str[1]=" + str[1]);
            return str;
        }
        return null;
    }

    /**
     * 查询forcetv通道状态
     */
    private void forceTvChannelInfo() {
        String[] serverChannelId = getForceTvServerChannelId();
        if (serverChannelId == null) {
            return;
        }

        logger.i("serverChannelId[1]=" + serverChannelId[1]);
        // Channel info is looked up by the second part, the channel id. A null answer is replaced
        // by a zero-rate record, so the display reads 0 rather than going stale.
        ForceTVChannelInfo channelInfo = forceTV.getChannelInfo(serverChannelId[1]);
        if (channelInfo == null) {
            channelInfo = new ForceTVChannelInfo();
            channelInfo.setDownload_flowkbps("0");
        }
        // Runs on the ForceTV thread, so the view update is handed to mHandler on the main thread.
        Message msg = new Message();
        msg.what = MSG_FORCETV_SHOWINFO;
        msg.obj = channelInfo;
        mHandler.sendMessage(msg);
    }

    // Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData and before any onResume, because both handlers call methods on
        // this instance.
        forceTV = new ForceTV();
        setContentView(R.layout.vodplayer);
        // Full screen, with the screen kept on while the page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //防止黑屏
        // Views must exist first: initData writes txt_Buffer, and startPlay, reached through
        // onResume, uses rl_load and the loading image.
        initWidget();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old video is stopped while dramaInfo and videoInfo still point to it, so its
        // position is saved under the right episode.
        stopPlay();
        // The next video plays as soon as it is prepared, even if releasePlayer stored a paused
        // state.
        shouldAutoPlay = true;
        setIntent(intent);
        // The new video is the one onResume plays, from the start of its own list.
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        videoInfo = intent.getParcelableExtra("videoInfo");
        videoInfoList = intent.getParcelableArrayListExtra("series_season");
        mCurPlayIndex = 0;
    }

    @Override
    protected void onRestart() {
        // onResume, which always follows, starts playback again.
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onStop calls stopPlay again. By then the player is null, so that second call only queues
        // another channel stop.
        stopPlay();
    }

    @Override
    protected void onResume() {
        // Cleared before startPlay; otherwise mHandler and ForceTVHandler would drop the play
        // messages that startPlay queues.
        isFinish = false;
        startPlay();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.i("onStop..onStop");
        // Set before stopPlay, so messages still queued on mHandler are dropped while the channel
        // stop still runs.
        isFinish = true;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        isFinish = true;
        if (forceTVHandler != null) {
            // Queued ForceTV work is dropped, then the HandlerThread's looper is told to quit so
            // its thread ends with the page.
            forceTVHandler.removeCallbacksAndMessages(null);
            forceTVHandler.getLooper().quitSafely();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Only listeners are detached here; the player itself was already released by stopPlay
        // during onPause and onStop.
        if (player != null) {
            player.removeListener(playerEventListener);
            player.removeAnalyticsListener(analyticsListener);
        }
        if (timeReportHandler != null) {
            timeReportHandler.removeMessages(MSG_TIME_REPORT);
        }
        exit();
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    long firstPressedTime;

    public void showExitActivityDialog() {
        // A second back press within 2000 ms leaves the page. For example, presses at t=0 and
        // t=1500 exit, while a second press at t=2500 only shows the hint again and restarts the
        // window.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            super.onBackPressed();
        } else {
            ToastUtils.showToast(R.string.back_txt);
            firstPressedTime = System.currentTimeMillis();
        }
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Show the controls on any key event.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Maps control events by name: "report_issue" opens feedback, "play_back" closes the page, and
     * "play_more" opens the menu. Any other name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExoPlayerEvent event) {
        switch (event.event) {
            case "select_audio_track":
            case "select_subtitle":
                showSelectTrackDialog(event.event);
                break;
            case "report_issue":
                showFeedbackDialog();
                break;
            case "play_back":
                finish();
                break;
            case "play_more":
                showPlayMenu();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo info) {
        commitAdvice(info.getId());
    }

    // PlaybackPreparer implementation
    @Override
    public void preparePlayback() {
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    // Internal methods

    private void initData() {
        // Rate text stays blank until the first channel info arrives.
        txt_Buffer.setText("");
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        videoInfoList = getIntent().getParcelableArrayListExtra("series_season");
        // One background looper per activity for ForceTV calls, quit in onDestroy.
        HandlerThread handlerThread = new HandlerThread("ForceTV_Handler");
        handlerThread.start();
        forceTVHandler = new ForceTVHandler(handlerThread.getLooper());
        // Only here is videoInfo checked for null before its URL is read; http videos are queued
        // for playback at once.
        if (videoInfo != null && videoInfo.getP2purl().startsWith("http")) {
            playbackUrl = videoInfo.getP2purl();
            mHandler.sendEmptyMessage(MSG_FORCE_UDP_FIRSTPLAY);
        }
        // One time report is queued, reportTime (five minutes) after creation.
        timeReportHandler.sendEmptyMessageDelayed(MSG_TIME_REPORT, reportTime);
    }

    private void initWidget() {
        context = this;

        // 加载动画
        rl_load = findViewById(R.id.rl_load);
        // Hidden until startPlay shows it.
        rl_load.setVisibility(View.GONE);

        // 反馈
        ivFeedBack = findViewById(R.id.iv_feedBack);
        ivFeedBack.setOnClickListener(this);

        loadingAnim = findViewById(R.id.loading_iv);
        txt_Buffer = findViewById(R.id.txt_Buffer);
        tv_episode_num = findViewById(R.id.tv_episode_num);
        shouldAutoPlay = true;

        // Installs the shared cookie manager as the JVM-wide default only if another handler is
        // current.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        // Focus goes to the player view so remote keys reach its controller.
        playerView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_feedBack) {
            showFeedbackDialog();
        }
    }

    private void showFeedbackDialog() {
        // The choice is read when the dialog is dismissed; dismissing without a choice leaves
        // getFeedbackInfo null, and nothing is sent.
        FeedbackSelectDialog dialog = new FeedbackSelectDialog(this, DIALOG_SELECT_REQID);
        dialog.setOnDismissListener(dialogInterface -> {
            if (dialog.getFeedbackInfo() != null) {
                commitAdvice(dialog.getFeedbackInfo().getId());
            }
        });
        dialog.showDialog(-1);
    }

    private void showSelectTrackDialog(String event) {
    }

    private void showToast(String text) {
        // Toast built from the custom toast layout, aligned right with x offset 50 and y offset
        // 500.
        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.toast, null);
        ((TextView) view.findViewById(R.id.showTxt)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    private void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Returns the first language, or null for an empty list. Callers pass the result to
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private static String firstLang(List<String> languages) {
        return languages.isEmpty() ? null : languages.get(0);
    }

    private void startPlayback() {
        // A player is built only when none exists; releasePlayer nulls it, so each new episode or
        // resume builds a new one with a new track selector.
        if (player == null) {
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            lastSeenTrackGroupArray = null;

            // Extension renderers are enabled alongside the built-in decoders.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
            playerEventListener = new PlayerEventListener();
            player.addListener(playerEventListener);
            analyticsListener = new EventLogger(trackSelector);
            player.addAnalyticsListener(analyticsListener);
            // Applies the play-when-ready state kept by releasePlayer, or true on first start.
            player.setPlayWhenReady(shouldAutoPlay);

            // Captions use white text with a fully transparent background and window, no edge, and
            // the default typeface.
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.WHITE, 0x00000000, 0x00000000,
                    CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
            playerView.getSubtitleView().setStyle(captionStyle);
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            playerView.setRewindIncrementMs(FAST_FORWARD_MS);
            playerView.setFastForwardIncrementMs(FAST_FORWARD_MS);
        }
        logger.i("dramaInfo.getMtype()=" + dramaInfo.getMtype());
        // An mtype of 1 hides the episode label; any other type shows "season - episode", for
        // example "2 - 5".
        if (dramaInfo.getMtype() != 1) {
            tv_episode_num.setVisibility(View.VISIBLE);
            tv_episode_num.setText(videoInfo.getSeason() + " - " + videoInfo.getEpisode());
        } else {
            tv_episode_num.setVisibility(View.GONE);
        }
        Uri uri = Uri.parse(playbackUrl);
        dataSourceFactory = MyApplication.getInstance().buildDataSourceFactory();
        MediaSource mediaSource = buildMediaSource(uri);
        DramaHistory playHistory = HistoryDao.getInstance().getDramaHistoryByDramaId(dramaInfo.getDid());
        logger.i("forceTvPlay playbackUrl =" + videoInfo.getP2purl());
        // History resumes only when the stored season and episode match this video. The seek is
        // stored in seconds, so 95 becomes seekTo(95000). prepare with resetPosition=false keeps
        // that seek, while the other branch resets to 0.
        if (playHistory != null && playHistory.getSeason() == videoInfo.getSeason() && playHistory.getNum() == videoInfo.getEpisode()) {
            logger.i("恢复上一次的进度 playHistory.getSeek()=" + playHistory.getSeek());
            long duration = playHistory.getSeek() * 1000;
            player.seekTo(duration);
            player.prepare(mediaSource, false, false);
        } else {
            logger.i("从头开始");
            player.seekTo(0);
            player.prepare(mediaSource, true, false);
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // ExoPlayer infers the type from the URI's extension: for example ".mpd" gives DASH,
        // ".m3u8" gives HLS, and URLs with no known extension fall to TYPE_OTHER and play
        // progressively.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private void releasePlayer() {
        // Called only from the main thread, where runOnUiThread runs the block at once, so player
        // is already null when stopPlay or the ended handler continues.
        runOnUiThread(() -> {
            if (player != null) {
                // Keeps whether playback was running, for the next player that startPlayback
                // builds.
                shouldAutoPlay = player.getPlayWhenReady();
                player.release();
                player = null;
                trackSelector = null;
            }
        });
    }

    private void loadVodSub() {
        // Picks a subtitle language automatically only while none is preferred. Once the menu or
        // an earlier call sets one, that choice is kept.
        if (trackSelector != null) {
            if (trackSelector.getParameters() != null
                    && !TextUtils.isEmpty(firstLang(trackSelector.getParameters().preferredTextLanguages))) {
                return;
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                Set<String> languageCodes = LauncherUtils.getSysLauncherFitSub();

                String subLanguage = "";
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                    if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);

                            // A track without a language tag can't be preferred by language.
                            if (trackSelector.getParameters() != null && trackGroup.getFormat(0).language != null) {
                                // English tags become "eng", but the scan goes on, so English is
                                // only a fallback. A later track whose tag is in the system-fit
                                // set replaces it; for example, tracks "en" and "fr" with set
                                // {"fr"} end with "fr".
                                if (trackGroup.getFormat(0).language.toLowerCase().equals("eng")
                                        || trackGroup.getFormat(0).language.toLowerCase().equals("en")
                                        || trackGroup.getFormat(0).language.toLowerCase().equals("en-us")
                                        || trackGroup.getFormat(0).language.toLowerCase().equals("en-gb")) {
                                    subLanguage = "eng";
                                    logger.e("subLanguage=eng");
                                }

                                if (languageCodes != null && languageCodes.size() > 0 && languageCodes.contains(trackGroup.getFormat(0).language)) {
                                    subLanguage = trackGroup.getFormat(0).language;
                                    logger.e("subLanguage=" + subLanguage);
                                    // Setting i to the renderer count and breaking ends both loops
                                    // at the first language in the system-fit set.
                                    i = mappedTrackInfo.getRendererCount();
                                    break;
                                }
                            }
                        }
                    }
                }

                // With no English or system-fit track, nothing is set and ExoPlayer keeps its
                // default text selection.
                if (!TextUtils.isEmpty(subLanguage)) {
                    logger.e("subLanguage2=" + subLanguage);
                    trackSelector.setParameters(
                            trackSelector.getParameters().buildUpon().setPreferredTextLanguage(subLanguage));
                }
            }
        }
    }

    private void showLoadAnim(boolean isShow) {
        if (isShow) {
            // Showing the overlay also queues a channel-info poll, and hiding it cancels the
            // polls, so rate updates run only while loading.
            forceTVHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1 * 1000L);
            rl_load.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) loadingAnim.getBackground();
            anim.start();
        } else {
            forceTVHandler.removeMessages(MSG_FORCETV_INFO);
            rl_load.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable) loadingAnim.getBackground();
            anim.stop();
        }
    }

    /**
     * Player listener: state changes drive the overlay, history saving, subtitle choice and the
     * next episode, while errors are only logged by type.
     */
    private class PlayerEventListener implements Player.EventListener, AudioListener, VideoListener {


        @Override
        public void onPlayerError(ExoPlaybackException e) {
            switch (e.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    logger.i("ExoPlaybackException TYPE_SOURCE=" + e.getSourceException());
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    logger.i("ExoPlaybackException TYPE_RENDERER=" + e.getRendererException());
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    logger.i("ExoPlaybackException TYPE_UNEXPECTED=" + e.getUnexpectedException());
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            logger.i("playbackState =" + playbackState);
            switch (playbackState) {
                // The player is released first. VOD titles reset the saved position to 0 and
                // close; other types play the next entry of videoInfoList or close after the last.
                // For example, a list of 3 at index 2 fails 3 < 3 and finishes.
                case Player.STATE_ENDED:
                    logger.i("播放完毕了 videoInfo.getVideoid()=" + dramaInfo.getDid());
                    releasePlayer();

                    //播放完毕时重置历史进度
                    if (dramaInfo.getMtype() == CommonConstant.VideoType.VOD) {
                        resetHistory();
                        VodPlayerActivity.this.finish();
                    } else {
                        if (videoInfoList != null && mCurPlayIndex + 1 < videoInfoList.size()) {
                            mCurPlayIndex++;
                            videoInfo = videoInfoList.get(mCurPlayIndex);
                            startPlay();
                        } else
                            VodPlayerActivity.this.finish();
                    }

                    break;
                // IDLE and BUFFERING show the overlay, which also restarts channel polling.
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    showLoadAnim(true);
                    break;
                case Player.STATE_READY:
                    showLoadAnim(false);
                    // Each entry to READY queues a save one minute later, and the handler then
                    // repeats it every minute. Subtitles are chosen here because track info exists
                    // by this state.
                    mHandler.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 1 * 60 * 1000L);
                    loadVodSub();
                    break;
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            logger.i("onTracksChanged");
            // The group array is compared by identity: a new array object means the tracks
            // changed, so the support check runs once per change.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }

        @Override
        public void onVolumeChanged(float volume) {
        }
    }

    /**
     * Asks whether to resume. Confirming seeks to the stored seconds times 1000 and keeps that
     * position, while cancelling prepares from the start. The dialog cannot be dismissed without
     * choosing.
     */
    private void showRestorePlayBackDialog(DramaHistory playHistory, MediaSource mediaSource) {
        logger.i("Restore seek =" + playHistory.getSeek());
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.restore_the_playback));
        builder.setPositiveButton(getString(R.string.sure),
                (dialog, which) -> {
                    long duration = playHistory.getSeek() * 1000;
                    player.seekTo(duration);
                    player.prepare(mediaSource, false, false);
                    dialog.dismiss();
                });

        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, which) -> {
                    player.prepare(mediaSource, true, false);
                    dialog.dismiss();
                });

        Dialog d = builder.create();
        d.setCancelable(false);
        d.show();
    }

    private void saveHistory() {
        // Saving needs the live player for the position; with no player, nothing is written.
        logger.i("saveHistory.... " + (player == null));
        if (player != null) {
            DramaHistory history = new DramaHistory();
            history.setDramaname(dramaInfo.getDname());
            history.setDramaid(dramaInfo.getDid());
            history.setVideotype(dramaInfo.getMtype());
            history.setSeason(videoInfo.getSeason());
            history.setRtval(dramaInfo.getRtval());
            // The rating string doubles as a float score, and an empty rating scores 0.
            if (!TextUtils.isEmpty(dramaInfo.getRtval()))
                history.setScore(Float.parseFloat(dramaInfo.getRtval()));
            else
                history.setScore(0f);
            history.setNum(videoInfo.getEpisode());
            history.setImage(dramaInfo.getImage());
            history.setDate(DeviceUtil.DEFAULT_SDF.format(new Date(System.currentTimeMillis())));
            long duration = player.getCurrentPosition();
            logger.i("saveHistory duration =...." + duration);
            // The position in milliseconds is stored as whole seconds, so 95400 ms is saved as 95.
            history.setSeek((int) (duration / 1000L));
            HistoryDao.getInstance().saveOrUpdateDramaHistory(history);
        }
    }

    /**
     * Writes the same record as saveHistory but with seek 0, so the next play of this episode
     * still matches and starts at 0.
     */
    private void resetHistory() {
        DramaHistory history = new DramaHistory();
        history.setDramaname(dramaInfo.getDname());
        history.setDramaid(dramaInfo.getDid());
        history.setVideotype(dramaInfo.getMtype());
        history.setSeason(videoInfo.getSeason());
        history.setRtval(dramaInfo.getRtval());
        if (!TextUtils.isEmpty(dramaInfo.getRtval())) {
            history.setScore(Float.parseFloat(dramaInfo.getRtval()));
        } else {
            history.setScore(0f);
        }
        history.setNum(videoInfo.getEpisode());
        history.setImage(dramaInfo.getImage());
        history.setDate(DeviceUtil.DEFAULT_SDF.format(new Date(System.currentTimeMillis())));
        history.setSeek(0);
        HistoryDao.getInstance().saveOrUpdateDramaHistory(history);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // DPAD_DOWN is always consumed, while MENU falls through to super after opening the
            // menu. Without a player (not built yet, or released) there is no menu to open.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (player == null)
                    return true;
                logger.i("当前播放状态=" + player.getPlaybackState());
                // No menu is offered while the player is IDLE.
                if (player.getPlaybackState() != Player.STATE_IDLE) { //STATE_IDLE状态不支持菜单弹出
                    showPlayMenu();
                }

                return true;

            case KeyEvent.KEYCODE_MENU:
                if (player == null)
                    break;
                logger.i("当前播放状态=" + player.getPlaybackState());
                if (player.getPlaybackState() != Player.STATE_IDLE) { //STATE_IDLE状态不支持菜单弹出
                    showPlayMenu();
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back first hides a visible controller; only with the controller hidden does it
                // reach the double-press exit.
                if (playerView.isControllerVisible()) {
                    playerView.hideController();
                } else {
                    // 展示dialog，退出播放器
                    showExitActivityDialog();
                }
                return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    private void showPlayMenu() {
        // The window is created once and reused. Row 0 is subtitles, row 1 audio language, row 2
        // playback speed and row 3 feedback.
        if (playMenuWindow == null) {
            playMenuWindow = new PlayMenuWindow(this, new PlayMenuWindow.PlayMenuItemClickLis() {
                @Override
                public void itemClick(int position, String value) {
                    if (position == 0) {

                        // The "close" entry hides subtitles and clears the preferred text
                        // language; any other value is treated as a language code and the
                        // subtitles are shown again.
                        if (value.equals(context.getString(R.string.close))) {
                            playerView.getSubtitleView().setVisibility(View.GONE);
                            trackSelector.setParameters(
                                    trackSelector.getParameters().buildUpon().setPreferredTextLanguage(""));
                        } else {
                            playerView.getSubtitleView().setVisibility(View.VISIBLE);
                            logger.e("subLanguage3=" + value);
                            trackSelector.setParameters(
                                    trackSelector.getParameters().buildUpon().setPreferredTextLanguage(value));
                        }
                    } else if (position == 1) {
                        trackSelector.setParameters(
                                trackSelector.getParameters().buildUpon().setPreferredAudioLanguage(value));
                    } else if (position == 2) {
                        // The value's last character is dropped and the rest is parsed as the
                        // speed factor, so only the characters before that final one must form a
                        // number.
                        PlaybackParameters playbackParameters = new PlaybackParameters(
                                Float.parseFloat(value.substring(0, value.length() - 1)));
                        player.setPlaybackParameters(playbackParameters);
                    } else if (position == 3) {
                        showFeedbackDialog();
                    }
                }
            });
        }

        // Runs the automatic subtitle pick first, so the "_cur" marks below reflect it.
        loadVodSub();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        List<String> audioList = new ArrayList<>();
        List<String> subList = new ArrayList<>();
        if (mappedTrackInfo != null) {
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        // a track without a language tag has no entry: the menu picks by language
                        if (trackGroup.getFormat(0).language == null)
                            continue;

                        // A subtitle entry gets "_cur" when subtitles are visible and
                        // LauncherUtils.getVideoSubFitSub matches it with the preferred language,
                        // signalled by a non-null result. For example, preferred "eng" with track
                        // "eng" gives "eng_cur".
                        if (!TextUtils.isEmpty(firstLang(trackSelector.getParameters().preferredTextLanguages))
                                && playerView.getSubtitleView().getVisibility() == View.VISIBLE) {

                            if (LauncherUtils.getVideoSubFitSub(firstLang(trackSelector.getParameters().preferredTextLanguages),
                                    trackGroup.getFormat(0).language) != null) {
                                subList.add(trackGroup.getFormat(0).language + "_cur");
                            } else {
                                subList.add(trackGroup.getFormat(0).language);
                            }
                        } else {
                            subList.add(trackGroup.getFormat(0).language);
                        }
                    }
                } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(i)) {
                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        if (trackGroup.getFormat(0).language == null)
                            continue;
                        String sampleMimeType = trackGroup.getFormat(0).sampleMimeType;
                        // An AC-3 family MIME type adds an extra "_Dolby" entry before the plain
                        // or "_cur" entry, so such a track appears twice in the audio list.
                        if(!TextUtils.isEmpty(sampleMimeType) &&
                                (sampleMimeType.toLowerCase().contains("ac3") || sampleMimeType.toLowerCase().contains("eac3") || sampleMimeType.toLowerCase().contains("ea3"))){
                            audioList.add(trackGroup.getFormat(0).language + "_Dolby");
                        }
                        if (!TextUtils.isEmpty(firstLang(trackSelector.getParameters().preferredAudioLanguages))
                                && LauncherUtils.getVideoSubFitSub(firstLang(trackSelector.getParameters().preferredAudioLanguages),
                                trackGroup.getFormat(0).language) != null) {
                            audioList.add(trackGroup.getFormat(0).language + "_cur");
                        } else {
                            audioList.add(trackGroup.getFormat(0).language);
                        }
                    }
                }
            }
        }

        // Entries are passed in renderer and group order, subtitles first and audio second.
        playMenuWindow.showAtLocation(playerView, Gravity.BOTTOM, subList, audioList);
    }
}
