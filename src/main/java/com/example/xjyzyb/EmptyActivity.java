/*
 * Finishes in onCreate without setting a layout, so it closes at once and shows nothing.
 */
package com.example.xjyzyb;

import android.app.Activity;
import android.os.Bundle;

/**
 * 推送点击后打开应用：不显示任何内容，应用回到前台原来的界面
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
