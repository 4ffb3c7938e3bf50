package com.lanvelor.model;

import java.util.List;

/**
 * data of VodDramaRecmdResp: the details of one drama, its videos (versions of a movie, or the
 * episodes of every season), its vote counts and the recommended dramas.
 */
public class DramaVideoResp {
    private String actors;
    private String catename;
    private String country;
    private String desc;
    private String director;
    private List<VideoInfo> drama_info;
    private VodDramaRecmdInfo drama_recmd_info;
    private String duration;
    private String rdate;
    private String rtval;
    private Stars stars;
    private String type_dm;

    public String getActors() {
        return actors;
    }

    public String getCatename() {
        return catename;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public List<VideoInfo> getDrama_info() {
        return drama_info;
    }

    public VodDramaRecmdInfo getDrama_recmd_info() {
        return drama_recmd_info;
    }

    public String getDuration() {
        return duration;
    }

    public String getRdate() {
        return rdate;
    }

    public String getRtval() {
        return rtval;
    }

    public Stars getStars() {
        return stars;
    }

    /**
     * Prepends type_dm to the image of every recommended drama. Not idempotent. Without type_dm
     * the images are left as sent.
     */
    public void initData() {
        if (drama_recmd_info == null || drama_recmd_info.getDrama_list() == null || type_dm == null)
            return;
        for (DramaInfo drama : drama_recmd_info.getDrama_list()) {
            drama.setImage(type_dm + drama.getImage());
        }
    }
}
