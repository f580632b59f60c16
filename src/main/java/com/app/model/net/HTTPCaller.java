/*
 * Runs HTTP GET and form-encoded POST requests on background pool threads and parses each response
 * body with Gson into the class the caller asks for. The result is then posted to the main thread.
 * Callers enter through get or post, which merge the shared common fields into the query string or
 * into the body. request then opens the connection, writes any body, reads the whole response and
 * hands the parsed object to the callback. The common-field map is state shared across threads,
 * guarded by the instance lock in updateCommonField and withCommonFields.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.callback.DataCallback;
import lib.core.util.Logger;

/**
 * 网络请求：在后台线程请求，把返回的 json 解析成指定的类，在主线程回调；请求或解析失败时回调 null。
 * 公共参数随每个请求一起发送。
 */
public class HTTPCaller {
    /**
     * Lazily created singleton; Instance creates it under the class lock, so only one is ever
     * built.
     */
    private static HTTPCaller instance;

    /**
     * At most three requests run at the same time; any further ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * LinkedHashMap keeps insertion order, so common fields are appended in the order they were
     * first set. Putting a name that already exists changes its value but keeps its original
     * position.
     */
    private final Map<String, String> commonField = new LinkedHashMap<>();

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /** 更新公共参数，值为空时去掉该参数 */
    public synchronized void updateCommonField(String name, String value) {
        // Null and "" both count as empty. Removing a name that is not present does nothing.
        if (value == null || value.length() == 0) {
            commonField.remove(name);
        } else {
            commonField.put(name, value);
        }
    }

    public <T> void get(Class<T> clazz, String url, DataCallback<T> callback) {
        get(clazz, null, url, null, callback);
    }

    public <T> void get(Class<T> clazz, String tag, String url, Map<String, String> headers, DataCallback<T> callback) {
        // Passing null yields only the common fields. When none are set, the query is empty and
        // the URL is left as it is.
        String query = encode(withCommonFields(null));
        if (query.length() > 0) {
            // Example: "a.com/x?id=1" with common field uid=7 becomes "a.com/x?id=1&uid=7", while
            // "a.com/x" becomes "a.com/x?uid=7".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request(clazz, tag, "GET", url, headers, null, callback);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> data, DataCallback<T> callback) {
        post(clazz, null, url, null, data, callback);
    }

    public <T> void post(Class<T> clazz, String tag, String url, Map<String, String> headers, List<NameValuePair> data, DataCallback<T> callback) {
        // The caller's pairs come first, then the common fields. encode never returns null, so
        // every POST writes a body, even an empty one.
        request(clazz, tag, "POST", url, headers, encode(withCommonFields(data)), callback);
    }

    /**
     * Synchronized on the same lock as updateCommonField, so the map is never iterated while it is
     * being changed. A new list is built and the caller's list is left unmodified.
     */
    private synchronized List<NameValuePair> withCommonFields(List<NameValuePair> data) {
        List<NameValuePair> all = new ArrayList<>();
        if (data != null) {
            all.addAll(data);
        }
        for (Map.Entry<String, String> field : commonField.entrySet()) {
            all.add(new NameValuePair(field.getKey(), field.getValue()));
        }
        return all;
    }

    /**
     * Joins the pairs as name=value separated by '&' and URL-encodes both parts as UTF-8; pairs
     * whose value is null are skipped. Example: [(q, "a b"), (p, null), (n, "1")] gives
     * "q=a+b&n=1". If encoding throws, for example on a null name, the error is logged and the
     * pairs joined so far are returned.
     */
    private static String encode(List<NameValuePair> data) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : data) {
                if (pair.value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.name, "UTF-8")).append('=').append(URLEncoder.encode(pair.value, "UTF-8"));
            }
        } catch (Exception e) {
            Logger.error("HTTPCaller", e.toString());
        }
        return sb.toString();
    }

    /** 地址中的中文、空格等按 UTF-8 编码，其余原样保留 */
    private static String escape(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            sb.append(c > 127 || c == ' ' ? URLEncoder.encode(String.valueOf(c), "UTF-8") : String.valueOf(c));
        }
        return sb.toString();
    }

    private <T> void request(final Class<T> clazz, final String tag, final String method, final String url,
                             final Map<String, String> headers, final String body, final DataCallback<T> callback) {
        // Everything below runs on a pool thread; only the callback is moved back to the main
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // The URL is escaped here, after get has appended the already-encoded query,
                    // so only non-ASCII chars and spaces are changed.
                    HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
                    // Connect and read timeouts of 15 seconds each; a timeout throws and ends in a
                    // null result.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method);
                    // Caller headers are set before the body is written, because request
                    // properties can no longer be set once the output stream has opened the
                    // connection.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // GET passes a null body and sends none; POST always has a non-null body.
                    if (body != null) {
                        conn.setDoOutput(true);
                        // Set after the caller's headers, so it replaces any Content-Type the
                        // caller passed.
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // A status of 400 or above reads the error stream, so an error body is still
                    // parsed as JSON. getErrorStream can return null, and the loop below then
                    // reads nothing.
                    InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads 4 KB at a time until read returns -1 at the end of the stream.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    String json = bytes.toString("UTF-8");
                    Logger.debug("HTTPCaller", (tag == null ? "" : tag + " ") + url + " -> " + json);
                    // JSON that does not fit clazz throws here and ends in the catch, which leaves
                    // result null.
                    result = new Gson().fromJson(json, clazz);
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.error("HTTPCaller", url + " " + e);
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final T data = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and its result is
                        // simply dropped.
                        if (callback != null) {
                            callback.dataCallback(data);
                        }
                    }
                });
            }
        });
    }
}
