/*
 * Forwards info-level messages to android.util.Log unchanged.
 */
package com.example.xjyzyb.util;

import android.util.Log;

/**
 * *@说明：日志
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
