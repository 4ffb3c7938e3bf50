package com.lanvelor.model;

/**
 * Reply of the home recommend call: data stays null and ret_code reads 0 when unset.
 */
public class VodHpRecmdResp {
    private VodRecmdDataResp data;
    private int ret_code;

    public VodRecmdDataResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
