/*
 * Reads the signing certificates of an installed package through PackageManager and turns one of
 * them into a lowercase hex digest using the chosen algorithm. getSignInfo chains the two steps:
 * it fetches the signatures with getSignatures, then hashes the first one with getSignatureString
 * when the algorithm name equals one of the three constants.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取app的签名信息，支持MD5、SHA1及SHA256
 */

public class AppInfoUtils {
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";
    public static final String SHA256 = "SHA256";

    /**
     * @param sign      系统默认的签名
     * @param algorithm 需要进行转换的类型
     * @return
     */
    public static String getSignatureString(Signature sign, String algorithm) {
        //将签名转换为字节数组
        byte[] cert = sign.toByteArray();
        // Returned unchanged when the digest algorithm is unavailable, so callers get this marker
        // instead of null.
        String hexString = "error!";

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                //按指定算法计算摘要
                byte[] digest = md.digest(cert);
                StringBuilder hexBuilder = new StringBuilder();

                // Each byte becomes exactly two hex digits. OR-ing with 256 forces a three-digit
                // value and the substring drops the leading 1, e.g. byte 5 → 0x105 → "05" and byte
                // -1 → 0x1ff → "ff".
                for (byte b : digest) {
                    //使用java.lang.Integer.toHexString()方法返回一个基数位16的整数参数的字符串表示形式
                    String hex = Integer.toHexString(b & 255 | 256).substring(1, 3);
                    //将字符串添加到StringBuilder中并返回
                    hexBuilder.append(hex);
                }

                hexString = hexBuilder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * 获取签名
     *
     * @param context     主材料
     * @param packageName 包名
     * @return 签名
     */
    public static Signature[] getSignatures(Context context,
                                            String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null means the package was not found; getSignInfo checks for it.
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * @param context
     * @param packageName
     * @param algorithm   a加密算法
     * @return
     */
    public static String getSignInfo(Context context,String packageName,String algorithm) {
        Signature[] signs = getSignatures(context, packageName);
        if (signs == null) {
            return null;
        }
        // Only the first signature is ever hashed. The algorithm check is an exact, case-sensitive
        // match, and an unmatched name or an empty array falls through to null.
        for (Signature sign : signs) {
            if (MD5.equals(algorithm)) {
                return getSignatureString(sign, MD5);
            }

            if (SHA1.equals(algorithm)) {
                return getSignatureString(sign, SHA1);
            }

            if (SHA256.equals(algorithm)) {
                return getSignatureString(sign, SHA256);
            }
        }
        return null;
    }
}
