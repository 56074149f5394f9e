/*
 * Works out mortgage repayments for a provident-fund, commercial or combined loan, using either
 * equal monthly installments or equal principal repayment. Every input change routes to
 * calculateTypeOne or calculateTypeTwo: a typed amount, a loan-type or term picker choice, a
 * method radio button, or a rate returned from InterestRateSelectActivity. Each of those methods
 * stores its results in fields for loan slot 1 or slot 2 and then shows the sum of both slots.
 * Slot 1 reads dkje_edit, gjjlvv and nianx. Slot 2 reads dkje_edit2, lvv and nianx2 and is only
 * used in combined mode (dkva 2). Amounts are typed in units of 10,000 yuan, and the totals are
 * shown the same way with a 万 suffix.
 */
package com.example.xjyzyb.main.lettertreasure.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 房贷计算器
 */
@ContentView(R.layout.a_activity_purchase)
public class PurchaseActivity extends BaseActivity {


    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Amount of the first loan, typed in units of 10,000; the calculations multiply it by 10000.
     */
    @ViewInject(R.id.dkje_edit)
    private EditText dkje_edit;
    /**
     * Amount of the second loan in combined mode, in the same units.
     */
    @ViewInject(R.id.dkje_edit2)
    private EditText dkje_edit2;
    @ViewInject(R.id.dkjes)
    private TextView dkjes;
    @ViewInject(R.id.dklx)
    private TextView dklx;
    @ViewInject(R.id.dklxss)
    private TextView dklxss;
    /**
     * Rate label for slot 1, such as "3.25%"; before each calculation the '%' is stripped and the
     * rest is parsed as a percentage.
     */
    @ViewInject(R.id.gjjlvv)
    private TextView gjjlvv;
    @ViewInject(R.id.gjjlv)
    private RelativeLayout gjjlv;
    /**
     * Rate label for slot 2, filled from the rate screen through request code 11.
     */
    @ViewInject(R.id.lvv)
    private TextView lvv;
    @ViewInject(R.id.sdlvs)
    private RelativeLayout sdlvs;
    @ViewInject(R.id.nx)
    private TextView nx;
    @ViewInject(R.id.nxra)
    private RelativeLayout nxra;
    @ViewInject(R.id.nx2)
    private TextView nx2;
    @ViewInject(R.id.nxra2)
    private RelativeLayout nxra2;
    /**
     * yg, ze and lx show the monthly payment, total repaid and total interest, each summed over
     * both loan slots.
     */
    @ViewInject(R.id.yg)
    private TextView yg;
    @ViewInject(R.id.ze)
    private TextView ze;
    @ViewInject(R.id.lx)
    private TextView lx;
    /**
     * Container made visible only when the combined loan type is picked.
     */
    @ViewInject(R.id.lina)
    private LinearLayout lina;
    @ViewInject(R.id.radio0)
    private RadioButton radio0;
    @ViewInject(R.id.radio2)
    private RadioButton radio2;
    @ViewInject(R.id.ckyg)
    private TextView ckyg;
    /**
     * Row for the monthly decrease, visible only in equal-principal mode.
     */
    @ViewInject(R.id.zydj)
    private RelativeLayout zydj;
    @ViewInject(R.id.zydj_text)
    private TextView zydj_text;
    @ViewInject(R.id.dklxra)
    private RelativeLayout dklxra;

    //第一套公式==========================================
    private double interest, interest2, sum, sum2, monthPay2, monthPay;
    //第一套公式===========================================

    //第二套公式===========================================
    //贷款金额
    double mortgage;
    //利率
    double rate;
    //期数
    int time;

