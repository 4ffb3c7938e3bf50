package com.lanvelor.model;

/**
 * Reply of the filter options call: data stays null and ret_code reads 0 when unset.
 */
public class VodFilterResp {
    private VodFilterDataResp data;
    private int ret_code;

    public VodFilterDataResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
