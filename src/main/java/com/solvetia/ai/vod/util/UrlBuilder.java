/*
 * Builds and protects the request parameters the app sends to its server. getBaseParams gathers
 * device and client details into a map. getSignature adds an MD5 "sign" computed over the sorted
 * non-blank entries plus the launcher package name, and getRequestParams writes the result out as
 * JSON, text or XML. getCryptStringNew also encrypts that JSON through CryptUtil and URL-encodes
 * it. Other helpers split query strings into maps, join maps back into URLs, and encrypt or
 * decrypt text with DES and Base64.
 */
package com.solvetia.ai.vod.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvelor.model.UserInfo;
import com.solvetia.ai.vod.MyApplication;
import com.common.util.CryptUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class UrlBuilder {
    public static String TAG = "UrlBuilder";
    /**
     * Format codes for getRequestParams; only XML, TEXT and JSON have a branch there, so PARAM_MAP
     * yields null.
     */
    public static final int PARAM_XML = 0;
    public static final int PARAM_TEXT = 1;
    public static final int PARAM_JSON = 2;
    public static final int PARAM_MAP = 3;
    private static UrlBuilder urlBuilder;
    private Logger logger = Logger.getInstance();
    /**
     * Lazily filled cache returned by getBaseParams(); the no-argument signing paths put "sign"
     * into this same map, so it is kept across calls.
     */
    private static Map<String, String> baseParamMap;
    /**
     * Fixed 8-byte IV given to every DES cipher below, so encryptDES* output decrypts with
     * decryptDES* given the same dpwd and the matching Base64 flavour.
     */
    private byte[] iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    private UrlBuilder() {
    }

    private String getCryptString(Map<String, String> paramMap) {
        // getSignature first removes any old "sign" and then hashes, so the signature never covers
        // itself; the caller's map is modified in place.
        paramMap.put("sign", getSignature(paramMap));
        return getRequestParams(paramMap, PARAM_JSON);
    }

    private String getCryptStringNew(Map<String, String> paramMap) {
        paramMap.put("sign", getSignature(paramMap));
        String strJson = getRequestParams(paramMap, PARAM_JSON);
        String strEncript = "";
        try {
            // The ciphertext is URL-encoded so it can be placed in a query string unchanged.
            strEncript = URLEncoder.encode(encryptContent(strJson),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Fallback sends the unencoded ciphertext rather than nothing.
            strEncript = encryptContent(strJson);
        }

        return strEncript;
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized UrlBuilder getInstance() {
        if (urlBuilder == null)
            urlBuilder = new UrlBuilder();
        return urlBuilder;
    }

    // 截取请求URL页
    public String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();
        // Returns only the segment after the first "?" and before any second one, e.g.
        // "h/p?a=1?b=2" gives "a=1?b=2" split as ["h/p","a=1","b=2"], so "a=1"; a URL with no "?"
        // gives null.
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    // 获取请求URL的参数
    public Map<String, String> URLRequest(String URL) {
        // Values are not URL-decoded, and a repeated key keeps its last value because later puts
        // overwrite earlier ones.
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (URL == null || "".equals(URL)) {
            return mapRequest;
        }

        String strURL = URL;
        String strAllParam = this.TruncateUrlPage(strURL);// 截取请求URL页
        if (strAllParam == null) {
            return mapRequest;
        }
        String[] arrSplit = strAllParam.split("[&]");
        for (String strSplit : arrSplit) {
            // For "k=v=w" the split is ["k","v","w"], so only "v" is stored and "=w" is dropped.
            String[] arrSplitEqual = strSplit.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // An empty segment, as from "a=1&&b=2", splits to [""] and is skipped here.
                if (!"".equals(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    // 获取请求URL页
    public String UrlPage(String strURL) {
        String strPage = null;
        strURL = strURL.trim().toLowerCase();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;
    }

    public String decryptDESContent(String encryptedData, String dpwd)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(encryptedData)) {
            return "";
        }

        // DEFAULT Base64 pairs with encryptDESContent; decryptDESURL uses URL_SAFE to pair with
        // encryptDESURL.
        byte[] mybite = Base64.decode(encryptedData, Base64.DEFAULT);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // Key bytes come from dpwd in the platform's default charset, while content is converted
        // with UTF-8.
        SecretKeySpec key = new SecretKeySpec(dpwd.getBytes(), "DES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(mybite);
        // Plaintext bytes are read back as UTF-8, matching how encryptDESContent converted them.
        String decrypted = new String(decryptedData, "utf-8");
        return decrypted;
    }

    /**
     * 解密URL
     */
    public String decryptDESURL(String encryptedData, String dpwd)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(encryptedData)) {
            return "";
        }
        // URL_SAFE decoding expects '-' and '_' in place of '+' and '/', as produced by
        // encryptDESURL.
        byte[] mybite = Base64.decode(encryptedData, Base64.URL_SAFE);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(dpwd.getBytes(), "DES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(mybite);
        String decrypted = new String(decryptedData, "utf-8");
        return decrypted;
    }


    public String encryptContent(String content){
        if(TextUtils.isEmpty(content)){
            return "";
        }
        String encrypted = "";
        try {
            // Any failure inside CryptUtil is swallowed and an empty string is returned, the same
            // as for empty input.
            encrypted = new CryptUtil().ifc_encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public String encryptDESContent(String content, String dpwd)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(dpwd.getBytes(), "DES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(content.getBytes("utf-8"));
        // Base64 DEFAULT inserts line breaks, so newlines are removed to keep the value on one
        // line.
        String encrypted = Base64.encodeToString(encryptedData, Base64.DEFAULT).replaceAll("\n", "").trim();
        return encrypted;
    }

    public String encryptDESURL(String content, String dpwd)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(dpwd.getBytes(), "DES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(content.getBytes("utf-8"));
        // URL_SAFE still wraps lines, so newlines are stripped here too.
        String encrypted = Base64.encodeToString(encryptedData, Base64.URL_SAFE).replaceAll("\n", "").trim();
        return encrypted;
    }

    public String getJsonSecretParam() {
        Map<String, String> paramMap = getBaseParams();
        return getCryptString(paramMap);
    }

    public String getOtherAppJsonSecretParam(String pkgname) {
        Map<String, String> paramMap = getBaseParams(pkgname);
        // Uses a fresh per-package map, signs it, serialises it to JSON and then encrypts and
        // URL-encodes it.
        return getCryptStringNew(paramMap);
    }

    public String getJsonSecretParam(Map<String, String> paramMap) {
        if(paramMap != null && paramMap.size() != 0){
            // Base values overwrite caller entries with the same key, and the caller's map is
            // filled in place.
            paramMap.putAll(getBaseParams());
        }else{
            // A null or empty map is replaced by the shared static map, so "sign" is then written
            // into that cache.
            paramMap = getBaseParams();
        }
        return getCryptString(paramMap);
    }

    /**
     * 得到请求参数
     **/
    public String getRequestParams(Map<String, String> paramsMap, int type) {
        // "md5" is removed only after getSignature has run in getCryptString, so such an entry is
        // part of the hash but absent from the output.
        paramsMap.remove("md5");
        Set<String> keys = paramsMap.keySet();
        StringBuilder sbContent = new StringBuilder();
        String result = null;
        if (type == PARAM_XML) {
            sbContent.append("<xml version=\"1.0\" encoding=\"UTF-8\">");
            for (String key : keys) {
                // Each value is wrapped in CDATA; a null value is appended as the text "null".
                sbContent.append("<").append(key).append(">").append("<![CDATA[");
                sbContent.append(paramsMap.get(key)).append("]]>").append("</").append(key).append(">");
            }

            sbContent.append("</xml>");
            result = sbContent.toString();
        } else if (type == PARAM_TEXT) {

            for (String key : keys) {
                sbContent.append(key).append("=").append(paramsMap.get(key)).append("&");
            }
            String content = sbContent.toString();
            // The map must be non-empty: with no entries lastIndexOf returns -1 and substring
            // throws.
            result = content.substring(0, content.lastIndexOf("&"));

        } else if (type == PARAM_JSON) {

            result = new JSONObject(paramsMap).toString();

        }
        return result;
    }

    /**
     * 计算参数签名
     **/
    public String getSignature(String url) {
        // Parses the query of the URL into a map and signs that, so only parameters after "?"
        // count.
        Map<String, String> map = URLRequest(url);
        return this.getSignature(map);
    }

    public String getUrlByParams(String url, Map<String, String> map) {
        if (TextUtils.isEmpty(url) || map == null) {
            return "";
        }
        StringBuilder sbContent = new StringBuilder();
        for (String key : map.keySet()) {
            // String.valueOf turns a null value into "null" before encoding; keys are appended
            // without encoding.
            String value = String.valueOf(map.get(key));
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sbContent.append(key).append("=").append(value).append("&");
        }

        String content = sbContent.toString();
        String result = content.substring(0, content.lastIndexOf("&"));
        return url + "?" + result;
    }

    public String toHexString(byte[] b) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(0xFF & b[i]);
            if (hex.length() == 1) {
                // Pads single-digit values, so 0x0A becomes "0a" and every byte gives exactly two
                // characters.
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString().toLowerCase();
    }

    /**
     * 计算签名 <br>
     * 1、对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）; <br>
     * 2、如果参数的值为空不参与签名； 3、参数名区分大小写 <br>
     * 
     * @param paramMap
     * @return 签名字符串
     */
    public String getSignature(Map<String, String> paramMap) {
        paramMap.remove("sign");
        String result = null;
        try {
            // A TreeMap orders keys by String comparison, which for ASCII keys is the ASCII order
            // the signature needs; a null key makes the copy throw, and that leads to the empty
            // result below.
            Set<Map.Entry<String, String>> set = new TreeMap<String, String>(paramMap).entrySet();
            StringBuilder builder = new StringBuilder();
            String md5 = null;
            byte[] md5bytes;
            String value = null;
                for (Map.Entry<String, String> entry : set) {
                    value = entry.getValue();
                    // Null and all-blank values are left out, e.g. {b:"2", a:"1", c:" "} becomes
                    // "a=1&b=2&" before the key suffix is added.
                    if (value != null && !value.trim().isEmpty()) {
                        builder.append(entry.getKey()).append("=").append(entry.getValue())
                                .append("&");
                    }
                }
                // The launcher package name is appended last as "key=", so client and server must
                // share that value for signatures to match.
                builder.append("key=").append(DeviceUtil.launcherPkgName);

                try {
                    md5 = (result = builder.toString());
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md5bytes = md.digest(md5.getBytes("UTF-8"));
                    // The 16-byte MD5 digest becomes a 32-character lowercase hex string.
                    result = toHexString(md5bytes);
                } catch (GeneralSecurityException e) {
                    // Wrapping as IOException sends digest errors to the outer catch, which yields
                    // an empty signature.
                    throw new IOException(e);
                }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * The base parameters for another app's request, built anew on each call (its pkgname and the
     * user signed in now), apart from the app's own shared map of getBaseParams().
     */
    public static Map<String, String> getBaseParams(String pkgname) {
        Map<String, String> baseParamMap = new HashMap<String, String>();
        baseParamMap.put("brand", Build.BRAND); // 设备品牌商，例如：samsung
        baseParamMap.put("system", Build.VERSION.RELEASE); // 当前系统版本，例如：5.0
        baseParamMap.put("model", Build.MODEL); // 设备类型，例如：SM-901F
        baseParamMap.put("launcher", DeviceUtil.launcherPkgName); // 设备的启动器包名
        baseParamMap.put("launches", AppUtil.getLauncherPkg()); // 当前系统的启动器包名，例如：android
        baseParamMap.put("serial", DeviceUtil.getSerial()); // 设备编号
        baseParamMap.put("mac", DeviceUtil.getMac()); // 设备的网卡地址
        baseParamMap.put("wifimac", DeviceUtil.getWifiMac());
        baseParamMap.put("versioncode", DeviceUtil.getVersionCode()); // 客户端的版本号编号

        baseParamMap.put("versionname", DeviceUtil.getVersionName()); // 客户端的版本号
        baseParamMap.put("pkgname", pkgname); // 客户端的包名
        baseParamMap.put("clienttype", "1"); // 客户端的类型，1为android的
        // Unlike the shared map, this one carries "user", set to the signed-in user's name or to
        // "" when nobody is signed in.
        UserInfo user = MyApplication.getInstance().getUserInfo();
        if (user != null) {
            baseParamMap.put("user", user.getUsername());
        }else{
            baseParamMap.put("user","");
        }
        return baseParamMap;
    }


    public static Map<String, String> getBaseParams() {
        if (baseParamMap != null && baseParamMap.size() > 0) {
            // Only "launcher" is refreshed on a cache hit; every other value stays as it was when
            // the map was first built.
            baseParamMap.put("launcher", DeviceUtil.launcherPkgName);
            return baseParamMap;
        }
        baseParamMap = new HashMap<String, String>();
        baseParamMap.put("brand", Build.BRAND); // 设备品牌商，例如：samsung
        baseParamMap.put("system", Build.VERSION.RELEASE); // 当前系统版本，例如：5.0
        baseParamMap.put("model", Build.MODEL); // 设备类型，例如：SM-901F
        baseParamMap.put("launcher", DeviceUtil.launcherPkgName); // 设备的启动器包名
        baseParamMap.put("launches", AppUtil.getLauncherPkg()); // 当前系统的启动器包名，例如：android
        baseParamMap.put("serial", DeviceUtil.getSerial()); // 设备编号
        baseParamMap.put("mac", DeviceUtil.getMac()); // 设备的网卡地址
        baseParamMap.put("wifimac", DeviceUtil.getWifiMac());
        baseParamMap.put("versioncode", DeviceUtil.getVersionCode()); // 客户端的版本号编号

        baseParamMap.put("versionname", DeviceUtil.getVersionName()); // 客户端的版本号
        // Here pkgname is the app's own package, whereas getBaseParams(pkgname) takes it from the
        // caller.
        baseParamMap.put("pkgname", DeviceUtil.getPackageName()); // 客户端的包名
        baseParamMap.put("clienttype", "1"); // 客户端的类型，1为android的
        return baseParamMap;
    }

}
