// Stand-in for OkGo's entry point (com.lzy.okgo.OkGo): get(url) starts a GET request.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    /** A GET of url, sent to the stand-in server (standin.StandIn) when executed. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
