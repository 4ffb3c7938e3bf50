/*
 * Plain data holder for a live channel category, holding an int id, a classify label, an icon, a
 * pwd string and a seq value, each with a getter and setter and no other logic.
 */
package com.solvetia.ai.vod.model;

public class LiveCateInfo {
    private int cateid;
    private String classify;
    private String icon;
    private String pwd;
    private int seq;

    public int getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public String getIcon() {
        return icon;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
