/*
 * Credit card instalment calculator: the user enters an amount and a per-period fee rate in
 * percent, picks the number of instalments and how the fee is charged, and the js button shows
 * first payment, per-period payment, total fee and total repayment. Each picker writes its choice
 * into fqqsValue or fqlxValue, which the calculation reads. The fee always equals periods × amount
 * × rate/100. The two payment modes differ only in whether that fee is spread over every period or
 * added to the first.
 */
package com.example.xjyzyb.main.lettertreasure.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 信用卡
 */
@ContentView(R.layout.a_activity_credit_card)
public class CreditCardActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    private MyOptionsPickerView singlePicker;

    @ViewInject(R.id.spinner_fqqs)
    private TextView spinner_fqqs;
    @ViewInject(R.id.spinner_zffs)
    private TextView spinner_zffs;
    @ViewInject(R.id.fqje)
    private TextView fqje;
    @ViewInject(R.id.fqfl)
    private TextView fqfl;
    @ViewInject(R.id.yqhk)
    private TextView yqhk;
    @ViewInject(R.id.mqhk)
    private TextView mqhk;
    @ViewInject(R.id.hkze)
    private TextView hkze;
    @ViewInject(R.id.sxf)
    private TextView sxf;

    @ViewInject(R.id.js)
    private TextView js;
    @ViewInject(R.id.reset)
    private TextView reset;
    /**
     * Defaults match the first entry of each picker: 2 periods, and fqlxValue 1 for one-time
     * payment.
     */
    private String fqqsValue = "2";
    /**
     * 1 = one-time fee with the first payment, 2 = fee spread over every period.
     */
    private int fqlxValue = 1;

    @Override
    protected void initView() {
        toolbar.setTitle("");//设置主标题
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

    private void initPickerView(final int key) {//key==0---期数；其他---支付方式
        // A new picker and item list are built on every tap, so singlePicker always refers to the
        // one just opened.
        singlePicker = new MyOptionsPickerView<>(this);
        final ArrayList<String> items = new ArrayList<>();
        if (key == 0) {
            items.add("2期");
            items.add("3期");
            items.add("6期");
            items.add("9期");
            items.add("10期");
            items.add("12期");
            items.add("18期");
            items.add("24期");
        } else {
            items.add("一次性支付");
            items.add("分期收取");
        }
        singlePicker.setPicker(items);
        singlePicker.setCyclic(false);
        // The wheel always opens on the first entry, not on the choice made before.
        singlePicker.setSelectOptions(0);
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (key == 0) {
                    spinner_fqqs.setText(items.get(options1));
                    // Drops the "期" suffix, e.g. "12期" becomes "12", which the calculation parses
                    // with Integer.valueOf.
                    fqqsValue = items.get(options1).replace("期", "");
                } else {
                    spinner_zffs.setText(items.get(options1));
                    // Matched by label text, so any label other than the one-time entry selects
                    // mode 2.
                    if (items.get(options1).equals("一次性支付")) {
                        fqlxValue = 1;
                    } else {
                        fqlxValue = 2;
                    }
                }
            }

        });
    }

    @Override
    protected void initListener() {
        js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fqjev = fqje.getText().toString().trim();
                String fqflv = fqfl.getText().toString().trim();
                // Groups thousands and keeps two decimals, e.g. 1243.2 is shown as "1,243.20".
                DecimalFormat df = new DecimalFormat("#,##0.00");
                // Only emptiness is checked here, before the text is parsed.
                if (TextUtils.isEmpty(fqjev)) {
                    Toast("请输入分期金额");
                } else if (TextUtils.isEmpty(fqflv)) {
                    Toast("请输入分期费率");
                } else {
                    // Fee spread over periods: the first and every later payment are the same
                    // amount.
                    if (fqlxValue == 2) {
                        // Per-period payment = amount × rate/100 + amount/periods; for 1200, 0.6
                        // and 6 periods: 7.2 + 200 = 207.2.
                        double meq = Double.valueOf(fqjev) * (Double.valueOf(fqflv) / 100) + Double.valueOf(fqjev) / Integer.valueOf(fqqsValue);
                        // Total fee = periods × payment − amount, i.e. periods × amount ×
                        // rate/100; in the example 6 × 207.2 − 1200 = 43.2, and the total is
                        // 1243.2.
                        double sxfs = Integer.valueOf(fqqsValue) * meq - Double.valueOf(fqjev);
                        double ze = Double.valueOf(fqjev) + sxfs;
                        yqhk.setText(df.format(meq));
                        mqhk.setText(df.format(meq));
                        sxf.setText(df.format(sxfs));
                        hkze.setText(df.format(ze));
                    } else {
                        // Same fee as the other mode, worked out the same way, then charged all at
                        // once.
                        double meq = Double.valueOf(fqjev) * (Double.valueOf(fqflv) / 100) + Double.valueOf(fqjev) / Integer.valueOf(fqqsValue);
                        double sxfs = Integer.valueOf(fqqsValue) * meq - Double.valueOf(fqjev);
                        // In the example: 200 + 43.2 = 243.2 for the first period, then 200 for
                        // each later period, with the same 1243.2 total.
                        double yqmq = Double.valueOf(fqjev) / Integer.valueOf(fqqsValue) + sxfs;//一期
                        double meq1 = Double.valueOf(fqjev) / Integer.valueOf(fqqsValue);
                        double ze = Double.valueOf(fqjev) + sxfs;
                        yqhk.setText(df.format(yqmq)); //首付、一期收费
                        mqhk.setText(df.format(meq1));//每期
                        sxf.setText(df.format(sxfs)); //手续费分期日收取、
                        hkze.setText(df.format(ze));
                    }
                }
            }
        });
        //支付方式
        spinner_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any key other than 0 opens the payment-mode list.
                initPickerView(2);
                singlePicker.show();
            }
        });
        //分期期数
        spinner_fqqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPickerView(0);
                singlePicker.show();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fqje.setText("");
                fqfl.setText("");
                yqhk.setText("");
                mqhk.setText("");
                sxf.setText("");
                hkze.setText("");
            }
        });
    }
}
