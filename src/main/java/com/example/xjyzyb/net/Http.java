/*
 * Sends form-encoded POST requests with xUtils and parses the reply with Gson into the caller's
 * class. The parsed object goes to a Handler as a Message whose what is the caller's code. A
 * network error or a parse exception instead sends FAILURE with a null obj, and a cancelled
 * request sends nothing. md5_encrypt returns a lowercase hex MD5 digest, and getServce builds a
 * "service"-prefixed string ending in KEY.
 */
package com.example.xjyzyb.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.MessageDigest;
import java.util.Map;

/**
 * 网络请求：表单 POST，Gson 解析返回，通过 Handler 发送 Message(what, obj)
 */
public class Http {
    /** 请求失败时发送的 what，没有页面处理它 */
    public static final int FAILURE = -1;
    private static final String KEY = "YOUR_SIGN_KEY";

    public static void post(Context context, CallUrls url, Map<String, Object> map, Handler handler, Class<?> clazz, int what) {
        request(url.getUrl(), map, handler, clazz, what);
    }

    public static void nPost(Context context, CallUrlsNew url, Map<String, Object> map, Handler handler, Class<?> clazz, int what) {
        request(url.getUrl(), map, handler, clazz, what);
    }

    private static void request(String url, Map<String, Object> map, final Handler handler, final Class<?> clazz, final int what) {
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        // Each value is sent as String.valueOf, so null becomes "null" and numbers their decimal
        // text; a null map throws NullPointerException.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Object obj;
                try {
                    // An empty body makes Gson return null rather than throw, so the handler then
                    // gets the caller's what with a null obj and must check it.
                    obj = new Gson().fromJson(result, clazz);
                } catch (Exception e) {
                    Log.e("Http", "parse " + result, e);
                    // The return keeps a parse failure from also sending the success message.
                    send(handler, FAILURE, null);
                    return;
                }
                send(handler, what, obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("Http", "post failed", ex);
                send(handler, FAILURE, null);
            }

            // Cancellation sends no message at all, so a handler waiting on what or FAILURE hears
            // nothing.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static void send(Handler handler, int what, Object obj) {
        // With a null handler the request still runs, but its result is dropped.
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    public static String md5_encrypt(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so -1 prints "ff" instead of a
                // sign-extended value; %02x pads 0x0a to "0a", giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java platforms must support both MD5 and UTF-8, so the checked exceptions are
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * e.g. getServce("abc") gives "serviceabc" followed by KEY.
     */
    public static String getServce(String s) {
        return "service" + s + getKey();
    }

    /**
     * Same prefix as getServce but without the key, e.g. "serviceabc".
     */
    public static String getServce2(String s) {
        return "service" + s;
    }

    public static String getKey() {
        return KEY;
    }
}
