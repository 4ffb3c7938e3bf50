package com.solvetia.ai.vod.util;

/**
 * Runtime hosts and the texts of the live engine's error codes.
 */
public class Configs {

    public static class AP_APPHOST {
        /** The feedback address; AjaxUtil2 sets it when a post fails. */
        public static String HOST = CommonConstant.feedbackUrl;
    }

    /** Texts shown for the live engine's error codes 11 to 15. */
    public static class ERRORCODE {
        public static final String ERRORCODE_11 = "Live engine error 11, please try again later";
        public static final String ERRORCODE_12 = "Live engine error 12, please try again later";
        public static final String ERRORCODE_13 = "Live engine error 13, please try again later";
        public static final String ERRORCODE_14 = "Live engine error 14, please try again later";
        public static final String ERRORCODE_15 = "Live engine error 15, please try again later";
    }
}
