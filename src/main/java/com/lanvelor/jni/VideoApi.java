/*
 * Java front end to a native library: the native methods take and return JSON strings. The public
 * wrappers build the request strings with org.json, call the native side, and either parse the
 * replies into Gson models or return them raw. Most wrappers follow one pattern. If the reply's
 * ret_code is 231, the wrapper calls getLogin, and when that login returns ret_code 0 it repeats
 * the same native call once with the same request. getLogin posts the parsed login data on the
 * default EventBus, so each such automatic re-login also notifies subscribers. Several wrappers
 * then run initData on the parsed data before returning it.
 */
package com.lanvelor.jni;

import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.CateResp;
import com.lanvelor.model.DeviceIdResp;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.HomeAllOnePageResp;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.lanvelor.model.VodFilterResp;
import com.lanvelor.model.VodHpRecmdResp;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no Java fields, so each wrapper's result depends only on its arguments and on what the
 * native calls return.
 */
public class VideoApi {

    static {
        // Runs once when the class is initialized, before any native method can be called. If the
        // library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("ipljni");
    }

    /***
     * 初始化
     */
    public native int init(String host, String ip, boolean global);

    /**
     * 退出应用
     */
    public native int quit();

    /**
     * 登录
     *
     * @return 结果json string
     */
    public native String login();

    /***
     * 重新登录
     *
     * @return 结果json string
     */
    public native String relogin(String userName, String password);

    /**
     * 退出登录
     */
    public native int logout();

    /***
     * 心跳保活
     *
     * @return 结果json string
     */
    public native String keepalive();

    /**
     * 解除账号换绑
     */
    public native int userb_unbind();
    /**
     * 查询直播列表
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_live_tv_list(String data);

    /**
     * 获取设备CPU id
     *
     * @return json string
     */
    public native String get_dev_cpuid();

    /***
     * 返回视频信息
     * @param data json string
     * @return json string
     */
    public native String get_vod_video_info(String data);

    /**
     * 查询点播栏目列表
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_vod_cate_list(String data);

    /**
     * 查询剧集列表
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_vod_dms_list(String data);

    /**
     * 查询点播推荐列表
     *
     * @return 结果json string
     */
    public native String get_vod_hp_recmd_list();

    /**
     * 查询点播推荐节目单列表
     *
     * @return json string
     */
    public native String get_vod_hp_recmd_hpinfo_list();

    /**
     * 查询点播筛选项
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_vod_drama_filter(String data);

    /**
     * 筛选
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_vod_drama_filter_list(String data);

    /**
     * 获取剧集详情
     *
     * @param data json string
     * @return 结果json string
     */
    public native String get_vod_drama_info(String data);

    /**
     * 查询剧集相关推荐列表
     *
     * @param data json string
     * @return json string
     */
    public native String get_vod_drama_recmd_list(String data);

    /**
     * 回放
     *
     * @param data json string
     * @return json string
     */
    public native String get_vod_pb_info(String data);

    /**
     * 搜索
     *
     * @param data json string
     * @return json string
     */
    public native String get_vod_drama_list(String data);

    /**
     * 设置剧集评分
     *
     * @param data json string
     * @return json string
     */
    public native String set_vod_drama_rating(String data);

    /***
     * 设置观看
     *
     * @param data json string
     * @return json string
     */
    public native String set_vod_drama_view(String data);

    /**
     * Returns the cpuid only when the reply is non-empty, parses to a non-null DeviceIdResp and
     * has ret_code 0. Every other case yields an empty string, and there is no 231 retry here.
     */
    public String getDeviceCpuId() {
        String content = get_dev_cpuid();
        Log.e("11111", "getDeviceCpuId=" + content);
        // TextUtils.isEmpty treats null and "" alike, so a null reply skips parsing and goes
        // straight to the empty result.
        if (!TextUtils.isEmpty(content)) {
            DeviceIdResp resp = new Gson().fromJson(content, DeviceIdResp.class);
            if (null != resp && 0 == resp.getRet_code()) {
                return resp.getData().getCpuid();
            }
        }
        return "";
    }

