package com.lanvelor.model;

/**
 * One live channel as the server sends it. url is a String holding a JSON array of
 * ChannelUrlItem, which the caller parses again.
 */
public class ChannelInfoResp {

    private String alias;
    private int classifyId;
    private String dname;
    private String epgurl;
    private int hd;
    private String icon;
    private String id;
    private String note;
    private int pbid;
    private String seq;
    private String type;
    private String url;

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getDname() {
        return dname;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public int getHd() {
        return hd;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public int getPbid() {
        return pbid;
    }

    public String getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
