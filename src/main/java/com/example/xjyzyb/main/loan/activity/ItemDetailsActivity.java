/*
 * Shows one product's details and lets a logged-in user apply for it. The product id comes from
 * the intent, or from a later intent through onNewIntent; requestData posts a signed prodInfo
 * request, and the handler's what = 1 branch fills the header views and refills three string lists
 * that feed ItemDetailsSqtjAdapter. Tapping send either opens LoginActivity or posts a signed
 * clickApply request; its what = 2 reply opens WebViewActivity with the returned url plus the
 * title and logo saved by setValue. The activity registers itself with MyApplication at start and
 * unregisters on back navigation and on destroy.
 */
package com.example.xjyzyb.main.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.adapter.ItemDetailsSqtjAdapter;
import com.example.xjyzyb.main.loan.bean.ItemDetailsBean;
import com.example.xjyzyb.main.my.activity.LoginActivity;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;
import com.tuyenmonkey.mkloader.MKLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_itme_details)
public class ItemDetailsActivity extends BaseActivity {

    private TextView qx_fw, sxzl;
    Toolbar toolbar;

    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.llv)
    private TextView llv;
    @ViewInject(R.id.send)
    private LinearLayout send;
    @ViewInject(R.id.recycler)
    private RecyclerView itemRecyclerView;
    private ItemDetailsSqtjAdapter adapter;
    private List<String> requiredList = new ArrayList<>();
    private List<String> applicationList = new ArrayList<>();
    private List<String> repayTypeList = new ArrayList<>();
    @ViewInject(R.id.text_rs)
    private TextView text_rs;
    @ViewInject(R.id.zded)
    private TextView zded;
    private Handler handler = new MyHandler(this);
    /**
     * title and img_url start empty and are filled by setValue; an apply reply that arrives before
     * the details reply passes these empty strings on.
     */
    String title = "";
    String img_url = "";
    private String id = "";
    @ViewInject(R.id.mk_image)
    private MKLoader mk_image;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        id = intent.getStringExtra("id");
        requestData();
    }

    private void setValue(ItemDetailsBean itemDetailsBean) {
        img_url = itemDetailsBean.getData().getLogo();
        title = itemDetailsBean.getData().getName();
        Glide.with(this).load(itemDetailsBean.getData().getLogo()).into(image);
        toolbar_text.setText(title);
        text_title.setText(itemDetailsBean.getData().getMoney_str());
        time.setText(itemDetailsBean.getData().getLending_time());
        llv.setText(itemDetailsBean.getData().getRate());
        text_rs.setText(itemDetailsBean.getData().getApp_amount() + "人放款成功");
        zded.setText(String.valueOf(itemDetailsBean.getData().getInput()));

        // The three lists are cleared and refilled in place rather than replaced, and the adapter
        // is notified once at the end, so repeated replies never duplicate rows.
        requiredList.clear();
        applicationList.clear();
        repayTypeList.clear();
        for (String s : itemDetailsBean.getData().getRequired()) {
            // Full-width commas are removed from each required item.
            requiredList.add(s.replace("，", ""));
        }
        for (String s : itemDetailsBean.getData().getApplication()) {
            applicationList.add(s);
        }
        // The repay type is a single string, so it always yields exactly one entry.
        repayTypeList.add(itemDetailsBean.getData().getRepay_type());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        MyApplication.addActivitySet(this);
        id = getIntent().getStringExtra("id");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in toolbar title stays empty; the product name is shown in toolbar_text once
        // the details arrive.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters before finishing; onDestroy also calls removeActivity, so removal
                // happens on both paths.
                MyApplication.removeActivity(ItemDetailsActivity.this);
                finish();
            }
        });
        requestData();

        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemDetailsSqtjAdapter(this, requiredList, applicationList, repayTypeList);
        itemRecyclerView.setAdapter(adapter);

    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        // Every request carries product, channel, item and member ids, and member_id falls back to
        // "0" when no userID is stored.
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("id", id);
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The sign input is each key followed by its value in alphabetical key order, then the
        // method name and a fixed suffix. For example, channel 3, id 9, member 0 and product 5
        // give channel_id3id9member_id0product_id5 before the method name.
        String s = "channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") +
                "product_id" + MyApplication.getAppPackageID() + "serviceProd.getProdInfoYOUR_API_SECRET";
        String sign = Http.md5_encrypt(s);
        map.put("sign", sign);
        Http.post(this, CallUrls.PRODINFO, map, handler, ItemDetailsBean.class, 1);
    }

    @Override
    protected void initListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not logged in, only LoginActivity is opened and no apply request is made.
                if (!SystemParams.getInstance().isLoginiIn()) {
                    Intent it = new Intent(ItemDetailsActivity.this, LoginActivity.class);
                    startActivity(it);
                } else {
                    // The loader shown here stays visible until the what = 2 reply hides it.
                    mk_image.setVisibility(View.VISIBLE);
                    Map<String, Object> map = new HashMap<>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    // Uses the same signing scheme as requestData but for the clickApply method;
                    // the map gets the same four fields, so the sign covers exactly what is sent.
                    String s = "channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" +
                    SystemParams.getInstance().getString("userID", "0") +
                            "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApplyYOUR_API_SECRET";
                    String sign = Http.md5_encrypt(s);
                    map.put("sign", sign);
                    map.put("id", id);
                    map.put("member_id", SystemParams.getInstance().getString("userID","0"));
                    // The reply is parsed as BaseData and arrives with what = 2.
                    Http.post(ItemDetailsActivity.this,CallUrls.CLICKAPPLY,map,handler,BaseData.class,2);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        Glide.with(getApplicationContext()).pauseRequests();
    }


    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ItemDetailsActivity mainActivity = (ItemDetailsActivity) weakReference.get();
            // Also skips replies once the activity is finishing, so no views are updated and no
            // activity is started after back navigation.
            if (mainActivity == null || mainActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        ItemDetailsBean baseData = (ItemDetailsBean) msg.obj;
                        if (baseData != null) {
                            mainActivity.setValue(baseData);
                        }
                        // The loader is hidden after any details reply with a non-null obj.
                        mainActivity.mk_image.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        BaseData baseData = (BaseData) msg.obj;
                        mainActivity.mk_image.setVisibility(View.GONE);
                        Intent it = new Intent(mainActivity,WebViewActivity.class);
                        // The returned data field is the url the web view loads; the title and
                        // logo come from the last details reply.
                        it.putExtra("url",baseData.getData());
                        it.putExtra("title",mainActivity.title);
                        it.putExtra("img_url",mainActivity.img_url);
                        mainActivity.startActivity(it);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
