/*
 * Fetches the About text from the server and shows it. initView sets up the toolbar and posts the
 * request. Http.post answers through MyHandler with what set to 1 and the parsed BaseData in obj.
 * The handler puts data into about_text when ret is "200", and otherwise shows msg in a toast.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：Product.getProductInfo 的文字
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.about_text)
    private TextView about_text;
    /**
     * Created during field initialization on the main thread, so its messages are handled on the
     * main looper and can touch views.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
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
        requstData();
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        // The signature covers the key, its value and the service name; with product id "1", the
        // hashed text is "product_id1" followed by what getServce returns.
        String sign = Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() + Http.getServce("Product.getProductInfo"));
        map.put("sign", sign);
        Http.post(this, CallUrls.ABOUT, map, handler, BaseData.class, 1);
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so a reply that arrives after the screen closes does not keep the activity in
         * memory.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutActivity aboutActivity = (AboutActivity) weakReference.get();
            // The screen is already gone, so the reply is dropped.
            if (aboutActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // With no body, the text stays as the layout set it.
                    if (msg.obj != null) {
                        BaseData baseData = (BaseData) msg.obj;
                        if ("200".equals(baseData.getRet())) {
                            aboutActivity.about_text.setText(baseData.getData());
                        } else {
                            aboutActivity.Toast(baseData.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