    /***
     * 保活
     */
    public UserResp getKeepalive() {
        // Unlike the other retry wrappers, this one reads ret_code from the Gson model instead of
        // an org.json parse. So a reply Gson cannot map either yields null, which skips the retry,
        // or throws unchecked rather than being caught here.
        String response = keepalive();
        UserResp resp = new Gson().fromJson(response, UserResp.class);
        // On 231 with a successful re-login, keepalive is called a second time and its reply
        // replaces the first. A failed login leaves the 231 response as the result.
        if (null != resp && 231 == resp.getRet_code()) {
            UserResp user = getLogin();
            if (null != user && 0 == user.getRet_code()) {
                resp = new Gson().fromJson(keepalive(), UserResp.class);
            }
        }
        return resp;
    }

    /**
     * Posts the reply's data object whenever data is present, whatever the ret_code, so
     * subscribers may also receive data from an unsuccessful reply. Every 231 retry path in this
     * class goes through here.
     */
    public UserResp getLogin() {
        String response = login();
        UserResp resp = new Gson().fromJson(response, UserResp.class);
        if (null != resp && null != resp.getData()) {
            EventBus.getDefault().post(resp.getData());
        }
        return resp;
    }

    /**
     * Works like getLogin but logs in with the given userName and password through relogin. Data
     * is posted on the default EventBus under the same rule.
     */
    public UserResp getReLogin(String userName, String password) {
        // Performs no 231 retry of its own; the caller gets the relogin reply exactly as parsed.
        String response = relogin(userName, password);
        UserResp resp = new Gson().fromJson(response, UserResp.class);
        if (null != resp && null != resp.getData()) {
            EventBus.getDefault().post(resp.getData());
        }
        return resp;
    }

