package com.lanvelor.model;

/**
 * Reply of the details call: data stays null and ret_code reads 0 when unset.
 */
public class VodDramaRecmdResp {
    private DramaVideoResp data;
    private int ret_code;

    public DramaVideoResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
