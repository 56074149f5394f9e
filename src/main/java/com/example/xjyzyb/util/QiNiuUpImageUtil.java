/*
 * Uploads a single local file to Qiniu storage and reports the stored key through OnFileCompleted.
 * A cached upload token from SystemParams is reused until the deadline encoded inside it passes.
 * When the token is empty, unreadable or expired, a new one is requested through Http.post, and
 * the reply arrives at a Handler that caches it and then starts the upload. The UploadManager is
 * created on the first call and shared by all later calls. getUrl turns a stored key into a full
 * image address.
 */
package com.example.xjyzyb.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.example.xjyzyb.BaseData;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * *@说明：七牛上传
 */

public class QiNiuUpImageUtil {
    private static QiNiuUpImageUtil instance;
    private static UploadManager uploadManager;


    /***
     * *@说明：单个图片上传
     */
    public static void uploadImage(final Context context, final String filePath, final OnFileCompleted onFileCompleted) {
        //获取配置好的UPLOAD管理对象
        if (uploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .build();
            uploadManager = new UploadManager(config);
        }
        // Handler() binds to the calling thread's Looper, so uploadImage must be called on a
        // thread that has one, such as the main thread; otherwise the constructor throws.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 is the token reply from the Http.post below, and any other what is
                // treated as a failed token request.
                switch (msg.what) {
                    case 1: {
                        BaseData qiNiuTokenBean = (BaseData) msg.obj;
                        // Caches the new token so that later calls can skip the fetch until its
                        // deadline.
                        SystemParams.getInstance().setToken(qiNiuTokenBean.getData());
                        // A null key leaves naming to the upload service, and the key it returns
                        // is read from the response.
                        uploadManager.put(filePath, null, qiNiuTokenBean.getData(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // An empty info.error means success; a response without a
                                        // key field still ends in onError.
                                        if (TextUtils.isEmpty(info.error)) {
                                            try {
                                                onFileCompleted.onComplete(response.getString("key"));
                                            } catch (JSONException e) {
                                                onFileCompleted.onError();
                                            }
                                        } else {
                                            onFileCompleted.onError();
                                        }
                                    }
                                }, null);
                        break;
                    }
                    default: {
                        onFileCompleted.onError();
                        break;
                    }
                }
            }
        };

        String token = SystemParams.getInstance().getToken();

        long tokenTime = 0;//token的过期时间(deadline)
        // These defaults make 3600000 >= 0 true, so any parsing failure below, such as a null
        // token, fewer than three colon parts, bad Base64 or JSON, or a missing deadline, forces a
        // new token fetch.
        long currentTime = 3600000;//获取当前的时间
        try {
            String[] tokenArray = token.split(":");
            // Reads the third colon-separated part of the token as Base64-encoded JSON that holds
            // the deadline.
            byte[] deToken = Base64.decode(tokenArray[2], Base64.NO_WRAP);
            String str = new String(deToken);
            JSONObject jsonObject = new JSONObject(str);
            tokenTime = jsonObject.getLong("deadline");
            // Set only after the deadline has parsed, in seconds to match it; with deadline 5000,
            // now 4999 reuses the token and now 5000 fetches a new one.
            currentTime = new Date().getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(token) || currentTime >= tokenTime) {
            //如果当前的时间已到token的过期时间，则表示token过期
            //发送获取token请求
            Map<String, Object> map2 = new HashMap<>();
            //字符串拼接
            String cmd = Http.getServce("Apply.getQiniuToken");
            String sign = Http.md5_encrypt(cmd);
            map2.put("sign", sign);
            // Names the net package's CallUrls explicitly because this package has its own
            // CallUrls; the reply reaches the handler with what 1.
            Http.post(context, com.example.xjyzyb.net.CallUrls.GETTOKEN, map2, handler, BaseData.class, 1);
        } else {
            //表示token未过期

            uploadManager.put(filePath, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (TextUtils.isEmpty(info.error)) {
                        try {
                            onFileCompleted.onComplete(response.getString("key"));
                        } catch (JSONException e) {
                            onFileCompleted.onError();
                        }
                    } else {
                        onFileCompleted.onError();
                    }
                }
            }, null);
        }
    }

    //拼接图片的完整地址
    public static String getUrl(String key) {
        // A null or empty key yields an empty string, a key that contains http anywhere is
        // returned unchanged, and any other key is prefixed with the fixed CDN base, so a.jpg
        // becomes that base followed by a.jpg.
        if (TextUtils.isEmpty(key)) {
            key = "";
        } else {
            if (key.indexOf("http") == -1) {
                key = new StringBuffer("http://cdn.example/").append(key).toString();
            }
        }
        return key;
    }

    /**
     * Callers receive either the stored key through onComplete or a bare onError with no detail.
     */
    public interface OnFileCompleted {
        void onComplete(String keys);

        void onError();
    }
}
