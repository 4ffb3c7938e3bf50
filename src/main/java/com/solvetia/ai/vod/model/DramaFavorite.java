/*
 * Records one favourited drama: afinal stores it in the table DramaFavorite keyed by id, and
 * Parcelable lets it travel between components. Besides the drama's id, name, image, type and
 * score, it keeps seek, the current season and episode, the category id and name, and an update
 * date held as text. writeToParcel and the CREATOR handle all thirteen fields in one matching
 * order, so a parcelled copy equals the original field for field.
 */
package com.solvetia.ai.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DramaFavorite")
public class DramaFavorite implements Parcelable {

    @Id
    private int id;
    private int dramaid;
    private String dramaname;
    private String image;
    private int videotype;

    private float score;

    /**
     * seek starts at 0 until it is set or read from a parcel.
     */
    private int seek=0;
    private int cateid;//分类id
    private String cate;//分类名称
    /**
     * The date is plain text; nothing in this class parses it or checks its format.
     */
    private String date;//更新时间

    private int season;//当前季
    private int num;//当前集
    private String rtval;


    public String getCate() {
        return cate;
    }

    public int getCateid() {
        return cateid;
    }

    public String getDate() {
        return date;
    }

    public int getDramaid() {
        return dramaid;
    }

    public String getDramaname() {
        return dramaname;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public String getRtval() {
        return rtval;
    }

    public float getScore() {
        return score;
    }

    public int getSeason() {
        return season;
    }

    public int getSeek() {
        return seek;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is id, dramaid, dramaname, image, videotype, score, seek, cateid, cate, date,
     * season, num, rtval; createFromParcel must read the same order, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.dramaid);
        dest.writeString(this.dramaname);
        dest.writeString(this.image);
        dest.writeInt(this.videotype);
        dest.writeFloat(this.score);
        dest.writeInt(this.seek);
        dest.writeInt(this.cateid);
        dest.writeString(this.cate);
        dest.writeString(this.date);
        dest.writeInt(this.season);
        dest.writeInt(this.num);
        dest.writeString(this.rtval);
    }

    /**
     * Android looks up this static field by name to rebuild DramaFavorite objects and arrays.
     */
    public static final Parcelable.Creator<DramaFavorite> CREATOR = new Parcelable.Creator<DramaFavorite>() {
        @Override
        public DramaFavorite createFromParcel(Parcel source) {
            // Built with the no-arg constructor, then every field is assigned directly from the
            // parcel, which replaces the seek default.
            DramaFavorite dramaFavorite = new DramaFavorite();

            dramaFavorite.id = source.readInt();
            dramaFavorite.dramaid = source.readInt();
            dramaFavorite.dramaname = source.readString();
            dramaFavorite.image = source.readString();
            dramaFavorite.videotype = source.readInt();
            // score is a float in both directions; reading it as another type would misalign
            // everything after it.
            dramaFavorite.score = source.readFloat();
            dramaFavorite.seek = source.readInt();
            dramaFavorite.cateid = source.readInt();
            dramaFavorite.cate = source.readString();
            dramaFavorite.date = source.readString();
            dramaFavorite.season = source.readInt();
            dramaFavorite.num = source.readInt();
            dramaFavorite.rtval = source.readString();

            return dramaFavorite;
        }

        @Override
        public DramaFavorite[] newArray(int size) {
            return new DramaFavorite[size];
        }
    };
}
