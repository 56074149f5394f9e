/*
 * Static business-cooperation screen whose only behaviour is a toolbar with an empty title and a
 * back arrow that closes the activity.
 */
package com.example.xjyzyb.main.my.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商务合作(静态页面)
 */
@ContentView(R.layout.activity_cooperation)
public class CooperationActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        // setSupportActionBar has to run first so that getSupportActionBar() returns the action
        // bar backed by this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, which installs its own navigation listener on the toolbar
        // and would replace one set earlier.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
