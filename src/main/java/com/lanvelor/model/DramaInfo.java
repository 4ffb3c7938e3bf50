package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie, series or anime in the lists. Parcelable so it can travel in an Intent or Bundle; the
 * parcel layout is defined only by writeToParcel and CREATOR.
 */
public class DramaInfo implements Parcelable {
    private int did;
    private String dname;
    private String image;
    private int mtype;
    /**
     * The rating as text, e.g. "7.5"; callers parse it with Float.parseFloat.
     */
    private String rtval;

    public int getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public String getImage() {
        return image;
    }

    public int getMtype() {
        return mtype;
    }

    public String getRtval() {
        return rtval;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format; createFromParcel reads in the same order.
        dest.writeInt(this.did);
        dest.writeString(this.dname);
        dest.writeString(this.image);
        dest.writeInt(this.mtype);
        dest.writeString(this.rtval);
    }

    public static final Creator<DramaInfo> CREATOR = new Creator<DramaInfo>() {
        @Override
        public DramaInfo createFromParcel(Parcel in) {
            DramaInfo drama = new DramaInfo();
            drama.did = in.readInt();
            drama.dname = in.readString();
            drama.image = in.readString();
            drama.mtype = in.readInt();
            drama.rtval = in.readString();
            return drama;
        }

        @Override
        public DramaInfo[] newArray(int size) {
            return new DramaInfo[size];
        }
    };
}
