// Stand-in for the com.yuan.library.dmanager download library (not served by any registry here): only the members this app calls.
package com.yuan.library.dmanager.download;

import android.os.Environment;

/**
 * One download: taskStatus 0 init, 1 queue, 2 connecting, 3 downloading, 4 cancel, 5 pause,
 * 6 request error, 7 storage error, 8 finish. The file is filePath + fileName.
 */
public class TaskEntity {
    private String taskId;
    private String fileName;
    private String url;
    private String img_url;
    private String filePath;
    private volatile long totalSize;
    private volatile long completedSize;
    private volatile int taskStatus;

    public TaskEntity() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public static class Builder {
        private String fileName;
        private String url;
        private String img_url;

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public TaskEntity build() {
            TaskEntity entity = new TaskEntity();
            entity.taskId = String.valueOf(url.hashCode());
            entity.fileName = fileName;
            entity.url = url;
            entity.img_url = img_url;
            entity.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/okhttp/download/";
            return entity;
        }
    }
}
