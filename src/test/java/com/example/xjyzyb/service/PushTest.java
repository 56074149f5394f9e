package com.example.xjyzyb.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.xjyzyb.EmptyActivity;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notificationOpensScreenByTypeAndMarksMessageRead() throws Exception {
        StandIn.start();
        String member = StandIn.logIn("13805000003");
        JSONArray messages = StandIn.call("User.getMsgList", "user_id", member).getJSONObject("data").getJSONArray("list");
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();

        Intent details = push(service, "1", "2", messages.getJSONObject(0).getString("id"));
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));

        Intent web = push(service, "2", StandIn.base() + "/page/welcome.html", messages.getJSONObject(1).getString("id"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandIn.base() + "/page/welcome.html", web.getStringExtra("url"));
        assertEquals("网页2", web.getStringExtra("title"));

        assertEquals(MainActivity.class.getName(),
                push(service, "3", "", messages.getJSONObject(2).getString("id")).getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop(); // in the background, not closed
        assertEquals(EmptyActivity.class.getName(),
                push(service, "3", "", messages.getJSONObject(2).getString("id")).getComponent().getClassName());

        StandIn.idleUntil(() -> {
            try {
                JSONArray now = StandIn.call("User.getMsgList", "user_id", member).getJSONObject("data").getJSONArray("list");
                return "1".equals(now.getJSONObject(0).getString("state")) && "1".equals(now.getJSONObject(1).getString("state"))
                        && "1".equals(now.getJSONObject(2).getString("state"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Intent push(MyPushIntentService service, String type, String data, String msgId) throws Exception {
        JSONObject extra = new JSONObject().put("type", type).put("data", data).put("title", "标题" + type)
                .put("content", "内容" + type).put("msg_id", msgId).put("web_title", "网页" + type);
        JSONObject body = new JSONObject().put("msg_id", "uu" + msgId + type).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", "")).put("extra", extra);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        service.onMessage(service, new Intent().putExtra("body", body.toString()));
        Notification notification = shadowOf(manager).getNotification(103);
        assertEquals("标题" + type, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("内容" + type, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
