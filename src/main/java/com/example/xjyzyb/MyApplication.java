/*
 * Sets up the process and answers app-wide lookups. onCreate stores the instance, initializes
 * xUtils, SystemParams and the download manager, starts counting activities and registers for
 * push, and the static getters read that state afterwards. getContext, getChannelID and
 * getVersionCode go through the stored instance, so they work only after onCreate has run. The
 * activity counter and activitySet are separate: lifecycle callbacks drive the counter, while the
 * set changes only through addActivitySet and removeActivity.
 */
package com.example.xjyzyb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.example.xjyzyb.service.MyPushIntentService;
import com.example.xjyzyb.util.config.SystemParams;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.yuan.library.dmanager.download.DownloadManager;

import org.xutils.x;

import java.util.HashSet;
import java.util.Set;

public class MyApplication extends Application {
    /** 服务端识别本应用的产品 id */
    private static final String APP_PACKAGE_ID = "1";
    /**
     * Sent as a product id like APP_PACKAGE_ID; all three hold the same value.
     */
    private static final String APP_PACKAGE_ID_UP = "1";
    private static final String APP_PACKAGE_ID_UP2 = "1";

    private static MyApplication instance;
    /**
     * Stays empty until push registration succeeds, and stays empty if it fails.
     */
    private static String deviceToken = "";
    /**
     * Counts activities that have been created and not yet destroyed; it is changed only from
     * lifecycle callbacks, which run on the main thread.
     */
    private static int liveActivities = 0;
    private static Set<Activity> activitySet = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Starts the count at zero before any activity is created.
        liveActivities = 0;
        x.Ext.init(this);
        SystemParams.init(this);
        DownloadManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Example: opening a second screen over the first makes the count 2; destroying
                // both brings it back to 0, and isStop then returns true.
                liveActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                liveActivities--;
            }
        });
        initPush();
    }

    /** 友盟推送：注册获取 device token，自定义消息由 MyPushIntentService 处理 */
    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        // Registration reports back through a callback, so getDeviceToken can still return the
        // empty string right after startup.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                deviceToken = token;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("MyApplication", "push register failed: " + s + " " + s1);
            }
        });
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }

    public static Context getContext() {
        return instance;
    }

    public static String getAppPackageID() {
        return APP_PACKAGE_ID;
    }

    public static String getAppPackageIDUP() {
        return APP_PACKAGE_ID_UP;
    }

    public static String getAppPackageIDUP2() {
        return APP_PACKAGE_ID_UP2;
    }

    public static String getChannelID() {
        try {
            ApplicationInfo info = instance.getPackageManager()
                    .getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL meta-data entry from the manifest; if the key is missing,
            // String.valueOf turns the null into the text "null".
            return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static int getVersionCode() {
        // Uses the stored instance, so onCreate must have run; the other version getters take a
        // context instead.
        return packageInfo(instance).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so a failed lookup becomes an unchecked
            // exception instead of a return value.
            throw new IllegalStateException(e);
        }
    }

    /** 应用没有任何已创建且未销毁的界面 */
    public static boolean isStop() {
        // Also true before any activity has been created.
        return liveActivities <= 0;
    }

    public static void addActivitySet(Activity activity) {
        activitySet.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitySet.remove(activity);
    }
}
