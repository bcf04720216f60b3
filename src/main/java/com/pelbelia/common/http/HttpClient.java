/*
 * Runs each HTTP call on a new thread and delivers the result on the main thread. load fetches raw
 * bytes. request builds an action URL on the configured host and parses the JSON reply into code,
 * msg and an info string array. It calls onSuccess only when bytes arrived, and onFinish in every
 * case.
 */
package com.pelbelia.common.http;

import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    /**
     * Bound to the main looper so callbacks can update views.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    // Reads the url, posting the body if any; the bytes (null on failure) reach the main thread.
    public static void load(String url, File body, CommonCallback<byte[]> callback) {
        new Thread(() -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (body != null) {
                    // Enabling output makes HttpURLConnection send a POST with the file as its
                    // body; without a body the call is a GET.
                    conn.setDoOutput(true);
                    try (InputStream in = new FileInputStream(body); OutputStream os = conn.getOutputStream()) {
                        FileUtils.copy(in, os);
                    }
                }
                // An error status makes getInputStream throw, which goes to the catch and yields
                // null.
                FileUtils.copy(conn.getInputStream(), out);
            } catch (Exception e) {
                e.printStackTrace();
                out = null;
            }
            byte[] bytes = out == null ? null : out.toByteArray();
            HANDLER.post(() -> callback.callback(bytes));
        }).start();
    }

    // params: names and values in turn.
    public static void request(String action, File body, HttpCallback callback, String... params) {
        Uri.Builder builder = Uri.parse(CommonAppConfig.getInstance().getHost()).buildUpon().appendPath(action);
        for (int i = 0; i < params.length; i += 2) {
            // params must come in name-value pairs, and a null value is sent as an empty string;
            // for example ("type", "1") gives host/action?type=1.
            builder.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        load(builder.toString(), body, bytes -> {
            if (bytes != null) {
                JSONObject obj = JSON.parseObject(new String(bytes));
                JSONArray array = obj.getJSONArray("info");
                String[] info = new String[array.size()];
                for (int i = 0; i < info.length; i++) {
                    info[i] = array.getString(i);
                }
                callback.onSuccess(obj.getIntValue("code"), obj.getString("msg"), info);
            }
            callback.onFinish();
        });
    }
}
