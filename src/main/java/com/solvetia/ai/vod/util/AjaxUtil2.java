/*
 * Sends form posts through the FinalHttp library and reports the response body or error code to an
 * optional PostCallback. One variant retries failed posts to a fixed endpoint, using an attempt
 * counter kept per instance; the other posts once to the given URL.
 */
package com.solvetia.ai.vod.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AjaxUtil2 {
    /**
     * HostStart counts the attempts made by post and HostEnd caps them. Nothing in this class
     * resets HostStart, so a reused instance that has run out of attempts no longer retries.
     */
    public int HostStart = 1, HostEnd = 3;

    public void post(String Url, AjaxParams ajaxParams, PostCallback postcallback) {// always posts to the feedback endpoint
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30000);
        // Library-level retries are off, so every retry goes through the counter below. With the
        // default values a failing post runs at most three times: HostStart goes 1→2 (retry), then
        // 2→3 (retry), then 3→4 (stop).
        fh.configRequestExecutionRetryCount(0);
        fh.post(CommonConstant.feedbackUrl, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (HostStart == 1) {
                    Configs.AP_APPHOST.HOST = CommonConstant.feedbackUrl;
                }
                if (HostStart == 2) {
                    Configs.AP_APPHOST.HOST = CommonConstant.feedbackUrl;
                }
                HostStart++;
                if (HostStart <= HostEnd) {
                    post(Url, ajaxParams, postcallback);
                }
                // Failure is reported after every failed attempt, including attempts followed by a
                // retry, so a callback may see several failures and then a success.
                if (postcallback != null) {
                    postcallback.Failure(CommonConstant.feedbackUrl, errorNo);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (postcallback != null) {
                    postcallback.Success(t.toString());
                }
            }
        });
    }

    public void postUrl(String Url, AjaxParams ajaxParams, PostCallback postcallback) {
        FinalHttp fh = new FinalHttp();
        fh.post(Url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (postcallback != null) {
                    postcallback.Failure(Url, errorNo);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (postcallback != null) {
                    postcallback.Success(t.toString());
                }
            }
        });
    }

    public void post(String Url) {
        this.post(Url, new AjaxParams(), null);
    }

    public void post(String Url, PostCallback postcallback) {
        this.post(Url, new AjaxParams(), postcallback);
    }

    public interface PostCallback {
        void Success(String json);

        void Failure(String strMsg, int errorNo);
    }

}
