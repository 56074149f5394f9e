/*
 * One entry of the download-manager list, built either as a finished APK or as a running task. A
 * finished APK carries its file path, file name and size in KB. A running task carries an image
 * URL. Equality and hashing use only appName and url, so hash-based collections treat two entries
 * for the same app and address as one.
 */
package com.example.xjyzyb.main.my.bean;

import android.graphics.drawable.Drawable;

/**
 * 下载管理里的一个应用：下载中（DownloadFragment）或已下载的APK（CompleteDownloadFragment）
 */
public class DownloadManagerBean {
    private String appName;
    private Drawable icon;
    private String packageName;
    private String url;
    private int state;//1：打开，其他：安装
    private String path;//APK文件的完整路径
    private String appListName;//APK文件名
    private double apkTotalSize;//APK大小，单位KB
    /**
     * Each constructor leaves the other's fields at their defaults. img_url is null for a finished
     * APK, while path, appListName and apkTotalSize are null or 0 for a running task.
     */
    private String img_url;

    // 已下载的APK
    public DownloadManagerBean(String appName, Drawable icon, String packageName, String url, int state,
                               String path, String appListName, double apkTotalSize) {
        this.appName = appName;
        this.icon = icon;
        this.packageName = packageName;
        this.url = url;
        this.state = state;
        this.path = path;
        this.appListName = appListName;
        this.apkTotalSize = apkTotalSize;
    }

    // 下载中的任务
    public DownloadManagerBean(String appName, Drawable icon, String packageName, int state, String url, String img_url) {
        this.appName = appName;
        this.icon = icon;
        this.packageName = packageName;
        this.state = state;
        this.url = url;
        this.img_url = img_url;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url takes part in equals and hashCode, so changing it on an entry already held in a HashSet,
     * or used as a HashMap key, makes that entry unfindable.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public String getAppListName() {
        return appListName;
    }

    public double getApkTotalSize() {
        return apkTotalSize;
    }

    public String getImg_url() {
        return img_url;
    }

    // 同一个应用（名字和下载地址相同）只列一次
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadManagerBean that = (DownloadManagerBean) o;
        // Null-safe comparison: two null names count as equal, but a null name and a non-null one
        // do not.
        if (appName != null ? !appName.equals(that.appName) : that.appName != null) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares with the usual factor 31, so equal
        // entries always hash alike; a null field contributes 0.
        int result = appName != null ? appName.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
