package com.lanvelor.model;

import java.util.List;

/**
 * A VOD category with its dramas. image is the prefix of the recommend section's drama images.
 */
public class VodCateInfo {
    private int cateid;
    private String catename;
    private List<DramaInfo> drama_list;
    private String image;
    private int seq;

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }

    public String getImage() {
        return image;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
