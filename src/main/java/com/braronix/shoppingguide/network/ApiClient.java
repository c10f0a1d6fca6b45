/*
 * Runs form-style HTTP requests off the main thread and hands parsed JSON back on the main thread.
 * get and post both go through request, which builds the URL and the form on the caller's thread,
 * then runs the call on a shared cached thread pool and passes the status and body text to
 * deliver. deliver parses the body as a JSON object and posts the Callback to the main looper, so
 * callbacks always run on the main thread. Success means status 200 with a body that parses as a
 * JSON object; anything else goes to onError.
 */
package com.braronix.shoppingguide.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 访问服务器：请求在后台线程执行，结果回到主线程。服务器地址取自 R.string.api_base_url
 */
public class ApiClient {

    /** 连不上服务器 */
    public static final int CODE_NETWORK = -1;

    public interface Callback {
        void onSuccess(JSONObject data);

        void onError(int code, String msg);
    }

    /**
     * The pool is static, so requests from every screen share it; it reuses idle threads and adds
     * one for each extra request running at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param params 键值交替，如 "cid", "c1"
     */
    public static void get(Context context, String path, Callback callback, String... params) {
        request(context, "GET", path, callback, params);
    }

    public static void post(Context context, String path, Callback callback, String... params) {
        request(context, "POST", path, callback, params);
    }

    private static void request(final Context context, final String method, String path, final Callback callback,
                                String... params) {
        // The base URL is read from resources before the task is queued, so the background thread
        // does not read resources.
        final String base = context.getString(R.string.api_base_url);
        final String url = base + path;
        // One encoded string serves both methods: for GET it goes after '?', for POST it is the
        // body.
        final String form = encode(params);
        EXECUTOR.execute(() -> {
            // Stays CODE_NETWORK when the connection throws before a status arrives. If reading
            // fails after the status arrives, code keeps that status but body is null, and the
            // request still goes to onError.
            int code = CODE_NETWORK;
            String body = null;
            try {
                boolean get = "GET".equals(method);
                HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(method);
                if (!get) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                code = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so a JSON error body
                // can still pass its msg to onError.
                body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
            } catch (Exception e) {
                body = null;
            }
            // Reached on every exception path as well, so each request ends in one deliver call.
            deliver(context, method, callback, code, body);
        });
    }

    private static void deliver(final Context context, final String method, final Callback callback,
                                final int code, final String body) {
        JSONObject json = null;
        try {
            // A null body, or one that is not a JSON object, leaves data null. For example, status
            // 200 with an HTML page becomes onError(200) with an empty message.
            json = body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            json = null;
        }
        final JSONObject data = json;
        MAIN.post(() -> {
            // 页面已销毁时丢弃它读取的结果，不再写已销毁的视图；提交的结果照常回调（如登录保存 token）
            if ("GET".equals(method) && context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            if (code == 200 && data != null) {
                callback.onSuccess(data);
            } else {
                // The message is empty when there is no parsable body or the JSON has no msg,
                // because optString returns an empty value for a missing key.
                callback.onError(code, data == null ? "" : data.optString("msg"));
            }
        });
    }

    private static String encode(String... params) {
        StringBuilder sb = new StringBuilder();
        try {
            // The i + 1 < length test pairs keys with values. With ("cid", "c1", "x") the loop
            // emits cid=c1 and ignores the trailing x.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only the value is URL-encoded; the key is appended as given.
                sb.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            // URLEncoder.encode with a named charset declares a checked exception; wrapping it
            // keeps get and post free of throws clauses.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
