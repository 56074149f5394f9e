/*
 * Shows the state of the user's loan application, based on one check request sent when the screen
 * opens. requstData2 posts the signed member id, and MyHandler reads the application's creation
 * time from the reply. Whether the review window has passed then picks the texts shown. The
 * handler also sets isSend, which the send button reads to choose which MainActivity method to
 * call before closing. Until the reply arrives, isSend stays false.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.registered.bean.CheckIfApplyBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 审核进度
 */
@ContentView(R.layout.a_activity_review_progress)
public class ReviewProgressActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.text_zt)
    private TextView text_zt;
    @ViewInject(R.id.send)
    private TextView send;


    private Handler handler = new MyHandler(this);
    /**
     * Application creation time in seconds, or 0 when there is none. It is multiplied by 1000
     * below to compare with milliseconds.
     */
    private long createTime = 0;
    /**
     * Set by the reply handler: true when an application exists, false when none was found.
     */
    private boolean isSend = false;

    @Override
    protected void initView() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewProgressActivity.this.finish();
            }
        });
        requstData2();
    }

    @Override
    protected void initListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches call the single MainActivity instance and close this screen; only
                // the method called depends on isSend.
                if (isSend) {
                    MainActivity.InitMainActivity().setfragment();
                    ReviewProgressActivity.this.finish();

                } else {
                    MainActivity.InitMainActivity().setfragment0();
                    ReviewProgressActivity.this.finish();

                }
            }
        });
    }

    /**
     * 判断申请
     */
    private void requstData2() {
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The sign input is the key name, its value and the service string from Http.getServce,
        // MD5-hashed.
        String text = "member_id"+SystemParams.getInstance().getString("userID", "0")+ Http.getServce("Apply.checkifapply");
        String sign = Http.md5_encrypt(text);
        map.put("sign", sign);
        // The trailing 2 is the msg.what handled by case 2 of MyHandler.
        Http.post(this, CallUrls.CHECK_IF_APPLY, map, handler, CheckIfApplyBean.class, 2);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReviewProgressActivity mainActivity = (ReviewProgressActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    if (msg != null && msg.obj != null) {
                        CheckIfApplyBean applyBean = (CheckIfApplyBean) msg.obj;
                        if (applyBean.getData() != null) {
                            // Only a String value is parsed. String.valueOf turns null into
                            // "null", so it is the instanceof check that skips null. Any
                            // non-String value leaves createTime at 0.
                            if (!TextUtils.isEmpty(String.valueOf(applyBean.getData().getCreate_time())) && applyBean.getData().getCreate_time() instanceof String)
                                mainActivity.createTime = Long.valueOf((String) applyBean.getData().getCreate_time());
                            if (mainActivity.createTime != 0) {
                                mainActivity.isSend = true;
                                // End of the review window in milliseconds. For example, if
                                // REVIEW_SECONDS were 600 and createTime 1000, this is 1,600,000,
                                // and once the current time passes it the failure texts are shown.
                                long startTime = (mainActivity.createTime + MainActivity.REVIEW_SECONDS) * 1000;
                                long endTime = System.currentTimeMillis();
                                if (endTime > startTime) {
                                    mainActivity.text.setText("审核失败");
                                    mainActivity.send.setText("试试门槛低的吧");
                                    mainActivity.text_zt.setText("抱歉，您的借款申请未通过审核!");
                                } else {

                                    mainActivity.text.setText("审核中");
                                    mainActivity.send.setText("看看其他借款");
                                    mainActivity.text_zt.setText("您的借款申请正在审核中，请耐心等待~");
                                }
                            } else {
                                mainActivity.isSend = false;
                                mainActivity.text.setText("您还没有借款申请");
                                mainActivity.send.setText("立即借款");

                            }

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
