/*
 * Holds app-wide constants: server hosts and URL templates, runtime-permission request codes and
 * permission groups, crypto and charset names, and state and type codes for downloads, installs,
 * ads, players, categories and videos. It also has a permission check and a month-name lookup.
 * Values are static fields read directly by other classes, and nested classes group them by topic.
 */
package com.solvetia.ai.vod.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import androidx.core.content.PermissionChecker;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("NewApi")
public class CommonConstant {
    //域名IP
    public static final String[] upgradeDomains = {"upgrade.streamhub.example", "upgrade.mediahub.example", "203.0.113.10:7780"};
    /**
     * Entries include the scheme, so they fit GET_FREE_ACCOUNT_URL, whose first %s is the full
     * base. For example, format(base, key, type) gives base + "/bosscms/vip/givesbr?key=…&type=…".
     */
    public static final String[] GET_ACCOUNT_DOMAINS = {"https://livecms.mediahub.example", "https://getcdbr.mediahub.example", "http://203.0.113.11:8280"};
    //接口一页请求的个数
    public static short pageSize = 100;
    public static String feedbackUrl = "http://message.mediahub.example/FeedbackCms/FeedbackApi/addExceptioninfo.action";
    /**
     * Takes a bare host and then the MAC address, in that order; the scheme is already in the
     * template.
     */
    public static String GIVE_AWAY_ACCOUNT_URL = "https://%s/bosscms/vip/gives?mac=%s";
    /**
     * Ends with '?', so query parameters are appended directly without a separator.
     */
    public static String MOBILE_VERSION_QR_CODE_URL = "https://upgrade.mediahub.example/bosscms/qrdown?";
    public static String EPG_URL = "http://epg.streamhub.example/live/epg/";
    public static String GET_FREE_ACCOUNT_URL = "%s/bosscms/vip/givesbr?key=%s&type=%s";
    //动态获取权限所需字段
    public static final int REQUEST_PERMISSION_STORAGE_CODE = 1;
    public static final int REQUEST_PERMISSION_PKG_CODE = 2;
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_INSTALL_DELETE_PKG = {
            Manifest.permission.INSTALL_PACKAGES,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};

    public static boolean selfPermissionGranted(Context context,String permission) {
        boolean result = true;

        // Context.checkSelfPermission exists only from API 23, hence the version branch. Both
        // paths return true only for a granted result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }else {
            // below Android M, use PermissionChecker
            result = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }

        return result;
    }

    public static class URL {
        public static String adviceUrl = "http://message.mediahub.example/FeedbackCms/FeedbackApi/addExceptioninfo.action";
        /**
         * Six placeholders are filled in order: host, content, sign, pkg, vcode and gid.
         */
        public static String getAppinfo = "http://%s/bosscms/market/applist?content=%s&sign=%s&pkg=%s&vcode=%s&gid=%s";
        /**
         * The domain name to resolve is appended after name=.
         */
        public static String DomainDNS = "https://dns.google.com/resolve?name=";
    }

    public static class Algorithm {
        /**
         * new String creates objects distinct from the literals, so compare these with equals, not
         * ==.
         */
        public static final String SHA1PRNG = new String("SHA1PRNG");
        public static final String AES = new String("AES");
        public static final String RSA = new String("RSA");
        public static final String MD5 = new String("MD5");

    }

    public static class Charset {
        public static final String UTF_8 = new String("UTF-8");
    }

    public static class CipherMode {
        public static final String AES_CBC_PKCS5Padding = new String(
                "AES/CBC/PKCS5Padding");
    }

    public static class DownLoadState {
        /**
         * -1 is the initial state, 0 and 1 are the outcomes and 2 means in progress. InstallState
         * repeats this pattern and adds 3 to 5 for uninstall.
         */
        public static final int DOWNLOAD_INIT = -1;
        public static final int DOWNLOAD_FAIL = 0;
        public static final int DOWNLOAD_SUCCESS = 1;
        public static final int DOWNLOADING = 2;
    }

    public static class InstallState {
        public static final int INSTALL_INIT = -1;
        public static final int INSTALL_FAIL = 0;
        public static final int INSTALL_SUCCESS = 1;
        public static final int INSTALLING = 2;
        public static final int UNINSTALL_FAIL = 3;
        public static final int UNINSTALL_SUCCESS = 4;
        public static final int UNINSTALLING = 5;
    }

    public static class HistoryType {
        public static final int ALL = 0;
        public static final int TODAY = 1;
        public static final int YESTERDAY = 2;
        public static final int MORE = 3;
    }

    public static class AdType {
        public static final int LOGO = 0;//logo广告位
        public static final int TEXT = 1;//跑马灯广告位
        public static final int IMAGE = 2;//图片轮播广告位
        public static final int VIDEO = 3;//视频轮播广告位
        public static final int MAINBG = -1;//MainActivity 廣告位

    }


    public static class IntentParam {
        public static final String dramaInfo = "dramaInfo";
        public static final String seriesSeason = "series_season";
        public static final String OPEN_INDEX = "open_index";
        public static final String EPISODES_LIST = "episodes_list";

        public static final String title = "title";
        public static final String videoType = "videoType";
    }

    public static class PlayerType {
        public static final int EXO_PLAYER = 17;
        public static final int IJK_PLAYER = 18;
        public static final int VIDEO_PLAYER = 19;
        public static final int MIRAGE_PLAYER = 20;

    }

    public static class DefaultCateID {
        /**
         * Only TYPE_ABOUT_APP is final; the other ids are mutable statics.
         */
        public static final int TYPE_ABOUT_APP = 1003;
        public static int PLAY_BACK = 3;
        public static int INFO = 1000;
        public static int FAV = 1001;
        public static int LOCK = 1001;
        public static int SEARCH = 1;
        public static int SPORTS = 144;
        public static int All = 22222;
        public static int TYPE_PLAYBACK = 1002;
        public static int NBA = 17;
        public static int MLB = 18;
        public static int NFL = 19;
        public static int NHL = 22;
    }

    public static class VideoType {
        /**
         * Value 3 is skipped between SERIES and ANIME.
         */
        public static final int VOD = 1;
        public static final int SERIES = 2;
        public static final int ANIME = 4;
        public static final int PLAYBACK = 5;
    }

    /**
     * Maps a 1-based month number to an English abbreviation, and any value outside 1–12 returns
     * "". For example, getMonth(9) gives "Sept", which has four letters unlike the others, and
     * getMonth(0) gives "".
     */
    public static  String getMonth(int index){
        String month = "";
        switch (index){
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sept";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
        }
        return month;
    }
}
