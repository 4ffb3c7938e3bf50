/*
 * Plays one movie or series episode in an ijk-based video view, getting its address either
 * straight from an http URL or by switching a ForceTV P2P channel. onResume calls startPlay, which
 * shows the loader and posts a play request to a background ForceTV thread. That thread sets
 * playbackUrl and posts back to the main handler, which may offer to resume from saved history
 * before starting the player. Player info callbacks toggle the loader, begin a 60-second history
 * save loop and collect audio and subtitle tracks. onPause and onStop save the position, and
 * completion clears history or moves to the next episode.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.dialog.ConfirmDialog;
import com.solvetia.ai.vod.dialog.FeedbackSelectDialog;
import com.solvetia.ai.vod.dialog.SelectVodTrackDialog;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.model.FeedbackInfo;
import com.solvetia.ai.vod.model.ForceTVChannelInfo;
import com.solvetia.ai.vod.util.AESUtil;
import com.solvetia.ai.vod.util.AjaxUtil2;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.MACUtils;
import com.solvetia.ai.vod.view.EpisodeNumTextView;
import com.forcetech.android.ForceTV;
import com.upyun.upplayer.widget.MediaControllerEvent;
import com.upyun.upplayer.widget.MyMediaController;
import com.upyun.upplayer.widget.UpVideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkVodPlayerActivity extends BaseActivity {
    /**
     * Message codes shared by the two handlers: PLAY, STOP and INFO are acted on by
     * forceTVHandler, while SHOW_INFO, UDP_FIRST_PLAY and SAVE_HISTORY are acted on by mHandler.
     */
    private final int MSG_FORCE_TV_PLAY = 10002;
    private final int MSG_FORCE_TV_STOP = 10003;
    private final int MSG_FORCE_TV_INFO = 10004;
    private final int MSG_FORCE_TV_SHOW_INFO = 10005;
    private final int MSG_FORCE_UDP_FIRST_PLAY = 10006;
    private final int MSG_SAVE_HISTORY = 10007;
    private RelativeLayout rlLoadView;
    private ImageView loadingAnim;
    private TextView tvBuffer;
    private ForceTV forceTV = null;
    private String playbackUrl;
    private ForceTVHandler forceTVHandler;
    private VideoInfo videoInfo;
    /**
     * Set in onDestroy and checked by both handlers, so messages delivered after that point are
     * dropped.
     */
    private boolean isFinish = false;
    private TextView tv_subtitle;
    private UpVideoView ijkPlayer;
    private List<String> subtitleList = new ArrayList<>();
    private List<String> audioTrackList = new ArrayList<>();
    private ArrayList<VideoInfo> videoInfoList;
    /**
     * Index into videoInfoList; it starts at 0 and is only raised by one on each series
     * completion.
     */
    private int mCurPlayIndex;
    private DramaInfo dramaInfo;
    private EpisodeNumTextView tv_episode_num;
