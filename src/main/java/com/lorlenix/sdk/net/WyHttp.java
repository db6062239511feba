/*
 * Builds server URLs from a resource base plus a path, and posts URL-encoded fields from a new
 * background thread on each call. The reply is parsed as a JSON envelope of code, msg and data.
 */
package com.lorlenix.sdk.net;

import android.net.Uri;
import android.os.*;

import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.utils.z;

import org.json.JSONObject;

import java.net.*;
import java.util.Scanner;

/** POST 表单（fields 为名、值交替）到服务端，主线程回调 data 或 msg */
public class WyHttp {
    /**
     * Plain concatenation, so path is appended as given, for example the base followed by
     * "ad?ad_id=7".
     */
    public static String url(String path) {
        return z.d(z.a("wy_server_url", "string")) + path;
    }

    public static void post(String path, final CallBackListener<JSONObject> callBack, Object... fields) {
        final String url = url(path);
        // app_id always comes first in the body. Null values become empty strings, and the loop
        // bound drops an unpaired trailing name: ("a", 1, "b") sends only a=1.
        final Uri.Builder body = new Uri.Builder().appendQueryParameter("app_id", Config.appId);
        for (int i = 0; i + 1 < fields.length; i += 2)
            body.appendQueryParameter((String) fields[i], fields[i + 1] == null ? "" : fields[i + 1].toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                String msg;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(body.build().getEncodedQuery().getBytes());
                    // The \A delimiter makes next() return the whole stream as one token.
                    JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    msg = answer.optString("msg");
                    // Only code 0 with a data object yields data. Any other code, a missing code
                    // (defaulting to -1), or code 0 without data leaves data null, so the callback
                    // gets onFail with the server's msg.
                    if (answer.optInt("code", -1) == 0)
                        data = answer.optJSONObject("data");
                } catch (Exception ex) {
                    // Any I/O or JSON error becomes the failure message, prefixed with 网络错误.
                    msg = "网络错误：" + ex;
                }
                final JSONObject result = data;
                final String error = msg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the outcome is dropped.
                        if (callBack != null && result != null)
                            callBack.onSuccess(result);
                        else if (callBack != null)
                            callBack.onFail(error);
                    }
                });
            }
        }).start();
    }
}
