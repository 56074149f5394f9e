/*
 * Handles a custom push message by reading its JSON body and choosing a target screen from the
 * extra.type field. It then reports the message state to the server, records the message with
 * UTrack, and posts a status-bar notification that opens the chosen screen. Parsing, conversion
 * and notification all run inside one try block, so any failure is only logged and no notification
 * appears.
 */
package com.example.xjyzyb.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.example.xjyzyb.BaseData2;
import com.example.xjyzyb.EmptyActivity;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接收友盟推送的自定义消息,根据消息类型设置点击后的跳转并显示通知
 */
public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The body is the push payload as a JSON string, and it is parsed twice: once for
            // field access and once for the UMessage used in tracking.
            String message = intent.getStringExtra("body");
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JSONObject json = new JSONObject(message);
            UMessage msg = new UMessage(new JSONObject(message));
            // All six extra fields are read with getString, so if any one is missing a
            // JSONException skips everything below, including the notification.
            JSONObject extra = json.getJSONObject("extra");
            String type = extra.getString("type");
            String data = extra.getString("data");
            String title = extra.getString("title");
            String content = extra.getString("content");
            String msgid = extra.getString("msg_id");
            String web_title = extra.getString("web_title");
            boolean islookDetail = true;
            // A non-numeric type throws NumberFormatException, which is caught below; a value
            // other than 1, 2 or 3 leaves no target class on the intent.
            switch (Integer.valueOf(type)) {
                case 1:
                    it.setClass(context, ItemDetailsActivity.class);
                    it.putExtra("id", data);
                    break;
                case 2:
                    it.setClass(context, WebViewActivity.class);
                    it.putExtra("url", data);
                    it.putExtra("title", web_title);
                    break;
                case 3:
                    // The choice between EmptyActivity and MainActivity depends only on
                    // MyApplication.isStop().
                    if (!MyApplication.isStop()) {
                        it.setClass(context, EmptyActivity.class);
                    } else {
                        it.setClass(context, MainActivity.class);
                    }
                    break;
            }
            if (islookDetail) {
                // The state is reported when the message arrives, before the notification is shown
                // or tapped.
                updateMsgState(msgid);//添加是否点击过
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);//友盟统计
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);//友盟统计
            }
            showNotification(this, title, content, it);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    /**
     * Signs the request with an MD5 of "id", the message id, the service name and a fixed suffix
     * concatenated together; for id 7 the signed string begins id7serviceUser.MsgState.
     */
    private void updateMsgState(String id) {
        Map<String, Object> map = new HashMap<>();
        String s = "id" + id + "serviceUser.MsgStateYOUR_SIGN_KEY";
        String sign2 = Http.md5_encrypt(s);

        map.put("id", id);
        map.put("sign", sign2);
        // No handler is passed, so the server's reply to this state update is not read here.
        Http.post(this, CallUrls.MSGSTATE, map, null, BaseData2.class, 2);
    }

    /**
     * 创建一个状态栏通知
     */
    @SuppressWarnings("deprecation")
    public void showNotification(Context context, String title, String content, Intent intent) {
        // 创建一个NotificationManager的引用
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 定义Notification的各种属性

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        // Request code 0 combined with FLAG_UPDATE_CURRENT means a later message whose intent
        // targets the same activity updates the extras of the existing PendingIntent instead of
        // creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The ticker joins the application name and the title directly, with no separator.
        Notification mNotification = builder.setSmallIcon(R.mipmap.ic_launcher)//状态栏里面的图标（小图标）
                .setTicker(MyApplication.getApplicationName(context) + title)//
                .setContentTitle(title)//下拉下拉列表里面的标题
                .setContentText(content)//通知内容
                .setContentIntent(contentIntent)
                .build();

        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        // Assigning flags replaces any flags the builder had set, leaving only auto-cancel, while
        // the defaults above add sound and vibration.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The notify call below uses the fixed id 103, so each new push replaces the previous
        // notification instead of stacking.
        mNotification.contentIntent = contentIntent;//点击的意图
        //用mNotificationManager的notify方法通知用户生成标题栏消息通知
        mNotificationManager.notify(103, mNotification);
    }
}
