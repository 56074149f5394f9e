/*
 * Logs a user in with a phone number and an SMS code. Tapping yzm posts an SMS request (message 1)
 * and shows four random digits in the tv_pin_num views. Tapping send posts the phone and code as a
 * login request (message 2). Both requests carry a sign value from Http.md5_encrypt, built from
 * the same fields plus a service name from Http.getServce. MyHandler receives both replies on the
 * main thread: the SMS reply starts a countdown on yzm and shows or hides the pin_code row, and a
 * successful login stores the user in SystemParams and returns result code 9.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData2;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.bean.LoginBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.CountDownTimerUtils;
import com.example.xjyzyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {



    @ViewInject(R.id.user_code)
    private EditText edit_code;
    @ViewInject(R.id.user_phone)
    private EditText edit_phone;
    @ViewInject(R.id.tv_pin_num1)
    private TextView tv_pin_num1;
    @ViewInject(R.id.tv_pin_num2)
    private TextView tv_pin_num2;
    @ViewInject(R.id.tv_pin_num3)
    private TextView tv_pin_num3;
    @ViewInject(R.id.tv_pin_num4)
    private TextView tv_pin_num4;
    @ViewInject(R.id.send)
    private LinearLayout send;
    @ViewInject(R.id.sjhm_tx)
    private TextView sjhm_tx;
    @ViewInject(R.id.yzm_tx)
    private TextView yzm_tx;

    @ViewInject(R.id.pin_code)
    private LinearLayout pin_code;
    @ViewInject(R.id.yzm)
    private TextView yzm;
    /**
     * Created on every yzm tap and started only when message 1 arrives; that message follows the
     * tap, so the field is set by then.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        // Both focus listeners ignore hasFocus and run on gain and on loss; each moves its own
        // field's hint into a floating label (sjhm_tx or yzm_tx) and restores the other field's
        // hint.
        edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit_code.setHint("验证码");
                yzm_tx.setVisibility(View.GONE);
                edit_phone.setHint("");
                sjhm_tx.setVisibility(View.VISIBLE);
            }
        });
        edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edit_phone.setHint("手机号码");
                sjhm_tx.setVisibility(View.GONE);
                edit_code.setHint("");
                yzm_tx.setVisibility(View.VISIBLE);
            }
        });
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the code field, so the send button switches to the active background as
                // soon as any code character is typed, and back again when the field is emptied.
                String s = edit_code.getText().toString();
                if (s.length() == 0) {
                    send.setBackgroundResource(R.drawable.login_send_bg);
                } else {
                    send.setBackgroundResource(R.mipmap.webwxgetmsgimg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11) {
                    edit_code.requestFocus();
                }
            }
        });
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = edit_phone.getText().toString();
                // Eleven characters count as a complete phone number; focus then jumps to the code
                // field so the user can keep typing without a tap.
                if (s1.length() == 11) {
                    edit_phone.clearFocus();
                    edit_code.requestFocus();
                }
            }
        });
        yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone_value = edit_phone.getText().toString().trim();
                // Only emptiness is checked; any non-empty text is sent as the phone number.
                if (TextUtils.isEmpty(phone_value)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // Shows a new local four-digit pin before the request goes out; the pin is not
                    // part of the request.
                    setPin_code();
                    // 60000 ms in total with a 1000 ms tick, which gives sixty one-second steps,
                    // bound to yzm once started.
                    mCountDownTimerUtils = new CountDownTimerUtils(LoginActivity.this, yzm, 60000, 1000);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    map.put("phone", phone_value);
                    map.put("device_id", MyApplication.getDeviceToken());
                    // The sign input is each field name followed by its value, in alphabetical
                    // order of the names, then the service name from Http.getServce; changing a
                    // field or its position changes the hash.
                    String s = "channel_id" + MyApplication.getChannelID() +
                            "device_id" + MyApplication.getDeviceToken() +
                            "phone" + phone_value +
                            "product_id" + MyApplication.getAppPackageID() + Http.getServce("Sms.sendSms");
                    map.put("sign", Http.md5_encrypt(s));
                    Http.post(LoginActivity.this, CallUrls.SMS, map, handler, BaseData2.class, 1);
                }

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone_value = edit_phone.getText().toString().trim();
                String code_value = edit_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone_value)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG);
                    toast.show();
                } else if (TextUtils.isEmpty(code_value)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    map.put("phone", phone_value);
                    map.put("device_id", MyApplication.getDeviceToken());
                    // Same scheme as the SMS request, with code inserted between channel_id and
                    // device_id to keep alphabetical order; putting code into the map after sign
                    // does not affect the hash.
                    String s = "channel_id" + MyApplication.getChannelID() + "code" + code_value +
                            "device_id" + MyApplication.getDeviceToken() +
                            "phone" + phone_value +
                            "product_id" + MyApplication.getAppPackageID() + Http.getServce("User.login");
                    map.put("sign", Http.md5_encrypt(s));
                    map.put("code", code_value);
                    Http.post(LoginActivity.this, CallUrls.LOGIN, map, handler, LoginBean.class, 2);
                }
            }
        });
    }


    /**
     * Draws digits 0 to 9 into a LinkedHashSet until it holds four distinct ones, keeping them in
     * draw order. For example, draws 3, 8, 3, 0, 5 give "3805", because the repeated 3 is ignored.
     * The loop always ends, since there are ten possible digits.
     */
    public String randomNum() {
        Random random = new Random();
        Set<Integer> set = new LinkedHashSet<>();
        //先获取
        while (set.size() < 4) {
            int randomInt = random.nextInt(10);
            set.add(randomInt);
        }
        //再遍历
        StringBuffer sb = new StringBuffer();
        for (Integer s : set) {
            sb.append("" + s);
        }
        return sb.toString();
    }

    public void setPin_code() {
        String num = randomNum();
        // randomNum always returns exactly four characters, so each substring yields one digit;
        // "3805" puts 3, 8, 0 and 5 into the four views.
        tv_pin_num1.setText(num.substring(0, 1));
        tv_pin_num2.setText(num.substring(1, 2));
        tv_pin_num3.setText(num.substring(2, 3));
        tv_pin_num4.setText(num.substring(3, 4));
    }

    private static class MyHandler extends Handler {

        /**
         * Holds the activity weakly so queued replies do not keep a closed activity alive;
         * handleMessage does nothing once it has been cleared.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity mainActivity = (LoginActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:

                    if (msg != null && msg.obj != null) {
                        final BaseData2 baseData = (BaseData2) msg.obj;
                        // Starts the countdown as soon as any SMS reply arrives, before its ret is
                        // examined two seconds later.
                        mainActivity.mCountDownTimerUtils.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Here ret is an int. A value of 200 hides the pin row; any other
                                // value slides the row down from one own-height above into place
                                // over 500 ms and makes it visible.
                                if (baseData.getRet() == 200) {
                                    mainActivity.pin_code.setVisibility(View.GONE);
                                } else {
                                    TranslateAnimation mShowAction =
                                            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                                                    Animation.RELATIVE_TO_PARENT, 0.0f);
                                    mShowAction.setDuration(500);
                                    mainActivity.pin_code.startAnimation(mShowAction);
                                    mainActivity.pin_code.setVisibility(View.VISIBLE);
                                }
                                Toast toast = Toast.makeText(mainActivity.getApplicationContext(), "短信发送成功", Toast.LENGTH_LONG);
                                toast.show();

                            }
                        }, 2000);
                    }
                    break;
                case 2:

                    // The cast and the ret check both run before the payload is used; a non-200
                    // login reply leaves the screen open and shows no message.
                    if (msg != null && msg.obj != null && ((LoginBean) msg.obj).getRet() == 200) {
                        final LoginBean baseData = (LoginBean) msg.obj;
                        // Stores the member id and phone as the logged-in user, and the two is_sub
                        // flags under isID and isMsg, before returning.
                        SystemParams.getInstance().setUserInfo(baseData.getData().getMember_id(), baseData.getData().getPhone());
                        SystemParams.getInstance().setString("isID", baseData.getData().getIs_sub_pic());
                        SystemParams.getInstance().setString("isMsg", baseData.getData().getIs_sub_basic());
                        // Result code 9 lets the starting activity tell a completed login apart
                        // from a plain back press, which yields RESULT_CANCELED.
                        mainActivity.setResult(9);
                        mainActivity.finish();
                    }
                    break;
            }
        }
    }
}
