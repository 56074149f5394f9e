/*
 * Queues an APK download with the system DownloadManager into the public Downloads folder. The id
 * it returns is saved in SystemParams.
 */
package com.example.xjyzyb.util.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.example.xjyzyb.util.config.SystemParams;

/**
 * *@说明：用系统下载管理器下载APK
 */
public class DownloadApk {

    public static void downloadApk(Context context, String url, String title, String appName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载" + appName);
        // e.g. appName "Demo" is saved as Download/Demo.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long downloadId = downloadManager.enqueue(request);
        // Stored as a string under "downloadId" and overwritten on each call, so only the latest
        // id is kept; SystemParams.init must have run.
        SystemParams.getInstance().setString("downloadId", String.valueOf(downloadId));
    }
}
