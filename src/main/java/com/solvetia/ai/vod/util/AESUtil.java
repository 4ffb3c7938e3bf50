package com.solvetia.ai.vod.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the feedback reports: AES/ECB/PKCS5Padding with the key's UTF-8 bytes, the result as
 * URL-safe Base64 on one line.
 */
public class AESUtil {
    private static final AESUtil instance = new AESUtil();

    private AESUtil() {
    }

    public static AESUtil getInstance() {
        return instance;
    }

    /**
     * The key must be 16, 24 or 32 bytes long; any other length throws, and the callers then send
     * an empty report.
     */
    public String encryptAESURL(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
