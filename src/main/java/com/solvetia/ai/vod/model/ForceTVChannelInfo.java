/*
 * Plain holder of eight text fields, with getters and setters and no other logic. Every field
 * starts null. Sizes and rates such as filesize, byterate and download_flowkbps stay strings, so
 * any caller that needs numbers must parse them and handle null or non-numeric text.
 */
package com.solvetia.ai.vod.model;

/**
 * ForceTV频道信息对象
 */
public class ForceTVChannelInfo {

    /**
     * ret and reason are kept exactly as set; this class draws no result from them.
     */
    private String ret;
    private String op_clock_used;
    private String reason;
    private String id;
    private String vod;
    private String filesize;
    private String byterate;
    private String download_flowkbps;


    public String getByterate() {
        return byterate;
    }

    public String getDownload_flowkbps() {
        return download_flowkbps;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getId() {
        return id;
    }

    public String getOp_clock_used() {
        return op_clock_used;
    }

    public String getReason() {
        return reason;
    }

    public String getRet() {
        return ret;
    }

    public String getVod() {
        return vod;
    }

    public void setByterate(String byterate) {
        this.byterate = byterate;
    }

    public void setDownload_flowkbps(String download_flowkbps) {
        this.download_flowkbps = download_flowkbps;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOp_clock_used(String op_clock_used) {
        this.op_clock_used = op_clock_used;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }
}
