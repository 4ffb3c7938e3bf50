package com.lanvelor.model;

/**
 * Reply of a rating vote: data stays null and ret_code reads 0 when unset.
 */
public class DramaRatingResp {
    private DramaRating data;
    private int ret_code;

    public DramaRating getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
