/*
 * Describes one app's catalogue entry together with its local download and install state. afinal
 * maps it to the SQLite table appinfo with appid as the key. name, category and description are
 * stored raw, as their setters receive them, and their getters URL-decode them afresh on each
 * read. writeToParcel and the CREATOR move the fields in one shared order and keep the strings
 * raw, so a parcelled copy decodes the same way.
 */
package com.solvetia.ai.vod.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvetia.ai.vod.util.CommonConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 应用信息
 */

@Table(name = "appinfo")
public class AppInfo implements Parcelable {
    @Id
    private int appid;//应用id
    private String name;//app名称
    /**
     * pkgname, versionname and the URL and path fields are returned exactly as stored; only name,
     * category and description are decoded.
     */
    private String pkgname;//app包名
    private String description;//app描述
    private int installmodel;//升级方式
    private String versionname;//版本名称
    private int versioncode;//版本号
    private int categoryid;//分类id
    private String category;//分类
    private int essential;//是否必备应用
    private String downurl;//下载路径
    private int sequence;//顺序号
    private String iconurl;//app icon
    private String imgurl;//app图片
    private List<String> imgList;//图片列表
    private int id;
    private int downtime;
    private int boxid;
    /**
     * New objects start with isNewVersion 0 and isInstall 1 until a setter or a parcel changes
     * them.
     */
    private int isNewVersion = 0;//是否为新版本
    private int isInstall = 1;//是否安装

    /**
     * Starts at -1 until setProgress is called; parcels carry the exact float.
     */
    private float progress=-1;//进度

    private String filePath;//全路径
    /**
     * Both states start at the INIT constants from CommonConstant and change only through their
     * setters or a parcel.
     */
    private int downloadStatus=CommonConstant.DownLoadState.DOWNLOAD_INIT;//下载状态
    private int installStatus=CommonConstant.InstallState.INSTALL_INIT;//安装状态

    public int getAppid() {
        return appid;
    }

    public int getBoxid() {
        return boxid;
    }

    public String getCategory() {

        // Returns the field URL-decoded as UTF-8 and leaves the field as it is, so every call gives
        // the same text. A '+' becomes a space. A malformed % escape throws
        // IllegalArgumentException out of this getter. Null or empty values are returned
        // unchanged.
        if(!TextUtils.isEmpty(category)){
            try {
                return URLDecoder.decode(category,"utf-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch does not run in practice; if it did,
                // the raw field would be returned below. The same holds for the matching catches
                // in getDescription and getName.
                e.printStackTrace();
            }
        }

        return category;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getDescription() {


        // Same UTF-8 decode as getCategory, with the same exception on a malformed
        // escape.
        if(!TextUtils.isEmpty(description)){
            try {
                return URLDecoder.decode(description,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        return description;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDowntime() {
        return downtime;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getEssential() {
        return essential;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here; a parcel never fills
     * it.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public int getInstallmodel() {
        return installmodel;
    }

    public int getIsInstall() {
        return isInstall;
    }

    public int getIsNewVersion() {
        return isNewVersion;
    }

    public String getName() {


        // Same UTF-8 decode as getCategory, with the same exception on a malformed
        // escape.
        if(!TextUtils.isEmpty(name)){
            try {
                return URLDecoder.decode(name,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return name;
    }

    public String getPkgname() {
        return pkgname;
    }

    public float getProgress() {
        return progress;
    }

    public int getSequence() {
        return sequence;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public void setCategory(String category) {

        // Stores the value as given, URL-encoded as the server sends it; getCategory decodes it.
        this.category = category;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setDescription(String description) {

        // Stored as given, like setCategory.
        this.description = description;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDowntime(int downtime) {
        this.downtime = downtime;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setInstallmodel(int installmodel) {
        this.installmodel = installmodel;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    public void setIsNewVersion(int isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public void setName(String name) {
        // Stored as given, like setCategory.
        this.name = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 fields in a fixed order, and createFromParcel must read them in exactly that
     * order; changing one side alone shifts every later value. boxid, downtime and imgList are not
     * written, so a parcelled copy has boxid and downtime at 0 and imgList null. Strings go out
     * raw, not decoded.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appid);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pkgname);
        dest.writeString(this.description);
        dest.writeInt(this.installmodel);
        dest.writeString(this.versionname);
        dest.writeInt(this.versioncode);
        dest.writeInt(this.categoryid);
        dest.writeString(this.category);
        dest.writeInt(this.essential);
        dest.writeString(this.downurl);
        dest.writeInt(this.sequence);
        dest.writeString(this.iconurl);
        dest.writeString(this.imgurl);
        dest.writeInt(this.isNewVersion);
        dest.writeInt(this.isInstall);
        dest.writeFloat(this.progress);
        dest.writeString(this.filePath);
        dest.writeInt(this.downloadStatus);
        dest.writeInt(this.installStatus);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds AppInfo objects and arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            AppInfo appInfo = new AppInfo();
            // Assigns fields directly, so strings come back exactly as they were written.
            appInfo.appid = source.readInt();
            // id is read second, matching its place right after appid in writeToParcel rather than
            // its place among the declared fields.
            appInfo.id = source.readInt();
            appInfo.name = source.readString();
            appInfo.pkgname = source.readString();
            appInfo.description = source.readString();
            appInfo.installmodel = source.readInt();
            appInfo.versionname = source.readString();
            appInfo.versioncode = source.readInt();
            appInfo.categoryid = source.readInt();
            appInfo.category = source.readString();
            appInfo.essential = source.readInt();
            appInfo.downurl = source.readString();
            appInfo.sequence = source.readInt();
            appInfo.iconurl = source.readString();
            appInfo.imgurl = source.readString();
            appInfo.isNewVersion = source.readInt();
            appInfo.isInstall = source.readInt();
            // progress is read with readFloat to match writeFloat; a read of another type here
            // would misalign every field after it.
            appInfo.progress = source.readFloat();
            appInfo.filePath = source.readString();
            appInfo.downloadStatus = source.readInt();
            appInfo.installStatus = source.readInt();
            return appInfo;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
