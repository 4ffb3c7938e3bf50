/*
 * Shows a live-channel list beside an embedded preview player on a TV-style screen. initData picks
 * the channel to play from the shared channel map in MyApplication and the ids saved in
 * SharedPreferences, fills the list, and highlights and scrolls to that channel; startPlay hands
 * the channel to the ExoLivePlayerUtils singleton. The preview PlayerView is built inside
 * fl_player only while that container is empty, and its callback toggles the speed/loading view
 * and the no-program panel. Clicking the preview opens a full-screen player and detaches the
 * preview after 500 ms; isToBigScreen keeps onPause from pausing the shared player during that
 * switch and is cleared on the next onResume.
 */
package com.solvetia.ai.vod.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lzy.okgo.utils.HttpUtils;

import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.HomeActivity;
import com.solvetia.ai.vod.activity.MyPlayerActivity;
import com.solvetia.ai.vod.adapter.HomeChannelAdapter;
import com.solvetia.ai.vod.listener.OnRecyclerViewItemClickListener;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.Configs;
import com.solvetia.ai.vod.util.ExoLivePlayerUtils;
import com.solvetia.ai.vod.util.SharedPreferencesUtils;
import com.solvetia.ai.vod.view.NetSpeedView;
import com.solvetia.ai.vod.view.TvEpgRecyclerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播Fragment
 *
 */
public class LiveFragment extends BaseFragment {
    private TvEpgRecyclerView rv_list;
    /**
     * Backing list shared with channelAdapter; initData replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private List<LiveChannelInfo> mDatas;
    /**
     * Holds the preview PlayerView; an empty container is what tells initPlayView to build and
     * register a new view.
     */
    private FrameLayout fl_player;
    private NetSpeedView netSpeedView;
    private Context context;
    private LinearLayout noProgramView;
    private HomeChannelAdapter channelAdapter;

    private RelativeLayout rl_player;
    /**
     * Set when the preview is clicked to open the full-screen player, so the following onPause
     * leaves the shared player running; onResume clears it.
     */
    private boolean isToBigScreen;

