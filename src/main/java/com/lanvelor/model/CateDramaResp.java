package com.lanvelor.model;

/**
 * Reply of the category list of one video type: data stays null and ret_code reads 0 when unset.
 */
public class CateDramaResp {
    private CateDramaInfo data;
    private int ret_code;

    public CateDramaInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
