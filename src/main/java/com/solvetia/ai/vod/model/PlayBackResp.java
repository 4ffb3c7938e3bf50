/*
 * Response wrapper pairing a return code with one PlayBackInfo; neither is checked here, so data
 * may be null whatever ret_code holds.
 */
package com.solvetia.ai.vod.model;

public class PlayBackResp {
    private PlayBackInfo data;
    private int ret_code;

    public PlayBackInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(PlayBackInfo data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