    //第二套公式===========================================
    //月利率
    double montRate;
    //还款总额与利息
    double sum3, sum4, interest3, interest4;
    /**
     * Month-by-month payment strings for slot 1 and slot 2 in equal-principal mode, indexed from 1
     * to the number of months; index 0 stays null.
     */
    String[] monthSum, monthSum2;
    DecimalFormat df = new DecimalFormat("#,###.0");
    /**
     * First-month payment and the drop from month 1 to month 2, kept per slot so the display can
     * add both slots.
     */
    double twoFistMonthSumV, twoFistMonthSumV2, delta, delta2;
    private String twoSumString, twoInterestString, twoDeltaMonthSum;
    /**
     * True for equal installments, false for equal principal; every trigger checks it to choose
     * which calculation to run.
     */
    private boolean isRadio = true;
    /**
     * Terms in years for slot 1 and slot 2; the two term pickers set them, and both start at 20.
     */
    private int nianx = 20;
    private int nianx2 = 20;
    /**
     * Loan type chosen in the first picker: 0 provident fund, 1 commercial, 2 combined.
     */
    private int dkva = 0;

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseActivity.this.finish();
            }
        });

        // Builds the pickers before any click listener can show them; initPickerView also hides
        // the second-loan container.
        initPickerView();
        // Starting in equal-installment mode matches the initial isRadio value of true.
        radio0.setChecked(true);
    }

    @Override
    protected void initListener() {

        dkje_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recalculates slot 1 with the current rate label and term; a lone "."
                // becomes zero inside the calculation.
                String lvs = gjjlvv.getText().toString().replace("%", "").trim();
                if (!TextUtils.isEmpty(s)) {
                    if (isRadio) {
                        calculateTypeOne(1, s.toString(), String.valueOf(nianx), lvs);
                    } else {
                        calculateTypeTwo(1, s.toString(), String.valueOf(nianx), lvs);
                    }
                } else {
                    // Clearing the field resets only the three result labels; the stored per-slot
                    // result fields keep their values.
                    yg.setText("0.00");
                    ze.setText("0.00万");
                    lx.setText("0.00万");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dkje_edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as the first watcher, but for slot 2 with the second rate label and term.
                String lvs = lvv.getText().toString().replace("%", "").trim();
                if (!TextUtils.isEmpty(s)) {
                    if (isRadio) {
                        calculateTypeOne(2, s.toString(), String.valueOf(nianx2), lvs);
                    } else {
                        calculateTypeTwo(2, s.toString(), String.valueOf(nianx2), lvs);
                    }
                } else {
                    yg.setText("0.00");
                    ze.setText("0.00万");
                    lx.setText("0.00万");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the loan-type picker and closes the soft keyboard of the focused view.
        dklxra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单项联动
                singlePicker.show();
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Shows the term picker for slot 1, closing the keyboard the same way.
        nxra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单项联动
                singlePicker2.show();

                ((InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Shows the term picker for slot 2.
        nxra2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单项联动
                singlePicker3.show();

                ((InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Request code 11 brings back a rate for slot 2 (lvv); see onActivityResult.
        sdlvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PurchaseActivity.this, InterestRateSelectActivity.class);
                it.putExtra("title", "商业利率");
                startActivityForResult(it, 11);
            }
        });
        gjjlv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 12 always fills slot 1's rate. Only the title sent to the selection
                // screen changes: commercial when dkva is 1, provident fund otherwise.
                if (dkva == 1) {
                    Intent it = new Intent(PurchaseActivity.this, InterestRateSelectActivity.class);
                    it.putExtra("title", "商业利率");
                    startActivityForResult(it, 12);
                } else {
                    Intent it = new Intent(PurchaseActivity.this, InterestRateSelectActivity.class);
                    it.putExtra("title", "公积金利率");
                    startActivityForResult(it, 12);
                }
            }
        });

        radio0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching method recalculates with the other formula; the result labels then
                // reflect only the fields that formula fills.
                isRadio = true;
                ckyg.setText("参考月供(元)");
                zydj.setVisibility(View.INVISIBLE);
                updateTypeOneData();
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRadio = false;
                // Equal-principal payments fall each month, so the label becomes first-month
                // payment and the decrease row is shown.
                ckyg.setText("首月月供(元)");
                zydj.setVisibility(View.VISIBLE);
                updateTypeTwoData();
            }
        });
    }

    /**
     * Re-runs the equal-principal calculation for each slot whose amount is not empty: both slots
     * in combined mode, slot 1 otherwise. The time != 0 check skips everything until a calculation
     * has set time, and only calculateTypeOne and calculateTypeTwo set it.
     */
    private void updateTypeTwoData() {
        //利率
        String lvs = gjjlvv.getText().toString().replace("%", "").trim();
        String lvss = lvv.getText().toString().replace("%", "").trim();
        //贷款
        String sd = dkje_edit.getText().toString().trim();
        String sd2 = dkje_edit2.getText().toString().trim();
        if (time != 0) {
            if (dkva == 2) {
                if (!TextUtils.isEmpty(dkje_edit.getText().toString().trim())) {
                    calculateTypeTwo(1, sd, String.valueOf(nianx), lvs);
                }
                if (!TextUtils.isEmpty(dkje_edit2.getText().toString().trim())) {
                    calculateTypeTwo(2, sd2, String.valueOf(nianx2), lvss);
                }
            } else {
                if (!TextUtils.isEmpty(dkje_edit.getText().toString().trim())) {
                    calculateTypeTwo(1, sd, String.valueOf(nianx), lvs);
                }
            }

        }
    }

    /**
     * Equal-installment counterpart of updateTypeTwoData, without the time check.
     */
    private void updateTypeOneData() {
        //利率
        String lvs = gjjlvv.getText().toString().replace("%", "").trim();
        String lvs2 = lvv.getText().toString().replace("%", "").trim();
        //贷款
        String sd = dkje_edit.getText().toString().trim();
        String sd2 = dkje_edit2.getText().toString().trim();
        if (dkva == 2) {
            if (!TextUtils.isEmpty(sd)) {
                calculateTypeOne(1, sd, String.valueOf(nianx), lvs);
            }
            if (!TextUtils.isEmpty(sd2)) {
                calculateTypeOne(2, sd2, String.valueOf(nianx2), lvs2);
            }
        } else {
            if (!TextUtils.isEmpty(sd)) {
                calculateTypeOne(1, sd, String.valueOf(nianx), lvs);
            }
        }

    }


    //等额本息计算
    public void calculateTypeOne(int key, String gages, String times, String lilvs) {

        //贷款总额
        mortgage = ".".equals(gages) ? 0 : Double.valueOf(gages);
        // Converts the amount from units of 10,000 to yuan, so 10 becomes 100000.
        mortgage = mortgage * 10000;
        //贷款利率
        rate = Double.valueOf(lilvs);
        // Rate text "4.90" becomes 0.049, and the monthly rate below becomes 0.049 / 12 ≈
        // 0.0040833.
        rate = rate / 100;

        //月利率
        montRate = rate / 12;
        //期数

        time = Integer.valueOf(times);
        // Years to months, so 20 becomes 240.
        time = time * 12;

        DecimalFormat df = new DecimalFormat("#,##0.00");


        //每月还款总数金额 = 贷款总额×月利率×（1 + 月利率）＾还款月数 ÷ 【(1 + 月利率)^还款月数 - 1】

        if (key == 1) {
            // Annuity formula. Example: 100000 at 0.0040833 over 240 months gives about 654.44 a
            // month, 157065.6 in total and 57065.6 in interest, shown as 654.44, 15.71万 and 5.71万.
            monthPay = mortgage * montRate * Math.pow(1 + montRate, time) / (Math.pow(1 + montRate, time) - 1);
            //本息总数金额 = 每月还款额 × 还款月数
            sum = monthPay * time;
            //利息 =  本息总数金额  - 贷款总额
            interest = (monthPay * time) - mortgage;
        } else if (key == 2) {
            // Same formula, stored in the slot-2 fields so the two slots can be added.
            monthPay2 = mortgage * montRate * Math.pow(1 + montRate, time) / (Math.pow(1 + montRate, time) - 1);
            sum2 = monthPay2 * time;
            interest2 = (monthPay2 * time) - mortgage;
        }

        // Adds both slots; the loan-type picker zeroes the slot-2 fields whenever a non-combined
        // type is chosen.
        yg.setText(df.format(monthPay + monthPay2));
        ze.setText(df.format((sum + sum2) / 10000) + "万");
        lx.setText(df.format((interest + interest2) / 10000) + "万");

    }

    //等额本金计算
    public void calculateTypeTwo(int key, String gages, String times, String lilvs) {

        //贷款总额
        mortgage = ".".equals(gages) ? 0 : Double.valueOf(gages);
        // Same unit conversions as in calculateTypeOne: amount to yuan, percent to a monthly
        // fraction, years to months.
        mortgage = mortgage * 10000;
        //贷款利率
        rate = Double.valueOf(lilvs);
        rate = rate / 100;

        //月利率
        montRate = rate / 12;
        //期数

        time = Integer.valueOf(times);
        time = time * 12;

        DecimalFormat df = new DecimalFormat("#,##0.00");


        // Arrays hold months + 1 entries so month i sits at index i; both arrays are recreated on
        // every call, and only the one for this key is filled.
        monthSum = new String[time + 1];
        monthSum2 = new String[time + 1];
        //每月利息 = =（贷款总额 – 已归还的本金总额）× 月利率
        int aheadTime = time;
        double repaidPrincipal = 0;
        // Each month pays a fixed principal share plus interest on the balance not yet repaid. For
        // 100000 over 240 months at 0.0040833, month 1 is 416.67 + 408.33 = 825.00 and month 2 is
        // 416.67 + 406.63 = 823.30.
        for (int i = 1; i <= aheadTime; i++) {
            if (key == 1) {
                monthSum[i] = df.format(mortgage / time + (mortgage - repaidPrincipal) * montRate);
            }
            if (key == 2) {
                monthSum2[i] = df.format(mortgage / time + (mortgage - repaidPrincipal) * montRate);
            }
            repaidPrincipal = repaidPrincipal + mortgage / time;
        }
        if (key == 1) {
            // Closed form of the sum of all payments, equal to principal + monthly rate ×
            // principal × (months + 1) / 2. For the example above, interest is 49204.17 and the
            // total is 149204.17, shown as 4.92万 and 14.92万.
            sum3 = (mortgage * montRate - montRate * (mortgage / time) * (time - 1) / 2 + mortgage / time) * time;
            interest3 = sum3 - mortgage;
        } else if (key == 2) {
            sum4 = (mortgage * montRate - montRate * (mortgage / time) * (time - 1) / 2 + mortgage / time) * time;
            interest4 = sum4 - mortgage;
        }

        twoSumString = df.format((sum3 + sum4) / 10000);
        twoInterestString = df.format((interest3 + interest4) / 10000);

        if (key == 1) {
            // Strips the formatter's grouping commas before parsing. Month 2 always exists because
            // the shortest term is 12 months. The delta uses the rounded strings, for example
            // 825.00 − 823.30 = 1.70.
            String a1 = monthSum[1].replaceAll(",", "");
            String a2 = monthSum[2].replaceAll(",", "");
            delta = Double.valueOf(a1) - Double.valueOf(a2);
            twoFistMonthSumV = Double.valueOf(a1);
        }
        if (key == 2) {
            String a1 = monthSum2[1].replaceAll(",", "");
            String a2 = monthSum2[2].replaceAll(",", "");
            twoFistMonthSumV2 = Double.valueOf(a1);
            delta2 = Double.valueOf(a1) - Double.valueOf(a2);
        }

        // Shows the monthly decrease and the first-month payment as sums over both slots.
        twoDeltaMonthSum = df.format(delta + delta2);


        yg.setText(df.format(twoFistMonthSumV + twoFistMonthSumV2));
        ze.setText(twoSumString + "万");
        zydj_text.setText(twoDeltaMonthSum);
        lx.setText(twoInterestString + "万");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, both rate labels stay as they were.
        if (data != null) {
            switch (requestCode) {
                case 11:
                    // The returned "lv" text is parsed later after removing '%', so it must be a
                    // number with or without that sign.
                    lvv.setText(data.getStringExtra("lv"));
                    if (isRadio) {
                        updateTypeOneData();
                    } else {
                        updateTypeTwoData();
                    }
                    break;
                case 12:
                    gjjlvv.setText(data.getStringExtra("lv"));
                    if (isRadio) {
                        updateTypeOneData();
                    } else {
                        updateTypeTwoData();
                    }
                    break;
            }
        }
    }

    private MyOptionsPickerView singlePicker;
    private MyOptionsPickerView singlePicker2;
    private MyOptionsPickerView singlePicker3;

    private void initPickerView() {
        // Hides the second-loan container at first, since the default type, provident fund, has a
        // single loan.
        lina.setVisibility(View.GONE);
        singlePicker = new MyOptionsPickerView(this);
        final ArrayList<String> items = new ArrayList<>();
        items.add("公积金贷款");
        items.add("商业贷款");
        items.add("组合贷款");
        singlePicker.setPicker(items);
        singlePicker.setCyclic(false);
        singlePicker.setSelectOptions(0);
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                dklx.setText(items.get(options1));
                // Leaving combined mode zeroes every slot-2 result, so the summed labels show slot
                // 1 alone.
                if (options1 != 2) {
                    monthPay2 = sum2 = interest2 = sum4 = interest4 = twoFistMonthSumV2 = delta2 = 0;
                }
                // Each type sets slot 1's labels and default rate: 3.25% for provident fund and
                // combined, 4.90% for commercial. Combined mode also shows the second-loan
                // container; slot 2's rate label is not changed here.
                if (options1 == 0) {
                    dkva = 0;
                    lina.setVisibility(View.GONE);
                    dkjes.setText("贷款金额");
                    dklxss.setText("公积金利率");
                    gjjlvv.setText("3.25%");
                } else if (options1 == 1) {
                    dkva = 1;
                    lina.setVisibility(View.GONE);
                    dkjes.setText("贷款金额");
                    dklxss.setText("商贷利率");
                    gjjlvv.setText("4.90%");
                } else {
                    dkva = 2;
                    dkjes.setText("公积金贷款");
                    dklxss.setText("公积金利率");
                    lina.setVisibility(View.VISIBLE);
                    gjjlvv.setText("3.25%");
                }
                // Recalculates right away with the new type and default rate, using the current
                // method.
                if (isRadio) {
                    updateTypeOneData();
                } else {
                    updateTypeTwoData();
                }
            }
        });


        singlePicker2 = new MyOptionsPickerView(this);
        final ArrayList<String> items2 = new ArrayList<>();
        // Labels run from "01年" to "30年"; picker index i stands for i + 1 years.
        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                items2.add("0" + i + "年");
            } else {
                items2.add(i + "年");
            }
        }
        singlePicker2.setPicker(items2);
        singlePicker2.setCyclic(false);
        singlePicker2.setSelectOptions(0);
        singlePicker2.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Index 0 is one year, so index 19 gives 20.
                nx.setText((options1 + 1) + "年");
                nianx = (options1 + 1);
                if (isRadio) {
                    updateTypeOneData();
                } else {
                    updateTypeTwoData();
                }


            }
        });

        singlePicker3 = new MyOptionsPickerView(this);
        final ArrayList<String> items3 = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                items3.add("0" + i + "年");
            } else {
                items3.add(i + "年");
            }
        }
        singlePicker3.setPicker(items3);
        singlePicker3.setCyclic(false);
        singlePicker3.setSelectOptions(0);
        singlePicker3.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Same mapping for slot 2's term; recalculation then covers slot 2 only in
                // combined mode.
                nx2.setText((options1 + 1) + "年");
                nianx2 = (options1 + 1);
                if (isRadio) {
                    updateTypeOneData();
                } else {
                    updateTypeTwoData();
                }

            }
        });
    }
}
