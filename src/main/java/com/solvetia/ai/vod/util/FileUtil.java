package com.solvetia.ai.vod.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers for the app downloads: md5 checks and folder removal.
 */
public class FileUtil {
    private static final Pattern MD5_PATTERN = Pattern.compile("[0-9a-fA-F]{32}");

    /**
     * The md5 a download carries in its file name (a run of 32 hex digits, the last one if there
     * are several), in lower case; "" when the name has none. E.g. ".../app_0cc175b9c0f1b6a831c399e269772661.apk".
     */
    public static String getMd5FromFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        String name = new File(filePath).getName();
        Matcher m = MD5_PATTERN.matcher(name);
        String md5 = "";
        while (m.find()) {
            md5 = m.group();
        }
        return md5.toLowerCase(Locale.US);
    }

    /**
     * The md5 of the file's content in lower-case hex, or "" if it can't be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.getInstance().e("getFileMD5 " + file + " failed: " + e);
            return "";
        }
    }

    /**
     * Deletes the file or folder at the path with everything in it; a missing path is ignored.
     */
    public static void deleteDir(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
