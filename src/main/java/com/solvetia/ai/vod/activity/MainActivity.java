/*
 * Drives app startup from a splash screen to HomeActivity: it checks the network, picks a server
 * host, initializes and logs in through the application's API, then loads and arranges the channel
 * list. Blocking API calls run on videoHandler, which sits on a private HandlerThread; each step
 * sends its result code or next step to videoResultHandler on the main looper, which updates the
 * status text and picks the next step. The normal order is startTv, initHost, message 0 (init),
 * message 1 (login), MSG_LOAD_CHANNEL_DATA, message 4 (channel list), getChannelList,
 * initChannelData, MSG_GOTO_PLAY and gotoHome. A login failure with code 10 branches to fetching a
 * free account, whose UserEvent re-enters the flow through getReLogin. The parsed channels and
 * categories are stored in static collections on MyApplication; isExit, isLogin and the two
 * handler fields are the shared state every step checks.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.PermissionChecker;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.CateChannelResp;
import com.lanvelor.model.ChannelInfoResp;
import com.lanvelor.model.TvInfoResp;
import com.lanvelor.model.UserResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.LoginDialog;
import com.solvetia.ai.vod.model.ChannelUrlItem;
import com.solvetia.ai.vod.model.FinishEvent;
import com.solvetia.ai.vod.model.LiveCateInfo;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.model.NetworkEvent;
import com.solvetia.ai.vod.model.UserEvent;
import com.solvetia.ai.vod.util.ActivityUtils;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.util.MACUtils;
import com.solvetia.ai.vod.util.NetworkUtil;
import com.solvetia.ai.vod.util.SharedPreferencesUtils;
import com.blankj.utilcode.util.RomUtils;
import com.forcetech.android.ForceTV;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {

	@ViewInject(id = R.id.txt_network_error)
	private TextView networkError;

	@ViewInject(id = R.id.text_info)
	private TextView mtv_info;

	@ViewInject(id = R.id.version_info)
	private TextView mVer_info;

	@ViewInject(id = R.id.main_relative)
	private RelativeLayout mMainRela;

	@ViewInject(id = R.id.load_anim)
	private ImageView mLoadingAnim;

	@ViewInject(id = R.id.tv_mac)
	private TextView tvMac;

	/**
	 * Kept so stopLoadingAnim can cancel the spinner in onDestroy.
	 */
	private Animation loadAnim;
	/**
	 * Runs API calls off the main thread; onDestroy sets it to null, and every callback and
	 * handler checks for that before posting.
	 */
	private VideoHandler videoHandler;
	private HandlerThread handlerThread;
	private final Logger logger = Logger.getInstance();
	private Activity mContext;
	/**
	 * Set by doCheckNet; startTv stops when it is false.
	 */
	private boolean isNetWorkConnect = false;
	/**
	 * Set after getLogin or getReLogin returns 0; it gates channel loading, the move to
	 * HomeActivity and the API quit in exit.
	 */
	private boolean isLogin = false;
	/**
	 * Set by onBackPressed so both handlers, gotoHome and loadChannelListData drop any later work.
	 */
	private boolean isExit = false;
	/**
	 * Set only by openWifi, so onStop turns Wi-Fi off only when this activity turned it on.
	 */
	private boolean isChangeWifiState = false;

	/**
	 * initHost keeps its retry state in these sets: domainSet for hosts tried as given,
	 * domainIpSet for hosts tried through domainCheck, ipSet for addresses already used and
	 * spareDomain for IPS entries already visited. They are never cleared, so a later startTv
	 * continues from the stage reached.
	 */
	private Set<String> domainSet = new HashSet<>();
	private Set<String> domainIpSet = new HashSet<>();
	private Set<String> ipSet = new HashSet<>();
	private Set<String> spareDomain = new HashSet<>();
	/**
	 * Holds pbid values already turned into playback entries, so one pbid yields one playback
	 * channel.
	 */
	private Set<Integer> playbackIdSet = new HashSet<>();
	/**
	 * Message codes from 1000 up stay clear of the API result codes that videoResultHandler also
	 * gets as msg.what, such as 10, 101 and 202.
	 */
	private final int MSG_GET_CHANNELLIST_START = 1000;
	private final int MSG_GET_CHANNELLIST_SUCCESS = 1001;
	private final int MSG_GOTO_PLAY = 1004;
	private final int MSG_SHOW_USER_LOGIN = 1005;
	private final int MSG_INIT_FORCETV = 1002;
	private final int MSG_INIT_TVBUS = 1006;
	/**
	 * Both the getLogin path and the getReLogin path send MSG_LOAD_CHANNEL_DATA; this flag keeps
	 * the channel list to a single fetch.
	 */
	private boolean isLoadChannel;
	private final int MSG_LOAD_CHANNEL_DATA = 1007;
	private final int MSG_SHOW_GET_ACCOUNT = 1008;
	/**
	 * Message 0 can run once for each host tried; this flag starts ForceTV only once.
	 */
	private boolean isInitForceTv = false;
	/**
	 * When true, MSG_INIT_TVBUS skips initTvBus.
	 */
	private boolean hasOkTvCore = false;

	private final int MSG_SHOW_GET_ACCOUNT_FAILED = 1009;

	/**
	 * Index into GET_ACCOUNT_DOMAINS; each failed request moves it forward, and the next call of
	 * getFreeAccount wraps it back to 0 once it passes the end.
	 */
	private int getAccountHostIndex;
	protected LoginDialog loginDialog;
	/**
	 * Filled from the advertising ID or the API's CPU id in message 5; getFreeAccount falls back
	 * to the MAC when it is still empty.
	 */
	private String deviceId = "";


	/**
	 * Matches each saved name under "favorite_set" to the first channel with that dname, sorts the
	 * matches by numeric seq and stores them under the FAV category. With no saved set, FAV gets
	 * an empty list. Example: saved {"B","A"} with seq 7 and 3 gives [A, B].
	 */
	private void addFavoriteChannel(List<LiveChannelInfo> list) {
		List<LiveChannelInfo> favoriteChannelList = new ArrayList<>();
		SharedPreferencesUtils sp = new SharedPreferencesUtils(mContext);
		Set<String> favorite = sp.GetSetData("favorite_set");
		if (favorite != null) {
			MyApplication.getInstance().setFavoriteSet(new HashSet<>());
			if (list != null) {
				for (String str : favorite) {
					for (int i = 0; i < list.size(); i++) {
						if (str.equals(list.get(i).getDname())) {
							favoriteChannelList.add(list.get(i));
							break;
						}
					}
				}
			}

			// Seq values were set by initChannelData as 1-based positions, so parseInt succeeds
			// for these entries.
			Collections.sort(favoriteChannelList, (info, info1) -> Integer.compare(Integer.parseInt(info.getSeq()), Integer.parseInt(info1.getSeq())));

		}
		MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.FAV, favoriteChannelList);
	}

	/**
	 * Called from onStop only after openWifi has set isChangeWifiState.
	 */
	private void closeWifi() {
		logger.i("closeWifi....");
		WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(false);
	}

	/**
	 * Shows the status text or the network error text, and records the result in isNetWorkConnect
	 * for startTv.
	 */
	private void doCheckNet() {
		logger.i("doCheckNet...");
		if (NetworkUtil.isConnectingToInternet(mContext)) {
			isNetWorkConnect = true;
			mtv_info.setVisibility(View.VISIBLE);
			networkError.setVisibility(View.INVISIBLE);
			return;
		}
		isNetWorkConnect = false;
		mtv_info.setVisibility(View.INVISIBLE);
		networkError.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up ErrorMessages.currentHost at the DNS endpoint and stores the first answer's data as the new host. Init
	 * (message 0) is queued whether the lookup succeeds or fails, so a failed lookup leaves the
	 * host name in place.
	 */
	private void domainCheck() {
		String url = CommonConstant.URL.DomainDNS + ErrorMessages.currentHost;
		FinalHttp http = new FinalHttp();
		// 15 s timeout with 2 retries before onFailure runs.
		http.configTimeout(15 * 1000);
		http.configRequestExecutionRetryCount(2);
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// onDestroy has quit the thread; a late answer has nothing left to start.
				if (videoHandler == null) {
					return;
				}
				// Removing first leaves a single pending init, even if an earlier message 0 is
				// still queued.
				videoHandler.removeMessages(0);
				videoHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!TextUtils.isEmpty(t)) {
					try {
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("Answer");
						// Only the first Answer entry is used; a missing or empty array throws
						// JSONException, which is caught, and the host stays unchanged.
						String data = array.getJSONObject(0).getString("data");
						ErrorMessages.currentHost = data;
						// Recorded so initHost's IPS stage skips an address that has already been
						// tried this way.
						ipSet.add(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// onDestroy has quit the thread; a late answer has nothing left to start.
				if (videoHandler == null) {
					return;
				}
				videoHandler.removeMessages(0);
				videoHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Runs on the main thread from onBackPressed. The API is quit only after a successful login,
	 * FinishEvent is posted after a 500 ms pause, and then the whole process is killed.
	 */
	private void exit() {
		if (isLogin) {

			MyApplication.getInstance()
					.getApi()
					.quit();
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		EventBus.getDefault()
				.post(new FinishEvent());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private List<CateChannelResp> allLiveTvList = null;
	private List<ChannelInfoResp> channelList = null;

	/**
	 * obj is the raw JSON string from getLiveTvList. A non-zero ret_code is sent on as a message
	 * code, so 101 moves to the next host and other codes show their text. A null or empty
	 * response, data or list shows the message for 303.
	 */
	private void getChannelList(Object obj) {
		logger.i("getChannelList...");
		if (obj == null || TextUtils.isEmpty((String) obj)) {
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 303));
			return;
		}

		String content = (String) obj;
		TvInfoResp tvinfoResp = new Gson().fromJson(content, TvInfoResp.class);
		// A non-numeric ret_code makes parseInt throw here.
		int retValue = Integer.parseInt(tvinfoResp.getRet_code());
		if (retValue != 0) {
			videoResultHandler.sendEmptyMessage(retValue);
			return;
		}
		if (tvinfoResp.getData() == null) {
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 303));
			return;
		}

		allLiveTvList = tvinfoResp.getData()
				.getCate_info();

		channelList = tvinfoResp.getData()
				.getTv_info();

		if (allLiveTvList == null || allLiveTvList.isEmpty()) {
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 303));
			return;
		}
		if (channelList == null || channelList.isEmpty()) {
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 303));
			return;
		}
		initChannelData();
	}


	/**
	 * Posts to one account domain at a time. Each failure retries the next domain until the list
	 * is used up, and then MSG_SHOW_GET_ACCOUNT_FAILED is sent. Example: with 3 domains, failures
	 * at 0, 1 and 2 leave index 3 and send the failure message; the next call starts again at 0.
	 */
	private void getFreeAccount() {

		if (getAccountHostIndex >= CommonConstant.GET_ACCOUNT_DOMAINS.length) {
			getAccountHostIndex = 0;
		}

		// Message 5 normally sets deviceId first; the MAC is used only when it is still empty.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceUtil.getMac();
		}
		String url = String.format(Locale.US, CommonConstant.GET_FREE_ACCOUNT_URL, CommonConstant.GET_ACCOUNT_DOMAINS[getAccountHostIndex], deviceId, 4);

		logger.i("getFreeAccount url=" + url);
		FinalHttp http = new FinalHttp();
		http.configTimeout(10 * 1000);
		http.configRequestExecutionRetryCount(1);
		http.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				logger.i("getFree ErrorNo=" + errorNo + ", strMsg=" + strMsg);
				getAccountHostIndex = getAccountHostIndex + 1;
				if (getAccountHostIndex < CommonConstant.GET_ACCOUNT_DOMAINS.length) {
					getFreeAccount();
				} else {
					videoResultHandler.sendEmptyMessage(MSG_SHOW_GET_ACCOUNT_FAILED);
				}
			}


			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				logger.i("getFreeAccount response received");
				try {
					JSONObject jsonObj = new JSONObject(t);
					int code = jsonObj.getInt("code");
					// Only code 200 with non-empty data yields credentials; code 200 with empty
					// data sends nothing further.
					if (code == 200) {
						String data = jsonObj.getString("data");
						if (!TextUtils.isEmpty(data)) {
							JSONObject jsonobj1 = new JSONObject(data);
							String name = jsonobj1.getString("name");
							String pwd = jsonobj1.getString("pwd");
							int bindId = jsonobj1.getInt("bindId");
							logger.i("account=" + name);
							// UserEvent is handled by onEventMainThread(UserEvent), which logs in
							// again with these credentials.
							EventBus.getDefault()
									.post(new UserEvent(name, pwd));

						}
					} else {
						// A JSONException in this block is only printed, so no failure message is
						// sent.
						videoResultHandler.sendEmptyMessage(MSG_SHOW_GET_ACCOUNT_FAILED);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies each channel with a positive pbid into a new LiveChannelInfo marked TYPE_PLAYBACK, so
	 * the original keeps its own classifyId. Example: A(pbid 5), B(pbid 0), C(pbid 5) yields a
	 * copy of A only, since C's pbid is already in playbackIdSet.
	 */
	private List<LiveChannelInfo> getPlaybackList(List<LiveChannelInfo> totalList) {
		List<LiveChannelInfo> playbackList = new ArrayList<>();
		for (LiveChannelInfo info : totalList) {
			if (info.getPbid() > 0 && !playbackIdSet.contains(info.getPbid())) {
				logger.i("Dname =" + info.getDname() + ",pbid =" + info.getPbid());
				LiveChannelInfo playbackInfo = new LiveChannelInfo();
				playbackInfo.setDname(info.getDname());
				playbackInfo.setPbid(info.getPbid());
				playbackInfo.setAlias(info.getAlias());
				playbackInfo.setId(info.getId());
				playbackInfo.setSeq(info.getSeq());
				playbackInfo.setType(info.getType());
				playbackInfo.setEpgurl(info.getEpgurl());
				playbackInfo.setHd(info.getHd());
				playbackInfo.setIco(info.getIco());
				playbackInfo.setIndex(info.getIndex());
				playbackInfo.setNote(info.getNote());
				playbackInfo.setUrl(info.getUrl());
				playbackInfo.setClassifyId(CommonConstant.DefaultCateID.TYPE_PLAYBACK);
				playbackList.add(playbackInfo);
				playbackIdSet.add(info.getPbid());
			}
		}
		logger.i("playbackIdSet size =" + playbackIdSet.size());
		return playbackList;
	}

	/**
	 * Returns early after back was pressed. Otherwise HomeActivity is started and this activity is
	 * finished, so it does not stay on the back stack.
	 */
	private void gotoHome() {
		logger.i("gotoHome...");
		if (isExit) {
			return;
		}
		MyApplication.getInstance()
				.checkDelayTimer();
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds every channel view the app uses from channelList and allLiveTvList: per-category
	 * lists keyed by cateid, the favorite and playback categories, an All list of categories
	 * without a password, and a seq-to-password map for the rest. It then sends MSG_GOTO_PLAY.
	 */
	private void initChannelData() {
		logger.i("initChannelData...");
		// Sorting by the first letter, upper-cased, is stable, so channels with the same letter
		// keep their server order; every dname must have at least one character.
		Collections.sort(channelList,
				(resp1, resp2) -> resp1.getDname()
						.substring(0, 1)
						.toUpperCase()
						.compareTo(resp2.getDname()
								.substring(0, 1)
								.toUpperCase()));
		Map<String, LiveChannelInfo> channelInfoMap = new HashMap<String, LiveChannelInfo>();
		int index = 0;
		for (ChannelInfoResp info : channelList) {
			index++;
			// Seq becomes the 1-based position after sorting; the third channel gets "3". Category
			// sorting, favorites and channelPasswd all rely on these values.
			info.setSeq(String.valueOf(index));
			LiveChannelInfo tempInfo = new LiveChannelInfo();
			tempInfo.setDname(info.getDname());
			tempInfo.setAlias(info.getAlias());
			tempInfo.setId(info.getId());
			tempInfo.setPbid(info.getPbid());
			tempInfo.setSeq(info.getSeq());
			tempInfo.setIco(info.getIcon());
			tempInfo.setEpgurl(info.getEpgurl());
			tempInfo.setHd(info.getHd());
			tempInfo.setClassifyId(info.getClassifyId());
			tempInfo.setNote(info.getNote());
			tempInfo.setType(info.getType());

			List<ChannelUrlItem> urls = null;
            try {
                // A URL string that fails to parse leaves urls null for that channel instead of
                // stopping the load.
                urls = new Gson().fromJson(info.getUrl(), new TypeToken<List<ChannelUrlItem>>() {
                }.getType());
            }catch (Exception ignore){
            }
			tempInfo.setUrl(urls);

			// A repeated id keeps the later channel.
			channelInfoMap.put(info.getId(), tempInfo);
		}

		for (CateChannelResp cateInfo : allLiveTvList) {
			List<LiveChannelInfo> cateTvList = new ArrayList<>();
			if (cateInfo.getList() == null || cateInfo.getList()
					.isEmpty()) {
				continue;
			}
			for (int j = 0; j < cateInfo.getList()
					.size(); j++) {
				if (channelInfoMap.containsKey(cateInfo.getList()
						.get(j)
						.getId())) {
					LiveChannelInfo info = channelInfoMap.get(cateInfo.getList()
							.get(j)
							.getId());
					// Categories share the same LiveChannelInfo object, so a channel listed in two
					// categories ends with the cateid of the last one processed.
					info.setClassifyId(Integer.parseInt(cateInfo.getCateid()));
					cateTvList.add(info);
				}
			}

			// Sorts each category by numeric seq, which follows the first-letter order set above.
			Collections.sort(cateTvList, (info3, info4) -> {
				if (Integer.parseInt(info3.getSeq()) <= Integer.parseInt(info4.getSeq())) {
					return -1;
				} else {
					if (Integer.parseInt(info3.getSeq()) == Integer.parseInt(info4.getSeq())) {
						return 0;
					} else {
						return 1;
					}
				}
			});

			MyApplication.tvListProMap.put(Integer.parseInt(cateInfo.getCateid()), cateTvList);
		}
		// Gathers channels from every list in the static tvListProMap, keyed by id so a channel in
		// several categories appears only once.
		Map<String, LiveChannelInfo> allMap = new HashMap<String, LiveChannelInfo>();
		for (Integer key : MyApplication.tvListProMap.keySet()) {
			if (MyApplication.tvListProMap.get(key) == null || MyApplication.tvListProMap.get(key)
					.isEmpty()) {
				continue;
			}
			for (LiveChannelInfo info : MyApplication.tvListProMap.get(key)) {
				allMap.put(info.getId(), info);
			}
		}

		for (String dm : allMap.keySet()) {
			// Appended in HashMap order, not seq order; getPlaybackList below uses this order to
			// pick which channel keeps a shared pbid.
			MyApplication.allChannelInfo.add(allMap.get(dm));
		}
		logger.i("allChannelInfo size" + MyApplication.allChannelInfo.size());

		LiveCateInfo favCateInfo = new LiveCateInfo();
		favCateInfo.setCateid(CommonConstant.DefaultCateID.FAV);
		favCateInfo.setClassify(getResources().getString(R.string.favorite_program));
		favCateInfo.setPwd("0");
		MyApplication.classifyList.add(favCateInfo);

		//获取收藏频道数据
		addFavoriteChannel(MyApplication.allChannelInfo);

		LiveCateInfo playbackCateInfo = new LiveCateInfo();
		playbackCateInfo.setCateid(CommonConstant.DefaultCateID.TYPE_PLAYBACK);
		playbackCateInfo.setClassify(getResources().getString(R.string.playback_program));
		playbackCateInfo.setPwd("0");
		MyApplication.classifyList.add(playbackCateInfo);
		MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.TYPE_PLAYBACK, getPlaybackList(MyApplication.allChannelInfo));


		logger.i("allLiveTvList size=" + allLiveTvList.size());
		List<LiveChannelInfo> tempAllList = new ArrayList<>();
		for (CateChannelResp catetv : allLiveTvList) {
			LiveCateInfo cateInfo = new LiveCateInfo();
			cateInfo.setCateid(Integer.parseInt(catetv.getCateid()));
			cateInfo.setClassify(catetv.getClassify());
			cateInfo.setPwd(catetv.getPwd());
			cateInfo.setSeq(catetv.getSeq());
			// An empty password or "0" counts as an open category whose channels go into All.
			if (TextUtils.isEmpty(cateInfo.getPwd()) || cateInfo.getPwd()
					.equals("0")) {
				List<LiveChannelInfo> cateList = MyApplication.tvListProMap.get(cateInfo.getCateid());
				if (cateList != null) {
					tempAllList.addAll(cateList);
				}
			} else {
				List<LiveChannelInfo> tempList = MyApplication.tvListProMap.get(cateInfo.getCateid());
				if (tempList != null && tempList.size() > 0) {
					for (int i = 0; i < tempList.size(); i++) {
						// Keyed by the channel's seq string, which is unique because seq is
						// assigned by position.
						MyApplication.channelPasswd.put(tempList.get(i)
								.getSeq(), cateInfo.getPwd());
					}
				}
			}
			MyApplication.classifyList.add(cateInfo);
		}
		MyApplication.tvListProMap.put(CommonConstant.DefaultCateID.All, tempAllList);
		// The FAV and playback entries are sorted together with the server categories by their
		// seq.
		Collections.sort(MyApplication.classifyList, (info3, info4) -> Integer.compare(info3.getSeq(), info4.getSeq()));
		videoResultHandler.sendEmptyMessage(MSG_GOTO_PLAY);
	}

	/**
	 * Picks the next host in three stages, each trying every entry at most once. First, entries of
	 * ErrorMessages.HOSTS are used as they are. Next, the same entries are resolved through domainCheck. Last,
	 * the entries of ErrorMessages.IPS are tried. A result code of 101 from init calls back here, so each
	 * failure moves on to the next untried host. Once all stages are used up, only the message for
	 * 101 is shown.
	 */
	private void initHost() {
		logger.i("domainSet.size()=" + domainSet.size());
		logger.i("domainIpSet.size()=" + domainIpSet.size());
		logger.i("spareDomain.size()=" + spareDomain.size());
		if (domainSet.size() != ErrorMessages.HOSTS.length) {
			// A random pick that was already tried recurses to pick again. This ends because this
			// stage runs only while some host is untried. Example: with 3 hosts and 2 tried, each
			// pick has a 1-in-3 chance.
			int index = new Random().nextInt(ErrorMessages.HOSTS.length);
			String host = ErrorMessages.HOSTS[index];
			if (domainSet.contains(host)) {
				initHost();
				return;
			}
			ErrorMessages.currentHost = host;
			domainSet.add(host);
			videoHandler.removeMessages(0);
			videoHandler.sendEmptyMessage(0);
			return;
		}


		if (domainIpSet.size() != ErrorMessages.HOSTS.length) {
			int index = new Random().nextInt(ErrorMessages.HOSTS.length);
			String host = ErrorMessages.HOSTS[index];
			if (domainIpSet.contains(host)) {
				initHost();
				return;
			}

			ErrorMessages.currentHost = host;
			domainIpSet.add(host);
			// domainCheck queues message 0 itself, whether its lookup succeeds or fails.
			domainCheck();
			return;
		}

		if (spareDomain.size() != ErrorMessages.IPS.length) {
			for (int i = 0; i < ErrorMessages.IPS.length; i++) {
				String domain = ErrorMessages.IPS[i];
				if (spareDomain.contains(domain)) {
					continue;
				}
				spareDomain.add(domain);

				// An IPS entry already in ipSet, for example one returned by domainCheck, is
				// marked visited but skipped.
				if (!ipSet.contains(domain)) {
					ipSet.add(domain);
					ErrorMessages.currentHost = domain;
					videoHandler.sendEmptyMessage(0);
					return;
				}
			}
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 101));
			return;
		} else {
			mtv_info.setText(ErrorMessages.getErrorMessage(mContext, 101));
			return;
		}
	}

	private void initIOHandler() {
		// Must run before startTv, because initHost posts straight to videoHandler.
		handlerThread = new HandlerThread("Video_Handler");
		handlerThread.start();
		videoHandler = new VideoHandler(handlerThread.getLooper());
	}

	private void initView() {
		String version = DeviceUtil.getVersionName();
		logger.i("showVersion..." + version);
		// Appends to the layout's existing text, so that text serves as the label.
		mVer_info.append(version);
		String mac = MACUtils.getMac();
		if (TextUtils.isEmpty(mac)) {
			tvMac.append(getString(R.string.unknown));
		} else {
			tvMac.append(mac);
		}
		startLoadingAnim();
	}

	/**
	 * Runs on the main thread, then hands the blocking fetch to message 4 on videoHandler.
	 */
	private void loadChannelListData() {
		logger.i("loadChannelListData...");
		if (isExit) {
			return;
		}
		if (isLoadChannel) {
			return;
		}
		isLoadChannel = true;
		MyApplication.getInstance()
				.checkDelayTimer();
		videoHandler.sendEmptyMessage(4);
	}

	private void openWifi() {
		logger.i("openWifi....");
		WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		isChangeWifiState = true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestPower() {
		// Asks only when the permission is missing and no rationale is due. Request code 1 matches
		// the storage request, so onRequestPermissionsResult would also call startTv for this
		// result.
		if (!(selfPermissionGranted(mContext, "android.permission.CHANGE_WIFI_STATE")) && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CHANGE_WIFI_STATE")) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE"}, 0X01);
		}
	}

	private boolean selfPermissionGranted(Context context, String permissionName) {
		boolean result = true;
		// Uses the platform check from API 23 and the support library check below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result = context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
		} else {
			result = PermissionChecker.checkSelfPermission(context, permissionName) == PermissionChecker.PERMISSION_GRANTED;
		}
		return result;
	}

	/**
	 * Runs on handlerThread's looper, so init, login, channel list and device id calls block only
	 * that thread.
	 */
	class VideoHandler extends Handler {
		public VideoHandler(Looper looper) {
			super(looper);
		}


		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			logger.i("videoHandler what=" + msg.what);
			// Drops any message that arrives after back was pressed, after onDestroy cleared the
			// handlers, or while finishing.
			if (isExit || videoResultHandler == null || videoHandler == null || isFinishing()) {
				return;
			}
			switch (msg.what) {
				case 0:
					videoHandler.removeMessages(0);
					// Queued before init runs, so ForceTV starts only after this message has
					// finished on the same thread.
					videoHandler.sendEmptyMessage(MSG_INIT_FORCETV);
					// The API gets the full HOSTS and IPS lists as s_dm and s_ip arrays, alongside
					// the current host that initHost already set.
					JSONObject json = new JSONObject();

					try {
						JSONArray domainJson = new JSONArray();
						for (String dm : ErrorMessages.HOSTS) {
							domainJson.put(dm);
						}
						json.put("s_dm", domainJson);

						JSONArray domainIpJson = new JSONArray();

						for (String ip : ErrorMessages.IPS) {
							domainIpJson.put(ip);
						}
						json.put("s_ip", domainIpJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// When RomUtils.isGoogle() is false, case 5 takes its else branch and only sets deviceId
					// from the CPU id.
					if (!RomUtils.isGoogle()) {
						sendEmptyMessage(5);
					}
					logger.i("hostJson =" + json.toString());
					int initNew = MyApplication.getInstance()
							.getApi()
							.init(json.toString(), "YOUR_APP_ID", false);
					logger.i("initResult=" + initNew);
					// 0 moves on to login; any other code goes to videoResultHandler, where 101
					// makes initHost try the next host.
					if (0 == initNew) {
						videoHandler.sendEmptyMessage(1);
					} else {
						videoResultHandler.sendEmptyMessage(initNew);
					}
					break;
				case 1:
					UserResp resp = MyApplication.getInstance()
							.getApi()
							.getLogin();
					// Code 10 leads videoResultHandler to the free account path, and other codes
					// show their text and the login dialog.
					if (resp.getRet_code() == 0) {
						isLogin = true;
						logger.e("-------登录成功");
						videoResultHandler.sendEmptyMessage(MSG_INIT_TVBUS);
						videoResultHandler.sendEmptyMessage(MSG_LOAD_CHANNEL_DATA);
					} else {
						videoResultHandler.sendEmptyMessage(resp.getRet_code());
					}
					break;

				case 3:
					MyApplication.getInstance()
							.getApi()
							.quit();
					break;
				case 4:
					try {
						videoResultHandler.sendEmptyMessage(MSG_GET_CHANNELLIST_START);
						// An exception here is swallowed, so after the start message nothing more
						// is sent and isLoadChannel stays true.
						String tvListResp = MyApplication.getInstance()
								.getApi()
								.getLiveTvList(0);
						Message msgTemp = new Message();
						msgTemp.what = MSG_GET_CHANNELLIST_SUCCESS;
						msgTemp.obj = tvListResp;
						videoResultHandler.sendMessage(msgTemp);
					} catch (Exception e) {
					}
					break;
				case 5:
					if (RomUtils.isGoogle()) {
						// The advertising ID lookup blocks and must not run on the main thread, so
						// it gets its own thread; getFreeAccount then runs back on the UI thread.
						new Thread(new Runnable() {
							public void run() {
								try {
									AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
									deviceId = advertisingIdInfo.getId();
									logger.e("获取的gaid=" + deviceId);
									// An empty advertising ID or an exception falls back to the
									// API's CPU id.
									if (TextUtils.isEmpty(deviceId)) {
										deviceId = MyApplication.getInstance()
												.getApi()
												.getDeviceCpuId();
									}
								} catch (Exception e) {
									logger.e("获取的gaid异常=" + e.getMessage());
									deviceId = MyApplication.getInstance()
											.getApi()
											.getDeviceCpuId();
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										getFreeAccount();
									}
								});
							}
						}).start();
					} else {
						deviceId = MyApplication.getInstance()
								.getApi()
								.getDeviceCpuId();
					}
					break;
				case MSG_INIT_FORCETV:
					if (!isInitForceTv) {
						logger.i("isInitForceTv");
						ForceTV forceTV = new ForceTV();
						forceTV.start();
						isInitForceTv = true;
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		logger.i("onBackPressed... ");
		// Set before exit so messages still queued are ignored.
		isExit = true;
		exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityUtils.hideBottomNavigationBar(this);
		mContext = this;
		// initView starts the spinner; initIOHandler must come before myPermission, because
		// myPermission can call startTv at once.
		initView();
		initIOHandler();
		myPermission();
	}

	public void myPermission() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Above API 21 it first asks for storage access; startTv then runs from
		// onRequestPermissionsResult.
		if (currentapiVersion > 21) {
			if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, CommonConstant.PERMISSIONS_STORAGE, 1);
			} else {
				startTv();
			}
		} else {
			startTv();
		}
	}

	@Override
	protected void onDestroy() {
		stopLoadingAnim();
		// 释放
		videoHandler.getLooper()
				.quit();

		videoHandler = null;
		videoResultHandler = null;
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NetworkEvent event) {
		startTv();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			for (int i = 0; i < permissions.length; i++) {
				logger.i("申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
			}
			// startTv runs whether the permissions were granted or denied.
			startTv();
		}
	}

	@Override
	protected void onStop() {
		// Turns Wi-Fi off again only if openWifi turned it on.
		if (isChangeWifiState) {
			closeWifi();
		}
		super.onStop();
	}

	private void startLoadingAnim() {
		loadAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading);
		LinearInterpolator lin = new LinearInterpolator();
		loadAnim.setInterpolator(lin);
		mLoadingAnim.startAnimation(loadAnim);
	}

	/**
	 * Does nothing while offline; a later NetworkEvent calls it again.
	 */
	private void startTv() {
		doCheckNet();
		if (!isNetWorkConnect) {
			return;
		}
		mtv_info.setText(getResources().getString(R.string.logining));
		initHost();
	}

	private void stopLoadingAnim() {
		if (loadAnim != null) {
			loadAnim.cancel();
		}
	}

	/**
	 * Created with no looper argument during activity construction, so it runs on the main thread
	 * and may update views.
	 */
	private Handler videoResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			logger.i("videoResultHandler what=" + msg.what);
			if (isExit || videoResultHandler == null || videoHandler == null || isFinishing()) {
				return;
			}
			switch (msg.what) {
				// Returns instead of breaking, because initHost itself decides the next message.
				case 101:
					initHost();
					return;
				case 107:
					openWifi();
					break;
				case 10:
				case 105:
				case 106:
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
				case 207:
				case 208:
				case 209:
				case 210:
				case 211:
				case 212:
				case 213:
				case 215:
				case 216:
				case 217:
				case 221:
				case 231:
				case 50:
				case MSG_SHOW_GET_ACCOUNT_FAILED:


					// Code 10 on a launch with the isReLogin extra shows the login dialog.
					// Otherwise the free account path starts: message 5 on videoHandler when
					// RomUtils.isGoogle() is true, which gets an ID and then calls getFreeAccount,
					// or getFreeAccount directly using the CPU id set earlier.
					if (msg.what == 10) {
						boolean isReLogin = getIntent().getBooleanExtra("isReLogin", false);
						if (isReLogin) {
							mtv_info.setText(ErrorMessages.getErrorMessage(mContext, msg.what));
							if (loginDialog == null) {
								loginDialog = new LoginDialog(mContext, -1);
							}
							if (!loginDialog.isShowing()) {
								loginDialog.show();
							}
						} else {
							// MSG_SHOW_GET_ACCOUNT has no case of its own here, so the default
							// branch shows ErrorMessages' text for 1008.
							sendEmptyMessage(MSG_SHOW_GET_ACCOUNT);
							if (RomUtils.isGoogle()) {
								videoHandler.sendEmptyMessage(5);
							} else {
								getFreeAccount();
							}
						}
					} else {
						mtv_info.setText(ErrorMessages.getErrorMessage(mContext, msg.what));
						if (loginDialog == null) {
							loginDialog = new LoginDialog(mContext, -1);
						}
						if (!loginDialog.isShowing()) {
							loginDialog.show();
						}
					}
					break;
				case MSG_GET_CHANNELLIST_START:
					mtv_info.setText(getResources().getString(R.string.loadlist));
					break;
				case MSG_GET_CHANNELLIST_SUCCESS:
					getChannelList(msg.obj);
					break;
				case MSG_GOTO_PLAY:
					// Channel loading sends MSG_GOTO_PLAY after login; this still waits until login
					// has succeeded.
					if (isLogin) {
						gotoHome();
					}
					break;
				case MSG_SHOW_USER_LOGIN:
					mtv_info.setText(getResources().getString(R.string.logining));
					break;
				case MSG_INIT_TVBUS:
					// Starts the application's TV core after login unless hasOkTvCore is set.
					if (!hasOkTvCore) {
						MyApplication.getInstance()
								.initTvBus();
					}
					break;
				case MSG_LOAD_CHANNEL_DATA:
					// Channels are loaded only after a successful login.
					if (isLogin) {
						loadChannelListData();
					}

					break;
				default:
					// Any other code, including unlisted API results, shows only its message text.
					mtv_info.setText(ErrorMessages.getErrorMessage(mContext, msg.what));
					break;
			}
		}
	};

	/**
	 * Despite its name, ThreadMode.BACKGROUND delivers this event off the main thread, which the
	 * blocking getReLogin needs. Success mirrors message 1; any other code goes to
	 * videoResultHandler.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventMainThread(UserEvent event) {
		if (videoResultHandler == null || videoHandler == null) {
			return;
		}
		videoResultHandler.sendEmptyMessage(MSG_SHOW_USER_LOGIN);
		UserResp resp = MyApplication.getInstance()
				.getApi()
				.getReLogin(event.name, event.passwd);
		if (resp.getRet_code() == 0) {
			isLogin = true;
			videoResultHandler.sendEmptyMessage(MSG_INIT_TVBUS);
			videoResultHandler.sendEmptyMessage(MSG_LOAD_CHANNEL_DATA);
		} else {
			videoResultHandler.sendEmptyMessage(resp.getRet_code());
		}
	}

}
