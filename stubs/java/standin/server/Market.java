// Stand-in for the app market and feedback servers (bosscms applist/qrdown, the APK downloads and
// FeedbackCms): the latest release per package from apps.json with an APK file built per release,
// and the problem reports sent by the players, decrypted and kept in memory.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Market {

    static final class App {
        int appid;
        String name;
        String pkgname;
        String versionname;
        int versioncode;
        String description;
        int categoryid;
        String category;
        int essential;
        int installmodel;
        int sequence;
        transient byte[] apk;
        transient String fileName;
    }

    private final String base;
    private final List<App> apps = new ArrayList<>();
    private final List<String> feedbackKeys = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();

    Market(JsonObject data, String base) throws IOException {
        this.base = base;
        Gson gson = new Gson();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            App app = gson.fromJson(e, App.class);
            app.apk = apk(app);
            app.fileName = app.pkgname + "_" + app.versioncode + "_" + md5(app.apk) + ".apk";
            apps.add(app);
        }
        for (JsonElement e : data.getAsJsonArray("feedbackKeys")) {
            feedbackKeys.add(e.getAsString());
        }
    }

    /**
     * /bosscms/market/applist: code 0 and the list of every package's latest release, encoded like
     * CryptUtil.ifc_encrypt (Base64 of UTF-8), when content decodes to the client's parameter JSON
     * with its pkgname; code 1 otherwise.
     */
    JsonObject appList(String content) {
        JsonObject reply = new JsonObject();
        JsonObject params = decodeParams(content);
        if (params == null || !params.has("pkgname")) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "bad content");
            return reply;
        }
        JsonArray list = new JsonArray();
        for (App app : apps) {
            JsonObject item = new JsonObject();
            item.addProperty("appid", app.appid);
            item.addProperty("id", app.appid);
            item.addProperty("name", urlEncoded(app.name));
            item.addProperty("pkgname", app.pkgname);
            item.addProperty("description", urlEncoded(app.description));
            item.addProperty("installmodel", app.installmodel);
            item.addProperty("versionname", app.versionname);
            item.addProperty("versioncode", app.versioncode);
            item.addProperty("categoryid", app.categoryid);
            item.addProperty("category", urlEncoded(app.category));
            item.addProperty("essential", app.essential);
            item.addProperty("downurl", base + "/apk/" + app.fileName);
            item.addProperty("sequence", app.sequence);
            item.addProperty("iconurl", base + "/img/app/" + app.appid + ".png");
            item.addProperty("imgurl", base + "/img/app/" + app.appid + ".png");
            item.add("imgList", new JsonArray());
            item.addProperty("downtime", 0);
            item.addProperty("boxid", 0);
            list.add(item);
        }
        reply.addProperty("code", 0);
        reply.addProperty("content", Base64.getEncoder().encodeToString(list.toString().getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    /** The APK file of that name, or null. */
    byte[] apkFile(String fileName) {
        for (App app : apps) {
            if (app.fileName.equals(fileName)) {
                return app.apk;
            }
        }
        return null;
    }

    boolean hasPackage(String pkg) {
        for (App app : apps) {
            if (app.pkgname.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    boolean hasApp(int appid) {
        for (App app : apps) {
            if (app.appid == appid) {
                return true;
            }
        }
        return false;
    }

    /**
     * FeedbackCms: decrypts the JSONObject field (what AESUtil.encryptAESURL gives: Base64, maybe
     * URL-encoded, of AES/CBC/PKCS5Padding with the key's UTF-8 bytes zero-padded to 16 as key and
     * IV; ECB is accepted too) with the first key that yields a JSON object, and keeps the report.
     */
    JsonObject feedback(String field) {
        JsonObject reply = new JsonObject();
        String report = decrypt(field);
        if (report == null) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "cannot read report");
            return reply;
        }
        feedback.add(report);
        reply.addProperty("code", 0);
        return reply;
    }

    List<String> reports() {
        return Collections.unmodifiableList(new ArrayList<>(feedback));
    }

    private String decrypt(String field) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        try {
            String text = field.contains("%") ? URLDecoder.decode(field, "UTF-8") : field;
            byte[] sealed = text.indexOf('-') >= 0 || text.indexOf('_') >= 0
                    ? Base64.getUrlDecoder().decode(text.trim()) : Base64.getMimeDecoder().decode(text);
            for (String key : feedbackKeys) {
                byte[] k = new byte[16];
                byte[] raw = key.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(raw, 0, k, 0, Math.min(raw.length, 16));
                for (String mode : new String[]{"AES/CBC/PKCS5Padding", "AES/ECB/PKCS5Padding"}) {
                    try {
                        Cipher cipher = Cipher.getInstance(mode);
                        SecretKeySpec spec = new SecretKeySpec(k, "AES");
                        if (mode.contains("CBC")) {
                            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(k));
                        } else {
                            cipher.init(Cipher.DECRYPT_MODE, spec);
                        }
                        String plain = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
                        if (new JsonParser().parse(plain).isJsonObject()) {
                            return plain;
                        }
                    } catch (GeneralSecurityException | RuntimeException e) {
                        // not this key or mode
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private static JsonObject decodeParams(String content) {
        if (content == null) {
            return null;
        }
        try {
            String json = new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
            JsonElement params = new JsonParser().parse(json);
            return params.isJsonObject() ? params.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** name, category and description go URL-encoded: the client's getters decode them. */
    private static String urlEncoded(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A zip holding one entry that names the package and version. */
    private static byte[] apk(App app) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("stand-in-release.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("package=" + app.pkgname + "\nversionCode=" + app.versioncode
                    + "\nversionName=" + app.versionname + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
