/*
 * Data holder for one live channel: category id, names, type, icon, EPG address, a list of
 * ChannelUrlItem entries and a few numeric markers. Three constructors build it empty, from the
 * full set of descriptive fields, or from an id alone, and the remaining fields are filled through
 * setters.
 */
package com.solvetia.ai.vod.model;

import java.util.List;

public class LiveChannelInfo {
    /**
     * Starts at 0; no constructor sets it, so only setIndex changes it.
     */
    private int index = 0;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    private int classifyId;
    private String dname;
    private String alias;
    private String type;
    private String ico;
    private String seq;
    private String note;
    private int hd;
    private String epgurl;
    /**
     * Constructor and setter store the caller's list reference itself, so later changes to that
     * list show up through getUrl.
     */
    private List<ChannelUrlItem> url;
    private int favIndex = 0;
    private String id;

    /**
     * No constructor sets this, so it stays 0 until setPbid is called.
     */
    private int pbid;

    public int getPbid() {
        return pbid;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }

    public LiveChannelInfo(){

    }
    /**
     * Argument order differs from field order: url comes fourth, and alias and epgurl come last.
     * index and pbid keep their defaults.
     */
    public LiveChannelInfo(int classifyId, String dname, String type, List<ChannelUrlItem> url, String ico, String seq, String note, int hd, String id, String alias, String epgurl){
        this.classifyId = classifyId;
        this.dname = dname;
        this.type = type;
        this.url = url;
        this.ico = ico;
        this.seq = seq;
        this.note = note;
        this.hd = hd;
        this.id = id;
        this.alias = alias;
        this.epgurl = epgurl;
    }
    /**
     * Id-only form: every other reference field stays null and every int stays 0.
     */
    public LiveChannelInfo(String id){
        this.id = id;
    }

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

    public String getIco() {
        return ico;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public List<ChannelUrlItem> getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setEpgurl(String epgurl) {
        this.epgurl = epgurl;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(List<ChannelUrlItem> url) {
        this.url = url;
    }
}
