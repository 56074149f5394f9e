/*
 * Lets the user choose a loan interest rate: preset rates for commercial or provident-fund loans,
 * picked by the "title" extra, or a custom rate typed in. Saving returns the custom value to the
 * caller with result code 9 under the extra "lv". Any other or missing title leaves the preset
 * list empty and the toolbar title unchanged.
 */
package com.example.xjyzyb.main.lettertreasure.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.lettertreasure.adapter.InterestRateSelectAdapter;
import com.example.xjyzyb.main.lettertreasure.bean.InterestRateBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 利率选择
 */
@ContentView(R.layout.a_activity_interest_rate)
public class InterestRateSelectActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.save)
    private TextView save;
    @ViewInject(R.id.edit_zdylv)
    private EditText edit_zdylv;

    @Override
    protected void initView() {
        // Built fresh on each creation; each entry pairs a display label with its rate string.
        List<InterestRateBean> list = new ArrayList<>();
        if ("商业利率".equals(getIntent().getStringExtra("title"))) {
            toolbar.setTitle("商业利率");//设置主标题
            // Commercial presets are multiples of the 4.90% base rate, e.g. 0.7 × 4.90 = 3.43 and
            // 0.75 × 4.90 = 3.675, shown rounded as 3.68%.
            list.add(new InterestRateBean("7折", "3.43%"));
            list.add(new InterestRateBean("7.5折", "3.68%"));
            list.add(new InterestRateBean("8折", "3.92%"));
            list.add(new InterestRateBean("8.5折", "4.17%"));
            list.add(new InterestRateBean("9折", "4.41%"));
            list.add(new InterestRateBean("9.5折", "4.66%"));
            list.add(new InterestRateBean("基准利率(4.90%)", "4.90%"));
            list.add(new InterestRateBean("1.1倍", "5.39%"));
        } else if ("公积金利率".equals(getIntent().getStringExtra("title"))) {
            toolbar.setTitle("公积金利率");//设置主标题
            // Provident-fund presets use a 3.25% base, so 1.1 × 3.25 = 3.575, shown as 3.58%.
            list.add(new InterestRateBean("基准利率(3.25%)", "3.25%"));
            list.add(new InterestRateBean("1.1倍", "3.58%"));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InterestRateSelectAdapter adapter = new InterestRateSelectAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text; only emptiness is checked, not whether it is a number.
                String value = edit_zdylv.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast("请输入自定义利率或选择常用利率");
                } else {
                    Intent it = new Intent();
                    // Appends "%" so the caller gets a value in the same form as the preset
                    // strings, e.g. "4.5" becomes "4.5%".
                    it.putExtra("lv", value + "%");
                    // The result code is 9, not RESULT_OK, so the caller must check for 9 to read
                    // "lv".
                    setResult(9, it);
                    finish();
                }
            }
        });
    }
}
