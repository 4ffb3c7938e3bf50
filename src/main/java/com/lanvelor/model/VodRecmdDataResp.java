package com.lanvelor.model;

import java.util.List;

/**
 * data of VodHpRecmdResp: the home recommendations, one section per video type.
 */
public class VodRecmdDataResp {
    private RecmdSection animes;
    private RecmdSection movies;
    private String type_dm;

    public RecmdSection getAnimes() {
        return animes;
    }

    public RecmdSection getMovies() {
        return movies;
    }

    /**
     * Prepends type_dm to the image of every drama of both sections. Not idempotent. Without
     * type_dm the images are left as sent.
     */
    public void initData() {
        if (type_dm == null)
            return;
        for (RecmdSection section : new RecmdSection[]{movies, animes}) {
            if (section == null || section.getHottest() == null)
                continue;
            for (DramaInfo drama : section.getHottest()) {
                drama.setImage(type_dm + drama.getImage());
            }
        }
    }

    /**
     * One section of the home recommendations: its most watched dramas.
     */
    public static class RecmdSection {
        private List<DramaInfo> hottest;

        public List<DramaInfo> getHottest() {
            return hottest;
        }
    }
}
