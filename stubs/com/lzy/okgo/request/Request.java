// Stand-in for the OkGo HTTP client: a request built by chained calls, each returning the request's own type.
// execute sends it with HttpURLConnection on a new thread (params form-urlencoded for POST, in the query for GET)
// and calls back on the main thread: onSuccess for a 2xx answer, otherwise the cached answer or onError.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final String method;
    private final HttpParams params = new HttpParams();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Each request here starts with REQUEST_FAILED_READ_CACHE, unlike OkGo, whose default cache
     * mode is NO_CACHE.
     */
    private CacheMode cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
    private String cacheKey;

    Request(String url, String method) {
        this.url = url;
        this.method = method;
        // The default cache key is the bare URL, so requests that differ only in params share one
        // entry in this stub; OkGo builds its default key from the URL with the params appended.
        this.cacheKey = url;
    }

    // Nothing cancels requests by tag, so the tag is not kept
    public R tag(Object tag) {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public R headers(String name, String value) {
        headers.put(name, value);
        return (R) this;
    }

    public R removeHeader(String name) {
        headers.remove(name);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public void execute(Callback<T> callback) {
        new Thread(() -> {
            Response<T> response;
            try {
                HttpURLConnection connection = open();
                int code = connection.getResponseCode();
                T body = code / 100 == 2 ? callback.convertResponse(connection) : null;
                response = new Response<>(body, code, connection.getHeaderFields());
            } catch (Exception e) {
                response = new Response<>(null, -1, null);
            }
            Response<T> result = response;
            // Every mode but NO_CACHE acts here as REQUEST_FAILED_READ_CACHE, and onStart and
            // onFinish are never called, unlike OkGo, which calls both around each request.
            boolean cacheable = cacheMode != CacheMode.NO_CACHE;
            Object entry = cacheable ? CacheManager.getInstance().get(cacheKey) : null;
            Runnable report;
            if (result.isSuccessful()) {
                if (cacheable) {
                    CacheManager.getInstance().replace(cacheKey, result.body());
                }
                report = () -> callback.onSuccess(result);
            } else if (entry != null) {
                report = () -> callback.onCacheSuccess(new Response<>((T) entry, 200, null));
            } else {
                report = () -> callback.onError(result);
            }
            new Handler(Looper.getMainLooper()).post(report);
        }).start();
    }

    private HttpURLConnection open() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        boolean post = method.equals("POST");
        String target = post || form.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + form;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
