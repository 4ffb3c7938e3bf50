/*
 * Data holder pairing a season number with its display name; season is a boxed Integer, so it may
 * be null, and unboxing null throws.
 */
package com.solvetia.ai.vod.model;

public class SeasonInfo {
    private Integer season;
    private String seasonName;

    public Integer getSeason() {
        return season;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }
}