@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Neither handler does anything once isFinish is set, but for a ForceTV stop.
            if (isFinish)
                return;

            switch (msg.what) {
                case MSG_FORCE_TV_SHOW_INFO:
                    forceTvShowInfo((ForceTVChannelInfo) msg.obj);
                    break;
                case MSG_FORCE_UDP_FIRST_PLAY:
                    // Both the ForceTV path and the direct http path post this message, so
                    // beforePlay runs before every start.
                    forceTV.beforePlay();
                    startPlayBack();

                    break;
                case MSG_SAVE_HISTORY:
                    saveHistory();
                    // Pending saves are dropped before rescheduling, so only one 60 s chain
                    // survives even if each COMPONENT_OPEN, for example on a new episode, posts
                    // another save.
                    mHandler.removeMessages(MSG_SAVE_HISTORY);
                    mHandler.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60000L);

                    break;
                default:
                    break;
            }
        }
    };

    private String[] getForceTvServerChannelId() {
        String playUrl = videoInfo.getP2purl();
        String[] channelIdArray = null;
        if (!TextUtils.isEmpty(playUrl) && playUrl.contains("p2p://")) {
            int startIndex = playUrl.indexOf("//") + 2;
            String origChannelID = playUrl.substring(startIndex);
            channelIdArray = origChannelID.split("/");
            if (channelIdArray.length == 2) {
                return channelIdArray;
            }
        }
        return null;
    }

    /**
     * Showing the loader also starts the 1 s speed poll on the ForceTV thread; hiding it removes
     * that poll, and the poll also stops itself once the loader view is gone.
     */
    private void showLoadAnim(boolean show) {
        if (show) {
            forceTVHandler.sendEmptyMessageDelayed(MSG_FORCE_TV_INFO, 1000);
            rlLoadView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingAnim.getBackground()).start();
        } else {
            forceTVHandler.removeMessages(MSG_FORCE_TV_INFO);
            rlLoadView.setVisibility(View.GONE);
            ((AnimationDrawable) loadingAnim.getBackground()).stop();
        }
    }

    private void forceTvPlay() {
        String[] channelIdArray = getForceTvServerChannelId();
        if (channelIdArray == null) {
            if (videoInfo.getP2purl().startsWith("http")) { // played directly, without ForceTV
                // For an http URL the address is used as is; any other non-p2p form returns
                // without posting a play message.
                playbackUrl = videoInfo.getP2purl();
                mHandler.sendEmptyMessage(MSG_FORCE_UDP_FIRST_PLAY);
            }
            return;
        }
        // switchChannel takes both URL segments, and its result becomes the address the player
        // opens; an empty result posts nothing.
        playbackUrl = forceTV.switchChannel(channelIdArray[0], channelIdArray[1]);
        if (!TextUtils.isEmpty(playbackUrl)) {
            mHandler.sendEmptyMessage(MSG_FORCE_UDP_FIRST_PLAY);
            forceTVHandler.sendEmptyMessageDelayed(MSG_FORCE_TV_INFO, 1000);
        }

    }

    /**
     * Both buttons set the path and start playback; the positive one also seeks to the saved
     * seconds times 1000, so a saved seek of 125 becomes 125000 ms.
     */
    private void showRestorePlayBackDialog(final DramaHistory history) {
        logger.i("Restore seekTo =" + history.getSeek());
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.restore_the_playback));

        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            int seekTo = history.getSeek();
            int positionInMills = history.getSeek() * 1000;
            ijkPlayer.setVideoPath(playbackUrl);
            ijkPlayer.seekTo(positionInMills);
            ijkPlayer.start();
            dialog.dismiss();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            ijkPlayer.setVideoPath(playbackUrl);
            ijkPlayer.start();
            dialog.dismiss();
        });

        builder.create().show();
    }

    private void startPlayBack() {
        // History is looked up by drama id, and a resume is only offered when the saved season and
        // episode match the one about to play.
        DramaHistory history = HistoryDao.getInstance().getDramaHistoryByDramaId(dramaInfo.getDid());
        if (history != null
                && history.getSeason() == videoInfo.getSeason()
                && history.getNum() == videoInfo.getEpisode()
                && history.getSeek() > 10) { //默认小于10s 则 重新播放.
            showRestorePlayBackDialog(history);
        } else {
            ijkPlayer.setVideoPath(playbackUrl);
            ijkPlayer.start();
        }
        // Any type other than 1 shows the label as "season - episode", for example "2 - 5".
        if(dramaInfo.getMtype() != 1){
            tv_episode_num.setVisibility(View.VISIBLE);
            tv_episode_num.setText(videoInfo.getSeason() + " - " + videoInfo.getEpisode());
        }
        else
            tv_episode_num.setVisibility(View.GONE);

    }

    /**
     * The channel stop runs on the ForceTV thread, while the player is stopped on the calling
     * thread.
     */
    private void stopPlay() {
        forceTVHandler.sendEmptyMessage(MSG_FORCE_TV_STOP);
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
        }

    }

    /**
     * Called from onResume and from series completion; playback itself starts only after the
     * ForceTV thread resolves an address.
     */
    private void startPlay() {
        showLoadAnim(true);
        forceTVHandler.sendEmptyMessage(MSG_FORCE_TV_PLAY);
    }

    /**
     * Turns the kilobits-per-second string into kilobytes with integer division: "800" shows 100
     * and "12" shows 1. An empty value counts as 0, and a non-numeric one throws
     * NumberFormatException.
     */
    private void forceTvShowInfo(ForceTVChannelInfo channelInfo) {
        String download_flowkbps = channelInfo.getDownload_flowkbps();
        if (TextUtils.isEmpty(download_flowkbps)) {
            download_flowkbps = "0";
        }
        long buffer_size = Long.parseLong(download_flowkbps);
        buffer_size /= 8;
        tvBuffer.setText((int) buffer_size + getString(R.string.kbs));
    }

    /**
     * Runs on the ForceTV thread. It queries the channel by its second URL segment, uses
     * zero-speed info when none comes back, and hands the result to mHandler so tvBuffer is set on
     * the main thread.
     */
    private void forceTvChannelInfo() {
        String[] channelIdArray = getForceTvServerChannelId();
        if (channelIdArray == null) {
            return;
        }
        ForceTVChannelInfo channelInfo = forceTV.getChannelInfo(channelIdArray[1]);
        if (channelInfo == null) {
            channelInfo = new ForceTVChannelInfo();
            channelInfo.setDownload_flowkbps("0");
        }
        Message message = new Message();
        message.what = MSG_FORCE_TV_SHOW_INFO;
        message.obj = channelInfo;
        mHandler.sendMessage(message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the views that initPlayer configures, and initData
        // creates forceTVHandler, which startPlay in the later onResume needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_vod_player);
        initView();
        initPlayer();
        initData();
    }

    private void initData() {
        // Reads the intent extras "dramaInfo", "videoInfo" and "series_season"; the series list
        // may be null, and the completion listener checks for that.
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        videoInfoList = getIntent().getParcelableArrayListExtra("series_season");
        forceTV = new ForceTV();
        // A dedicated looper thread keeps ForceTV calls off the main thread; onDestroy quits its
        // looper.
        HandlerThread forceTVHandlerThread = new HandlerThread(
                "ForceTV_Handler");
        forceTVHandlerThread.start();
        forceTVHandler = new ForceTVHandler(forceTVHandlerThread.getLooper());

    }

    private void initPlayer() {
        MyMediaController controller = new MyMediaController(context);

        ijkPlayer.setMediaController(controller);
        // Timed-text callbacks are moved onto the UI thread with runOnUiThread before tv_subtitle
        // is changed.
        ijkPlayer.setOnTimedTextListener((iMediaPlayer, ijkTimedText) -> runOnUiThread(() -> {
            logger.i("subtitle=" + ijkTimedText.getText());
            tv_subtitle.setText(ijkTimedText.getText());
        }));
        ijkPlayer.setOnPreparedListener(iMediaPlayer -> {
            logger.i("onPrepared");
        });
        ijkPlayer.setOnInfoListener((iMediaPlayer, what, extra) -> {
            logger.i("OnInfo what=" + what + ",extra =" + extra);
            // MEDIA_INFO_COMPONENT_OPEN hides the loader, starts the 60 s history-save cycle and
            // reads the track list.
            if (what == IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN) {
                showLoadAnim(false);
                mHandler.sendEmptyMessageDelayed(MSG_SAVE_HISTORY, 60000L);
                getTrack();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showLoadAnim(true);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                    || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showLoadAnim(false);
            }

            return false;
        });

        ijkPlayer.setOnCompletionListener(iMediaPlayer -> {
            logger.i("onCompletion");
            // A finished VOD title resets its history to seek 0, so the next open is not offered a
            // resume, since that needs more than 10 s.
            if (dramaInfo.getMtype() == CommonConstant.VideoType.VOD) {
                stopPlay();
                resetHistory();
                finish();
            } else {
                // Series playback moves to the next entry of the intent's list and goes through
                // the ForceTV start again. Without a list or after its last entry the activity
                // just closes.
                if (videoInfoList != null && mCurPlayIndex + 1 < videoInfoList.size()) {
                    mCurPlayIndex = mCurPlayIndex + 1;
                    videoInfo = videoInfoList.get(mCurPlayIndex);
                    // The view is reset before startPlay, so the next episode's URL, resolved
                    // again through forceTvPlay from the new videoInfo, opens on a fresh player.
                    ijkPlayer.reset();
                    startPlay();
                } else
                    finish();

            }
        });

        ijkPlayer.setOnErrorListener((iMediaPlayer, what, extra) -> {
            logger.i("OnError what=" + what + ",extra =" + extra);
            return false;
        });
    }

    /**
     * Writes the current episode's history with seek 0.
     */
    private void resetHistory() {
        HistoryDao.getInstance().saveOrUpdateDramaHistory(newHistory(0));

    }

    /**
     * The history row of the playing episode, dated now, at the given seek in seconds. The row is
     * updated whole, so the poster and rating go in every time.
     */
    private DramaHistory newHistory(int seek) {
        DramaHistory dramaHistory = new DramaHistory();
        dramaHistory.setDramaname(dramaInfo.getDname());
        dramaHistory.setDramaid(dramaInfo.getDid());
        dramaHistory.setVideotype(dramaInfo.getMtype());
        dramaHistory.setSeason(videoInfo.getSeason());

        // The rating string is parsed as a float; an empty one scores 0, and a non-numeric one
        // throws.
        if (!TextUtils.isEmpty(dramaInfo.getRtval()))
            dramaHistory.setScore(Float.parseFloat(dramaInfo.getRtval()));
        else
            dramaHistory.setScore(0);
        dramaHistory.setNum(videoInfo.getEpisode());
        dramaHistory.setImage(dramaInfo.getImage());
        // Dated with DeviceUtil.DEFAULT_SDF at the current time.
        dramaHistory.setDate(DeviceUtil.DEFAULT_SDF.format(new Date(System.currentTimeMillis())));
        dramaHistory.setSeek(seek);
        return dramaHistory;
    }

    /**
     * Rebuilds the audio and subtitle language lists that the track dialog shows, and shows or
     * hides the matching controller buttons. Video tracks are only logged.
     */
    private void getTrack() {
        subtitleList.clear();
        audioTrackList.clear();
        ITrackInfo[] mIjkTrackInfo = ijkPlayer.getTrackInfo();
        if (mIjkTrackInfo != null) {
            logger.i("mIjkTrackInfo size=" + mIjkTrackInfo.length);
            for (int i = 0; i < mIjkTrackInfo.length; i++) {
                ITrackInfo info = mIjkTrackInfo[i];
                logger.i("mIjkTrackInfo index=" + i);

                if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    logger.i("ijk checkAudio: " + info.getInfoInline());

                    audioTrackList.add(info.getLanguage());
                } else if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

                    logger.i("ijk checkSubTitle: " + info.getLanguage());
                    subtitleList.add(info.getLanguage());
                } else if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    logger.i("ijk checkVideo: " + info.getInfoInline());
                }
            }
        }
        if (subtitleList.size() < 1) {
            ijkPlayer.setSubtitleVisibility(View.GONE);
        } else {
            ijkPlayer.setSubtitleVisibility(View.VISIBLE);
        }
        if (audioTrackList.size() < 1) {
            ijkPlayer.setTrackVisibility(View.GONE);
        } else {
            ijkPlayer.setTrackVisibility(View.VISIBLE);
        }
        if (subtitleList.size() == 0 && audioTrackList.size() == 0) {
            // When no audio or subtitle track is found yet, the scan repeats every 2 s on mHandler
            // until one appears; onDestroy clears any pending retry.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTrack();
                }
            }, 2000);
        }
    }

    /**
     * Runs on the HandlerThread's looper and handles the channel play, channel stop and the 1 s
     * speed poll.
     */
    class ForceTVHandler extends Handler {
        ForceTVHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A stop still runs after isFinish is set, so the stream ends with the page.
            if (isFinish && msg.what != MSG_FORCE_TV_STOP)
                return;

            switch (msg.what) {
                case MSG_FORCE_TV_PLAY:
                    forceTvPlay();
                    break;
                case MSG_FORCE_TV_STOP:
                    // The poll is removed before the channel stops, so no info query is queued
                    // behind the stop on this thread.
                    forceTVHandler.removeMessages(MSG_FORCE_TV_INFO);
                    ForceTV.stopChannel();
                    break;
                case MSG_FORCE_TV_INFO:
                    // The poll goes on only while the loader is visible. Each round queries speed
                    // and schedules the next one 1000 ms later.
                    if (rlLoadView.getVisibility() == View.VISIBLE) {
                        forceTvChannelInfo();
                        forceTVHandler.sendEmptyMessageDelayed(MSG_FORCE_TV_INFO, 1000);
                    } else {
                        forceTVHandler.removeMessages(MSG_FORCE_TV_INFO);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts the current position from milliseconds to whole seconds, so 125900 ms is saved as
     * 125. It is called from the 60 s loop, onPause and onStop.
     */
    private void saveHistory() {
logger.i("saveHistory.... ");
        // Nothing is saved unless the player is in its playback state.
        if (ijkPlayer != null && !ijkPlayer.isNotInPlaybackState()) {
            long duration = ijkPlayer.getCurrentPosition();
            logger.i("UpVideoView saveHistory duration =...." + duration);
            int seek = (int) (duration / 1000L);
            logger.i("UpVideoView saveHistory seek =...." + seek);
            HistoryDao.getInstance().saveOrUpdateDramaHistory(newHistory(seek));

        }

    }

    /**
     * Clears queued saves, info updates and track retries on the main thread and ends the ForceTV
     * thread. It also cancels the advice clock.
     */
    @Override
    protected void onDestroy() {
        // Set before the queues are cleared, so any message still delivered is ignored by both
        // handlers except a ForceTV stop.
        isFinish = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // quitSafely lets messages already due, such as the stop posted by onStop, run before the
        // thread ends, while later delayed polls are dropped.
        forceTVHandler.getLooper().quitSafely();
        super.onDestroy();
        if (mAdviceTimer != null) {
            mAdviceTimer.cancel();
        }

    }

    private void initView() {
        rlLoadView = (RelativeLayout) findViewById(R.id.rl_load);
        tvBuffer = (TextView) findViewById(R.id.tv_Buffer);
        ijkPlayer = (UpVideoView) findViewById(R.id.ijkPlayer);
        loadingAnim = (ImageView) findViewById(R.id.loading_iv);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_episode_num = findViewById(R.id.tv_episode_num);
    }

    /**
     * EventBus events from the media controller: the two track events open the track dialog with
     * the event name as its type, "report_issue" opens feedback, and other names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaControllerEvent event) {
        switch (event.event) {
            case "select_audio_track":
            case "select_subtitle":
                showSelectTrackDialog(event.event);
                break;
            case "report_issue":
                showFeedbackDialog();
                break;
        }
    }

    /**
     * Type 1 is audio and type 3 is subtitles. The track array is read when the dialog opens; on
     * dismiss, the first track of the matching type whose language equals the choice is selected
     * by its index in that full array.
     */
    private void showSelectTrackDialog(String trackType) {
        logger.i("当前track=" + ijkPlayer.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        SelectVodTrackDialog selectVodTrackDialog = new SelectVodTrackDialog(this, -1);
        ITrackInfo[] mIjkTrackInfo = ijkPlayer.getTrackInfo();
        selectVodTrackDialog.setOnDismissListener(dialog -> {
            if (TextUtils.isEmpty(selectVodTrackDialog.getSelectTrack()))
                return;
            logger.i("track=" + selectVodTrackDialog.getSelectTrack() + ",type="
                    + selectVodTrackDialog.getTrackType());
            if (mIjkTrackInfo == null)
                return;
            // Choosing the "clear" entry only hides the subtitle view; it leaves the selected
            // subtitle track unchanged.
            if (selectVodTrackDialog.getSelectTrack()
                    .equals(getResources().getString(R.string.clear))) {
                tv_subtitle.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < mIjkTrackInfo.length; i++) {
                ITrackInfo info = mIjkTrackInfo[i];
                if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    if (selectVodTrackDialog.getTrackType() == 1
                            && TextUtils.equals(info.getLanguage(),
                            selectVodTrackDialog.getSelectTrack())) {
                        ijkPlayer.selectAudioTrack(i);
                        break;
                    }
                } else if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    if (selectVodTrackDialog.getTrackType() == 3
                            && TextUtils.equals(info.getLanguage(),
                            selectVodTrackDialog.getSelectTrack())) {
                        ijkPlayer.selectSubtitleTrack(i);
                        tv_subtitle.setVisibility(View.VISIBLE);
                        break;
                    }

                }
            }

        });

        if (TextUtils.equals(trackType, "select_audio_track")
                && audioTrackList.size() > 0) {
            // getSelectedTrack returns an index into the full track array, which is used to
            // preselect the current track's language.
            selectVodTrackDialog.showDialog(1, audioTrackList,
                    mIjkTrackInfo[ijkPlayer.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)]
                            .getLanguage(),
                    false);
        }
        if (TextUtils.equals(trackType, "select_subtitle")
                && subtitleList.size() > 0) {
            // The last argument passes whether subtitles are shown now.
            selectVodTrackDialog.showDialog(3, subtitleList,
                    mIjkTrackInfo[ijkPlayer.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)]
                            .getLanguage(),
                    tv_subtitle.getVisibility() == View.VISIBLE);
        }
    }

    private void showFeedbackDialog() {
        FeedbackSelectDialog mFeedbackSelectDialog = new FeedbackSelectDialog(this, -1);
        // Only a chosen feedback entry is sent, by its id, through commitAdvice.
        mFeedbackSelectDialog.setOnDismissListener(dialog -> {
            if (mFeedbackSelectDialog.getFeedbackInfo() != null)
                commitAdvice(mFeedbackSelectDialog.getFeedbackInfo().getId());

        });
        mFeedbackSelectDialog.showDialog(-1);
    }

    /**
     * Center toggles pause, Menu opens feedback, and Back is consumed to ask for confirmation; the
     * other keys, including center and menu, still reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (ijkPlayer.isPlaying()) {
                    ijkPlayer.pause();
                } else {
                    ijkPlayer.start();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                showFeedbackDialog();
                break;
            case KeyEvent.KEYCODE_BACK: {
                showExitActivityDialog();

                return true;
            }
            default:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a toast with a custom layout, placed at the right edge offset by 50 and 500.
     */
    private void showToast(String msg) {
        Toast toast = new Toast(IjkVodPlayerActivity.this);
        View view = View.inflate(IjkVodPlayerActivity.this, R.layout.toast, null);
        TextView showTxt = view.findViewById(R.id.showTxt);
        showTxt.setText(msg);
        toast.setView(view);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position whenever the activity leaves the foreground.
        saveHistory();
    }

    /**
     * Android calls onResume right after onRestart, and onResume runs startPlay.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume runs the full start again, so coming back from the background reopens the
        // channel and may offer the restore dialog.
        startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveHistory();
        // After saving, onStop also ends the ForceTV channel through the background thread and
        // stops the player.
        stopPlay();
    }

    /**
     * Only the OK button finishes the activity; cancel just closes the dialog.
     */
    public void showExitActivityDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.vodlist_text10));

        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    //region advice
    private boolean canCommitAdvice = true;
    private Timer mAdviceTimer = new Timer();

    /**
     * Ignores id 0 or a missing drama. It builds a JSON body from the program, episode, app and
     * device details, encrypts it with AESUtil into the "JSONObject" parameter, and posts it. A
     * JSON failure sends whatever was filled in, and an encryption failure sends the empty string.
     */
    private void commitAdvice(int errorId) {
        String JSONParamsStr = "";
        if (errorId == 0 || dramaInfo == null) {
            return;
        }
        if (!canCommitAdvice) {
            showToast(getResources().getString(R.string.advice2));
            return;
        }
        // The lock is taken before the request, so any report within five minutes shows the
        // advice2 toast whatever the request's outcome.
        canCommitAdvice = false;
        AjaxParams params = new AjaxParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exceptionId", errorId + "");
            jsonObject.put("programId", dramaInfo.getDid());
            jsonObject.put("programType", "2");
            jsonObject.put("programName", dramaInfo.getDname());
            jsonObject.put("season", videoInfo.getSeason());
            jsonObject.put("episode", videoInfo.getEpisode());
            jsonObject.put("appName", getResources().getString(R.string.app_name));
            jsonObject.put("appVersion", DeviceUtil.getVersionCode());
            jsonObject.put("boxModel", Build.MODEL);
            jsonObject.put("mac", MACUtils.getMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String JSONParamsTxt = jsonObject.toString();
        try {
            JSONParamsStr = AESUtil.getInstance().encryptAESURL(JSONParamsTxt, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put("JSONObject", JSONParamsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast(dramaInfo.getDname() + "(" + dramaInfo.getDid() + ")," + getResources().getString(R.string.advice1));
        setAdviceClock();
        AjaxUtil2 ajaxUtil2 = new AjaxUtil2();

        ajaxUtil2.post(CommonConstant.URL.adviceUrl, params, new AdvicePostCallback());
    }

    /**
     * Feedback can also arrive as an EventBus event and follows the same rules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo info) {

        commitAdvice(info.getId());
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is made each time; 300000 ms is
     * five minutes.
     */
    private void setAdviceClock() {

        if (mAdviceTimer != null) {
            mAdviceTimer.cancel();
        }
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                canCommitAdvice = true;
            }
        };
        mAdviceTimer = new Timer();
        mAdviceTimer.schedule(tt, 300000L);
    }

    /**
     * Static, so it holds no reference to the activity; both outcomes are ignored.
     */
    static class AdvicePostCallback implements AjaxUtil2.PostCallback {

        @Override
        public void Failure(String err, int errno) {

        }

        @Override
        public void Success(String data) {

        }

    }
    //endregion
}
