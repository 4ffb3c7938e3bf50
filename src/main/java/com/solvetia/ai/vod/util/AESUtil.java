package com.solvetia.ai.vod.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
     * A key shorter than 16 bytes is padded with zero bytes to 16; a key of 17 to 23, 25 to 31 or
     * more than 32 bytes throws, and the callers then send an empty report.
     */
    public String encryptAESURL(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(k, Math.max(16, k.length)), "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
