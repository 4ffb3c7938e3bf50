/*
 * Data holder for one playable video, with getters and setters for its p2purl string, numeric
 * video id and name.
 */
package com.solvetia.ai.vod.model;

public class PlayBackInfo {
    private String p2purl;
    private String subtitle;
    private int videoid;
    private String videoname;

    public String getP2purl() {
        return p2purl;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}
