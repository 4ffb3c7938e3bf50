/*
 * Row type for the afinal SQLite mapper in table MyDramaInfoOfHistory. It has the same drama
 * fields as MyDramaInfo except sequence, and adds a playtime, a video id and name, videodramaid,
 * season, episode, subtitle and p2purl. id carries @Id and acts as the key, while the rest are
 * columns with plain accessors. toString dumps every field but id on one CRLF-terminated line.
 */
package com.solvetia.ai.vod.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is explicit and separate from MyDramaInfo's, so history rows and saved dramas
 * live in different tables even though they share most columns.
 */
@Table(name = "MyDramaInfoOfHistory")
public class MyDramaInfoOfHistory {

    /**
     * Only this field is marked as the key; dramaid, videoid and videodramaid are ordinary columns
     * with no uniqueness mark here.
     */
    @Id
    private int id;

    private int dramaid;
    private String dramaname;
    private String image;
    private int typeid;
    private String firstcatename;
    private int cateid;
    private String catename;
    private String director;
    private String actors;
    private String duration;
    private String rdate;
    private String desc;

    /**
     * From here on, the fields share names with PlayBackInfo's p2purl, subtitle, videoid and
     * videoname, and add playtime, videodramaid, season and episode. All int fields default to 0
     * when unset.
     */
    private int playtime;
    private int videoid;
    private String videoname;
    private int videodramaid;
    private int season;
    private int episode;
    private String subtitle;
    private String p2purl;

    @Override
    public String toString() {
        // Output follows declaration order except at the very end, where p2purl is printed before
        // subtitle, so a parser of this text must not assume field order.
        return " dramaid:" + this.dramaid +
                " dramaname:" + this.dramaname +
                " image:" + this.image +
                " typeid:" + this.typeid +
                " firstcatename:" + this.firstcatename +
                " cateid:" + this.cateid +
                " catename:" + this.catename +
                " director:" + this.director +
                " actors:" + this.actors +
                " duration:" + this.duration +
                " rdate:" + this.rdate +
                " desc:" + this.desc +
                " playtime:" + this.playtime +
                " videoid:"  + this.videoid +
                " videoname:" + this.videoname +
                " videodramaid:" + this.videodramaid +
                " season:" + this.season +
                " episode:" + this.episode +
                " p2purl:" + this.p2purl +
                " subtitle:" + this.subtitle + " \r\n";
    }

    public String getActors() {
        return actors;
    }

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public int getDramaid() {
        return dramaid;
    }

    public String getDramaname() {
        return dramaname;
    }

    public String getDuration() {
        return duration;
    }

    public int getEpisode() {
        return episode;
    }

    public String getFirstcatename() {
        return firstcatename;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getP2purl() {
        return p2purl;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getRdate() {
        return rdate;
    }

    public int getSeason() {
        return season;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTypeid() {
        return typeid;
    }

    public int getVideodramaid() {
        return videodramaid;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setFirstcatename(String firstcatename) {
        this.firstcatename = firstcatename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setVideodramaid(int videodramaid) {
        this.videodramaid = videodramaid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}
