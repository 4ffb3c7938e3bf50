// Stand-in for the vendor's native library ipljni behind com.lanvelor.jni.VideoApi: the C shim
// (stubs/native/ipljni.c) forwards every native method here, and each call is sent to the stand-in
// server as POST <StandIn.base()>/api/<method> with the request JSON as body.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.lanvelor.jni.ErrorMessages;
import com.google.gson.JsonParser;

public final class IplJni {

    /** Header naming the device's hardware; the server derives the device's cpuid from it. */
    public static final String DEVICE_HEADER = "X-Device-Hw";

    private static final int TIMEOUT_MS = 15000;

    private IplJni() {
    }

    public static Object init(String host, String ip, Boolean global) {
        JsonObject body = new JsonObject();
        body.addProperty("host", host);
        body.addProperty("ip", ip);
        body.addProperty("global", global != null && global);
        // The host MainActivity picked for this attempt; the library connects to it.
        body.addProperty("current", ErrorMessages.currentHost);
        return code("init", body.toString(), 101);
    }

    public static Object quit() {
        return code("quit", "{}", 102);
    }

    public static Object login() {
        return call("login", "{}");
    }

    public static Object relogin(String userName, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("username", userName);
        body.addProperty("password", password);
        return call("relogin", body.toString());
    }

    public static Object logout() {
        return code("logout", "{}", 102);
    }

    public static Object keepalive() {
        return call("keepalive", "{}");
    }

    public static Object userb_unbind() {
        return code("userb_unbind", "{}", 102);
    }

    public static Object get_dev_cpuid() {
        return call("get_dev_cpuid", "{}");
    }

    public static Object get_live_tv_list(String data) {
        return call("get_live_tv_list", data);
    }

    public static Object get_vod_video_info(String data) {
        return call("get_vod_video_info", data);
    }

    public static Object get_vod_cate_list(String data) {
        return call("get_vod_cate_list", data);
    }

    public static Object get_vod_dms_list(String data) {
        return call("get_vod_dms_list", data);
    }

    public static Object get_vod_hp_recmd_list() {
        return call("get_vod_hp_recmd_list", "{}");
    }

    public static Object get_vod_hp_recmd_hpinfo_list() {
        return call("get_vod_hp_recmd_hpinfo_list", "{}");
    }

    public static Object get_vod_drama_filter(String data) {
        return call("get_vod_drama_filter", data);
    }

    public static Object get_vod_drama_filter_list(String data) {
        return call("get_vod_drama_filter_list", data);
    }

    public static Object get_vod_drama_info(String data) {
        return call("get_vod_drama_info", data);
    }

    public static Object get_vod_drama_recmd_list(String data) {
        return call("get_vod_drama_recmd_list", data);
    }

    public static Object get_vod_pb_info(String data) {
        return call("get_vod_pb_info", data);
    }

    public static Object get_vod_drama_list(String data) {
        return call("get_vod_drama_list", data);
    }

    public static Object set_vod_drama_rating(String data) {
        return call("set_vod_drama_rating", data);
    }

    public static Object set_vod_drama_view(String data) {
        return call("set_vod_drama_view", data);
    }

    /** The server's reply; {"ret_code":102} when the server cannot be reached. */
    private static String call(String method, String data) {
        try {
            return post(method, data == null ? "{}" : data);
        } catch (IOException e) {
            return "{\"ret_code\":102}";
        }
    }

    /** The ret_code of the server's reply; unreachable when the server cannot be reached. */
    private static Integer code(String method, String data, int unreachable) {
        try {
            JsonObject reply = new JsonParser().parse(post(method, data)).getAsJsonObject();
            return reply.get("ret_code").getAsInt();
        } catch (IOException e) {
            return unreachable;
        } catch (RuntimeException e) {
            return 302;
        }
    }

    private static String post(String method, String data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(StandIn.base() + "/api/" + method).openConnection();
        try {
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty(DEVICE_HEADER, hardware());
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    buffer.write(buf, 0, n);
                }
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** What a native library reads of the hardware: android.os.Build's HARDWARE, SERIAL and FINGERPRINT. */
    private static String hardware() {
        return android.os.Build.HARDWARE + "|" + android.os.Build.SERIAL + "|" + android.os.Build.FINGERPRINT;
    }
}
