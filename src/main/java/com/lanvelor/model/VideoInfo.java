/*
 * Carries one video's ids, season and episode, url, subtitle, progress, language and rate. It
 * implements Android's Parcelable so it can travel through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same ten fields in the same order and with the same
 * types. Adding or reordering a field means changing both together; otherwise every later field is
 * read from the wrong slot.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo  implements Parcelable {
    private int videoid;
    private String videoname;
    private int dramaid;
    private int season;
    private int episode;
    private String p2purl;
    private String subtitle;
    private int prograss;
    private String language;
    private int ratekbps;

    public int getDramaid() {
        return dramaid;
    }

    public int getEpisode() {
        return episode;
    }

    public String getLanguage() {
        return language;
    }

    public String getP2purl() {
        return p2purl;
    }

    public int getPrograss() {
        return prograss;
    }

    public int getRatekbps() {
        return ratekbps;
    }

    public int getSeason() {
        return season;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }


    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setPrograss(int prograss) {
        this.prograss = prograss;
    }

    public void setRatekbps(int ratekbps) {
        this.ratekbps = ratekbps;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    //描述一个序列化文件里面包含的特殊对象的类型
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object that needs
        // flagging.
        return 0;
    }

    //将当前对象写入序列化结构中
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: int, string, int, int, int, string, string, int,
        // string, int. It must match the reads in createFromParcel one for one.
        dest.writeInt(this.videoid);
        dest.writeString(this.videoname);
        dest.writeInt(this.dramaid);
        dest.writeInt(this.season);
        dest.writeInt(this.episode);

        dest.writeString(this.p2purl);
        dest.writeString(this.subtitle);
        dest.writeInt(this.prograss);
        dest.writeString(this.language);
        dest.writeInt(this.ratekbps);
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        //将序列化好的文件创建原始对象
        public VideoInfo createFromParcel(Parcel in) {
            // Fields are set directly on a no-argument instance, bypassing the setters, in exactly
            // the order writeToParcel wrote them.
            VideoInfo video = new VideoInfo();
            video.videoid = in.readInt();
            video.videoname = in.readString();
            video.dramaid = in.readInt();
            video.season = in.readInt();
            video.episode = in.readInt();

            video.p2purl = in.readString();
            video.subtitle = in.readString();
            video.prograss = in.readInt();
            video.language = in.readString();
            video.ratekbps = in.readInt();

            return video;
        }

        //创建指定长度的原始对象数组
        public VideoInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null, for Parcel to fill when it
            // reads arrays of VideoInfo.
            return new VideoInfo[size];
        }

    };
}
