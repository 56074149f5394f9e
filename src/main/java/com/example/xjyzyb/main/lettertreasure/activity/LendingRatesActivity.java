/*
 * Static screen for benchmark loan rates: the layout supplies the content, and the code only sets
 * up the toolbar with a back arrow that closes the screen.
 */
package com.example.xjyzyb.main.lettertreasure.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 基准贷款利率(静态页面)
 */
@ContentView(R.layout.activity_lending_rates)
public class LendingRatesActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @Override
    protected void initView() {
        // Cleared before setSupportActionBar so the action bar shows no default title over the
        // layout.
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
    }
}
