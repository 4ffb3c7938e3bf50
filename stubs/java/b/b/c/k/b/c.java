// Stand-in for OkGo's request base (shrunk name b.b.c.k.b.c): tag, cache mode, cache key and cache
// time, then a(callback) runs it. IF_NONE_CACHE_REQUEST gives a fresh cached reply (memory, kept
// for cache time) to onCacheSuccess without a request; else the GET goes to the stand-in server
// and its reply reaches onSuccess (and the cache) or onError. Callbacks run on the main thread.
package b.b.c.k.b;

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

import b.b.c.c.b_2;
import b.b.c.j.d;
import standin.StandIn;

public abstract class c<T, R extends c> {

    private static final int TIMEOUT_MS = 30 * 1000;
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "OkGo");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private b_2 cacheMode;
    private String cacheKey;
    private long cacheTime = -1;

    protected c(String url) {
        this.url = url;
    }

    /** The tag only groups requests for cancelling, which no caller does. */
    @SuppressWarnings("unchecked")
    public R a(Object tag) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R a(b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R a(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long a cached reply stays fresh, in ms; negative means for ever. */
    @SuppressWarnings("unchecked")
    public R a(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public void a(b.b.a.b_2<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        boolean useCache = cacheMode == b_2.IF_NONE_CACHE_REQUEST;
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
                    callback.onCacheSuccess(new d<>(body));
                    return;
                }
            }
            POOL.execute(() -> {
                try {
                    String text = get(StandIn.url(url));
                    T body = callback.convert(text);
                    if (useCache) {
                        CACHE.put(key, new CacheEntry(text));
                    }
                    main.post(() -> callback.onSuccess(new d<>(body)));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> callback.onError(new d<>(null)));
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
