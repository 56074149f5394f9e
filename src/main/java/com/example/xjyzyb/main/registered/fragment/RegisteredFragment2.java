/*
 * Loan request screen: a seek bar picks an amount as a fraction of a base sum, three buttons pick
 * a repayment term, and a send button opens the detail page of a product id loaded from the
 * server. initView binds the views, starts the basic-config request and shows the starting amount.
 * The reply arrives on a weakly held Handler that stores the product id and copies amount/term
 * pairs. Send only proceeds once that reply has set a non-empty product id and while the chosen
 * amount is non-zero.
 */
package com.example.xjyzyb.main.registered.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.registered.bean.BasicConfigBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.ButtonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredFragment2 extends BaseFragment {
    private SeekBar seekBar;
    private TextView maxText;
    private TextView minText;
    private TextView je;
    private LinearLayout send;
    LinearLayout index_r;
    private TextView index_r_text;
    LinearLayout index_t;
    private TextView index_t_text;
    LinearLayout index_l;
    private TextView index_l_text;
    /**
     * Base sum that the seek bar scales; it is kept as a string and parsed on every update.
     */
    private String money = "10000";
    /**
     * Replaced with "3", "6" or "12" by the term buttons.
     */
    private String term = "7";
    /**
     * Stays empty until a successful config reply, and send does nothing while it is empty.
     */
    private String productID = "";
    private static class MyHandler extends Handler {
        /**
         * Weak reference so a late reply does not keep a destroyed fragment alive; replies
         * arriving after it is collected are ignored.
         */
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisteredFragment2 fragment = (RegisteredFragment2) weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        BasicConfigBean baseData = (BasicConfigBean) msg.obj;
                        // Only ret 200 is accepted; any other code leaves productID empty, so send
                        // stays inert.
                        if (baseData.getRet() == 200) {
                            fragment.productID = baseData.getData().getId();
                            // With fewer than two entries the labels and lists are left untouched,
                            // but the product id is still stored.
                            if (baseData.getData().getList().size() >= 2) {
                                fragment.setRadioText(baseData.getData().getList());
                            }
                        }
                    }
                    break;
            }
        }
    }

    private Handler handler = new MyHandler(this);
    private List<BasicConfigBean.DataBean.ListBean> moneyList = new ArrayList<>();
    private List<BasicConfigBean.DataBean.ListBean> termList = new ArrayList<>();

    /**
     * Sets fixed range labels and splits each response entry into an amount entry and a term
     * entry, appending them to moneyList and termList in response order.
     */
    private void setRadioText(List<BasicConfigBean.DataBean.ListBean> data) {
        minText.setText("1000元");
        maxText.setText("10000元");
        for (BasicConfigBean.DataBean.ListBean dataBean : data) {
            moneyList.add(new BasicConfigBean.DataBean.ListBean(dataBean.getMoney(), dataBean.getMoney_num()));
            termList.add(new BasicConfigBean.DataBean.ListBean(dataBean.getTerm(), dataBean.getTerm_num()));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_registered2;
    }

    @Override
    protected void initView(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        // The progress is set before the change listener exists, which is why initView updates the
        // label itself at the end.
        seekBar.setProgress(50);
        maxText = (TextView) view.findViewById(R.id.maxText);
        minText = (TextView) view.findViewById(R.id.minText);
        je = (TextView) view.findViewById(R.id.je);
        send = (LinearLayout) view.findViewById(R.id.send);

        index_r = (LinearLayout) view.findViewById(R.id.index_r);
        index_r_text = (TextView) view.findViewById(R.id.index_r_text);
        index_l = (LinearLayout) view.findViewById(R.id.index_l);
        index_l_text = (TextView) view.findViewById(R.id.index_l_text);
        index_t = (LinearLayout) view.findViewById(R.id.index_t);
        index_t_text = (TextView) view.findViewById(R.id.index_t_text);
        // Starts the config request; its reply sets productID and, when enough entries come back,
        // the range labels.
        requstData();
        // Shows the starting amount: progress 50 on a base of 10000 gives 5000.0元.
        setTextViewValue(seekBar.getProgress());
    }

    /**
     * Last computed amount; it is 0 when the seek bar is at 0, which send rejects.
     */
    double chosenMoney = 0;

    private void setTextViewValue(int value) {
        // Divides before multiplying in double arithmetic, e.g. 10000 / 100 * 37 = 3700.0, and the
        // label shows the double as is, "3700.0元".
        chosenMoney = Double.valueOf(money) / 100 * value;
        je.setText(chosenMoney + "元");
    }


    @Override
    protected void initListener() {
        // Each term button sets term, highlights itself and resets the other two to the plain
        // background and text colour.
        index_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                term = "3";
                index_l.setBackgroundResource(R.drawable.edittext_bg_hs);
                index_l_text.setTextColor(getResources().getColor(R.color.colorDark));
                index_r.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_r_text.setTextColor(getResources().getColor(R.color.buntton_text));
                index_t.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_t_text.setTextColor(getResources().getColor(R.color.buntton_text));

            }
        });
        index_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                term = "6";
                index_r.setBackgroundResource(R.drawable.edittext_bg_hs);
                index_r_text.setTextColor(getResources().getColor(R.color.colorDark));
                index_l.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_l_text.setTextColor(getResources().getColor(R.color.buntton_text));
                index_t.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_t_text.setTextColor(getResources().getColor(R.color.buntton_text));
            }
        });
        index_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                term = "12";
                index_t.setBackgroundResource(R.drawable.edittext_bg_hs);
                index_t_text.setTextColor(getResources().getColor(R.color.colorDark));
                index_l.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_l_text.setTextColor(getResources().getColor(R.color.buntton_text));
                index_r.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_r_text.setTextColor(getResources().getColor(R.color.buntton_text));

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and programmatic changes alike, keeping the label and
                // chosenMoney in step.
                setTextViewValue(progress);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact zero comparison suffices, because with a non-zero base the amount is 0
                // only at progress 0.
                if (chosenMoney == 0) {
                    Toast("请选择金额");
                } else {
                    // Drops a rapid repeated tap, as judged by ButtonUtils for this view id.
                    if (ButtonUtils.isFastDoubleClick(R.id.send)){
                        return;
                    }
                    // Silently does nothing until the config reply has supplied a product id.
                    if (TextUtils.isEmpty(productID)) {
                        return;
                    }
                    Intent it = new Intent(getActivity(), ItemDetailsActivity.class);
                    it.putExtra("id",productID);
                    startActivity(it);

                }

            }
        });
    }

    /**
     * Signs product_id and the service name returned by Http.getServce with MD5; the reply is
     * posted to handler as message 1.
     */
    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id",MyApplication.getAppPackageID());
        String sign = Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() + Http.getServce("Apply.getBasicConfig"));
        map.put("sign",sign);
        Http.post(getActivity(), CallUrls.BASIC_CONFIG2,map,handler, BasicConfigBean.class,1);
    }

}
