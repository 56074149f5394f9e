/*
 * Collects user feedback: six check boxes choose problem categories, two text fields take free
 * text and a phone number, and a send button posts them to the feedback endpoint. onCheckedChanged
 * keeps the labels of the selected categories in set, and treats the sixth box as exclusive of the
 * other five. The send handler requires a logged-in user and at least one category. requstData
 * then builds a signed request whose reply reaches MyHandler as message 1. The reply's message is
 * shown as a toast, and a ret of "200" also closes the screen.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.check1)
    private CheckBox checkBox1;
    @ViewInject(R.id.check2)
    private CheckBox checkBox2;
    @ViewInject(R.id.check3)
    private CheckBox checkBox3;
    @ViewInject(R.id.check4)
    private CheckBox checkBox4;
    @ViewInject(R.id.check5)
    private CheckBox checkBox5;
    @ViewInject(R.id.check6)
    private CheckBox checkBox6;
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.phone_number)
    private EditText phone_number;
    @ViewInject(R.id.send)
    private LinearLayout send;
    /**
     * Labels of the checked categories; HashSet order is unspecified, so the joined type string
     * can list them in any order.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread;
     * Http.post reports its result here.
     */
    private Handler handler = new MyHandler(this);

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.check1:
                // Picking any of boxes one to five clears the sixth box and its label, so a
                // specific category and the catch-all never coexist.
                checkBox6.setChecked(false);
                set.remove("其他");
                if (b) {

                    set.add("审核进度");
                } else {
                    set.remove("审核进度");
                }
                break;
            case R.id.check2:
                checkBox6.setChecked(false);
                set.remove("其他");
                if (b) {

                    set.add("流程繁琐");
                } else {
                    set.remove("流程繁琐");
                }
                break;
            case R.id.check3:
                checkBox6.setChecked(false);
                set.remove("其他");
                if (b) {

                    set.add("APP太丑");
                } else {
                    set.remove("APP太丑");
                }
                break;
            case R.id.check4:
                checkBox6.setChecked(false);
                set.remove("其他");
                if (b) {

                    set.add("产品难选");
                } else {
                    set.remove("产品难选");
                }
                break;
            case R.id.check5:
                checkBox6.setChecked(false);
                set.remove("其他");
                if (b) {

                    set.add("体验不畅");
                } else {
                    set.remove("体验不畅");
                }
                break;
            case R.id.check6:
                if (b) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    // Unchecking boxes that were checked fires their listeners, which call
                    // checkBox6.setChecked(false) and drop its label; this line re-checks it, and
                    // the label is added again below after the removals.
                    checkBox6.setChecked(true);
                    set.remove("有BUG");
                    set.remove("体验不畅");
                    set.remove("产品难选");
                    set.remove("APP太丑");
                    set.remove("流程繁琐");
                    set.remove("审核进度");
                    set.add("其他");
                } else {
                    set.remove("其他");
                }
                break;
        }

    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked first, so a logged-out user never sees the missing-category
                // message.
                if (!SystemParams.getInstance().isLoginiIn()) {
                    Toast("请先登录");
                    return;
                }
                String contents = content.getText().toString().trim();
                String type = "";
                String phone_numbers = phone_number.getText().toString().trim();
                if (set.isEmpty()) {
                    Toast("请选择问题类型");
                } else {
                    // Joins the labels with a comma after each one; for example, labels A and B
                    // give "A,B,". Content and phone may be empty strings.
                    for (String s : set) {
                        type = new StringBuffer(type).append(s + ",").toString();
                    }
                    requstData(type, contents, phone_numbers);
                }

            }
        });
    }

    private void requstData(String type, String content, String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Falls back to member id "0" when no userID is stored.
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("type", type);
        map.put("content", content);
        map.put("phone", phone);
        // Fields are joined as name then value, in alphabetical order of the names, with the
        // service name placed between product_id and type and a fixed key appended;
        // Http.md5_encrypt turns this string into the sign value.
        String s = "content" + content + "member_id" + SystemParams.getInstance().getString("userID", "0") + "phone" + phone +
                "product_id" + MyApplication.getAppPackageID() + "serviceUser.feedback" + "type" + type + "SIGN_KEY_PLACEHOLDER";
        String sign = Http.md5_encrypt(s);
        map.put("sign", sign);
        Http.post(this, CallUrls.FEEDBACK, map, handler, BaseData.class, 1);
    }

    private static class MyHandler extends Handler {

        /**
         * Holds the activity weakly so a pending reply does not keep a closed activity in memory;
         * handleMessage returns early once it has been cleared.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedbackActivity mainActivity = (FeedbackActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:

                    if (msg != null && msg.obj != null) {
                        BaseData baseData = (BaseData) msg.obj;
                        mainActivity.Toast(baseData.getMsg());
                        // ret is compared as a string here; only "200" closes the screen, and any
                        // other code leaves it open with the message shown.
                        if (baseData.getRet().equals("200")) {
                            mainActivity.finish();
                        }


                    }
                    break;
            }
        }
    }
}
