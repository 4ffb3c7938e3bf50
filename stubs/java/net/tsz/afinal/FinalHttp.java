// Stand-in for the afinal library's FinalHttp: GET, POST and resumable downloads over
// HttpURLConnection on background threads, with AjaxCallBack calls delivered on the main thread.
// Every URL goes to the stand-in server named by standin.StandIn.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import standin.StandIn;

public class FinalHttp {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });

    private int timeout = 10 * 1000;
    private int retryCount = 5;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Retries of GET requests and downloads after a network error other than a timeout. */
    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        request("GET", url, null, callBack);
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        request("POST", url, "", callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        request("POST", url, params == null ? "" : params.getParamString(), callBack);
    }

    /**
     * Downloads url into target. With isResume and a non-empty target, only the rest is asked for
     * (Range) and appended; otherwise the file is written from the start.
     */
    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        final Delivery<File> delivery = new Delivery<>(callBack);
        final String address = StandIn.url(url);
        final int connectTimeout = timeout;
        final int retries = retryCount;
        POOL.execute(() -> {
            delivery.start();
            for (int attempt = 0; ; attempt++) {
                try {
                    download(address, new File(target), isResume, connectTimeout, delivery);
                    return;
                } catch (IOException e) {
                    if (!retry(e, attempt, retries)) {
                        delivery.failure(e, 0, e.getMessage());
                        return;
                    }
                }
            }
        });
        // The handle is made apart from the queued task, so in this stub it cannot stop or report
        // on the download, unlike afinal, whose HttpHandler can stop a running download.
        return new HttpHandler<>();
    }

    private void request(String method, String url, String body, AjaxCallBack<? extends Object> callBack) {
        @SuppressWarnings("unchecked")
        final Delivery<Object> delivery = new Delivery<>((AjaxCallBack<Object>) callBack);
        final String address = StandIn.url(url);
        final int connectTimeout = timeout;
        final int retries = "GET".equals(method) ? retryCount : 0;
        POOL.execute(() -> {
            delivery.start();
            for (int attempt = 0; ; attempt++) {
                try {
                    HttpURLConnection conn = open(address, method, connectTimeout);
                    try {
                        if (body != null) {
                            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            conn.setFixedLengthStreamingMode(bytes.length);
                            try (OutputStream out = conn.getOutputStream()) {
                                out.write(bytes);
                            }
                        }
                        int status = conn.getResponseCode();
                        if (status >= 300) {
                            delivery.failure(new IOException("HTTP " + status), status, conn.getResponseMessage());
                            return;
                        }
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        try (InputStream in = body(conn)) {
                            copy(in, buffer);
                        }
                        delivery.success(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
                        return;
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    if (!retry(e, attempt, retries)) {
                        delivery.failure(e, 0, e.getMessage());
                        return;
                    }
                }
            }
        });
    }

    private static void download(String address, File file, boolean isResume, int timeout,
                                 Delivery<File> delivery) throws IOException {
        long have = isResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = open(address, "GET", timeout);
        try {
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                delivery.failure(new IOException("HTTP " + status), status, conn.getResponseMessage());
                return;
            }
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                have = 0; // the whole file is coming
            }
            long length = conn.getContentLengthLong();
            long count = length < 0 ? -1 : length + have;
            long current = have;
            if (count > 0 && current >= count) {
                delivery.success(file);
                return;
            }
            long lastReport = 0;
            long reported = -1;
            try (InputStream in = body(conn); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (count > 0 && now - lastReport >= 1000) {
                        lastReport = now;
                        reported = current;
                        delivery.loading(count, current);
                    }
                }
            }
            if (count > 0 && reported != current) {
                delivery.loading(count, current);
            }
            delivery.success(file);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String address, String method, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static InputStream body(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** A timeout is not retried; other network errors are, one second apart. */
    private static boolean retry(IOException e, int attempt, int retries) {
        if (e instanceof InterruptedIOException || attempt >= retries) {
            return false;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    /** Posts the callback's calls to the main thread. */
    private static final class Delivery<T> {
        private final AjaxCallBack<T> callBack;
        private final Handler main = new Handler(Looper.getMainLooper());

        Delivery(AjaxCallBack<T> callBack) {
            this.callBack = callBack;
        }

        void start() {
            if (callBack != null) {
                main.post(callBack::onStart);
            }
        }

        void loading(long count, long current) {
            if (callBack != null) {
                main.post(() -> callBack.onLoading(count, current));
            }
        }

        void success(T result) {
            if (callBack != null) {
                main.post(() -> callBack.onSuccess(result));
            }
        }

        void failure(Throwable t, int errorNo, String msg) {
            if (callBack != null) {
                main.post(() -> callBack.onFailure(t, errorNo, msg));
            }
        }
    }
}