    /**
     * Sends {"mtype": type} to the live list call and returns the raw JSON reply. If the first
     * reply has ret_code 231, the request is sent once more after a successful re-login.
     */
    public String getLiveTvList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_live_tv_list(jsonObject.toString());
        // If the reply is not JSON or lacks an integer ret_code, the JSONException is printed and
        // the first reply is returned unchanged. The retry happens only once, so a second 231 is
        // returned as is.
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                // Only a non-null login model with ret_code 0 triggers the retry; otherwise the
                // original 231 reply goes back to the caller.
                if (null != user && 0 == user.getRet_code()) {
                    response = get_live_tv_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same request and retry as getLiveTvList, sent to the category list call, but the reply is
     * parsed into CateResp; Gson may throw on a reply it cannot map.
     */
    public CateResp getVodCateList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_cate_list(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_cate_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(response, CateResp.class);
    }

    /**
     * Overload for callers that build the request themselves. data must be non-null, its toString
     * is sent unchanged on both attempts, and the raw reply is returned.
     */
    public String getVodCateList(JSONObject data) {
        String response = get_vod_cate_list(data.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_cate_list(data.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Takes no request. After the retry step, initData runs only when both the response and its
     * data are non-null; otherwise the model, or null, comes back without it.
     */
    public VodHpRecmdResp getVodHpRecmdList() {
        String response = get_vod_hp_recmd_list();
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_hp_recmd_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodHpRecmdResp resp = new Gson().fromJson(response, VodHpRecmdResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Calls get_vod_hp_recmd_hpinfo_list, parses the reply into HomeAllOnePageResp, and applies
     * the same initData rule as getVodHpRecmdList.
     */
    public HomeAllOnePageResp getVodHpRecmdDtList() {
        String response = get_vod_hp_recmd_hpinfo_list();
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_hp_recmd_hpinfo_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HomeAllOnePageResp resp = new Gson().fromJson(response, HomeAllOnePageResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Sends {"mtype": type} to the filter-options call and parses the reply into VodFilterResp,
     * with no initData step.
     */
    public VodFilterResp getVodDramaFilter(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_drama_filter(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_filter(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(response, VodFilterResp.class);
    }

    /**
     * Fetches through get_vod_drama_info using {"mtype": type, "dramaid": dramaId}. For example,
     * type 1 with dramaId 42 sends exactly those two keys, and the raw reply is returned.
     */
    public String getVodSeasonList(int type, int dramaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("dramaid", dramaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_drama_info(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_info(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Caller-built variant of the drama-info call. data must be non-null, and the reply is
     * returned raw, as in the int overload.
     */
    public String getVodSeasonList(JSONObject data) {
        String response = get_vod_drama_info(data.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_info(data.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the caller's JSON to the playback call unchanged and returns the raw reply after the
     * retry step.
     */
    public String getPlaybackInfo(JSONObject data) {

        String response = get_vod_pb_info(data.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_pb_info(data.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * dramaId is sent under "cateid" and id under "time", so the receiving side reads them by
     * those keys. A null date or id drops that key, because org.json put with a null value removes
     * the mapping.
     */
    public String getPlaybackInfo(int type, int dramaId, String date, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("cateid", dramaId);
            jsonObject.put("date", date);
            jsonObject.put("time", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_pb_info(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_pb_info(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The parameters arrive as (pageSize, pageIndex), the reverse of getVodDramaFilterList, and
     * are written under pageidx and pagesize by name. A null keyword leaves skeyword out of the
     * request.
     */
    public DramaResp getVodDramaList(int type, int categoryId, int pageSize, int pageIndex, String keyword) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("cateid", categoryId);
            jsonObject.put("pageidx", pageIndex);
            jsonObject.put("pagesize", pageSize);
            jsonObject.put("skeyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_drama_list(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initData runs only on a non-null response with non-null data.
        DramaResp resp = new Gson().fromJson(response, DramaResp.class);
        if (null != resp && null != resp.getData()) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Raw-string overload of the search call. data must be non-null and is resent unchanged on
     * retry.
     */
    public String getVodDramaList(JSONObject data) {
        String response = get_vod_drama_list(data.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_list(data.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Uses get_vod_dms_list with {"mtype": type} and parses the reply into CateDramaResp, applying
     * initData under the same null checks.
     */
    public CateDramaResp getVodCateDramaList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_dms_list(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_dms_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CateDramaResp resp = new Gson().fromJson(response, CateDramaResp.class);
        if (null != resp && null != resp.getData()) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Sends mtype, cateid, regionid, rdateid, pageidx and pagesize. For example, pageIndex 2 and
     * pageSize 20 become "pageidx":2 and "pagesize":20. The reply becomes a DramaResp, with
     * initData applied when data is present.
     */
    public DramaResp getVodDramaFilterList(int type, int cateId, int regionId, int rdateId, int pageIndex, int pageSize) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("cateid", cateId);
            jsonObject.put("regionid", regionId);
            jsonObject.put("rdateid", rdateId);
            jsonObject.put("pageidx", pageIndex);
            jsonObject.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_drama_filter_list(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_filter_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DramaResp resp = new Gson().fromJson(response, DramaResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Sends the star value under "stars" as given, with no range check on the Java side. A 231
     * reply leads to a re-login and one repeat of the same rating request before the reply is
     * parsed into DramaRatingResp.
     */
    public DramaRatingResp setVodDramaRating(int type, int dramaId, int star) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("dramaid", dramaId);
            jsonObject.put("stars", star);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = set_vod_drama_rating(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = set_vod_drama_rating(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(response, DramaRatingResp.class);
    }

    public VodDramaRecmdResp getVodDramaRecmdList(int type, int dramaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("dramaid", dramaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = get_vod_drama_recmd_list(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = get_vod_drama_recmd_list(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the final reply, after any retry, at error level under tag 1111111 before parsing.
        Log.e("1111111", "getVodDramaRecmdList: 结果" + response);
        VodDramaRecmdResp resp = new Gson().fromJson(response, VodDramaRecmdResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Sends {"mtype": type, "dramaid": dramaId} to the view call. After the retry step, the reply
     * is parsed into VodDramaViewResp without initData.
     */
    public VodDramaViewResp setVodDramaView(int type, int dramaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mtype", type);
            jsonObject.put("dramaid", dramaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = set_vod_drama_view(jsonObject.toString());
        try {
            JSONObject reply = new JSONObject(response);
            if (231 == reply.getInt("ret_code")) {
                UserResp user = getLogin();
                if (null != user && 0 == user.getRet_code()) {
                    response = set_vod_drama_view(jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(response, VodDramaViewResp.class);
    }
}
