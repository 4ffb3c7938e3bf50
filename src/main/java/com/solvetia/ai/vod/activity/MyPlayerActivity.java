package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.c.b_2;
import b.b.c.j.d;
import b.b.c.k.a_2;
import b.b.c.k.b.c;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.Adapter_PathItems;
import com.solvetia.ai.vod.adapter.LeftMenuAdapter;
import com.solvetia.ai.vod.adapter.RightEpgAdapter;
import com.solvetia.ai.vod.adapter.RightEpgDateAdapter;
import com.solvetia.ai.vod.adapter.RightProgramAdapter;
import com.solvetia.ai.vod.dialog.BaseDialog;
import com.solvetia.ai.vod.dialog.ChannelPwdDialog;
import com.solvetia.ai.vod.dialog.DecodeSelectDialog;
import com.solvetia.ai.vod.dialog.ResourceSelectDialog;
import com.solvetia.ai.vod.dialog.SearchChannelDialog;
import com.solvetia.ai.vod.dialog.SingleChoiceDialogFragment;
import com.solvetia.ai.vod.model.ChannelUrlItem;
import com.solvetia.ai.vod.model.EpgInfo;
import com.solvetia.ai.vod.model.EpgItem;
import com.solvetia.ai.vod.model.FeedbackInfo;
import com.solvetia.ai.vod.model.ForceTVChannelInfo;
import com.solvetia.ai.vod.model.LiveCateInfo;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.model.PlayBackInfo;
import com.solvetia.ai.vod.model.PlayBackResp;
import com.solvetia.ai.vod.util.AESUtil;
import com.solvetia.ai.vod.util.AjaxUtil2;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.Configs;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.ExoLivePlayerUtils;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.util.MACUtils;
import com.solvetia.ai.vod.util.ScreenUtils;
import com.solvetia.ai.vod.util.SharedPreferencesUtils;
import com.forcetech.android.ForceTV;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.tvbus.engine.TVService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlayerActivity extends BaseActivity{
	
	/**
	 * Preferences key for the set of favorite channel names.
	 */
	public static final String SP_FAVORITE_SET_KEY = "favorite_set";

	private Logger logger=Logger.getInstance();
	
	/**
	 * 各种对话框对应的标识号
	 */
	private final int DIALOG_RESOURCE_SELECT_REQID = 101;
	private final int DIALOG_SEARCH_CHANNEL_REQID = 102;
	private final int DIALOG_PASSWD_CHANNEL_REQID = 103;
	private final int DIALOG_SELECT_REQID=104;
	private final int DIALOG_LOGININFO_REQID=105;

	/**
	 * 历史频道相关参数
	 */
	private final String SAVE_CHANNEL_CLASSIFYID = "channel_classifyid";
	private final String SAVE_CHANNEL_INDEX = "channel_index";
	private final String SYS_MUSIC_COMMAND = "com.android.music.musicservicecommand.pause";
	private final String S_COMMAND = "command";
	private final String S_STOP = "stop";

	private Context mContext;
	private ForceTV forceTV = null;
	private List<LiveCateInfo> classifyList = null;// 频道分类列表
	private List<LiveChannelInfo> liveProList = null;// 分类下的频道列表
	/**
	 * Keyed by category id. initDataToMap replaces it with MyApplication.tvListProMap, so changes
	 * made through either reference show in both.
	 */
	private Map<Integer, List<LiveChannelInfo>> AllTvListProMap = new HashMap<>();// 所有频道列表信息
	private List<EpgItem> epgList = new ArrayList<EpgItem>();

	// 左侧菜单list控件
	private ListView mLeftMenuListView;
	// 二级下拉菜单
	private RelativeLayout mListLinearLayout;
	// 右侧频道list控件
	private ListView mRightProgramListView;

	// 左侧菜单list adapter
	private LeftMenuAdapter mLeftMenuAdapter;
	// 右侧频道listadapter
	private RightProgramAdapter mRightProgramAdapter;

	private Adapter_PathItems mPathsAdapter;
	/**
	 * 水平布局显示
	 */
	private TextView mChannelOrder, mChannelName;
	/**
	 * 节目单详细信息：当前时间、当前节目、下一节目、开始-结束时间
	 */
	private TextView mEpgdTime, mEpgfTime, mEpgeTime, mEpgdTitle, mEpgnTitle;

	private ListView mPathsListView;
	private ProgressBar bar;

	// 历史记录中的分类序号和频道序号
	private int historyClassifyIndex = 0;
	private int historyChannelIndex = 0;
	private LiveChannelInfo now_video = null;// 当前播放的视频
	private final int INITDATA_COMPLETE = 1;
	private final int FORCE_UDP_FIRSTPLAY = 1000;
	private final int FORCE_UDP_SWITCHPLAY = 1001;
	private final int HTTP_SUCCESS = 101;
	/* 直接切换频道 */
	private final int SWITCH_CHAN_CHANNEL = 110;
	/* 隐藏频道列表 */
	private final int SHOW_LISTVIEW = 200;
	/* 数字切换播放 */
	private final int NUMBER_TO_SWITCH = 301;
	/* 数字切换，频道不存在 */
	private final int NUMBER_TO_SWITCH_NOCHANNEL = 300;
	/* 隐藏频道相关信息 */
	private final int HIDE_CHANNEL_STATE = 400;

	// 帮助菜单相关控件
	private Button mBtHard, mBtSoft;
	private Button mbtAdvice1, mbtAdvice2, mbtAdvice3, mbtAdvice4, mbtAdvice5, mbtAdvice6;
	// 帮助菜单
	private LinearLayout mHelpSetLinearLayout;
	// 频道序号
	private TextView mNumberText;
	private final int MSG_EXIT_MSG_TEXT = 500;

	private TextView mNoChannelText;
	private LinearLayout mChannelStateLinear;
	private LinearLayout mLayMenu;
	// 主布局
	private RelativeLayout relaMain;

	// 直播频道列表
	private List<LiveChannelInfo> rightProList = new ArrayList<LiveChannelInfo>();
	/**
	 * This same list object is put into MyApplication.tvListProMap under DefaultCateID.FAV, so
	 * adding or removing here changes the favorites category directly.
	 */
	private List<LiveChannelInfo> favoriteList =new ArrayList<>();
	// 当前分类
	private int currentClassifyPos = 0;
	// 当前频道
	private int currentChannelPos = 0;
	// 当前选中的频道
	private int selectCurrentChannelPos = 0;
	// 当前二级分类
	private String mTitle = "";
	private int mTotal = 0;
	// 频道切换计数
	private int defaulttime = 1;
	/**
	 * changtime counts down once a second in Chan_delay_Timer, and each up/down key press resets
	 * it to defaulttime. With the value 1 the stream switches on the first tick after the last
	 * press, within about a second. Presses inside that window only move now_video.
	 */
	private int changtime = defaulttime;

	private Timer mTimerDelay;
	private TimerTask mTimerTaskDelay;
	// 频道切换计数,是否切换
	private boolean changstatus = false;
	private String version = "";
	// 当前源序号
	private int pathPos = 0;
	// 解码方式
	private int decodPos = 0;
	// 保留频道个数
	private int MapSum = 2;
	// 节目源列表
	private List<ChannelUrlItem> pathslist = new ArrayList<ChannelUrlItem>();

    // 缓冲开始检测时间
    private long mMPCheckTime = 0;
    private final long MP_START_CHECK_INTERVAL = 10L*1000*1000*1000;
    
	private Timer time0KBTimer = null;// 网络流量为0，15秒后自动切换源

	private boolean isLogout = false;
	private boolean isFinish = false; //是否APP退出标记
	private boolean isNeedPwd = true; //为false时播放隐私频道不再需要密码

	private boolean isAutoChangeResource = true; //是否自动切换源

	/**
	 * A message value only has to be unique within the handler it is sent to. 10001 here goes to
	 * resourceHandler, while MSG_FORCETV_PLAY uses the same value on forceTVHandler.
	 */
	private final int MSG_CHANNEL_0KB = 10001;
	private final int MSG_CHANNEL_NOT0KB = 10002;
	private final int MSG_CHANNEL_ERROR = 10003;
	private final int MSG_EPG_HIDDEN = 10004;
	private final int MSG_EPG_SHOW = 10005;
	private final int MSG_EPG_LOADING = 10006;
	private final int MSG_EPG_LOADING_FAILED = 10007;
	private final int MSG_RESTART_CHANNEL = 10008;
	private List<String> epgDateList = new ArrayList<String>();

	// EXOPLAYER 视图
	private PlayerView exoPlayerView;
	private int exoPlayerState;
	
	ForceTVHandler forceTVHandler;
	HandlerThread handlerThread;

	// 频道切换历史记录
	private Map<Integer, LiveChannelInfo> btLeft_Map;
	private RelativeLayout vodLoadAnimView;

	final Handler handler_AP = new Handler();

	/**
	 * Fires once after 15 s of 0 KB/s, asks resourceHandler to try the next source, and cancels
	 * its own Timer so the thread ends.
	 */
	class Timer0KBTask extends TimerTask {
		public void run() {
			if (resourceHandler != null) {
				resourceHandler.sendEmptyMessage(MSG_CHANNEL_0KB);
			}
			if (null != time0KBTimer) {
				time0KBTimer.cancel();
			}
		}
	}

	private String playbackUrl;
	private final int SHOWEPGPROGRASS = 1;
	private final int HIDDEEPGPROGRASS = 2;

	/**
	 * 初始化相关数据，提供默认值
	 */
	private void initData() {
		isLogout = false;
		onDismissListener = new MyDialogDismissListener(); // 初始化dialog监听器
		try {
			classifyList = MyApplication.classifyList;

			liveProList = MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All);// 获取所有频道列表
			version = DeviceUtil.getVersionCode();
			// Nothing is built or played unless both the category list and the "All" channel list
			// are non-empty. Any exception here is only logged.
			if (null != classifyList && classifyList.size() > 0 && null != liveProList && liveProList.size() > 0) {
				initDataToMap();
				// The delay lets onCreate finish. INITDATA_COMPLETE then builds the adapters,
				// wires the listeners and calls StartPlay on the main thread.
				aPlayerHandler.sendEmptyMessageDelayed(INITDATA_COMPLETE, 300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onBackPressed() {
		// Back closes the help panel first, then the channel list, and finishes only when neither
		// is open.
		if (mHelpSetLinearLayout.getVisibility() == View.VISIBLE) {
			showSetState(false);
		} else if (mListLinearLayout.getVisibility() == View.VISIBLE) {
			showListView(false);
		} else {
			finish();
		}
	}

	/** 完成相关数据初始化 */
	private void initDataToMap() {
		AllTvListProMap = MyApplication.tvListProMap;
		//防止非法数据
		if(historyClassifyIndex >= AllTvListProMap.size() || historyClassifyIndex >= classifyList.size()){
			historyClassifyIndex = 0;
			currentClassifyPos = 0;
		}
		// AllTvListProMap is keyed by category id (cateid), not by list position, so the position
		// is first mapped to an id.
		if(historyChannelIndex >= AllTvListProMap.get(classifyList.get(historyClassifyIndex).getCateid()).size()){
			historyChannelIndex = 0;
			currentChannelPos = 0;
		}
		//历史分类为空
		if(AllTvListProMap.get(classifyList.get(historyClassifyIndex).getCateid()).isEmpty()){
			historyClassifyIndex = 0;
			currentClassifyPos = 0;
			currentChannelPos = 0;
		}
		now_video = AllTvListProMap.get(classifyList.get(historyClassifyIndex).getCateid()).get(historyChannelIndex);
		if (now_video == null) {
			now_video = AllTvListProMap.get(CommonConstant.DefaultCateID.All).get(0);
			currentClassifyPos = 0;
			currentChannelPos = 0;
		}
		rightProList.addAll(AllTvListProMap.get(classifyList.get(currentClassifyPos).getCateid()));
		setTitleTxt(mTitle, mTotal, 0);
	}

	/**
	 * 初次打开时准备播放当前频道
	 */
	@SuppressLint("UseSparseArrays")
	private void StartPlay() {
		mBuffer = 0;
		pathPos = 0;
		showVideoState(true);
		refreshUrlsLv();
		if (null == now_video) {
			now_video = AllTvListProMap.get(CommonConstant.DefaultCateID.All).get(0);
		}
		if (null == now_video) {
			return;
		}
		try {
			// initMap fills keys 1..MapSum with null values so that this check passes. If MapSum
			// is 0 or less the map stays null, and the method returns before any password check or
			// history save.
			if (!(null != btLeft_Map && btLeft_Map.size() > 0)) {
				return;
			}

			// Shifts the history one slot down and puts the current channel in the last slot. With
			// MapSum 2, {1:A, 2:B} becomes {1:B, 2:now}. With MapSum 1, slot 1 is simply
			// overwritten.
			if (1 == MapSum) {
				btLeft_Map.put(MapSum, now_video);
			} else {
				Map<Integer, LiveChannelInfo> map = new HashMap<>();
				for (int i = 2; i <= MapSum; i++) {
					map.put(i - 1, btLeft_Map.get(i));
				}
				map.put(MapSum, now_video);
				btLeft_Map.clear();
				btLeft_Map = map;
				for (Integer key : btLeft_Map.keySet()) {
					LiveChannelInfo value = btLeft_Map.get(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isNeedPwd()) {
			// 显示密码输入框，等待输入正确密码，播放视频
			showPwdDialog();
			return;
		}

		saveHistory();
		List<ChannelUrlItem> urllIst = now_video.getUrl();
		if (null != urllIst && urllIst.size() > 0) {
			String channelurl = urllIst.get(pathPos).getPath();
			logger.i("test:" + channelurl + "--");
			initChannelTraffic();
		}
	}

	/**
	 * 换台
	 */
	private void SwitchPlay() {
		isAutoChangeResource = true;//切台时恢复自动切源
		if (null == now_video) {
			now_video = AllTvListProMap.get(CommonConstant.DefaultCateID.All).get(0);
		}
		if (null == now_video) {
			return;
		}
		showVideoState(true);
	}

	/**
	 * 停止当前播放，重新播放当前频道
	 */
	@SuppressLint("UseSparseArrays")
	private void SwitchstartPlay() {
		// EPG is requested first so the bottom bar updates even when a password prompt stops the
		// switch below.
		getEpgIfNoneCacheRequest(); //先初始化底部数据
		mBuffer = 0;
		pathPos = 0;
		// isBtLeft skips the history shift exactly once and is cleared here.
		if (isBtLeft) {
			isBtLeft = false;
		} else {
			try {
				if (!(null != btLeft_Map && btLeft_Map.size() > 0)) {
					return;
				}
				if (1 == MapSum) {
					btLeft_Map.put(MapSum, now_video);
				} else {
					Map<Integer, LiveChannelInfo> map = new HashMap<>();
					for (int i = 2; i <= MapSum; i++) {
						map.put(i - 1, btLeft_Map.get(i));
					}
					map.put(MapSum, now_video);
					btLeft_Map.clear();
					btLeft_Map = map;
					for (Integer key : btLeft_Map.keySet()) {
						LiveChannelInfo value = btLeft_Map.get(key);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showLoadAnim(true);

		refreshUrlsLv();
		showVideoState(true);
		if (null == now_video) {
			now_video = AllTvListProMap.get(CommonConstant.DefaultCateID.All).get(0);
		}
		if (null == now_video) {
			return;
		}
		
		// 隐私频道
		if (isNeedPwd()) {
			showPwdDialog();
			return;
		}


		saveHistory();
		List<ChannelUrlItem> urllIst = now_video.getUrl();
		if (null != urllIst && urllIst.size() > 0) {
			String channelurl = urllIst.get(pathPos).getPath();
			logger.i("test"+channelurl+"--");
			if (TextUtils.isEmpty(channelurl))
				return;
			// indexOf(...) == 0 is a prefix test, checked in this order. "force" and "p2p" go to
			// ForceTV on its own thread after ExoPlayer stops. "tvbus" goes to ExoPlayer through
			// startChannel after ForceTV stops. Anything else stops both and posts the url to
			// aPlayerHandler.
			if (channelurl.indexOf("force") == 0 || channelurl.indexOf("p2p") == 0) {
				ExoLivePlayerUtils.getInstance().stopPlay();
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
				
			} else if(channelurl.indexOf("tvbus") == 0){
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
				startChannel(channelurl, null);
			}else{
				ExoLivePlayerUtils.getInstance().stopPlay();
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
				playbackUrl = channelurl;
				
				// what = 101 is the same value as HTTP_SUCCESS in aPlayerHandler; the url also
				// stays in playbackUrl.
				Message msg = new Message();
				msg.what = 101;
				msg.obj = channelurl;
				aPlayerHandler.sendMessage(msg);
			}

			initChannelTraffic();
		}
	}

	/**
	 * 输入密码后播放当前频道
	 */
	private void startPlay() {
		// Playback uses the current pathPos.
		saveHistory();
		List<ChannelUrlItem> urllIst = now_video.getUrl();
		if (null != urllIst && urllIst.size() > 0) {
			String channelurl = urllIst.get(pathPos).getPath();
			logger.i("test"+channelurl+"--");
			if (TextUtils.isEmpty(channelurl))
				return;
			if (channelurl.indexOf("force") == 0 || channelurl.indexOf("p2p") == 0) {
				ExoLivePlayerUtils.getInstance().stopPlay();
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
			} else if(channelurl.indexOf("tvbus") == 0){
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
				startChannel(channelurl, null);
			}else{
				ExoLivePlayerUtils.getInstance().stopPlay();
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
				playbackUrl = channelurl;

				Message msg = new Message();
				msg.what = 101;
				msg.obj = channelurl;
				aPlayerHandler.sendMessage(msg);
			}

			initChannelTraffic();
		}
	}

	/**
	 * 刷新当前频道的源列表
	 */
	private void refreshUrlsLv() {
		// Uses the channel's own url list, and the adapter highlights pathPos.
		pathslist = now_video.getUrl();
		mPathsAdapter.doNotifyDataSetChanged(pathslist, pathPos);
	}

	/**
	 * 初始化频道源列表
	 */
	private void initLvPaths() {
		mPathsAdapter = new Adapter_PathItems(mContext, pathslist);
		mPathsListView.setAdapter(mPathsAdapter);
		mPathsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Picking the source already playing is ignored. pathPos is set before
				// doChangePath so that its refresh highlights the new row.
				if (pathPos == pos) {
					return;
				}
				pathPos = pos;
				String channelurl = now_video.getUrl().get(pos).getPath();
				doChangePath(channelurl);
			}
		});
	}

	/**
	 * 初始化频道切换历史记录
	 */
	@SuppressLint("UseSparseArrays")
	private void initMap(int sum) {
		if (sum <= 0) {
			return;
		}
		if (null == btLeft_Map) {
			btLeft_Map = new HashMap<>();
		}
		for (int i = 1; i <= sum; i++) {
			btLeft_Map.put(i, null);
		}
	}

	/**
	 * 如果当前设置为隐私频道，需要输入密码才可以播放
	 */
	private boolean isNeedPwd() {
		// 如果播放的是隐私频道
		if (isNeedPwd && MyApplication.channelPasswd.containsKey(now_video.getSeq())) {
			// 当前播放第一路源
			if(pathPos == 0){
				// Besides answering, this stops playback: ExoPlayer when on source 0, ForceTV
				// otherwise. The check uses seq as the key into channelPasswd.
				ExoLivePlayerUtils.getInstance().stopPlay();
			}else{
				forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
			}
			return true;
		}
		return false;
	
	}

	/**
	 * 切换资源
	 */
	private void doChangePath(String channelUrl) {
		// Same prefix dispatch as SwitchstartPlay, but without the password check or the history
		// shift.
		saveHistory();
		// 开始缓冲图标显示，并清空流量数据
		showLoadAnim(true);
		refreshUrlsLv();
		if (TextUtils.isEmpty(channelUrl))
			return;
		if (channelUrl.indexOf("force") == 0 || channelUrl.indexOf("p2p") == 0) {
			ExoLivePlayerUtils.getInstance().stopPlay();
			forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
		} else if(channelUrl.indexOf("tvbus") == 0){
			forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
			startChannel(channelUrl, null);
		}else{
			ExoLivePlayerUtils.getInstance().stopPlay();
			forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
			playbackUrl = channelUrl;
			
			Message msg = new Message();
			msg.what = 101;
			msg.obj = channelUrl;
			aPlayerHandler.sendMessage(msg);
		}
		initChannelTraffic();
	}


	/**
	 * 根据频道的序号，查找该频道
	 * @param orderNo
	 */
	private LiveChannelInfo findVideoByOrder(String orderNo) {

		// Also moves currentClassifyPos, currentChannelPos and selectCurrentChannelPos to the found
		// channel through findListPositionByChannel.
		if (MyApplication.allChannelInfo.isEmpty()) {
			return null;
		}
		for (LiveChannelInfo videoInfo : MyApplication.allChannelInfo) {
			// Matches seq as an exact string; the typed number reaches this method through
			// Integer.parseInt, so leading zeros are gone. For example, typing 0, 0, 7 looks up
			// "7". Channels in channelPasswd are never reached by number keys.
			if (videoInfo.getSeq().equals(orderNo) && !MyApplication.channelPasswd.containsKey(orderNo)) {
				findListPositionByChannel(videoInfo);
				return videoInfo;
			}
		}
		return null;
	}
	
	
	/**
	 * 频道切换下一频道
	 *
	 * @param ifNext
	 */
	private void keyPressDown(boolean ifNext) {
		try {
			if(mListLinearLayout.getVisibility() == View.VISIBLE || null == now_video){
				return;
			}
			changstatus = true;
			rightProList.clear();
			rightProList.addAll(AllTvListProMap.get(classifyList.get(currentClassifyPos).getCateid()));
			if (rightProList != null) {
				// Wraps at both ends. With 5 channels, "next" from index 4 goes to 0, and
				// "previous" from 0 goes to 4. The list is refilled from the current category
				// first, so the index applies to that category.
				if (ifNext) {
					if (currentChannelPos + 1 < rightProList.size()) {
						currentChannelPos = currentChannelPos + 1;
					} else {
						currentChannelPos = 0;
					}
				} else {
					if (currentChannelPos - 1 >= 0) {
						currentChannelPos = currentChannelPos - 1;
					} else {
						currentChannelPos = rightProList.size() - 1;
					}
				}
				now_video = rightProList.get(currentChannelPos);
				selectCurrentChannelPos = currentChannelPos;
				getEpgIfNoneCacheRequest();
			}
			// Restarts the switch countdown. Playback changes only when mDelayhandler calls
			// SwitchstartPlay.
			changtime = defaulttime;
			
			SwitchPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存历史播放记录
	 */
	private void saveHistory() {
		// Private channels and classifyId -1 are never stored, so a restart never reopens them.
		// The id is written as String.valueOf of an int, which fetchSharedData parses back.
		logger.i("saveHistory....");
		if (now_video == null || MyApplication.channelPasswd.containsKey(now_video.getSeq())
				||now_video.getClassifyId()==-1) {
			return;
		}
		SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
		logger.e("currentChannelInfo.getClassifyId()="+now_video.getClassifyId());
		mSpUtil.SaveData("save_classify_id", String.valueOf(now_video.getClassifyId())); // 保存当前播放视频的一级分类id。
		mSpUtil.SaveData("save_channel_name", now_video.getDname()); // 保存当前播放视频的名称。
		mSpUtil.SaveData("save_channel_id", now_video.getId()); // 保存当前播放视频的id。
	}
	
	/**
	 * Runs from onStop. When the current channel cannot be saved (null, private or classifyId -1),
	 * it plays and saves the first channel of allChannelInfo instead, and saves nothing when no
	 * channel is loaded.
	 */
	private void 	saveHistory2(){
		logger.i("saveHistory....");
		if (now_video == null || MyApplication.channelPasswd.containsKey(now_video.getSeq())
				||now_video.getClassifyId()==-1) {
			if (MyApplication.allChannelInfo.isEmpty()) {
				return;
			}
			MyApplication.getInstance();
			now_video =MyApplication.allChannelInfo.get(0);
			startPlay();
		}
		SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
		logger.e("currentChannelInfo.getClassifyId()="+now_video.getClassifyId());
		mSpUtil.SaveData("save_classify_id", String.valueOf(now_video.getClassifyId())); // 保存当前播放视频的一级分类id。
		mSpUtil.SaveData("save_channel_name", now_video.getDname()); // 保存当前播放视频的名称。
		mSpUtil.SaveData("save_channel_id", now_video.getId()); // 保存当前播放视频的id。
		
	}
	
	
	/**
	 * 退出应用程序
	 */
	private void exit() {
		saveHistory();
		MyApplication.getInstance().getApi().quit();
		stopService(new Intent(this, TVService.class));
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			if (null != mListTimer) {
				mListTimer.cancel();
			}
			if (null != mNumberTimer) {
				mNumberTimer.cancel();
			}
			if (null != mNoChannelTimer) {
				mNoChannelTimer.cancel();
			}
			if (null != mChannelStateTimer) {
				mChannelStateTimer.cancel();
			}
			if(null != mAdviceTimer){
				mAdviceTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Chan_delay_Timer() {
		mTimerDelay = new Timer();
		mTimerTaskDelay = new TimerTask() {
			@Override
			public void run() {
				if (changstatus == true) {
					changtime--;
					if (changtime <= 0) {
						mDelayhandler.sendEmptyMessage(0);
						changstatus = false;
					}
				}
			}
		};
		// Ticks every second after a one-second delay, on the Timer thread. The actual switch is
		// handed to mDelayhandler on the main thread.
		mTimerDelay.schedule(mTimerTaskDelay, 1000, 1000);
	}

	/**
	 * Created as a field of the activity on the main thread, so SwitchstartPlay runs on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mDelayhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SwitchstartPlay();
		}
	};

	private MyDialogDismissListener onDismissListener;
	/**
	 * Dispatches on the dialog's request id, so each DIALOG_*_REQID must stay distinct. Every
	 * dialog passed here must be a BaseDialog for the cast.
	 */
	class MyDialogDismissListener implements OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (null == dialog) {
				return;
			}
			BaseDialog dlg = (BaseDialog) dialog;
			logger.i("getRequestId"+dlg.getRequestId());
			switch (dlg.getRequestId()) {
			case DIALOG_RESOURCE_SELECT_REQID:
				ResourceSelectDialog rdlg = (ResourceSelectDialog) dialog;
				if (pathPos != rdlg.getPathPos()) {
					// A manual source choice turns off auto switching until the next channel
					// change.
					isAutoChangeResource = false;
					pathPos = rdlg.getPathPos();
					String channelurl = now_video.getUrl().get(pathPos).getPath();
					doChangePath(channelurl);
				}
				break;
			case DIALOG_SEARCH_CHANNEL_REQID:
				SearchChannelDialog dlg1 = (SearchChannelDialog) dialog;
				if (null != dlg1.getLiveProgram()) {
					now_video = dlg1.getLiveProgram();
					findListPositionByChannel(now_video);
					// A channel picked in search starts from its first source.
					pathPos = 0;
					String channelurl_ = now_video.getUrl().get(pathPos).getPath();
					doChangePath(channelurl_);
				}
				break;
			case DIALOG_PASSWD_CHANNEL_REQID:
				ChannelPwdDialog pdlg = (ChannelPwdDialog) dialog;
				// 输入密码正确，开始播放
				if (pdlg.isTrue()) {
					// After one correct password, private channels play without a prompt for the
					// rest of this activity's life.
					isNeedPwd = false;
					startPlay();
				}
				break;
			case DIALOG_SELECT_REQID:
				DecodeSelectDialog ddlg=(DecodeSelectDialog) dialog;
				if(ddlg.getPos()!=-1){
					if(decodPos!=ddlg.getPos()){
							return;
					}
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	
	private void fetchSharedData() {
		historyClassifyIndex = 0;
		boolean ret = false;
		SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
		String classify = mSpUtil.GetData("save_classify_id");
		int classifyId = CommonConstant.DefaultCateID.All;
		if (!TextUtils.isEmpty(classify)) {
			// The stored id always comes from saveHistory as a number. An id that no longer exists
			// falls back to the All category.
			classifyId = Integer.parseInt(classify);
			if (null != MyApplication.classifyList && !MyApplication.classifyList.isEmpty()) {
				for (int i = 0; i < MyApplication.classifyList.size(); i++) {
					if (MyApplication.classifyList.get(i).getCateid()==classifyId) {
						historyClassifyIndex = i;
						ret = true;
						break;
					}
				}
			}
		}
		if (!ret) {
			classifyId = CommonConstant.DefaultCateID.All;
		}
		String channel_name = mSpUtil.GetData("save_channel_name");
		String channel_id = mSpUtil.GetData("save_channel_id");
		//如果历史记录为空 将保存的index置为默认0，否则从历史记录去读取
		if(TextUtils.isEmpty(channel_name)){
			historyChannelIndex = 0;
		}else{
			ret = false;
			if (null == MyApplication.classifyList || MyApplication.classifyList.isEmpty() ||
					null == MyApplication.tvListProMap) {
				ret = false;
			}else{
				List<LiveChannelInfo> channelList = MyApplication.tvListProMap.get(classifyId);
				if (null == channelList || channelList.isEmpty()) {
					ret = false;
				}else{
					for (int i = 0; i < channelList.size(); i++) {
						// The stored id is matched first, and the display name is tried only if no
						// id matches.
						if (TextUtils.equals(channel_id, channelList.get(i).getId())) {
							historyChannelIndex = i;
							ret = true;
							break;
						}
					}
					if (!ret) {
						for (int i = 0; i < channelList.size(); i++) {
							if (channel_name.equals(channelList.get(i).getDname())) {
								historyChannelIndex = i;
								ret = true;
								break;
							}
						}
					}
				}
			}
			
		}
		
		currentClassifyPos = historyClassifyIndex;
		currentChannelPos = historyChannelIndex;
	}

	/**
	 * Leaves currentClassifyPos unchanged if no category has the channel's classifyId, and matches
	 * the row by seq.
	 */
	private void findListPositionByChannel(LiveChannelInfo channelInfo) {
		for (int i = 0; i < MyApplication.classifyList.size(); i++) {
			if(channelInfo.getClassifyId() == MyApplication.classifyList.get(i).getCateid()){
				currentClassifyPos = i;
				break;
			}
		}

		rightProList.clear();
		rightProList.addAll(AllTvListProMap.get(classifyList.get(currentClassifyPos).getCateid()));
		for (int i = 0; i < rightProList.size(); i++) {
			if (rightProList.get(i).getSeq().equals(channelInfo.getSeq())) {
				currentChannelPos = i;
				selectCurrentChannelPos = i;
				break;
			}
		}
	}
	/**
	 * 初始化各种界面显示
	 */
	private void initView() {
		noProgramView = (LinearLayout) findViewById(R.id.noProgramView);
		mEpgRela = (RelativeLayout) findViewById(R.id.epgRela);
		mLayMenu = (LinearLayout) findViewById(R.id.linear_menu);
		vodLoadAnimView = (RelativeLayout) findViewById(R.id.vod_load_anim);
		progressImageView = (ImageView) findViewById(R.id.vod_load_img);

		mNumberText = (TextView) findViewById(R.id.number_swich);
		mNoChannelText = (TextView) findViewById(R.id.no_channel);
		mChannelStateLinear = (LinearLayout) findViewById(R.id.channel_state);
		mChannelOrder = (TextView) findViewById(R.id.channel_order);
		mChannelName = (TextView) findViewById(R.id.channel_name);
		mEpgdTime = (TextView) findViewById(R.id.epg_dtime);
		mEpgfTime = (TextView) findViewById(R.id.epg_ftime);
		mEpgeTime = (TextView) findViewById(R.id.epg_etime);
		mEpgdTitle = (TextView) findViewById(R.id.epg_dtitle);
		mEpgnTitle = (TextView) findViewById(R.id.epg_ntitle);
		bar = (ProgressBar) findViewById(R.id.progress);
		relaMain = (RelativeLayout) findViewById(R.id.relative_main);

		mLeftMenuListView = (ListView) findViewById(R.id.lv_leftmenu);
		mRightProgramListView = (ListView) findViewById(R.id.lv_rightprogram);

		mRightEpgInfo = (ListView) findViewById(R.id.lv_epgmenu);
		mTvEpg1 = (TextView) findViewById(R.id.txt_epg1);
		mTvEpg2 = (TextView) findViewById(R.id.txt_epg2);

		// 频道二级列表
		mListLinearLayout = (RelativeLayout) findViewById(R.id.linear_list);
		// 频道一级列表
		rl_leftmenu = (RelativeLayout) findViewById(R.id.rl_leftmenu);
		// 帮助菜单
		mHelpSetLinearLayout = (LinearLayout) findViewById(R.id.help_setting);
		// 当前频道url列表
		mPathsListView = (ListView) findViewById(R.id.lv_urlItems);

		mBtHard = (Button) findViewById(R.id.bt_set3);
		mBtSoft = (Button) findViewById(R.id.bt_set4);

		mTextBufferPrompt = (TextView) findViewById(R.id.buffer_prompt);
		mtvTitle = (TextView) findViewById(R.id.tv_title);
		
		mEpgDate=(RelativeLayout) findViewById(R.id.epgDate);
		mRightEpgDateListView=(ListView) findViewById(R.id.lv_epgdate);
		mEpgDateTxt=(TextView) findViewById(R.id.txt_epgdate);
		mEpgMenuTitle = (TextView) findViewById(R.id.txt_epgmenutitle);
		
		exoPlayerView = (PlayerView) findViewById(R.id.player_view);

		mbtAdvice1 = (Button) findViewById(R.id.bt_set6);
		mbtAdvice1.setOnClickListener(mBtAdviceOnClickListener);
		mbtAdvice2 = (Button) findViewById(R.id.bt_set7);
		mbtAdvice2.setOnClickListener(mBtAdviceOnClickListener);
		mbtAdvice3 = (Button) findViewById(R.id.bt_set8);
		mbtAdvice3.setOnClickListener(mBtAdviceOnClickListener);
		mbtAdvice4 = (Button) findViewById(R.id.bt_set9);
		mbtAdvice4.setOnClickListener(mBtAdviceOnClickListener);
		mbtAdvice5 = (Button) findViewById(R.id.bt_set10);
		mbtAdvice5.setOnClickListener(mBtAdviceOnClickListener);
		mbtAdvice6 = (Button) findViewById(R.id.bt_set11);
		mbtAdvice6.setOnClickListener(mBtAdviceOnClickListener);
		mBtHard.setNextFocusRightId(R.id.lv_urlItems);
		mbtAdvice1.setNextFocusLeftId(R.id.lv_urlItems);
		mbtAdvice4.setNextFocusLeftId(R.id.lv_urlItems);
		initPopView();
		initAppInfoView();

		
		epgLoadAnimView = (RelativeLayout) findViewById(R.id.epg_load_anim);
		epgProgressImageView = (ImageView) findViewById(R.id.epg_load_img);
	}

	/**
	 * 根据播放对象信息，新建或更新数据源
	 */
	private void initAdapter() {
		// Favorites are loaded before the adapters so the FAV map entry exists when categories are
		// listed.
		getFavoriteList();
		mLeftMenuAdapter = new LeftMenuAdapter(MyPlayerActivity.this, classifyList);
		mLeftMenuListView.setAdapter(mLeftMenuAdapter);
		// 移动到默认位置，不选中
		mRightProgramAdapter = new RightProgramAdapter(this, rightProList, now_video.getSeq());
		mRightProgramListView.setAdapter(mRightProgramAdapter);
		setTitleTxt(mTitle, mTotal,0);
		
		
		mRightEpgAdapter=new RightEpgAdapter(MyPlayerActivity.this, epgList);
		mRightEpgInfo.setAdapter(mRightEpgAdapter);
		initEpgDateAdapter();
		
	}
	
	private void initEpgDateAdapter(){
		mDateMonth=cDar.get(Calendar.MONTH)+1;
		cDar.setTime(new Date());
		mEpgDateTxt.setText(CommonConstant.getMonth(mDateMonth));
		// Fills 12 entries: indices 0 to 5 are 6 to 1 days ago, index 6 is today, and indices 7 to
		// 11 are 1 to 5 days ahead. Index 6 is therefore treated as "today" in onKeyDown,
		// epgHandler and the date listener.
		for (int i = 6; i >0; i--) {
			String s=getPastDate(i); 
			epgDateList.add(s);
		}
		for (int i = 0; i < 6; i++) {
			String s=getPastDate(-i); 
			epgDateList.add(s);
		}
		mRightEpgDateListViewAdapter=new RightEpgDateAdapter(MyPlayerActivity.this,epgDateList);
		mRightEpgDateListView.setAdapter(mRightEpgDateListViewAdapter);
	}

	private void initEpgLoadAnim() {
		epgProgressImageView.setImageResource(R.drawable.vod_load_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) epgProgressImageView.getDrawable();
		animationDrawable.start();
	}
	
	/**
	 * 事件处理
	 */
	private void initEvent() {
		// 频道类型列表项的监听
		mLeftMenuListView.setOnItemClickListener(mLeftMenuClickListener);
		// 频道类型列表项的监听
		mLeftMenuListView.setOnItemSelectedListener(mLeftMenuSelectedListener);
		// 频道列表项的监听
		mRightProgramListView.setOnItemClickListener(mRightProgramClickListener);
		// 频道列表项的选中监听
		mRightProgramListView.setOnItemSelectedListener(mRightProgramSelectedListener);
		// 设置监听器
		mRightProgramListView.setOnFocusChangeListener(mRightProgramFocusChangeListener);
		// 添加和删除收藏
		mRightProgramListView.setOnItemLongClickListener(mRightProgramLongClickListener);
		
		mRightEpgDateListView.setOnItemSelectedListener(mRightEpgDateSelectedListener);
		mRightEpgDateListView.setOnFocusChangeListener(mRightEpgDateChangeListenerListener);

		mRightEpgInfo.setOnItemClickListener(mRightEpgInfoClickListener);
		mRightEpgInfo.setOnItemSelectedListener(mRightEpgInfoSelectedListener);
		mRightEpgInfo.setOnFocusChangeListener(mRightEpgInfoChangeListenerListener);
		// A touch toggles the channel list like the OK key. Returning false lets the player view
		// handle the touch too.
		exoPlayerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mListLinearLayout.getVisibility() == View.GONE) {
					showVideoState(false);
					programLocation();
					showListView(true);
				} else if (mListLinearLayout.getVisibility() == View.VISIBLE) {
					showListView(false);
				}
				return false;
			}
		});
	}
	

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// onTvBusError passes its errno as msg.what. Only 11 to 15 show a toast, and other codes
		// are ignored.
		tvBusHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 11:
						Toast.makeText(mContext, Configs.ERRORCODE.ERRORCODE_11, Toast.LENGTH_SHORT).show();
						break;
					case 12:
						Toast.makeText(mContext, Configs.ERRORCODE.ERRORCODE_12, Toast.LENGTH_SHORT).show();
						break;
					case 13:
						Toast.makeText(mContext, Configs.ERRORCODE.ERRORCODE_13, Toast.LENGTH_LONG).show();
						break;
					case 14:
						Toast.makeText(mContext, Configs.ERRORCODE.ERRORCODE_14, Toast.LENGTH_LONG).show();
						break;
					case 15:
						Toast.makeText(mContext, Configs.ERRORCODE.ERRORCODE_15, Toast.LENGTH_SHORT).show();
						break;
				}
				super.handleMessage(msg);
			};
		};
		
		// Must exist before initData runs, because initData posts INITDATA_COMPLETE to it after
		// 300 ms; onCreate calls initHandler first.
		aPlayerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INITDATA_COMPLETE:
					initAdapter();
					initEvent();
					StartPlay();
					break;
				case 22:
					mLeftMenuListView.setSelection(0);
					break;
				case HTTP_SUCCESS:
					startChannel((String) msg.obj, null);
					break;
				case SHOW_LISTVIEW:
					showListView(false);
					break;
				case NUMBER_TO_SWITCH:
					try {
						// An empty or non-numeric entry throws here and is swallowed by the catch.
						// The text is cleared only when parsing succeeds.
						int num = Integer.parseInt(mNumberText.getText().toString());
						mNumberText.setText("");
						LiveChannelInfo video = findVideoByOrder(num + "");
						if (null == video) {
							logger.i("no this video");
							mNoChannelText.setText(R.string.no_channel);
							setNoChanneClock();
						}else {
							now_video = video;
							// 播放当前频道
							SwitchPlay();
							SwitchstartPlay();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					break;
				case NUMBER_TO_SWITCH_NOCHANNEL:
					mNoChannelText.setText("");
					break;
				case HIDE_CHANNEL_STATE:
					showVideoState(false);
					break;
				case SWITCH_CHAN_CHANNEL:{
					List<ChannelUrlItem> urllIst = now_video.getUrl();
					if (null != urllIst && urllIst.size() > 0) {
						String channelurl1 = urllIst.get(pathPos).getPath();
						// An "http" prefix goes to aPlayerHandler; anything else goes to ForceTV.
						if (channelurl1.indexOf("http") == 0) {
							playbackUrl = channelurl1;
							Message msg1 = new Message();
							msg1.what = 101;
							msg1.obj = channelurl1;
							aPlayerHandler.sendMessage(msg1);
						} else {
							forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
						}
					}
					break;
				}
				case MSG_EXIT_MSG_TEXT:
					isLogout = false;
					break;
				case FORCE_UDP_SWITCHPLAY:
				case FORCE_UDP_FIRSTPLAY:
					startChannel(playbackUrl, null);
					break;
				case MSG_FORCETV_SHOWINFO:
					forceTvShowInfo((ForceTVChannelInfo) msg.obj);
					break;
				case MSG_RESTART_CHANNEL:
					ExoLivePlayerUtils.getInstance().stopPlay();
					SwitchPlay();
					SwitchstartPlay();
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		
		showEpg2playbackHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SHOWEPGPROGRASS:
						showEpgLoadAnim(true);
						break;
					case HIDDEEPGPROGRASS:
						showEpgLoadAnim(false);
						break;
					case MSG_GETEPGURLSTR:
						// 获取回看播放信息后启动回看界面
						startEPGPlayStr((String) msg.obj);
						break;
				}
				super.handleMessage(msg);
			}
		};	

	}

	/**
	 * 定位正在播放的频道
	 */
	private void programLocation() {
		if (null != now_video && !TextUtils.isEmpty(now_video.getSeq()) &&
				null != mRightProgramAdapter) {
			rightProList.clear();
			favListIsNull = false;
			logger.i("programLocation classifyList Size ="+classifyList.size());
			logger.i("programLocation currentClassifyPos ="+currentClassifyPos);
			int classifyId = classifyList.get(currentClassifyPos).getCateid();
			logger.i("programLocation classifyId ="+classifyId);
			// Position 0 is treated as favorites. When it is empty, the list moves to category 1.
			if(currentClassifyPos == 0){
				if(null == AllTvListProMap.get(classifyId) || 
						AllTvListProMap.get(classifyId).isEmpty() || deleteFavChannel){//收藏为空
					currentClassifyPos = 1;
					deleteFavChannel = false;
					favListIsNull = true;
				}
			}else if(currentClassifyPos >= classifyList.size()){
				currentClassifyPos = 1;
			}
			mLeftMenuListView.setSelection(currentClassifyPos);
			if(null != AllTvListProMap.get(classifyId)){
				rightProList.addAll(AllTvListProMap.get(classifyId));
			}
			mRightProgramAdapter.notifyDataSetChanged(now_video.getSeq());
			mRightProgramListView.setFocusable(true);
			mRightProgramListView.setFocusableInTouchMode(true);
			mRightProgramListView.requestFocus();
			if (favListIsNull) {
				// With favorites empty, the channel index is derived from seq, assuming category 1
				// lists channels by seq from 1. For example, seq "12" gives index 11.
				currentChannelPos = Integer.parseInt(now_video.getSeq())-1;
			}else {
				mRightProgramListView.setSelection(currentChannelPos);
			}
		}
	}

	/**
	 * 控制按键事件：
	 * 确定：当频道列表隐藏时，显示频道列表
	 * 菜单：右侧列表有焦点时收藏或取消频道，否则显示解码选择框
	 * 数字：按序号切换频道
	 * 上下：切换频道
	 * 左键：切换到左侧菜单或显示搜索对话框
	 * 右键：显示节目单日期列表或源选择对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.i("onKeyDown ="+keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_ZOOM_OUT:
			showSearchDialog();
			return true;
		case KeyEvent.KEYCODE_MENU:{
			// With the channel list focused, Menu toggles the favorite status of the highlighted
			// row instead of opening the decode dialog.
			if(mRightProgramListView.isFocused()){
				int channelPosition = mRightProgramListView.getSelectedItemPosition();
				logger.i("channelPosition ="+channelPosition);
				if (null != rightProList && !rightProList.isEmpty()
						&&channelPosition >= 0 && channelPosition < rightProList.size() ) {
					controlFavoriteChannel(rightProList.get(channelPosition));
				}
				return true;
			}
			showListView(false);
			showVideoState(false);
			showDecodeDialog();
		}
			break;
		case KeyEvent.KEYCODE_0:{
			setNumber("0");
		}
			break;
		case KeyEvent.KEYCODE_1:{
			setNumber("1");
		}
			break;
		case KeyEvent.KEYCODE_2:{
			setNumber("2");
		}
			break;
		case KeyEvent.KEYCODE_3:{
			setNumber("3");
		}
			break;
		case KeyEvent.KEYCODE_4:{
			setNumber("4");
		}
			break;
		case KeyEvent.KEYCODE_5:{
			setNumber("5");
		}
			break;
		case KeyEvent.KEYCODE_6:{
			setNumber("6");
		}
			break;
		case KeyEvent.KEYCODE_7:{
			setNumber("7");
		}
			break;
		case KeyEvent.KEYCODE_8:{
			setNumber("8");
		}
			break;
		case KeyEvent.KEYCODE_9:{
			setNumber("9");
		}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (mHelpSetLinearLayout.getVisibility() == View.GONE) {
				keyPressDown(true);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mRightProgramListView.getVisibility() == View.VISIBLE && mRightProgramListView.isFocused()) {
				mLeftMenuListView.setFocusable(true);
				mLeftMenuListView.setFocusableInTouchMode(true);
				mLeftMenuListView.requestFocus();
				logger.e("--------currentClassifyPos="+currentClassifyPos);
				mLeftMenuListView.setSelection(currentClassifyPos);
				epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
			} else {
				if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightProgramListView.isFocused()) {
				} else {
					if (mHelpSetLinearLayout.getVisibility() == View.GONE && mListLinearLayout.getVisibility() == View.GONE) {
						// 显示搜索界面
						showSearchDialog();
					} else if (mRightEpgDateListView.getVisibility() == View.GONE&&mLeftMenuListView.getVisibility() == View.GONE) {
						mRightProgramListView.setFocusable(true);
						mRightEpgInfo.setFocusable(false);
						mRightProgramListView.setFocusableInTouchMode(true);
						mRightProgramListView.requestFocus();
						rl_leftmenu.setVisibility(View.VISIBLE);
						epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightProgramListView.isFocused() &&
					mEpgRela.getVisibility() != View.VISIBLE ) {
				mLeftMenuListView.setFocusable(false);
				rl_leftmenu.setVisibility(View.GONE);
				mRightEpgDateListView.setVisibility(View.VISIBLE);
				// Index 6 of the date list is today.
				mRightEpgDateListView.setSelection(6);
				mRightEpgDateListViewAdapter.notifyDataSetChanged(6);
				getEpgIfNoneCacheRequest();
			} else {
				if (mLeftMenuListView.isFocused()) {
				} else if (mListLinearLayout.getVisibility() == View.VISIBLE) {
				} else if(null != now_video){
					showResourceSelectDialog();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mHelpSetLinearLayout.getVisibility() == View.GONE) {
				keyPressDown(false);
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (mListLinearLayout.getVisibility() == View.GONE) {
				showVideoState(false);
				programLocation();
				showListView(true);
			}
			break;
		}
		// Apart from ZOOM_OUT and Menu on the channel list, keys still reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 左侧菜单的单击事件监听
	private OnItemClickListener mLeftMenuClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The modulo keeps the stored category index within the list size.
			currentClassifyPos = position % classifyList.size();
			LiveCateInfo classifyInfo = classifyList.get(position);
			
			showListView(true);

			// 右边子栏目
			rightProList.clear();
			if (null != AllTvListProMap.get(classifyInfo.getCateid())) {
				rightProList.addAll(AllTvListProMap.get(classifyInfo.getCateid()));
				mRightProgramAdapter.notifyDataSetChanged(now_video.getSeq());
				mTitle = classifyInfo.getClassify();
				mTotal = AllTvListProMap.get(classifyInfo.getCateid()).size();
				setTitleTxt(mTitle, mTotal,0);
			}
		}
	};
	// 左侧菜单的选中事件监听
	private final OnItemSelectedListener mLeftMenuSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			currentClassifyPos = position % classifyList.size();
			LiveCateInfo classifyInfo = classifyList.get(position);
			// Category id 1003 switches the right side to the app info panel. Any open password
			// dialog is closed, and the account is fetched only while none is loaded yet.
			if(classifyInfo.getCateid() == 1003) {
				if(null != channelPwdDialog && channelPwdDialog.isShowing()){
					channelPwdDialog.dismiss();
				}
				
				appInfoView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(giveAccount)) {
					getGiveAwayAccount();
				}
				findViewById(R.id.ll_rightmenu).setVisibility(View.GONE);
				mEpgDate.setVisibility(View.GONE);
				mEpgRela.setVisibility(View.GONE);
			}else {
				appInfoView.setVisibility(View.GONE);
				if (findViewById(R.id.ll_rightmenu).getVisibility() != View.VISIBLE) {
					findViewById(R.id.ll_rightmenu).setVisibility(View.VISIBLE);
				}
				// 根据分类id设置右侧列表
				LiveCateInfo classifyInfo1 = classifyList.get(position);
				showListView(true);
				rightProList.clear();
				rightProList.addAll(AllTvListProMap.get(classifyInfo1.getCateid()));
				mRightProgramAdapter.notifyDataSetChanged(now_video.getSeq());
				if (classifyInfo1.getCateid() !=classifyList.get(currentClassifyPos).getCateid()) {
					mRightProgramListView.setSelection(0);
				} else {
					if(favListIsNull){
						mRightProgramListView.setSelection(Integer.parseInt(now_video.getSeq())-1);
					}else {
						mRightProgramListView.setSelection(currentChannelPos);
					}
				}
				try{
					mTitle = classifyInfo1.getClassify();
					mTotal = AllTvListProMap.get(classifyInfo1.getCateid()).size();
					setTitleTxt(mTitle, mTotal, 0);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			logger.i("onNothingSelected");
		}
	};

	private void addFavoriteChannel(LiveChannelInfo lInfo) {
		SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
		Set<String> favoriteSet = mSpUtil.GetSetData(SP_FAVORITE_SET_KEY);
		if (null == favoriteSet) {
			favoriteSet = new HashSet<String>();
		}
		// Favorites are keyed by display name, so a name already present is ignored. Channels
		// sharing a name share the status.
		if (!favoriteSet.contains(lInfo.getDname())) {
			//添加内存变量管理频道收藏状态
			if(null == favoriteList){
				favoriteList = new ArrayList<>();
			}
			favoriteList.add(lInfo);
			//通知适配器更新数据
			MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.FAV,favoriteList);
			mRightProgramAdapter.notifyDataSetChanged();
			
			//更新sp文件
			favoriteSet.add(lInfo.getDname());
			MyApplication.favoriteSet.clear();
			MyApplication.favoriteSet.addAll(favoriteSet);
			// The in-memory list, the FAV map entry, MyApplication.favoriteSet and preferences are
			// all updated together, and a fresh set is saved.
			HashSet<String> restoreSet = new HashSet<String>(favoriteSet);
			mSpUtil.SaveSetData(SP_FAVORITE_SET_KEY, restoreSet);
		}
	}
	
	private void getFavoriteList(){
		try {
			SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
			Set<String> favSet = mSpUtil.GetSetData(SP_FAVORITE_SET_KEY);
			if (null == favSet || favSet.isEmpty()){
				return;
			}
			MyApplication.favoriteSet.addAll(favSet);
			for (LiveChannelInfo channel : MyApplication.allChannelInfo) {
				for (String name : favSet) {
					// Every channel whose name is stored is added once; contains() prevents
					// repeats across calls.
					if (channel.getDname().equals(name) && !favoriteList.contains(channel)) {
						favoriteList.add(channel);
					}
				}
			}
			//按序号重排
			Collections.sort(favoriteList, new Comparator<LiveChannelInfo>() {
				@Override
				public int compare(LiveChannelInfo o1, LiveChannelInfo o2) {
					
					// Sorts by numeric seq. A non-numeric seq throws, and the catch then leaves
					// the FAV entry unset in the map.
					if(Integer.parseInt(o1.getSeq()) > Integer.parseInt(o2.getSeq()) ){
						return 1;
					}
					return -1;
				}
			});
			MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.FAV, favoriteList);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void deleteFavoriteChannel(LiveChannelInfo lInfo) {
		// Removes only the first list entry with that name, then writes the reduced set back to
		// preferences.
		SharedPreferencesUtils mSpUtil = new SharedPreferencesUtils(mContext);
		Set<String> favoriteSet = mSpUtil.GetSetData(SP_FAVORITE_SET_KEY);
		
		if (null == favoriteSet || !favoriteSet.contains(lInfo.getDname())) {
			return;
		}
		if (null != favoriteList) {
			//删除内存变量管理频道收藏状态
			for (int i = 0; i < favoriteList.size(); i++) {
				if(favoriteList.get(i).getDname().equals(lInfo.getDname())){
					favoriteList.remove(i);
					break;
				}
			}
		}
		MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.FAV,favoriteList);
		//通知适配器更新数据
		mRightProgramAdapter.notifyDataSetChanged();
		favoriteSet.remove(lInfo.getDname());
		MyApplication.favoriteSet.clear();
		MyApplication.favoriteSet.addAll(favoriteSet);
		mSpUtil.SaveSetData(SP_FAVORITE_SET_KEY, favoriteSet);
	}

	private void controlFavoriteChannel(LiveChannelInfo lInfo) {
		// Membership is read from MyApplication.favoriteSet, so that set must mirror preferences
		// for the toggle to go the right way.
		boolean isContain = false;
		for (String favoriteName : MyApplication.favoriteSet) {
			if (favoriteName.equals(lInfo.getDname())) {
				isContain = true;
				break;
			}
		}
		logger.i("isContain FavoriteChannel="+isContain);
		if (isContain) {
			deleteFavoriteChannel(lInfo);
		} else {
			addFavoriteChannel(lInfo);
		}
		mRightProgramAdapter.notifyDataSetChanged();
	}

	Boolean favListIsNull = false;
	/**
	 * 右侧频道收藏控制事件
	 */
	private OnItemLongClickListener mRightProgramLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		if (null == rightProList || rightProList.isEmpty() || 
				position < 0 || position >= rightProList.size()) {
			return false;
		}
		
		// 点击频道为锁定密码频道，不能修改收藏状态
		if (MyApplication.channelPasswd.containsKey(rightProList.get(position).getSeq())) {
			return false;
		}

		logger.i("cateid ="+classifyList.get(currentClassifyPos).getCateid());
		logger.i("position ="+mLeftMenuListView.getSelectedItemPosition());
		// Long press removes when the listed category is favorites and adds everywhere else;
		// private channels were already refused above.
		if(classifyList.get(currentClassifyPos).getCateid() == CommonConstant.DefaultCateID.FAV){
			deleteFavoriteChannel(rightProList.get(position));
		}else {
			addFavoriteChannel(rightProList.get(position));
		}
		return true;
		}
	};

	private OnFocusChangeListener mRightProgramFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setTitleTxt(mTitle, mTotal, mRightProgramListView.getSelectedItemPosition() + 1);
			}
		}
	};


	// 右侧频道列表的点击事件监听
	private OnItemClickListener mRightProgramClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			showListView(false);
			if (null == now_video || null == rightProList) {
				return;
			}
			currentChannelPos = pos;
			// If the left menu has no selection, the category is found from the channel's
			// classifyId, and the last match wins.
			if(mLeftMenuListView.getSelectedItemPosition() < 0){
				for(int i=0; i<classifyList.size();i++){
					logger.i("Cateid  = "+classifyList.get(i).getCateid());
					logger.i("getClassifyId = "+rightProList.get(pos).getClassifyId());
					if(classifyList.get(i).getCateid() == rightProList.get(pos).getClassifyId()){
						currentClassifyPos = i;
					}
				}
			}else {
				currentClassifyPos = mLeftMenuListView.getSelectedItemPosition();
			}
			logger.i("now_video.getId() = "+now_video.getId());
			logger.i("rightProList.get(pos).getId() = "+rightProList.get(pos).getId());
			// Clicking the channel already playing only shows the overlay, without restarting the
			// stream.
			if (now_video.getId().equals(rightProList.get(pos).getId())) {
				showVideoState(true);
				return;
			}
			now_video = rightProList.get(pos);
			
			// 播放当前频道
			SwitchPlay();
			SwitchstartPlay();
		}
	};

	// 右侧频道列表的选中事件监听
	private OnItemSelectedListener mRightProgramSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (mRightEpgDateListView.getVisibility()==View.GONE&&mLeftMenuListView.getVisibility() == View.GONE) {
				mRightProgramListView.setFocusable(true);
				mRightProgramListView.setFocusableInTouchMode(true);
				mRightProgramListView.requestFocus();
			}
			selectCurrentChannelPos=pos;
			if(!mRightEpgDateListView.isFocused()){
				epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
			}
			showListView(true);
			setTitleTxt(mTitle, mTotal, pos+1);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	@SuppressLint("HandlerLeak")
	Handler epgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first shows both panels and closes the EPG popup; a case may then hide
			// them again.
			mEpgRela.setVisibility(View.VISIBLE);
			mEpgDate.setVisibility(View.VISIBLE);
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			switch (msg.what) {
				case MSG_EPG_HIDDEN:
					mEpgRela.setVisibility(View.GONE);
					mEpgDate.setVisibility(View.GONE);
					mRightEpgInfo.setVisibility(View.GONE);
					mRightEpgDateListView.setVisibility(View.GONE);
					break;
				case MSG_EPG_SHOW:
					mTvEpg1.setVisibility(View.GONE);
					mTvEpg2.setVisibility(View.GONE);
					mRightEpgInfo.setVisibility(View.VISIBLE);
					// Only today's list highlights the running item; other days start at the top
					// with nothing marked.
					if (mRightEpgDateListView.getSelectedItemPosition()==6) {
						mRightEpgInfo.setSelection(epgCurrentPos);
						mRightEpgAdapter.notifyDataSetChanged(epgList,epgCurrentPos);//修改已播放的节目变色
					}else{
						mRightEpgInfo.setSelection(0);
						mRightEpgAdapter.notifyDataSetChanged(epgList,-1);
					}
					break;
				case MSG_EPG_LOADING:
					mTvEpg1.setVisibility(View.VISIBLE);
					mTvEpg2.setVisibility(View.GONE);
					mRightEpgInfo.setVisibility(View.GONE);
					break;
				case MSG_EPG_LOADING_FAILED:
					mTvEpg1.setVisibility(View.GONE);
					mTvEpg2.setVisibility(View.VISIBLE);
					mRightEpgInfo.setVisibility(View.GONE);
					break;

				default:
					mEpgRela.setVisibility(View.GONE);
					mEpgDate.setVisibility(View.GONE);
					mRightEpgInfo.setVisibility(View.GONE);
					break;
			}
		};
	};

	private TextView mEpgMenuTitle;
	private TextView mEpgDateTxt,mtvTitle,mTvEpg1,mTvEpg2;
	static boolean isNeedShowUp = false;   //当前popview显示的上下位置,默认为在下方
	private TextView tvEpgTime, tvEpgChannelName, tvEpgDesc;
	private RightEpgAdapter mRightEpgAdapter;
	private RightEpgDateAdapter mRightEpgDateListViewAdapter;
	private PopupWindow mPopupWindow;
	private RelativeLayout mEpgRela,mEpgDate,rl_leftmenu,epgLoadAnimView;
	private LinearLayout noProgramView;
	private ListView mRightEpgDateListView;

	private OnItemSelectedListener mRightEpgDateSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			mRightProgramListView.setFocusable(true);
			mRightProgramListView.setFocusableInTouchMode(true);
			mEpgDateTxt.setText(CommonConstant.getMonth(mDateMonth));
			//如果是当月数据，更改月份显示
			String selectedDay=epgDateList.get(pos);
			if (selectedDay.length()<2) {
				selectedDay="0"+selectedDay;
			}
			// The date strip holds only day numbers, so the month is inferred from the entry's
			// position relative to today at index 6. A day above today's day at an earlier index
			// belongs to the previous month; for example, with today the 2nd, "27" at index 1 is
			// last month. A day below today's day at a later index belongs to the next month.
			// Months 0 and 13 roll into the neighbouring year.
			cDar.setTime(new Date());
			int mYear=cDar.get(Calendar.YEAR); 
			int mMonth=cDar.get(Calendar.MONTH)+1;
			//如果选中的月份不是当月，并且不是第七个位置，而且比第七个大，就是上个月
			if (pos<6&&Integer.valueOf(selectedDay)>Integer.valueOf(epgDateList.get(6))) {
				mMonth=mMonth-1;
				if (mMonth==0) {
					mMonth=12;
					mYear=mYear-1;
				}
				String mMonthIndex=mMonth+"";
				mEpgDateTxt.setText(CommonConstant.getMonth(mMonth));
			}
			//如果大于当月，并且不是第七个位置，而且比第七个小，就是下个月
			if (pos>6&&Integer.valueOf(selectedDay)<Integer.valueOf(epgDateList.get(6))) {
				mMonth=mMonth+1;
				if (mMonth==13) {
					mYear=mYear+1;
					mMonth=1;
				}
				mEpgDateTxt.setText(CommonConstant.getMonth(mMonth));
				String mMonthIndex=mMonth+"";
			}
			String month="";
			if ((mMonth+"").length()<2) {
				month="0"+mMonth;
			}else {
				month=mMonth+"";
			}
			// Builds yyyyMMdd with a two-digit month. This value names the EPG file and is
			// compared as an integer with todayStr.
			selectDateStr=mYear+month+selectedDay;
			getEpgIfNoneCacheRequest(selectDateStr);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mRightProgramListView.setFocusable(true);
			mRightProgramListView.setFocusableInTouchMode(true);
			logger.i("onNothingSelected");
		}
	};
	
	
	
	
	private OnItemSelectedListener mRightEpgInfoSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			EpgItem mEpgItem=new EpgItem();
			mEpgItem=epgList.get(pos);
			if (null!=mEpgItem) {
				showPop(view, pos, 0, 0);
				String time=mEpgItem.getTime();
				String name = mEpgItem.getTitle();
				String desc =mEpgItem.getDesc();
				tvEpgTime.setText(time);
				tvEpgChannelName.setText(name);
				tvEpgDesc.setText(desc);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			logger.i("onNothingSelected");
		}
	};
	
	Calendar cDar=Calendar.getInstance();
	private int mDateMonth;
	private ListView mRightEpgInfo;

	Map<String,Integer> playbackMap = MyApplication.getInstance().getCateInfo();
	
	
	private String selectDateStr;
	private ImageView progressImageView;
	@SuppressLint("NewApi")
	private void showPop(View v, final int position, int xoff, int yoff) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		int[] location = calculatePopWindowPos(v, getWindow().getDecorView());

		mPopupWindow.showAsDropDown(v, 0, location[1],5);

	}

	/**
	 * 计算节目单详情弹窗的显示位置，空间不足时向上显示
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int[] windowPos = new int[2];
		final int[] anchorLoc = new int[2];
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
		final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// The popup opens upward when the space below the anchor is smaller than its measured
		// height. showPop uses only the vertical offset.
		isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = -500;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = -120;
		}
		return windowPos;
	}
	
	private OnItemClickListener mRightEpgInfoClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			initEpgLoadAnim();
			showEpg2playbackHandler.sendEmptyMessage(SHOWEPGPROGRASS);
			EpgItem mEpgItem=new EpgItem();
			mEpgItem=epgList.get(pos);
			long startTimeL = 0;
			long endTimeL = 0;
			long currentTimeL = 0;
			String time ="";
			if (null!=mEpgItem) {
				time=mEpgItem.getTime();
				String[] eTime =time.split("-");
				String startTime = "";
				String endTime = "";
				// The item time must have at least three "-"-separated parts. Part 0 is the start
				// and part 2 is the end. Each is cut at its last ':' so that it parses as HH:mm;
				// for example "20:00:00" becomes "20:00".
				if (null!=eTime&&eTime.length>2) {
					startTime=eTime[0].trim();
					endTime= eTime[2].trim();
					startTime=startTime.substring(0, startTime.lastIndexOf(":"));
					endTime=endTime.substring(0, endTime.lastIndexOf(":"));
				}
				try {
					Date startTimeD=dateFormat.parse(startTime);
					Date endTimeD=dateFormat.parse(endTime);
					String currentTime = dateFormat.format(new Date());
					Date currentTimeD =dateFormat.parse(currentTime);
					startTimeL = startTimeD.getTime();
					endTimeL = endTimeD.getTime();
					currentTimeL = currentTimeD.getTime();
				} catch (ParseException e) {e.printStackTrace();}
			}
			// todayStr and selectDateStr are both yyyyMMdd, so comparing them as integers orders
			// the dates. A selected day after today has no recording yet.
			if (Integer.parseInt(todayStr)<Integer.parseInt(selectDateStr)) {
				logger.i("todayStr<selectDateStr");
				showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS,1000);
				showToast("The Playback has not been recorded yet.");
				return;
			}
			// For today, the running programme and every later position are refused. The times
			// were parsed as HH:mm only, so just the time of day is compared. If parsing failed,
			// all three values stay 0 and the range check cannot match.
			if(Integer.valueOf(todayStr).equals(Integer.valueOf(selectDateStr))){
				if((endTimeL-startTimeL > 0)&&(currentTimeL >= startTimeL && currentTimeL <= endTimeL)){
					showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS,1000);
					showToast("The Playback has not been recorded yet.");
					return;
				}
				if(pos > epgCurrentPos){
					showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS,1000);
					showToast("The Playback has not been recorded yet.");
					return;
				}
			}
			if (null!=playbackMap) {
				// The playback id comes from the highlighted row (selectCurrentChannelPos), not
				// from now_video. A pbid of 0 or less means the channel has no playback.
				LiveChannelInfo c = rightProList.get(selectCurrentChannelPos);
				logger.i("playback name="+c.getPbid());
				// 回看id不大于0表示当前频道无回看
				if (c.getPbid() <= 0) {
					logger.i("playbackMap not contain channelName");
					showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS,1000);
					showToast("The Playback has not been recorded yet.");
					return;
				}
				// The request goes to forceTVHandler so that the blocking getPlaybackInfo call in
				// getEpgUrl runs off the main thread. arg1 carries the pbid and obj carries the
				// time text.
				Message m =new Message();
				m.what = MSG_GETEPGURL;
				m.arg1 = c.getPbid();
				m.obj = time;
				forceTVHandler.sendMessage(m);
			}
		}
	};

	private OnFocusChangeListener mRightEpgInfoChangeListenerListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			mRightProgramListView.setFocusable(false);
			mRightProgramListView.setFocusableInTouchMode(false);
		}
	};

	private OnFocusChangeListener mRightEpgDateChangeListenerListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			mRightProgramListView.setFocusable(true);
			mRightProgramListView.setFocusableInTouchMode(true);
			mRightEpgInfo.setFocusable(true);
			mRightEpgInfo.setFocusableInTouchMode(true);
		}
	};

	private void showEpgLoadAnim(boolean show){
		if(show){
			if(epgLoadAnimView.getVisibility() == View.GONE){
				epgLoadAnimView.setVisibility(View.VISIBLE);
			}
		}else {
			if(epgLoadAnimView.getVisibility() == View.VISIBLE){
				epgLoadAnimView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 获取前或后几天
	 * */
	public static String getPastDate(int past) {
		 // Moves by DAY_OF_YEAR on a lenient Calendar, so the result rolls across month and year
		 // ends. For example, 6 days before the 2nd of January lands on the 27th of December. Only
		 // the two-digit day of the month is returned.
		 Calendar calendar = Calendar.getInstance();
		 calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
		 Date today = calendar.getTime();
		 SimpleDateFormat format = new SimpleDateFormat("dd");
		 String result = format.format(today);
		 return result;
	}
	
	private ImageView ivQrCode;
	private TextView tvGiveAccount,tvGivePwd,tvAppVersion,tvMac;
	private RelativeLayout appInfoView;

	private String giveAccount;
	private String givePwd;
	private int giveAwayHostIndex;
	
	Boolean deleteFavChannel = false;

	private void initAppInfoView() {
		appInfoView = (RelativeLayout) findViewById(R.id.appInfoView);
		ivQrCode = (ImageView) findViewById(R.id.iv_qrCode);
		tvGiveAccount = (TextView) findViewById(R.id.tv_giveAccount);
		tvGivePwd = (TextView) findViewById(R.id.tv_givePwd);
		tvAppVersion = (TextView) findViewById(R.id.tv_appVersion);
		tvMac = (TextView) findViewById(R.id.tv_mac);
		tvAppVersion.append("202512031800");
		tvMac.append(MACUtils.getMac());
		String qrUrl = CommonConstant.MOBILE_VERSION_QR_CODE_URL +"pkg=com.ix.lite";
		GlideUtils.loadUrlImage(mContext,ivQrCode,qrUrl);
	}

	/**
	 * 获取赠送账号，失败时依次尝试其他域名
	 */
	private void getGiveAwayAccount() {
		// Each failure moves to the next domain and retries until every domain has been tried
		// once. A later call wraps the index back to 0.
		if (giveAwayHostIndex >= CommonConstant.upgradeDomains.length) {
			giveAwayHostIndex = 0;
		}
		String url = String.format(Locale.US, CommonConstant.GIVE_AWAY_ACCOUNT_URL,
				CommonConstant.upgradeDomains[giveAwayHostIndex], DeviceUtil.getMac());
		logger.i("GiveAwayAccount url=" + url);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(30000);
		finalHttp.configRequestExecutionRetryCount(2);
		finalHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				logger.i("checkDeviceAuth errorNo=" + errorNo + ", strMsg=" + strMsg);
				giveAwayHostIndex++;
				if (giveAwayHostIndex < CommonConstant.upgradeDomains.length) {
					getGiveAwayAccount();
				}
			}

			@SuppressLint("SetTextI18n")
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				logger.i("giveAwayAccount response received");
				try {
					JSONObject respObject = new JSONObject(data);
					// Only code 200 with a non-empty data object fills the account and password.
					if (respObject.getInt("code") == 200) {
						String dataStr = respObject.getString("data");
						if (!TextUtils.isEmpty(dataStr)) {
							JSONObject accountObject = new JSONObject(dataStr);
							giveAccount = accountObject.getString("name");
							givePwd = accountObject.getString("pwd");
							logger.i("giveAccount=" + giveAccount);
							tvGiveAccount.setText(MyPlayerActivity.this.getResources().getString(R.string.account)
									+ ":" + giveAccount);
							tvGivePwd.setText(MyPlayerActivity.this.getResources().getString(R.string.password)
									+ ":" + givePwd);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化节目单EPG相关控件
	 */
	private void initPopView(){
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.epg_desc, null);
		tvEpgTime = (TextView) contentView.findViewById(R.id.tv_epg_time);
		tvEpgChannelName = (TextView) contentView.findViewById(R.id.tv_epg_channel_name);
		tvEpgDesc = (TextView) contentView.findViewById(R.id.tv_epg_desc);
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// The popup is not focusable, so D-pad focus stays in the EPG list while it is shown.
		mPopupWindow.setFocusable(false);
	}

	/**
	 * 设置当前播放节目单相关信息
	 */
	private int epgCurrentPos;
	/**
	 * Finds the EPG item running now in epgList and fills the bottom bar with its start, end,
	 * title and progress. An empty or null list clears those fields. The current time is always
	 * written.
	 */
	private void initChannelBar() {
		
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdfm = new SimpleDateFormat("HH:mm");
		String nowTime = sdf0.format(new Date());
		Date timeString = null;
		try {
			timeString = sdfm.parse(nowTime.split(" ")[1]);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Boolean isCurrent =false;
		if(null!=epgList&&epgList.size()>0){
			EpgItem epg=new EpgItem();
			for (int i = 0; i < epgList.size(); i++) {
				epg = epgList.get(i);
				// Once the current item is found, the following item supplies the next-programme
				// title and the loop stops.
				if (isCurrent) {
					String title = epg.getTitle();
					mEpgnTitle.setText(title);
					break;
				}
				String eTime = epg.getTime();
				String[] eTime1 =eTime.split("-");
				if (null!=eTime1&&eTime1.length>2) {
					String startTime=eTime1[0].trim();
					String endTime= eTime1[2].trim();
					startTime=startTime.substring(0, startTime.lastIndexOf(":"));
					endTime=endTime.substring(0, endTime.lastIndexOf(":"));
					try {
						Date startTimeD=sdfm.parse(startTime);
						Date endTimeD=sdfm.parse(endTime);
						long startTimeL = startTimeD.getTime();
						long nowTimeL = timeString.getTime();

						long endTimeL = endTimeD.getTime();
						long end_startL = endTimeL - startTimeL;
						// An item ending before it starts (crossing midnight) is marked current
						// without comparing with now. Its span and elapsed time are taken as
						// absolute values.
						if (end_startL<0) {
							mEpgfTime.setText(startTime);
							mEpgeTime.setText(endTime);
							String title = epg.getTitle();
							mEpgdTitle.setText(title);
							isCurrent=true;
							epgCurrentPos=i;
							double e_s = Math.abs(end_startL);
							double t = Math.abs(nowTimeL - startTimeL);
							int baifenbi = (int) (t / e_s * 100.f + 0.5);
							bar.setProgress(baifenbi);
							continue;
						}
						// 只有当前正在播放的节目才更新进度
						if (startTimeL < nowTimeL && endTimeL > nowTimeL) {
							mEpgfTime.setText(startTime);
							mEpgeTime.setText(endTime);
							String title = epg.getTitle();
							mEpgdTitle.setText(title);
							isCurrent=true;
							epgCurrentPos=i;
							// Progress is the elapsed share of the programme, rounded. For
							// example, start 20:00, end 21:00 and now 20:15 gives 15/60 × 100 +
							// 0.5 = 25.5, which is set as 25.
							double e_s = end_startL;
							double t = nowTimeL - startTimeL;
							int baifenbi = (int) (t / e_s * 100.f + 0.5);
							bar.setProgress(baifenbi);
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			mEpgfTime.setText("");
			mEpgeTime.setText("");
			mEpgdTitle.setText("");
			mEpgnTitle.setText("");
		}
		mEpgdTime.setText(nowTime);
	}

	private ChannelPwdDialog channelPwdDialog;

	private Handler aPlayerHandler; // 自定义视频播放器的Handler。
	private Handler showEpg2playbackHandler; // 跳转到回看Activity的快捷Handler。

	/**
	 * Playback waits for the dismiss listener, which plays only after a correct password.
	 */
	private void showPwdDialog(){
		channelPwdDialog = new ChannelPwdDialog(mContext,DIALOG_PASSWD_CHANNEL_REQID);
		channelPwdDialog.setOnDismissListener(onDismissListener);
		channelPwdDialog.showDialog(now_video);
	}
	private void showSearchDialog() {
		searchChannelDialog = new SearchChannelDialog(mContext, DIALOG_SEARCH_CHANNEL_REQID);
		searchChannelDialog.setOnDismissListener(onDismissListener);
		searchChannelDialog.showDialog();
	}
	
	
	private void showDecodeDialog(){
		DecodeSelectDialog decodeSelectDialog=new DecodeSelectDialog(mContext,DIALOG_SELECT_REQID);
		decodeSelectDialog.setOnDismissListener(onDismissListener);
		decodeSelectDialog.showDialog(decodPos);
	}
	
	private void showResourceSelectDialog(){
		ResourceSelectDialog resourcePlaySelectDialog=new ResourceSelectDialog(mContext,DIALOG_RESOURCE_SELECT_REQID);
		resourcePlaySelectDialog.setOnDismissListener(onDismissListener);
		resourcePlaySelectDialog.showDialog(now_video.getUrl(),pathPos);
	}
	
	/**
	 * The speed text shows only while vodLoadAnimView is visible and is cleared otherwise. It is
	 * posted to the UI thread because callers may run elsewhere.
	 */
	private void updateStatusView(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logger.e("updateStatusView  status="+status);
				if (mTextBufferPrompt != null && vodLoadAnimView.getVisibility() == View.VISIBLE) {
					mTextBufferPrompt.setText(status+getString(R.string.kbs));
				} else {
					mTextBufferPrompt.setText("");
				}
			}
		});
	}
	
	
	public void doClick(View view) {
		if (null != searchChannelDialog) {
			searchChannelDialog.doClick(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		forceTV = new ForceTV();
		
		// The ForceTV thread must start before anything posts to forceTVHandler.
		handlerThread = new HandlerThread("ForceTV_Handler");
		handlerThread.start();
		forceTVHandler = new ForceTVHandler(handlerThread.getLooper());

		stopSysMusic();
		setContentView(R.layout.activity_player);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// FLAG_SECURE keeps this window out of screenshots and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


		// History indices must be read before initMap, initView and initData, because
		// initDataToMap uses them.
		fetchSharedData(); // 获取上次停留频道和分类信息
		initMap(MapSum);
		initView();
		initLvPaths();

		// Handlers are created before initData posts to aPlayerHandler.
		initHandler();
		updateStatusView("initing...\n0");
		// 切台延时播放的定时器
		Chan_delay_Timer();
		// 获取频道信息，完成并生效后，开始初始化并播放上次停留频道
		initData();
		
		ExoLivePlayerUtils.getInstance().setPlayerView(exoPlayerView, new ExoLivePlayerUtils.PlayerCallback() {
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				switch (playbackState) {
					//正在播放
					case Player.STATE_READY:
						noProgramView.setVisibility(View.INVISIBLE);
						showLoadAnim(false);
						break;
					case Player.STATE_ENDED:
						showLoadAnim(false);
						break;
					// STATE_IDLE deliberately falls through to STATE_BUFFERING, so both show the
					// loading prompt.
					case Player.STATE_IDLE:
						logger.e("showLoadView666");
						//缓冲中
					case Player.STATE_BUFFERING:
						logger.e("showLoadView11111");
						showLoadAnim(true);
						break;

				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				// The view change is wrapped in runOnUiThread so it runs on the main thread
				// whichever thread calls back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						noProgramView.setVisibility(View.VISIBLE);
					}
				});
				switch (error.type) {
					case ExoPlaybackException.TYPE_SOURCE:
						Exception sourceException = error.getSourceException();
						logger.i("ExoPlaybackException TYPE_SOURCE=" + sourceException);
						break;
					case ExoPlaybackException.TYPE_RENDERER:
						Exception rendererException = error.getRendererException();
						logger.i("ExoPlaybackException TYPE_RENDERER=" + rendererException);
						break;
					case ExoPlaybackException.TYPE_UNEXPECTED:
						Exception unexpectedException = error.getUnexpectedException();
						logger.i("ExoPlaybackException TYPE_UNEXPECTED=" + unexpectedException);
						break;
				}
			}

			@Override
			public void onLoadLiveListSucc() {

			}

			@Override
			public void onTvBusSpeed(String str) {
				updateStatusView(str);
			}

			@Override
			public void onTvBusAutoChange() {
				resourceHandler.sendEmptyMessage(MSG_CHANNEL_ERROR);
				logger.e("showLoadView2222");
				showLoadAnim(true);
			}

			@Override
			public void onTvBusError(int errno) {
				Message msgError = Message.obtain();
				msgError.what = errno;
				tvBusHandler.sendMessage(msgError);
			}

			@Override
			public void onTvBusNoProgram() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						noProgramView.setVisibility(View.VISIBLE);
					}
				});
				showLoadAnim(false);
			}

			@Override
			public void onTvBusInitFinish() {

			}
		});
		// The player helper is a shared instance, so the loading prompt and the no-program view
		// are set from its current state.
		if(ExoLivePlayerUtils.getInstance().getExoPlayerState() == Player.STATE_BUFFERING ||
				ExoLivePlayerUtils.getInstance().getExoPlayerState() == Player.STATE_IDLE){
			logger.e("showLoadView3333333  "+ExoLivePlayerUtils.getInstance().getExoPlayerState());
			showLoadAnim(true);
		}else {
			showLoadAnim(false);
		}
		if(ExoLivePlayerUtils.getInstance().getErrorNoCode() == -104 || ExoLivePlayerUtils.getInstance().getErrorNoCode() == -105){
			noProgramView.setVisibility(View.VISIBLE);
		}else {
			noProgramView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		logger.e("tur ondestory");
		mTimerDelay.cancel();
		mListTimer.cancel();
		mNumberTimer.cancel();
		mNoChannelTimer.cancel();
		mChannelStateTimer.cancel();
		mAdviceTimer.cancel();
		if (null != time0KBTimer) {
			time0KBTimer.cancel();
		}
		handlerThread.quitSafely();
		super.onDestroy();
	}

	private TextView mTextBufferPrompt;
	private ImageView epgProgressImageView;

	/**
	 * Only the speed text is toggled; vodLoadAnimView itself is left as it is.
	 */
	private void showLoadAnim(boolean show) {
	 	mTextBufferPrompt.setVisibility(show?View.VISIBLE:View.INVISIBLE);
	}

	private int mBuffer=0;

	private void initChannelTraffic(){
		mTextBufferPrompt.setText("");
	}
	/**
	 * Single-shot after 15 s. A timer already present is left running, so repeated 0 readings do
	 * not push the deadline back.
	 */
	private void start0KBTimer() {
		if (null == time0KBTimer) {
			time0KBTimer = new Timer();
			time0KBTimer.schedule(new Timer0KBTask(), 15 * 1000);
		}
	}

	/**
	 * Cancels a pending switch; MSG_CHANNEL_NOT0KB falls to the default case of resourceHandler.
	 */
	private void stop0KBTimer() {
		if (null != time0KBTimer) {
			time0KBTimer.cancel();
			time0KBTimer = null;
			resourceHandler.sendEmptyMessage(MSG_CHANNEL_NOT0KB);
		}
	}

	/**
	 * 开始播放指定频道
	 *
	 * @param channelUrl
	 */
	private void startChannel(String channelUrl, String channelName) {
		// startChannel only plays when channelName is null, and every caller in this class passes
		// null. mMPCheckTime, mBuffer and mTmPlayerConn are reset, and restartNum returns to 0
		// once playback has been requested.
		mMPCheckTime = (long) Long.MAX_VALUE;
		mBuffer = 0;
		mTmPlayerConn = 0;
		if (channelName == null) {
			logger.e("startChannel address="+channelUrl);
			ExoLivePlayerUtils.getInstance().startPlay(channelUrl ,"");
			restartNum = 0;
		}
	}
	// 换源或重新加载播放
	int restartNum = 0;
	private int mTmPlayerConn = 0;

	@Override
	protected void onPause() {
		// Live playback is paused only when leaving for the playback screen; startEPGPlay sets the
		// flag.
		super.onPause();
		logger.e("tur onPause");
		if (isOpenVodActivity) {
			ExoLivePlayerUtils.getInstance().onPause();
		}
	}


	private boolean isOpenVodActivity; //是否打开了回看播放界面
	@Override
	protected void onResume() {
		// Clears isFinish so ForceTVHandler handles messages again, starts again the ForceTV stream
		// that onStop stopped, and resumes live playback only after returning from the playback
		// screen.
		boolean stopped = isFinish;
		isFinish = false;
		if (stopped && null != now_video) {
			forceTVHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
		}
		super.onResume();
		logger.e("tur onresume");
		if (isOpenVodActivity) {
			ExoLivePlayerUtils.getInstance().onResume();
		}
		isOpenVodActivity = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		logger.e("tur onStop");
		showListView(false);
		// From here on, ForceTVHandler drops every message but this stop until onResume.
		isFinish = true;
		forceTVHandler.sendEmptyMessage(MSG_FORCETV_STOP);
		forceTVHandler.removeMessages(MSG_FORCETV_INFO);
		logger.i("onStop..onStop");
		//历史记录保存
		saveHistory2();
	}

	private void hideLeftMenu(){
		rl_leftmenu.setBackgroundColor(getResources().getColor(R.color.color_FirstMenu));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_leftmenu.getLayoutParams();
		layoutParams.width = DeviceUtil.px2dp(mContext,6);
		rl_leftmenu.setLayoutParams(layoutParams);
	}

	private void showLeftMenu(){
		rl_leftmenu.setBackgroundColor(getResources().getColor(R.color.color_FirstMenu));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_leftmenu.getLayoutParams();
		layoutParams.width = DeviceUtil.px2dp(mContext,460);
		rl_leftmenu.setLayoutParams(layoutParams);
	}
	/**
	 * 显示或隐藏频道列表区域
	 *
	 * @param ifVidible
	 */
	private void showListView(boolean ifVidible) {
		// A visible list hides itself after 60 s through setShowListClock.
		if (ifVidible) {
			rl_leftmenu.setVisibility(View.VISIBLE);
			mListLinearLayout.setVisibility(View.VISIBLE);
			relaMain.setBackgroundColor(Color.parseColor("#50111111"));
			setShowListClock();
			mListLinearLayout.setVisibility(View.VISIBLE);
			relaMain.setBackgroundColor(Color.parseColor("#50111111"));
			setShowListClock();
		} else {
			mListLinearLayout.setVisibility(View.GONE);
			relaMain.setBackgroundColor(Color.parseColor("#00000000"));
			epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
		}
	}

	/**
	 * 设置二级标题
	 *
	 * @param mTitle
	 * @param mTotal
	 * @param pos
	 */
	private void setTitleTxt(String mTitle, int mTotal,int pos) {
		if (null != mtvTitle) {
			mtvTitle.setText(mTitle);
		}
	}

	// 根据当前视频设置菜单栏等信息
	private void showVideoState(boolean ifVisible) {
		// The channel overlay hides after 6 s; hiding also cancels that timer.
		if(null == now_video){
			return;
		}
		if (ifVisible) {
			getEpgIfNoneCacheRequest();
			relaMain.setBackgroundDrawable(getResources().getDrawable(R.drawable.channal_display_bg));
			mChannelOrder.setText(now_video.getSeq());
			mChannelName.setText(now_video.getDname());
			mChannelStateLinear.setVisibility(View.VISIBLE);
			setChanneStateClock();
		} else {
			relaMain.setBackgroundDrawable(null);
			mChannelStateLinear.setVisibility(View.GONE);
			if (null != mChannelStateTimer) {
				mChannelStateTimer.cancel();
			}
		}
	}
	
	private Handler resourceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANNEL_0KB:
				autoChangeResource();
				break;
			case MSG_CHANNEL_ERROR:
				autoChangeResource();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	private void autoChangeResource(){

		// Switching is disabled after a manual pick in the source dialog, so a source chosen by
		// hand is never overridden.
		if(!isAutoChangeResource){//用户手动切换源后

			return;
		}

		// A channel with a single source never switches, so a stalled stream stays on that source.
		if(now_video.getUrl().size() == 1){
			return;
		}
		pathPos ++;
		mBuffer = 0;
		// Advances one source per 0 KB timeout or player auto-change. For example, with 3 sources
		// pathPos goes 0, then 1, then 2. The next step makes it 3, which switches auto-change off
		// and stays off until SwitchPlay resets it on the next channel change.
		if(pathPos >= now_video.getUrl().size()){
			isAutoChangeResource = false;
			return;
		}
		String channelUrl = now_video.getUrl().get(pathPos).getPath();
		doChangePath(channelUrl);

	}
	private Handler tvBusHandler;


	private void setNumber(String number) {
		showListView(false);
		// Keeps at most 4 digits; a fifth digit starts a new number. For example, "1234" followed
		// by 5 becomes "5". The switch fires 3 s after the last digit.
		if (mNumberText.getText().toString().length() >= 4) {
			mNumberText.setText(number);
		} else {
			mNumberText.setText(mNumberText.getText() + number);
		}
		setNumberClock();
	}

	private Timer mListTimer = new Timer(); // 显示二级列表的定时器
	private Timer mNumberTimer = new Timer();// 切台的定时器
	private Timer mNoChannelTimer = new Timer();
	private Timer mChannelStateTimer = new Timer();
	// 设置显示最后一级视频列表的定时器
	private void setShowListClock() {
		// A cancelled java.util.Timer cannot schedule again, so each clock cancels the old Timer
		// and creates a new one.
		if (null != mListTimer) {
			mListTimer.cancel();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				aPlayerHandler.sendEmptyMessage(SHOW_LISTVIEW);
			}
		};
		mListTimer = new Timer();
		mListTimer.schedule(task, 60 * 1000);
	}

	// 设置切台的定时器
	private void setNumberClock() {
		if (null != mNumberTimer) {
			mNumberTimer.cancel();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				aPlayerHandler.sendEmptyMessage(NUMBER_TO_SWITCH);
			}
		};
		mNumberTimer = new Timer();
		mNumberTimer.schedule(task, 3 * 1000);
	}

	private void setNoChanneClock() {
		if (null != mNoChannelTimer) {
			mNoChannelTimer.cancel();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				aPlayerHandler.sendEmptyMessage(NUMBER_TO_SWITCH_NOCHANNEL);
			}
		};
		mNoChannelTimer = new Timer();
		mNoChannelTimer.schedule(task, 2 * 1000);
	}

	// 设置频道状态显示
	private void setChanneStateClock() {
		if (null != mChannelStateTimer) {
			mChannelStateTimer.cancel();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				aPlayerHandler.sendEmptyMessage(HIDE_CHANNEL_STATE);
			}
		};
		mChannelStateTimer = new Timer();
		mChannelStateTimer.schedule(task, 6 * 1000);
	}

	// 提交意见的间隔定时器
	private Timer mAdviceTimer = new Timer();
	/**
	 * Re-enables feedback 5 minutes after the last submission.
	 */
	private void setAdviceClock(){
		if(null != mAdviceTimer){
			mAdviceTimer.cancel();
		}

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				canCommitAdvice = true;
			}
		};
		mAdviceTimer = new Timer();
		mAdviceTimer.schedule(task,5*60*1000);
	}

	/**
	 * 隐藏帮助菜单
	 * @param ifVidible
	 */
	@SuppressLint("NewApi")
	private void showSetState(boolean ifVidible) {
		if (null != mHelpSetLinearLayout) {
			mHelpSetLinearLayout.setVisibility(View.GONE);
		}
	}

	private SearchChannelDialog searchChannelDialog;
	public void showSingleChoiceDialogFragment() {
		SingleChoiceDialogFragment mSCDialogFragment = new SingleChoiceDialogFragment();
		FragmentManager fragmentManager = this.getFragmentManager();
		mSCDialogFragment.show(fragmentManager, "SingleChoiceDialogFragment");
	}

	/**
	 * 通用提示框
	 */
	private void showToast(String message){
		Toast toast = new Toast(this);
		View view = View.inflate(this, R.layout.toast, null);
		TextView txt;
		txt = (TextView) view.findViewById(R.id.showTxt);
		txt.setText(message);
		toast.setView(view);
		toast.setGravity(Gravity.RIGHT, 50, 500);
		toast.show();
	}
	
	
	/** 停止关闭系统自带的音乐播放模块 */
	private void stopSysMusic() {
		try {
			Intent localIntent = new Intent();
			localIntent.setAction(SYS_MUSIC_COMMAND);
			localIntent.putExtra(S_COMMAND, S_STOP);
			this.sendBroadcast(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handled on forceTVHandler's thread, apart from MSG_FORCETV_SHOWINFO, which goes to
	 * aPlayerHandler, and MSG_GETEPGURLSTR, which goes to showEpg2playbackHandler.
	 */
	private final int MSG_FORCETV_PLAY = 10001;
	private final int MSG_FORCETV_STOP = 10002;
	private final int MSG_FORCETV_INFO = 10003;
	private final int MSG_FORCETV_SHOWINFO = 10004;
	private final int MSG_GETEPGURL = 10005;
	private final int MSG_GETEPGURLSTR = 10006;

	/**
	 * yyyyMMdd of the last EPG request for today, compared as an integer with selectDateStr.
	 */
	private String todayStr = "";
	/**
	 * When true, the next SwitchstartPlay leaves the history unchanged.
	 */
	private boolean isBtLeft = false;

	// true表示可提交意见
	private boolean canCommitAdvice = true;
	// 意见提交回调
	class advicePostCallback implements AjaxUtil2.PostCallback{

		@Override
		public void Success(String data) {

		}

		@Override
		public void Failure(String strMsg, int errorNo) {
		}
	}

	// 意见提交按钮监听
	private OnClickListener mBtAdviceOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int exceptionNo = 0;
			if (v.getId() == R.id.bt_set6) {
				exceptionNo = 1;
			} else if (v.getId() == R.id.bt_set7) {
				exceptionNo = 2;
			} else if (v.getId() == R.id.bt_set8) {
				exceptionNo = 3;
			} else if (v.getId() == R.id.bt_set9) {
				exceptionNo = 4;
			} else if (v.getId() == R.id.bt_set10) {
				exceptionNo = 5;
			} else if (v.getId() == R.id.bt_set11) {
				exceptionNo = 6;
			}
			commitAdvice(exceptionNo);
		}

	};

	private void commitAdvice(int exceptionNo) {
		// Buttons map to ids 1 to 6; 0 means an unknown button and is ignored. After a submission
		// further reports are refused for 5 minutes.
		if (exceptionNo == 0 || now_video == null) {
			return;
		}
		showListView(false);
		showVideoState(false);
		showSetState(false);

		// The flag is cleared before the request, so the wait applies even if the post fails.
		if(!canCommitAdvice){
			showToast(getResources().getString(R.string.advice2));
			return;
		}
		canCommitAdvice = false;
		AjaxParams params = new AjaxParams();
		JSONObject jsonObject =new JSONObject();
		String json = "";
		String jsonUrl = "";
		try {
			jsonObject.put("exceptionId", exceptionNo + "");
			jsonObject.put("programId", now_video.getSeq());
			jsonObject.put("programType", "1");
			jsonObject.put("programName", now_video.getDname());
			jsonObject.put("appName", getResources().getString(R.string.app_name));
			jsonObject.put("appVersion", version);
			jsonObject.put("boxModel", Build.MODEL);
			jsonObject.put("mac", DeviceUtil.getMac());
			jsonObject.put("pathPos",pathPos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = jsonObject.toString();
		try {
			jsonUrl = AESUtil.getInstance().encryptAESURL(json,
					"YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("JSONObject", jsonUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToast(now_video.getDname()+"("+now_video.getSeq()+"),"+getResources().getString(R.string.advice1));
		setAdviceClock();
		AjaxUtil2 http = new AjaxUtil2();
		http.post(CommonConstant.feedbackUrl,params, new advicePostCallback());
	}

	/**
	 * Runs on handlerThread so that ForceTV calls and the playback lookup stay off the UI thread.
	 * While isFinish is true every message but a stop is dropped.
	 */
	class ForceTVHandler extends Handler {

		public ForceTVHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isFinish && msg.what != MSG_FORCETV_STOP) {
				return;
			}
			switch (msg.what) {
				case MSG_FORCETV_PLAY:
					forceTvPlay();
					break;
				case MSG_FORCETV_INFO:
					// Polls ForceTV stats every 1.5 s only while vodLoadAnimView is visible.
					// Removing pending messages before re-posting keeps a single poll in the
					// queue.
					if (vodLoadAnimView.getVisibility() == View.VISIBLE) {
						forceTVHandler.removeMessages(MSG_FORCETV_INFO);
						forceTvChannelInfo();
						forceTVHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1500);
					}
					break;
				case MSG_FORCETV_STOP:
					forceTVHandler.removeMessages(MSG_FORCETV_INFO);
					ForceTV.d();
					break;
				case MSG_GETEPGURL:
					getEpgUrl(msg.arg1,(String) msg.obj);
					break;
			}
		}

	}

	private void forceTvPlay() {
		String[] strings = null;
		strings = getForceTvServerChannelId();
		if (null == strings) {
			return;
		}
		playbackUrl = forceTV.a(strings[0], strings[1]);
		if (!TextUtils.isEmpty(playbackUrl)) {
			aPlayerHandler.sendEmptyMessage(FORCE_UDP_FIRSTPLAY);
			forceTVHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1500);
		}
	}

	private void forceTvChannelInfo() {
		logger.i("forceTvChannelInfo.....");
		String[] strings = getForceTvServerChannelId();
		if (null == strings) {
			return;
		}
		ForceTVChannelInfo info = forceTV.a(strings[1]);
		if (null == info) {
			return;
		}
		Message msg = new Message();
		msg.what = MSG_FORCETV_SHOWINFO;
		msg.obj = info;
		aPlayerHandler.sendMessage(msg);
	}


	@SuppressLint("SetTextI18n")
	private void forceTvShowInfo(ForceTVChannelInfo info) {
		long downloadFlow = 0;
		final String str = info.getDownload_flowkbps();
		if (TextUtils.isEmpty(str)) {
			return;
		}
		// The reported kbps is divided by 8 for the on-screen figure; for example 800 shows as
		// 100. A 0 starts the 15 s timer that tries the next source, and any other value cancels
		// it.
		downloadFlow = Long.parseLong(str) / 8;
		mTextBufferPrompt.setText((int) downloadFlow+getString(R.string.kbs));
		if (downloadFlow == 0) {
			start0KBTimer();
		} else {
			stop0KBTimer();
		}
		
	}
	
	/**
	 * Runs on the ForceTV handler thread and calls the API synchronously. The first parameter
	 * receives the channel's pbid and is sent as "cateid". The date is read from selectDateStr,
	 * which the date list sets on the UI thread. The result is posted back to
	 * showEpg2playbackHandler.
	 */
	private void getEpgUrl(final int classifyId,String f) {
		JSONObject params = new JSONObject();
		try {
			params.put("mtype", DeviceUtil.videoType);
			params.put("cateid", classifyId);
			params.put("date", selectDateStr);
			params.put("time", f);
			logger.i("epg param="+params);
			String playbackInfoStr = MyApplication.getInstance().getApi().getPlaybackInfo(params);
			Message msg =new Message();
			msg.what = MSG_GETEPGURLSTR;
			msg.obj = playbackInfoStr;
			showEpg2playbackHandler.sendMessage(msg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 启动回看界面
	 * @param infoStr
	 */
	private void startEPGPlayStr(String infoStr) {
		logger.i("PlayBackResp="+infoStr);
		PlayBackResp resp = new Gson().fromJson(infoStr,PlayBackResp.class);
		// ret_code 0 means a recording exists; anything else hides the spinner after a second and
		// shows a toast.
		if(0 != resp.getRet_code()){
			showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS,1000);
			showToast("The Playback has not been recorded yet.");
			return;
		}
		PlayBackInfo info = resp.getData();
		if (null == info) {
			showEpg2playbackHandler.sendEmptyMessageDelayed(HIDDEEPGPROGRASS, 1000);
			showToast("The Playback has not been recorded yet.");
			return;
		}

		startEPGPlay(info);
	}


	private void startEPGPlay(PlayBackInfo info) {
		String p2pUrl = info.getP2purl();
		String videoName = info.getVideoname();
		if (TextUtils.isEmpty(p2pUrl)) {
			return;
		}
		// Set before launching, so onPause pauses live playback and onResume resumes it on return.
		isOpenVodActivity = true;
		Intent myIntent = new Intent(MyPlayerActivity.this, VodPlayerActivity.class);
		myIntent.putExtra("video_url", p2pUrl);
		myIntent.putExtra("name", videoName);
		myIntent.putExtra("videoId",info.getVideoid());
		logger.i("videoId ="+info.getVideoid());

		com.lanvelor.model.DramaInfo dramaInfo = new DramaInfo();
		dramaInfo.setDid(info.getVideoid());
		dramaInfo.setDname(info.getVideoname());
		dramaInfo.setMtype(5);
		myIntent.putExtra("dramaInfo", dramaInfo);

		com.lanvelor.model.VideoInfo _videoinfo = new VideoInfo();
		_videoinfo.setSeason(1);
		_videoinfo.setEpisode(1);
		_videoinfo.setVideoname(info.getVideoname());
		_videoinfo.setSubtitle("");
		_videoinfo.setP2purl(info.getP2purl());
		_videoinfo.setVideoid(info.getVideoid());
		myIntent.putExtra("videoInfo", _videoinfo);

		showEpg2playbackHandler.sendEmptyMessage(HIDDEEPGPROGRASS);
		startActivity(myIntent);
	}
	
	private String[] getForceTvServerChannelId() {
		List<ChannelUrlItem> urllIst = now_video.getUrl();
		if (null == urllIst || urllIst.size() == 0) {
			return null;
		}
		// autoChangeResource can leave pathPos equal to the list size after the last source has
		// been tried. Clamping keeps the index readable here; for example 3 sources and pathPos 3
		// becomes 2.
		if (pathPos >= urllIst.size()) {
			pathPos = urllIst.size() - 1;
		}
		String channelurl = urllIst.get(pathPos).getPath();
		if (!TextUtils.isEmpty(channelurl)) {
			String[] strings = null;
			if (channelurl.contains("p2p://")) {
				int index = channelurl.indexOf("//");
				String channelId = channelurl.substring(index + 2);
				strings = channelId.split("/");
				if (strings.length == 2) {
					return strings;
				}else{
					return null;
				}
			}
		}
		return null;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(List<EpgItem> list) {
		List<EpgItem> epgList=new ArrayList<EpgItem>();
		epgList.addAll(list);
		if(mPopupWindow.isShowing() ){
			mPopupWindow.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FeedbackInfo info){
		commitAdvice(info.getId());
	}
	
	public void getEpgIfNoneCacheRequest() {
			// Sets todayStr as a side effect. The EPG click listener compares that value with the
			// selected date.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String date = simpleDateFormat.format(new Date());
		todayStr = date;
		getEpgIfNoneCacheRequest(todayStr);
	}
	public void getEpgIfNoneCacheRequest(String date) {
		// EPG is fetched for the highlighted row in rightProList, which can differ from now_video.
		// selectCurrentChannelPos must be a valid index into rightProList.
		LiveChannelInfo _itemChannel = rightProList.get(selectCurrentChannelPos);
		String alias = _itemChannel.getAlias();
		mEpgMenuTitle.setText(_itemChannel.getDname());
		// A channel without an alias has no EPG file. The list is cleared and the bar is blanked
		// without a request.
		if (TextUtils.isEmpty(alias)) {
			epgList.clear();
			if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightProgramListView.isFocused()&&
					mEpgRela.getVisibility()!= View.VISIBLE) {
				epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
			}
			initChannelBar();
			return;
		}
		String filePath = alias + "/" + date + ".json";
		String url =CommonConstant.EPG_URL+filePath;
		logger.i("getOrder="+now_video.getSeq());
		logger.i("epgUrl=" + url);
		// 缓存30分钟，无缓存时请求网络
		((a_2) ((a_2) ((a_2) ((a_2) b.b.c.a_2.a(url).a(this))
				.a(b_2.IF_NONE_CACHE_REQUEST)).a(filePath))
				.a(1800000L))
				.a(new CacheCallBack());
	}

	// 缓存回调
	private class CacheCallBack extends b.b.a.b_2<EpgInfo> {
		@Override
		public void onStart(c<EpgInfo, ? extends c> request) {
			// The loading state is shown only while both the channel list and the date list are
			// visible; focus moves to the date list first.
			if (mListLinearLayout.getVisibility() == View.VISIBLE
					&& mRightEpgDateListView.getVisibility() == View.VISIBLE){
				mRightEpgDateListView.requestFocus();
				epgHandler.sendEmptyMessage(MSG_EPG_LOADING);
			}
			super.onStart(request);
		}

		@Override
		public void onSuccess(d<EpgInfo> response){
			EpgInfo info = response.a();
			if (null != info&&null != info.getEpgList()) {
				// epgList is replaced by the response's list object. The adapter is handed the
				// current list when MSG_EPG_SHOW runs notifyDataSetChanged(epgList, pos).
				epgList = info.getEpgList();
				if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightEpgDateListView.isFocused()){
					epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
				}
			} else {
				epgList.clear();
				mRightEpgAdapter.notifyDataSetChanged();
			}
			initChannelBar();
		}

		@Override
		public void onCacheSuccess(d<EpgInfo> response) {
			EpgInfo info = response.a();
			if (null != info&&null != info.getEpgList()) {
				epgList = info.getEpgList();
				if (mListLinearLayout.getVisibility() == View.VISIBLE
						&& mRightEpgDateListView.isFocused()) {
					epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
				}
			} else {
				epgList.clear();
				mRightEpgAdapter.notifyDataSetChanged();
			}
			initChannelBar();
		}

		@Override
		public void onError(d<EpgInfo> response) {
			epgList.clear();
			mRightEpgAdapter.notifyDataSetChanged();
			if (mListLinearLayout.getVisibility() == View.VISIBLE
					&& mRightEpgDateListView.isFocused()) {
				epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
			}
			initChannelBar();
		}
	}

	
}
