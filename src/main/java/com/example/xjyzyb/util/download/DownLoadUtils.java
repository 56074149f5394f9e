/*
 * Lazily created singleton for the system download-provider package. It checks whether that
 * package is disabled and can open its app-details settings page so the user can enable it again.
 */
package com.example.xjyzyb.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * *@说明：系统下载管理器是否可用
 */
public class DownLoadUtils {
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    private static DownLoadUtils instance;
    private Context context;

    private DownLoadUtils(Context context) {
        // The application context is kept, so the first caller's Activity is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads cannot both create an instance; later calls ignore their
     * context.
     */
    public static synchronized DownLoadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadUtils(context);
        }
        return instance;
    }

    /**
     * 系统下载管理器没有被禁用
     */
    public boolean canDownload() {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
            // Only the three disabled states block; default and enabled pass.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            // 找不到这个包：下载管理器是系统的一部分，当作可用
            return true;
        }
        return true;
    }

    /**
     * 打开系统下载管理器的设置页，让用户启用它
     */
    public void skipToDownloadManager() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
        // Needed because context is the application context; starting an activity from a
        // non-Activity context without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
