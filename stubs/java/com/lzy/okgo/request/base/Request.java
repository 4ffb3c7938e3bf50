// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): tag, cache mode, cache key
// and cache time, then execute(callback) runs it. IF_NONE_CACHE_REQUEST gives a fresh cached reply
// (memory, kept for cache time) to onCacheSuccess without a request; else the GET goes to the
// stand-in server and its reply reaches onSuccess (and the cache) or onError. Callbacks run on the
// main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

import standin.StandIn;

public abstract class Request<T, R extends Request> {

    private static final int TIMEOUT_MS = 30 * 1000;
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "OkGo");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private CacheMode cacheMode;
    private String cacheKey;
    private long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
    }

    /** The tag only groups requests for cancelling, which no caller does. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long a cached reply stays fresh, in ms; negative means for ever. */
    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public void execute(JsonCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        boolean useCache = cacheMode == CacheMode.IF_NONE_CACHE_REQUEST;
        String key = cacheKey != null ? cacheKey : url;
        main.post(() -> {
            callback.onStart(this);
            CacheEntry entry = useCache ? CACHE.get(key) : null;
            if (entry != null && (cacheTime < 0 || System.currentTimeMillis() - entry.savedAt <= cacheTime)) {
                T body;
                try {
                    body = callback.convert(entry.body);
                } catch (RuntimeException e) {
                    body = null;
                }
                if (body != null) {
                    callback.onCacheSuccess(new Response<>(body));
                    return;
                }
            }
            POOL.execute(() -> {
                try {
                    // Every GET goes to the address StandIn.url gives rather than the requested
                    // host, and only the body text is kept, so OkGo's headers and status never
                    // reach the callback.
                    String text = get(StandIn.url(url));
                    T body = callback.convert(text);
                    if (useCache) {
                        // The cache is a static in-memory map, so, unlike OkGo's cache, which
                        // persists in a database, cached replies are lost when the process ends.
                        CACHE.put(key, new CacheEntry(text));
                    }
                    main.post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException | RuntimeException e) {
                    // The error response carries neither an exception nor a status, unlike OkGo,
                    // whose error response holds the exception.
                    main.post(() -> callback.onError(new Response<>(null)));
                }
            });
        });
    }

    private static String get(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " for " + address);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static final class CacheEntry {
        final String body;
        final long savedAt = System.currentTimeMillis();

        CacheEntry(String body) {
            this.body = body;
        }
    }
}
