/*
 * Singleton that downloads app packages with FinalHttp into a per-package directory under external
 * storage's download/app folder and reports progress by posting DownloadInfo events to the default
 * EventBus. downLoadAppMap, keyed by package name, marks downloads in flight. startDownLoad puts a
 * null placeholder, onStart replaces it with an info object, and onSuccess or onFailure removes
 * the key, which lets the package be downloaded again. getDownloadInfo reads the same map. Before
 * any download starts, its directory and file paths are checked in canonical form to stay inside
 * the base folder.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solvetia.ai.vod.model.AppInfo;
import com.solvetia.ai.vod.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

public class DownLoadManage {

    private Logger logger = Logger.getInstance();
    private String TAG = "DownLoadManage";

    private Context context;

    //下载缓存
    private Map<String, DownloadInfo> downLoadAppMap;//key:pkgName
    private Map<String, HttpHandler<File>> downLoadHandler;

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static DownLoadManage downLoadManage;

    private DownLoadManage() {
        downLoadAppMap = new HashMap<>();
        downLoadHandler = new HashMap<>();
    }

    /**
     * Creation happens while holding the class lock, so concurrent first calls still get a single
     * instance.
     */
    public static DownLoadManage getInstance() {
        // 单例模式中获取唯一的DownLoadManage实例
        synchronized (DownLoadManage.class) {
            if (downLoadManage == null) {

                synchronized (DownLoadManage.class) {
                    if (downLoadManage == null) {
                        downLoadManage = new DownLoadManage();
                    }
                }
            }
        }
        return downLoadManage;
    }

    /**
     * 更改文件权限
     *
     * @param filePath
     */
    private void setUpdateDir(File filePath) {
        // Runs chmod with mode 777 on the path as a separate process and blocks until it exits.
        // Failures are only printed.
        try {
            String command = "chmod 777 " + filePath;
            Process proc = Runtime.getRuntime().exec(command);
            proc.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载路径
     *
     * @return
     */
    public String getDownLoadPath(String pkgName) {
        // For package "a.b" this gives <external storage>/download/app/a.b/. If the package name
        // resolves outside the base folder, for example through "..", no directory is made, but
        // the path is still returned.
        String path = Environment.getExternalStorageDirectory() + "/download/app/" + pkgName + File.separator;
        File filePath = new File(path);
        if (!filePath.exists() && isInsideDir(getDownLoadBaseDir(), filePath)) {
            //如果要建立多级目录
            boolean isSuccess = filePath.mkdirs();
            logger.d("download create:" + isSuccess);
        }
        // The trailing separator lets callers append a file name directly.
        return filePath.getAbsolutePath() + File.separator;
    }

    private File getDownLoadBaseDir() {
        return new File(Environment.getExternalStorageDirectory() + "/download/app/");
    }

    private static boolean isInsideDir(File baseDir, File target) {
        try {
            // A separator is appended to both paths, so "/x/app2" does not count as inside
            // "/x/app", while a path equal to the base does. Canonical form resolves ".." and
            // symbolic links.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            String targetPath = target.getCanonicalPath() + File.separator;
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取下载Bean
     *
     * @param pkgName
     * @return
     */
    public DownloadInfo getDownloadInfo(String pkgName) {
        // It returns an info only between a download's onStart and its success or failure.
        if (downLoadAppMap.containsKey(pkgName)) {
            // While the null placeholder is stored, the key exists but the value is null, so
            // callers still get null.
            return downLoadAppMap.get(pkgName);
        }
        return null;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 开始下载
     *
     * @param appInfo
     */
    public void startDownLoad(final AppInfo appInfo) {
        // A null request is ignored and leaves no map entry.
        if (appInfo == null) {
            return;
        }
        //判断现在是否在下载
        if (downLoadAppMap.containsKey(appInfo.getPkgname())) {
            logger.d("appInfo has in downLoading!!!!");
            return;
        }
        //验证文件是否存在，损坏
        //下载到的位置
        String downurl = appInfo.getDownurl();

        final String fileName = downurl.substring(downurl.lastIndexOf("/") + 1);
        String downLoadPath = getDownLoadPath(appInfo.getPkgname());

        final String filePath = downLoadPath + fileName;

        // This catches a file name such as ".." that escapes the package directory. It returns
        // before the placeholder is stored, so a rejected request leaves no entry behind.
        if (!isInsideDir(getDownLoadBaseDir(), new File(downLoadPath))
                || !isInsideDir(new File(downLoadPath), new File(filePath))) {
            logger.d("invalid download path:" + filePath);
            return;
        }

        // Taken at once, so a second request for the package before onStart is skipped too;
        // onStart puts the download's info in its place.
        downLoadAppMap.put(appInfo.getPkgname(), null);

        //是否断点续传
        boolean isResume = true;
        // An empty result clears the package directory and downloads from scratch. Otherwise the
        // existing file at filePath is resumed.
        String md5FromFileName = FileUtil.getMd5FromFileName(filePath);//是否存在md5 --> true
        if (TextUtils.isEmpty(md5FromFileName)) { //不存在md5，进来直接删除文件夹
            isResume = false;
            FileUtil.deleteDir(downLoadPath);
        }

        // Recreates the directory, which may have just been removed by deleteDir.
        File file = new File(downLoadPath);
        if (!file.exists()) {
            //如果要建立多级目录
            boolean isSuccess = file.mkdirs();
            logger.d("path create:" + isSuccess);
        }
        FinalHttp http = new FinalHttp();

        http.download(downurl, filePath, isResume, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                logger.i(TAG + " onFailure...errorNo=" + errorNo + ", strMsg=" + strMsg);

                // A 416 status (range not satisfiable), as for a resumed request whose range
                // starts at or past the end of the file, is reported as a finished download with
                // progress 100.
                if (errorNo == 416) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setName(appInfo.getName());
                    downloadInfo.setFilePath(filePath);
                    downloadInfo.setPkgName(appInfo.getPkgname());
                    downloadInfo.setDownloadStatus(CommonConstant.DownLoadState.DOWNLOAD_SUCCESS);
                    downloadInfo.setVersioncode(appInfo.getVersioncode());
                    downloadInfo.setUrl(appInfo.getDownurl());
                    downloadInfo.setEssential(appInfo.getEssential());
                    downloadInfo.setProgress(100);
                    EventBus.getDefault().post(downloadInfo);
                } else {

                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setName(appInfo.getName());
                    downloadInfo.setFilePath(filePath);
                    downloadInfo.setPkgName(appInfo.getPkgname());
                    //下载未开始成功
                    downloadInfo.setDownloadStatus(CommonConstant.DownLoadState.DOWNLOAD_FAIL);
                    downloadInfo.setVersioncode(appInfo.getVersioncode());
                    downloadInfo.setUrl(appInfo.getDownurl());
                    downloadInfo.setEssential(appInfo.getEssential());
                    downloadInfo.setProgress(0);
                    EventBus.getDefault().post(downloadInfo);
                }

                // Removed after the event is posted in either branch, which allows a later retry.
                downLoadAppMap.remove(appInfo.getPkgname());

            }

            @Override
            public void onLoading(long count, long current) {
                logger.i(TAG + " onLoading...current=" + current + ", count=" + count);

                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setName(appInfo.getName());
                downloadInfo.setFilePath(filePath);
                downloadInfo.setPkgName(appInfo.getPkgname());
                //正在下载
                downloadInfo.setDownloadStatus(CommonConstant.DownLoadState.DOWNLOADING);
                downloadInfo.setVersioncode(appInfo.getVersioncode());
                downloadInfo.setUrl(appInfo.getDownurl());
                downloadInfo.setEssential(appInfo.getEssential());
                // Long arithmetic: 512 of 2048 bytes gives 25. A count of 0 throws
                // ArithmeticException.
                downloadInfo.setProgress(current * 100 / count);
                //下载进度
                EventBus.getDefault().post(downloadInfo);
            }

            @Override
            public void onStart() {
                logger.i(TAG + " onStart...");
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setName(appInfo.getName());
                downloadInfo.setFilePath(filePath);
                downloadInfo.setPkgName(appInfo.getPkgname());
                //正在下载
                downloadInfo.setDownloadStatus(CommonConstant.DownLoadState.DOWNLOADING);
                downloadInfo.setVersioncode(appInfo.getVersioncode());
                downloadInfo.setUrl(appInfo.getDownurl());
                downloadInfo.setEssential(appInfo.getEssential());
                downloadInfo.setProgress(0);
                // onStart posts no event; it only records the download's info for getDownloadInfo.
                downLoadAppMap.put(appInfo.getPkgname(), downloadInfo);
            }

            @Override
            public void onSuccess(File t) {
                logger.i(TAG + " onSuccess...");
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setName(appInfo.getName());
                downloadInfo.setFilePath(filePath);
                downloadInfo.setPkgName(appInfo.getPkgname());
                //下载成功
                downloadInfo.setDownloadStatus(CommonConstant.DownLoadState.DOWNLOAD_SUCCESS);
                downloadInfo.setVersioncode(appInfo.getVersioncode());
                downloadInfo.setUrl(appInfo.getDownurl());
                downloadInfo.setEssential(appInfo.getEssential());
                downloadInfo.setProgress(100);
                //发布下载完成事件
                EventBus.getDefault().post(downloadInfo);
                // Removal follows the success event, so the package can be downloaded again.
                downLoadAppMap.remove(appInfo.getPkgname());

            }
        });

    }
}
