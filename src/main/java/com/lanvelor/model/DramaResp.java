package com.lanvelor.model;

/**
 * Reply of the drama list and filter list calls: data stays null and ret_code reads 0 when unset.
 */
public class DramaResp {
    private DramaListResp data;
    private int ret_code;

    public DramaListResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
