/*
 * Row type for the afinal SQLite mapper, stored in table MyDramaInfo, describing a saved drama:
 * ids, name, image, type and category, credits, duration, date, description and a sequence number.
 * id carries @Id and serves as the table key, while the other fields are plain columns with
 * getters and setters. toString prints every field except id on one line.
 */
package com.solvetia.ai.vod.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is given explicitly, so renaming the class does not change the stored table name.
 */
@Table(name = "MyDramaInfo")
public class MyDramaInfo {

    /**
     * Only this field is marked as the key; dramaid carries no such mark, so nothing in this class
     * keeps two rows from sharing a dramaid.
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
    private int sequence;


    @Override
    public String toString() {
        // Each value is preceded by a space and its field name, and the text ends with a space and
        // CRLF, so concatenating several records puts one record on each line.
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
                " sequence:" + this.sequence + " \r\n";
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

    public String getFirstcatename() {
        return firstcatename;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRdate() {
        return rdate;
    }

    public int getSequence() {
        return sequence;
    }

    public int getTypeid() {
        return typeid;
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

    public void setFirstcatename(String firstcatename) {
        this.firstcatename = firstcatename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
}
