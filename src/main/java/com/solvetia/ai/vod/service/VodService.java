/*
 * Runs an app-update check 15 seconds after each start command, and on a FinishEvent it
 * periodically clears cached data before ending the process. onStartCommand schedules
 * MSG_CHECK_APPVERSION on mHandler. The handler posts an empty AppInfo on EventBus, and the
 * AppInfo subscriber calls getAppVersion. That method sends an encrypted request to one of
 * CommonConstant.upgradeDomains, moving to the next domain after each failure. A successful,
 * decryptable reply is parsed into a list of AppInfo entries, and the entry matching a fixed
 * package name goes to checkAppVersion. The service stays registered with EventBus from onCreate
 * to onDestroy, and isDestroy makes the handler ignore messages that arrive after destruction.
 */
package com.solvetia.ai.vod.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.AppInfo;
import com.solvetia.ai.vod.model.FinishEvent;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DataCleanManager;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.DownLoadManage;
import com.solvetia.ai.vod.util.FileUtil;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.util.PreferencesUtils;
import com.solvetia.ai.vod.util.UrlBuilder;
import com.common.util.CryptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VodService extends Service {
    private Logger logger = Logger.getInstance();
    private String TAG = VodService.class.getSimpleName();

    private Context mContext;
    //缓存清理时间
    private final long cacheCleanInterval = 12 * 60 * 60 * 1000;
    private final int MSG_CHECK_APPVERSION = 10001;

    /**
     * Set in onDestroy and cleared again by initData on the next start command.
     */
    private boolean isDestroy = false;
    /**
     * Its size is the index of the next upgrade domain to try; it is cleared after a success or
     * once every domain has failed.
     */
    private Set<String> failedUpgradeDomains = new HashSet<String>();

    @Override
    public void onCreate() {
        // Registering here and unregistering in onDestroy confines event delivery to the service's
        // lifetime.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        isDestroy = true;
        super.onDestroy();
    }

    private void initData() {
        isDestroy = false;
        mContext = getApplicationContext();
        // Removing first leaves exactly one pending check, due 15 s after the latest start
        // command.
        mHandler.removeMessages(MSG_CHECK_APPVERSION);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_APPVERSION, 15000);
    }

    /**
     * True only when both the top and the base activity of the most recent task belong to this
     * app's package; a null or empty task list gives false.
     */
    public boolean isRunningApp() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1) != null && am.getRunningTasks(1).size() > 0) {
            ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
            String currentActivity = ar.topActivity.getPackageName();
            if (currentActivity.equals(MyApplication.getInstance().getPackageName()) && ar.baseActivity.getPackageName().equals(MyApplication.getInstance().getPackageName())) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.i(TAG + " handler msg.what=" + msg.what);
            if (isDestroy) return;

            switch (msg.what) {
                case MSG_CHECK_APPVERSION:
                    // The check is routed through EventBus, so getAppVersion runs in the
                    // main-thread AppInfo subscriber.
                    EventBus.getDefault().post(new AppInfo());
                    break;
            }
            logger.i(TAG + " handler end....");
        }
    };

    private void getAppVersion() {
        HashMap<String, String> param = new HashMap<>();
        // The empty parameter map becomes UrlBuilder's secret JSON string, which is then encrypted
        // and URL-encoded as UTF-8.
        String paramStr = UrlBuilder.getInstance().getJsonSecretParam(param);

        String encryptParam = null;
        try {
            encryptParam = URLEncoder.encode(new CryptUtil().ifc_encrypt(paramStr), CommonConstant.Charset.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The domain index equals the failure count, e.g. after two failures the request goes to
        // upgradeDomains[2].
        String url = String.format(Locale.US, CommonConstant.URL.getAppinfo,
                CommonConstant.upgradeDomains[failedUpgradeDomains.size()],
                encryptParam,
                DeviceUtil.getSign(),
                DeviceUtil.getPackageName(),
                DeviceUtil.getVersionCode(),
                DeviceUtil.getChannel());
        logger.i(TAG + " getAppVersion--->url=" + url);
        FinalHttp finalHttp = new FinalHttp();
        // A 30-second timeout with no library retries; recovery comes from switching domains in
        // onFailure instead.
        finalHttp.configTimeout(30 * 1000);
        finalHttp.configRequestExecutionRetryCount(0);
        finalHttp.post(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                logger.i(TAG + " jdoe, strMsg=" + strMsg);
                // Entries of upgradeDomains must be distinct; otherwise the set stops growing and
                // the same index is used again. Retrying ends once every domain has failed, and the
                // next check starts again at the first domain.
                failedUpgradeDomains.add(CommonConstant.upgradeDomains[failedUpgradeDomains.size()]);
                if (failedUpgradeDomains.size() < CommonConstant.upgradeDomains.length) {
                    getAppVersion();
                } else {
                    failedUpgradeDomains.clear();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                logger.i(TAG + " respone:" + response);
                // A reply from a domain resets the rotation, so the next check starts at the first
                // domain again.
                failedUpgradeDomains.clear();
                JSONObject jsonObject = new JSONObject();
                int errorCode = 0;
                try {
                    jsonObject = new JSONObject(response);
                    errorCode = jsonObject.getInt("code");
                    logger.i(TAG + " response errorCode=" + errorCode);
                    // A non-zero code ends handling without any update action.
                    if (errorCode != 0) {
                        return;
                    }
                    String jsonString = "";
                    try {
                        // The "content" field arrives encrypted; a decryption exception or an
                        // empty result ends handling.
                        jsonString = new CryptUtil().ifc_decrypt(jsonObject.getString("content"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    logger.i("updateApp response content=" + jsonString);
                    // The decrypted JSON array is parsed into AppInfo objects, and only the first
                    // entry whose package name matches the fixed string is checked.
                    List<AppInfo> appInfos = new Gson().fromJson(jsonString, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    if (appInfos != null && appInfos.size() > 0) {
                        for (AppInfo appInfo : appInfos) {
                            if (appInfo.getPkgname().equals("com.star.cine")) {
                                checkAppVersion(appInfo);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkAppVersion(AppInfo appInfo) {
        // The installed version code string is parsed as an int. E.g. installed 12 vs. server 12
        // deletes any leftover download directory for that package, while server 13 shows a toast
        // and starts the download.
        if (Integer.valueOf(DeviceUtil.getVersionCode()) >= appInfo.getVersioncode()) {
            FileUtil.deleteDir(DownLoadManage.getInstance().getDownLoadPath(appInfo.getPkgname()));
        } else {
            String msg = mContext.getResources().getString(R.string.app_name) + " " + mContext.getResources().getString(R.string.update);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            DownLoadManage.getInstance().startDownLoad(appInfo);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.v(TAG + " startCommand");
        // Each start command re-arms the delayed update check.
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FinishEvent event) {
        long lastTime = PreferencesUtils.getInstance().getLong("lastTime", 0L);
        long currentTime = new Date().getTime();
        // Cleanup runs when the stored time is more than 12 h away in either direction, so a clock
        // moved back by over 12 h also triggers it. A stored 0 means no time was recorded yet, and
        // then only the current time is saved.
        if (lastTime != 0 && (currentTime - lastTime > cacheCleanInterval || lastTime - currentTime > cacheCleanInterval)) {
            DataCleanManager.cleanInternalCache(mContext);
            DataCleanManager.cleanFiles(mContext);
            PreferencesUtils.getInstance().putLong("lastTime", currentTime);
        } else if (lastTime == 0) {
            PreferencesUtils.getInstance().putLong("lastTime", currentTime);
        }
        stopSelf();
        // After the bookkeeping, the service stops and the whole process is killed, which ends
        // every component running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppInfo event) {
        // getAppVersion returns at once; its results arrive later through the FinalHttp callbacks.
        getAppVersion();
    }
}
