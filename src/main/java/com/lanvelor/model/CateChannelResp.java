/*
 * Plain data holder for one category entry and its nested list of ChannelInfoResp items. Each
 * field has one getter and one setter with no checks, so strings and the list read null and ints
 * read 0 until set.
 */
package com.lanvelor.model;

import java.util.List;

public class CateChannelResp {

    private String cateid;
    private String classify;
    private int dflag;
    private String icon;
    /**
     * setList stores the caller's list reference itself, so later changes to that list show
     * through getList.
     */
    private List<ChannelInfoResp> list;
    private String pwd;
    private int seq;

    public String getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public int getDflag() {
        return dflag;
    }

    public String getIcon() {
        return icon;
    }

    public List<ChannelInfoResp> getList() {
        return list;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDflag(int dflag) {
        this.dflag = dflag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<ChannelInfoResp> list) {
        this.list = list;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
