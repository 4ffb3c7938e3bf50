// Stand-in for OkGo's cache mode (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Use the cached reply when there is a fresh one, else request and cache the reply. */
    IF_NONE_CACHE_REQUEST
}
