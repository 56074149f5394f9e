/*
 * Debounces clicks using static state shared by all buttons: the last accepted button id and its
 * time.
 */
package com.example.xjyzyb.util;

/**
 * *@说明：防止按钮连续点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;// 两次点击的最小间隔
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * 同一个按钮在1秒内再次点击返回true
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Button 5 clicked at t=1000 and again at 1800 returns true. Since the time is not updated
        // then, the window runs from the first click. Any other id passes and resets.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
