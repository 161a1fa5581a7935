/*
 * Builds, sends and decodes the SDK's HTTP requests. request runs send on a TaskExecutor worker
 * and hands the result or error message to the callback on the main thread. send merges the
 * entity's parameters with publicParams, form-encodes them, and sends them as a POST body or GET
 * query. It accepts only an HTTP 200 answer whose body parses as JSON, and throws otherwise.
 */
package com.lanrato.riversdk.net;

import android.content.Context;

import com.lanrato.riversdk.callback.RequestCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.digest.HashUtils;
import com.lanrato.riversdk.executor.TaskExecutor;
import com.lanrato.riversdk.util.ActivityUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the SDK's requests over HTTP: form-encoded parameters (the request's own, then the public
 * ones and a sign), a JSON answer {"result":1,"msg":"","data":{...}}.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * One eagerly created instance. Any method value other than METHOD_POST is sent as GET.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Sends on a worker thread and answers on the main thread. */
    public void request(final Context context, final String url, final RequestEntity entity, final int method,
                        final RequestCallback<JSONObject> callback) {
        // Everything below, including the network call, runs off the caller's thread.
        TaskExecutor.getInstance().execute(() -> {
            JSONObject result = null;
            String error = null;
            try {
                result = send(context, url, entity, method);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into "null". err is therefore
                // never null after a failure, so the main-thread branch cannot mistake a failure
                // for success.
                error = String.valueOf(e.getMessage());
                LogHelper.w(TAG, "request " + url + " failed: " + e);
            }
            final JSONObject answer = result;
            final String err = error;
            // With no callback the request is still sent, but its answer is dropped.
            if (callback != null) {
                TaskExecutor.getInstance().runOnMainThread(() -> {
                    // On success answer is never null, because send either returns a parsed
                    // JSONObject or throws.
                    if (err == null) callback.callbackSuccess(answer);
                    else callback.callbackError(err);
                });
            }
        });
    }

    /** The public params every request carries, with the sign over product id, channel, time and key. */
    public Map<String, String> publicParams(Context context) {
        SDKInformation info = SDKInformation.getInstance();
        // Falls back to the application context. If both are null, device and packageName are sent
        // as empty strings.
        Context ctx = context != null ? context : RiverSDKApplicationProxy.getContext();
        // The same timestamp goes into both "time" and the sign input, so the two always agree.
        String timeStamp = ActivityUtils.timeStamp();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("gameId", info.getGameId());
        map.put("productId", info.getProductId());
        map.put("ptCode", info.getPtCode());
        map.put("loginChannel", info.getLoginChannel());
        map.put("device", ctx == null ? "" : info.getDeviceId(ctx));
        map.put("packageName", ctx == null ? "" : ctx.getPackageName());
        map.put("time", timeStamp);
        // The sign hashes productId, loginChannel, time and the SECRETKEY config value joined with
        // no separators. A missing key adds an empty string.
        map.put("sign", HashUtils.hash(info.getProductId() + info.getLoginChannel() + timeStamp
                + info.getConfigData().getStringData("SECRETKEY", "")));
        return map;
    }

    /** Sends at once on the calling thread (not the main thread) and returns the JSON answer. */
    public JSONObject send(Context context, String url, RequestEntity entity, int method) throws Exception {
        // Insertion order is kept, so the entity's own parameters come first in the encoded form.
        Map<String, String> params = new LinkedHashMap<>();
        if (entity != null) params.putAll(entity.getParams());
        for (Map.Entry<String, String> e : publicParams(context).entrySet()) {
            // Public parameters fill only the keys that are absent. If the entity already carries
            // "gameId", its value is kept and the public one is skipped.
            if (!params.containsKey(e.getKey())) params.put(e.getKey(), e.getValue());
        }
        String form = encode(params);
        LogHelper.d(TAG, "request url=" + url + " params=" + params);
        HttpURLConnection conn;
        if (method == METHOD_POST) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + form).openConnection();
        }
        // Connecting and reading each have their own 15000 ms limit, so a slow request can take up
        // to about 30 s before failing.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (method == METHOD_POST) {
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any other status, for example 404, throws "HTTP 404". In request this reaches the
            // catch and becomes callbackError("HTTP 404").
            if (code != 200) throw new java.io.IOException("HTTP " + code);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                String body = buf.toString("UTF-8");
                LogHelper.d(TAG, "answer url=" + url + " body=" + body);
                // A body that is not a JSON object makes the constructor throw, and that failure
                // is also reported as an error.
                return new JSONObject(body);
            }
        } finally {
            // Runs on every path, whether the request succeeds, gets a bad status or fails to
            // parse.
            conn.disconnect();
        }
    }

    /**
     * Joins key=value pairs with '&', URL-encoding each part as UTF-8. A null value is sent as an
     * empty string, so {"a":null,"b":"x y"} becomes "a=&b=x+y".
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
