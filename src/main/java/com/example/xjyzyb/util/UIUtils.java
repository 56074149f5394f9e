/*
 * Helpers that use the application context from MyApplication, so they need no Activity.
 */
package com.example.xjyzyb.util;

import android.widget.Toast;

import com.example.xjyzyb.MyApplication;

/**
 * *@说明：界面相关的小工具
 */
public class UIUtils {

    /**
     * 应用的包名
     */
    public static String getPackageName() {
        return MyApplication.getContext().getPackageName();
    }

    /**
     * 短时间的Toast
     */
    public static void showToast(String msg) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
