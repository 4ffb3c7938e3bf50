/*
 * Holds one app download's package, version code, source URL and local file, together with its
 * progress and status. Setters fill each field, and readers use the getters.
 */
package com.solvetia.ai.vod.model;

/**
 * State of an app download, posted on the EventBus by DownLoadManage. downloadStatus: 0 failed or
 * not started, 1 finished, 2 downloading; progress in percent.
 */
public class DownloadInfo {
    private String name;
    private String pkgName;
    private int versioncode;
    private int essential;
    private String url;
    private String filePath;
    /**
     * A float, so a fractional percent such as 42.5 is kept as is.
     */
    private float progress;
    /**
     * Starts at 0, the failed or not started state, until setDownloadStatus is called.
     */
    private int downloadStatus;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public float getProgress() {
        return progress;
    }

    public int getVersioncode() {
        return versioncode;
    }

    /**
     * There is no range check, so a value other than 0, 1 or 2 is stored as given.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Stored as given, with no clamp to the 0 to 100 range.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }
}
