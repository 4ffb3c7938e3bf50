package com.lanvelor.model;

/**
 * Reply of a view report. Only ret_code is read.
 */
public class VodDramaViewResp {
    private int ret_code;

    public int getRet_code() {
        return ret_code;
    }
}
