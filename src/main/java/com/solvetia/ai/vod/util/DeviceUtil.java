package com.solvetia.ai.vod.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solvetia.ai.vod.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Facts about this device and this app build, read from the application context.
 */
public class DeviceUtil {
    /** Format of the dates stored with history and favourites, e.g. 2024-05-01 20:15:00. */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** Package name of the launcher this app ships with; sent as "launcher" and signs requests. */
    public static String launcherPkgName = "";

    /** The mtype sent when asking for a catch-up item. */
    public static int videoType = CommonConstant.VideoType.PLAYBACK;

    /** The VOD player: ExoPlayer (17) unless the system property vod.player picks another, e.g. 18 for ijk. */
    public static int vodPlayerType = Integer.getInteger("vod.player", CommonConstant.PlayerType.EXO_PLAYER);

    public static String getMac() {
        return MACUtils.getMac();
    }

    public static String getWifiMac() {
        return MACUtils.getMac("wlan0");
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }

    /** The versionCode as a decimal string; "0" if the package can't be read. */
    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The distribution channel from the manifest meta-data UMENG_CHANNEL, or "". */
    public static String getChannel() {
        try {
            Context context = MyApplication.getInstance();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = ai.metaData == null ? null : ai.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** MD5 of this app's signing certificate, as lower-case hex. */
    public static String getSign() {
        Context context = MyApplication.getInstance();
        return AppInfoUtils.getSignInfo(context, context.getPackageName(), AppInfoUtils.MD5);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = MyApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getInstance().e("getPackageInfo failed: " + e);
            return null;
        }
    }
}
