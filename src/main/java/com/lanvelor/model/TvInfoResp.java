package com.lanvelor.model;

import java.util.List;

/**
 * Reply of the live TV list. Unlike the other replies its ret_code is a String, which the caller
 * parses as an int.
 */
public class TvInfoResp {

    private TvInfoData data;
    private String ret_code;

    public TvInfoData getData() {
        return data;
    }

    public String getRet_code() {
        return ret_code;
    }

    /**
     * The categories with the ids of their channels, and the channels themselves.
     */
    public static class TvInfoData {
        private List<CateChannelResp> cate_info;
        private List<ChannelInfoResp> tv_info;

        public List<CateChannelResp> getCate_info() {
            return cate_info;
        }

        public List<ChannelInfoResp> getTv_info() {
            return tv_info;
        }
    }
}
