/*
 * Process-wide wrapper over the private "system_params" SharedPreferences, holding login data and
 * a token. init must run before getInstance returns a usable object.
 */
package com.example.xjyzyb.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地配置：登录用户、七牛token 等
 */
public class SystemParams {
    private static SystemParams instance;
    private SharedPreferences preferences;

    private SystemParams(Context context) {
        preferences = context.getSharedPreferences("system_params", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps only the application context, so the singleton holds no Activity; each call to
        // init replaces the instance.
        instance = new SystemParams(context.getApplicationContext());
    }

    public static SystemParams getInstance() {
        // Null until init has run.
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as "", which isLoginiIn treats as logged out.
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isLoginiIn() {
        return !TextUtils.isEmpty(getString("userID"));
    }

    public void setUserInfo(String userID, String phoneNum) {
        // Both values go in one edit, so they are stored together.
        preferences.edit().putString("userID", userID).putString("phoneNum", phoneNum).apply();
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        setString("token", token);
    }
}
