/*
 * Deletes this app's storage areas (internal and external cache, databases, shared preferences,
 * files, and paths the caller names) and measures and formats the size of its caches. Every
 * deletion goes through deleteDir, which removes a directory's contents depth-first and then the
 * directory itself. getTotalCacheSize adds up getFolderSize for the internal cache and, if
 * mounted, the external cache, then turns the byte count into text with getFormatSize. The
 * external cache is only read or deleted when external storage reports MEDIA_MOUNTED.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    private static Logger logger = Logger.getInstance();

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx./cache)
     * * * @param context
     */
    public static void cleanInternalCache(Context context) {
        logger.e("DataCleanManager cleanInternalCache");
        // deleteDir also removes the cache directory itself once it is empty, and its boolean
        // result is ignored here, so a partial failure goes unreported.
        deleteDir(context.getCacheDir());
    }

    /**
     * 清除本应用数据库(/data/data/com.xxx.xxx./databases)
     * * * @param context
     */
    public static void cleanDatabases(Context context) {
        logger.e("DataCleanManager cleanDatabases");
        // The path is built from the package name, and deleteDir removes the databases directory
        // itself as well as the files inside it.
        deleteDir(new File("/data/data/"+ context.getPackageName() +"/databases"));
    }

    /**
     * 按名字清除本应用数据库
     * * * @param context
     */
    public static void cleanDatabaseByName(Context context, String dbName){
        context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx./files下的内容
     * @param context
     */
    public static void cleanFiles(Context context){
        logger.e("DataCleanManager cleanFiles");
        deleteDir(context.getFilesDir());
    }

    /**
     * 清除外部cache下的内容
     * @param context
     */
    public static void cleanExternalCache(Context context){
        logger.e("DataCleanManager cleanExternalCache");
        // When external storage is not mounted, nothing is deleted and no error is raised.
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            deleteDir(context.getExternalCacheDir());
        }
    }
    
    /**
     * 清除/data/data/com.xxx.xxx.pr./shared_prefs下的内容
     * @param context
     */
    public static void cleanSharedPreference(Context context){
        logger.e("DataCleanManager cleanSharedPreference");
        deleteDir(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。
     * @param filePath
     */
    public static void cleanCustomCache(String filePath) {
         // A null filePath makes the File constructor throw NullPointerException, so each entry
         // must be non-null.
         deleteDir(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     * * * @param context
     * * * @param filepath
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Each step runs whatever happened in the earlier ones, because every deletion result is
        // discarded.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        // filepath is null only if a caller passes an explicit null array; a call with no extra
        // arguments gives an empty array, and the loop then runs zero times.
        if (filepath == null) {
            return;
        }

        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }
    }

    /**
     * Recurses into each child first and stops at the first child that fails, returning false and
     * leaving the remaining children in place. A plain file is not a directory, so it skips the
     * loop and is deleted directly. A path that does not exist makes delete() return false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null on an I/O error, and the code then falls through to delete(),
            // which fails on a non-empty directory.
            if(children != null){
                //递归删除目录中的子目录下
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }

        }

        if(dir == null){
            return true;
        }

        // 目录此时为空，可以删除
        return dir.delete();
    }

    /** * 获取指定文件夹内所有文件大小的和 * * @param file file * * @return size * */
    public static long getFolderSize(File file){
        // Any exception, such as a null file or a null from listFiles, is caught, and the sum
        // gathered so far is returned, which is 0 when the top-level call fails.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++){
                if (fileList[i].isDirectory()){
                    size = size + getFolderSize(fileList[i]);
                } else{
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }

    /** * 格式化单位 */

    public static String getFormatSize(double size){
        // The unit is chosen by repeated division by 1024. For example, 1536 bytes gives 1.5
        // kilobytes, which is under 1 megabyte, so the result is "1.50K". Anything under 1024
        // bytes returns "0K".
        double kiloByte = size/1024;

        if(kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1){
            // Double.toString gives BigDecimal the short decimal form before rounding to two
            // places half-up.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1){
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1){
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Here the double goes to BigDecimal directly, but the result is still rounded to two
        // places before printing.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

    }

    /** * 获取内部和外部缓存的总大小 * * @param context */
    public static String getTotalCacheSize(Context context) {
        // A null external cache directory adds 0, because getFolderSize catches the resulting
        // exception.
        long cacheSize = getFolderSize(context.getCacheDir());
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /** * 清除所有缓存 * * @param context */
    public static void clearAllCache(Context context) {
        // Does the same deletions as cleanInternalCache followed by cleanExternalCache, but
        // without logging.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

}