    /**
     * Channel now playing. It is not reset at the start of initData, so a value from an earlier
     * call survives when no saved channel matches.
     */
    private LiveChannelInfo currentChannelInfo;
    /**
     * Bound to the looper of the thread that builds the fragment; onTvBusNoProgram posts its view
     * change through it.
     */
    private Handler mHandler = new Handler();
    private LinearLayoutManager channelLm;
    /**
     * Position within mDatas; also the scroll target and the adapter's current-play position.
     */
    private int  channelIndex = 0;//当前选中频道索引
    /**
     * Chooses category and channel in stages: if the All category has channels, All and its first
     * channel are the defaults; otherwise the saved category id is kept only if classifyList
     * contains it. A saved channel is then looked up in that category, first by id and, failing
     * that, by display name. For example, a saved id that matches no row plus a saved name that
     * matches row 3 gives channelIndex 3.
     */
    private void initData(){
        logger.i("initData....");
        // Integer.parseInt below throws if this saved value is non-empty but not numeric.
        String  saveClassifyId = new SharedPreferencesUtils(getContext()).GetData("save_classify_id");
        int classifyId = CommonConstant.DefaultCateID.All;
        int classifyIndex = 0;

        boolean isMatchClassifyId = false;
        // When All has channels the saved category is ignored, so the channel search and the
        // displayed list both use All.
        if(MyApplication.tvListProMap!=null && MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All)!=null && !MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All).isEmpty()){
            classifyId = CommonConstant.DefaultCateID.All;
            currentChannelInfo = MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All).get(0);
            channelIndex = 0;
        } else {
            if (!TextUtils.isEmpty(saveClassifyId)) {
                classifyId = Integer.parseInt(saveClassifyId);
                if (MyApplication.classifyList != null && !MyApplication.classifyList.isEmpty()) {
                    for (int i = 0; i < MyApplication.classifyList.size(); i++) {
                        if (MyApplication.classifyList.get(i).getCateid() == classifyId) {
                            classifyIndex = i;
                            isMatchClassifyId = true;
                            break;
                        }
                    }
                }
            }
            // An unknown saved category falls back to All; classifyIndex is only logged.
            if (!isMatchClassifyId) {
                classifyId = CommonConstant.DefaultCateID.All;
            }
            logger.i("classifyId="+classifyId+",classifyIndex="+classifyIndex+",isMatchClassifyId="+isMatchClassifyId);
        }


        String saveChannelName =  new SharedPreferencesUtils(getContext()).GetData("save_channel_name");
        String saveChannelId =  new SharedPreferencesUtils(getContext()).GetData("save_channel_id");
        // The saved name gates the whole search even though the id is tried first; with no saved
        // name the index resets to 0 and currentChannelInfo keeps whatever it already held.
        if (!TextUtils.isEmpty(saveChannelName)) {
            if (MyApplication.classifyList != null && !MyApplication.classifyList.isEmpty()) {
                if (MyApplication.tvListProMap != null) {
                    List<LiveChannelInfo> classifyChannelList;
                    classifyChannelList = MyApplication.tvListProMap.get(classifyId);
                    if (classifyChannelList != null && !classifyChannelList.isEmpty()) {
                        boolean isMatchId = false;
                        for (int i = 0; i < classifyChannelList.size(); i++) {
                            // TextUtils.equals treats two nulls as equal, so a missing saved id
                            // matches a channel whose id is also null.
                            if (TextUtils.equals(saveChannelId, classifyChannelList.get(i).getId())) {
                                channelIndex = i;
                                isMatchId = true;
                                currentChannelInfo = classifyChannelList.get(i);
                                break;
                            }
                        }
                        if (!isMatchId) {
                            for (int i = 0; i < classifyChannelList.size(); i++) {
                                if (saveChannelName.equals(classifyChannelList.get(i).getDname())) {
                                    channelIndex = i;
                                    currentChannelInfo = classifyChannelList.get(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            channelIndex = 0;
        }

        //没有获取到当前频道就取频道列表中第一个。
        if(currentChannelInfo==null){
            // Last fallback is row 0 of All; this requires the map to have a non-empty All list,
            // since requireNonNull and get(0) throw otherwise.
            channelIndex = 0;
            if(MyApplication.tvListProMap!=null) {
                currentChannelInfo = Objects.requireNonNull(MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All)).get(channelIndex);
            }
        }
        // Writes the choice back so the next initData, run from onResume, finds the same channel;
        // the saved category is the channel's own classifyId, which can differ from the classifyId
        // used for the list.
        SharedPreferencesUtils spUtils = new SharedPreferencesUtils(getContext());
        spUtils.SaveData("save_classify_id", String.valueOf(currentChannelInfo.getClassifyId()));
        spUtils.SaveData("save_channel_name", currentChannelInfo.getDname());
        spUtils.SaveData("save_channel_id", currentChannelInfo.getId());

        mDatas.clear();
        // Shows the same list that channelIndex was found in, keeping index and rows aligned;
        // throws if the map has no entry for classifyId.
        mDatas.addAll(Objects.requireNonNull(MyApplication.tvListProMap.get(classifyId)));
        // The highlight is keyed by the channel's seq parsed as an int, so a non-numeric seq
        // throws NumberFormatException.
        channelAdapter.setPlayingOrder(Integer.parseInt(currentChannelInfo.getSeq()));
        channelAdapter.notifyDataSetChanged();
        channelLm.scrollToPositionWithOffset(channelIndex,0);
        // The second scroll and the current-play position run after 200 ms, once the list has laid
        // out the new data; the lambda reads channelIndex when it runs, so a click in between
        // changes the target.
        rv_list.postDelayed(() -> {
            channelLm.scrollToPositionWithOffset(channelIndex,0);
            channelAdapter.setCurPlayPosition(channelIndex);
        },200);

        logger.i("-----channelIndex ="+channelIndex);
    }

    /**
     * 初始化播放器
     */
    private void initPlayView() {
        // Built the first time and again after the full-screen switch has removed the old view;
        // otherwise the existing view and callback stay registered.
        if (fl_player.getChildCount() == 0) {
            PlayerView mPlayerView = new PlayerView(getContext());
            mPlayerView.setUseController(false);
            mPlayerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl_player.addView(mPlayerView);
            ExoLivePlayerUtils.getInstance().setPlayerView(mPlayerView, new ExoLivePlayerUtils.PlayerCallback() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("111111","playWhenReady ="+playWhenReady+",playbackState ="+playbackState);
                    // IDLE and BUFFERING show the loading view only while playWhenReady is true;
                    // ENDED hides it; READY also hides the no-program panel.
                    if (playbackState == Player.STATE_IDLE) {
                        if (playWhenReady) {
                            showLoadView(true);
                        }
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        if (playWhenReady) {
                            showLoadView(true);
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                       showLoadView(false);
                    } else if (playbackState == Player.STATE_READY) {
                        if (noProgramView != null) {
                            noProgramView.setVisibility(View.INVISIBLE);
                        }
                        showLoadView(false);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onTvBusSpeed(String tvBusSpeed) {
                    // updateStatusView moves the update to the UI thread, so this callback may
                    // arrive on any thread.
                    updateStatusView(tvBusSpeed);
                }

                @Override
                public void onTvBusError(int errorCode) {
                    Toast toast;
                    // Codes 11 to 15 each show their matching Configs.ERRORCODE message, 13 and 14
                    // for longer; any other code is ignored.
                    switch (errorCode) {
                        case 11:
                            toast = Toast.makeText(getContext(), Configs.ERRORCODE.ERRORCODE_11, Toast.LENGTH_SHORT);
                            toast.show();
                            break;
                        case 12:
                            toast = Toast.makeText(getContext(), Configs.ERRORCODE.ERRORCODE_12, Toast.LENGTH_SHORT);
                            toast.show();
                            break;
                        case 13:
                            toast = Toast.makeText(getContext(), Configs.ERRORCODE.ERRORCODE_13, Toast.LENGTH_LONG);
                            toast.show();
                            break;
                        case 14:
                            toast = Toast.makeText(getContext(), Configs.ERRORCODE.ERRORCODE_14, Toast.LENGTH_LONG);
                            toast.show();
                            break;
                        case 15:
                            toast = Toast.makeText(getContext(), Configs.ERRORCODE.ERRORCODE_15, Toast.LENGTH_SHORT);
                            toast.show();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onLoadLiveListSucc() {}

                @Override
                public void onTvBusAutoChange() {}

                @Override
                public void onTvBusInitFinish() {}

                @Override
                public void onTvBusNoProgram() {
                    Log.e("1111","onTvBusNoProgram: ");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (noProgramView != null) {
                                noProgramView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }
        // Syncs the loading view with a player that is already running: state 0 is treated like
        // IDLE and BUFFERING and shows it, any other state hides it.
        if (ExoLivePlayerUtils.getInstance().isInit()) {
            if (ExoLivePlayerUtils.getInstance().getExoPlayerState() == 0 ||
                    ExoLivePlayerUtils.getInstance().getExoPlayerState() == Player.STATE_IDLE ||
                    ExoLivePlayerUtils.getInstance().getExoPlayerState() == Player.STATE_BUFFERING) {
                showLoadView(true);
            } else {
                showLoadView(false);
            }
        }
        // Either of these two error codes shows the panel, otherwise it is hidden; GONE here frees
        // its layout space, unlike the INVISIBLE set on READY.
        if (ExoLivePlayerUtils.getInstance().getErrorNoCode() == -104 ||
                ExoLivePlayerUtils.getInstance().getErrorNoCode() == -105) {
            noProgramView.setVisibility(View.VISIBLE);
        } else {
            noProgramView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示菊花
     */
    private void showLoadView(boolean isShow) {
        netSpeedView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 播放视频
     */
    private void startPlay() {
        logger.e("startPlay---");
        // Always plays the first URL entry, so the channel's URL list must be non-empty.
        ExoLivePlayerUtils.getInstance().startPlay( currentChannelInfo.getUrl().get(0).getPath(),currentChannelInfo.getNote());
    }

    /**
     * 更新播放器状态显示
     */
    private void updateStatusView(final String msg) {
        // HttpUtils posts to the UI thread, then the activity's runOnUiThread runs the block at
        // once since it is already there; getActivity() must be non-null then or requireNonNull
        // throws.
        HttpUtils.runOnUiThread(() -> {
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                // Text containing a hyphen is shown as is; anything else is taken as a bare number
                // and gets a line break plus the kbs unit string.
                if(msg.contains("-")){
                    netSpeedView.setNetSpeed(msg);
                } else {
                    netSpeedView.setNetSpeed(msg + "\n" +getString(R.string.kbs));
                }
            });
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The guard avoids a second registration when the view is recreated; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = LayoutInflater.from(context).inflate(R.layout.fragment_live, null);
        rv_list = view.findViewById(R.id.rv_list);
        fl_player = view.findViewById(R.id.fl_player);
        noProgramView = view.findViewById(R.id.noProgramView);
        netSpeedView = view.findViewById(R.id.netSpeedView);
        rl_player = view.findViewById(R.id.rl_player);

        rl_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so onPause skips pausing the shared player during the switch.
                isToBigScreen = true;
                Intent liveIntent = new Intent(getContext(), MyPlayerActivity.class);
                liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(liveIntent);
                // After 500 ms the preview is removed, so the next initPlayView builds and
                // registers a fresh view.
                fl_player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fl_player != null) {
                            if (fl_player.getChildCount() > 0) {
                                fl_player.removeAllViews();
                            }
                        }
                    }
                },500);
            }
        });

        rl_player.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right focuses the row of the channel now playing if it is laid out, down is
                // swallowed, left asks HomeActivity to change its title state with 0; these three
                // are consumed, other keys fall through. The cast requires HomeActivity as host.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View focusView = channelLm.findViewByPosition(channelAdapter.getCurPlayPosition());
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //键盘向下，不做任何处理
                        return true;
                    }
                    else if (keyCode  == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((HomeActivity) getActivity()).changeTitleState(0);
                        return true;
                    }
                }
                return false;
            }
        });

        mDatas = new ArrayList<>();
        channelLm = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(channelLm);
        logger.e("mDatas.size="+mDatas.size());
        channelAdapter = new HomeChannelAdapter(mDatas);
        channelAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            // A row whose seq differs from the current channel's switches playback to it and saves
            // it; clicking the current channel does nothing, since seq rather than position
            // decides sameness.
            @Override
            public void onItemClick(View view, int position) {
                //比较频道序号是否一致
               if(!TextUtils.equals(mDatas.get(position).getSeq(),currentChannelInfo.getSeq())){
                   currentChannelInfo = mDatas.get(position);
                   channelIndex = position;
                   channelAdapter.setPlayingOrder(Integer.parseInt(currentChannelInfo.getSeq()));
                   channelAdapter.notifyDataSetChanged();
                   startPlay();
                   SharedPreferencesUtils spUtils = new SharedPreferencesUtils(getContext());
                   spUtils.SaveData("save_classify_id", String.valueOf(currentChannelInfo.getClassifyId()));
                   spUtils.SaveData("save_channel_name", currentChannelInfo.getDname());
                   spUtils.SaveData("save_channel_id", currentChannelInfo.getId());
               }
            }
        });

        rv_list.setAdapter(channelAdapter);

        // The player is initialised before initData sets currentChannelInfo, and startPlay needs
        // that field, so this order must stay.
        ExoLivePlayerUtils.getInstance().initExoPlayer();
        initData();
        startPlay();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped during the full-screen switch so the shared player keeps playing.
        if (!isToBigScreen) {
            ExoLivePlayerUtils.getInstance().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the preview if it was removed and re-selects the channel from the saved
        // preferences before deciding whether to resume.
        initPlayView();
        initData();

        // Returning from full screen skips the resume, and the flag is cleared for the next pause.
        if (!isToBigScreen) {
            if (this.getUserVisibleHint()) {
                ExoLivePlayerUtils.getInstance().onResume();
            }
        }
        isToBigScreen = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Resumes or pauses the shared player whenever the visibility hint changes, separately
        // from onResume and onPause.
        super.setUserVisibleHint(isVisibleToUser);
        logger.e("111111111setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        if (isVisibleToUser) {
            ExoLivePlayerUtils.getInstance().onResume();
        } else {
            ExoLivePlayerUtils.getInstance().onPause();
        }
    }

    @Override
    protected void lazyLoad() {
    }
}
