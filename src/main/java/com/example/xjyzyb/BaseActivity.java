/*
 * Base for activities: on create it injects the layout and the annotated views through xUtils,
 * then calls initView and initListener in that order.
 */
package com.example.xjyzyb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.xutils.x;

/**
 * Activity基类：注入布局和控件，然后初始化视图和监听
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because subclasses use their @ViewInject fields inside
        // initView.
        x.view().inject(this);
        initView();
        initListener();
    }

    protected abstract void initView();

    protected void initListener() {
    }

    public void Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
