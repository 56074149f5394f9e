// Stand-in for the com.yuan.library.dmanager download library (not served by any registry here): only the members this app calls.
package com.yuan.library.dmanager.download;

import android.os.Handler;
import android.os.Looper;

import com.yuan.library.dmanager.db.DaoManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到 filePath + fileName：HTTP GET，completedSize > 0 且文件已存在时用 Range 续传。
 * 每次状态变化保存到 DaoManager；监听回调都投递到主线程。
 * 暂停/取消/重新排队时 generation 加一，正在进行的那次下载在下一次读缓冲前发现自己已过期便停止，不再写文件或改状态。
 */
public class DownloadTask implements Runnable {

    static final int STATUS_QUEUE = 1;
    static final int STATUS_CONNECTING = 2;
    static final int STATUS_DOWNLOADING = 3;
    static final int STATUS_CANCEL = 4;
    static final int STATUS_PAUSE = 5;
    static final int STATUS_REQUEST_ERROR = 6;
    static final int STATUS_STORAGE_ERROR = 7;
    static final int STATUS_FINISH = 8;

    private final TaskEntity taskEntity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DownloadTaskListener listener;
    private int generation; // 只在 synchronized(this) 中读写

    public DownloadTask(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int gen;
        synchronized (this) {
            gen = generation;
        }
        download(gen);
    }

    /** 管理器调用：让正在进行的下载停下，设为 status(可选保存)并通知；返回新的 generation */
    synchronized int takeOver(int status, boolean save) {
        generation++;
        taskEntity.setTaskStatus(status);
        if (save) {
            DaoManager.instance().insertOrReplace(taskEntity);
        }
        post(status);
        return generation;
    }

    /** 管理器调用：让正在进行的下载悄悄停下(不改状态、不保存、不通知) */
    synchronized void detach() {
        generation++;
    }

    /** 下载线程调用：仍是当前这次下载时改状态、保存并通知 */
    private synchronized boolean update(int gen, int status) {
        if (gen != generation) {
            return false;
        }
        taskEntity.setTaskStatus(status);
        DaoManager.instance().insertOrReplace(taskEntity);
        post(status);
        return true;
    }

    void download(int gen) {
        if (!update(gen, STATUS_CONNECTING)) {
            return;
        }
        File file = new File(taskEntity.getFilePath(), taskEntity.getFileName());
        long start = file.exists() ? taskEntity.getCompletedSize() : 0;
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            InputStream in;
            try {
                connection = (HttpURLConnection) new URL(taskEntity.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (start > 0) {
                    connection.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    start = 0; // 服务器不支持续传：从头下载
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    update(gen, STATUS_REQUEST_ERROR);
                    return;
                }
                long length = connection.getContentLengthLong();
                synchronized (this) {
                    if (gen != generation) {
                        return;
                    }
                    taskEntity.setCompletedSize(start);
                    taskEntity.setTotalSize(length >= 0 ? start + length : 0);
                }
                in = connection.getInputStream();
            } catch (IOException e) {
                update(gen, STATUS_REQUEST_ERROR);
                return;
            }
            try {
                file.getParentFile().mkdirs();
                out = new RandomAccessFile(file, "rw");
                out.setLength(start);
                out.seek(start);
            } catch (IOException e) {
                update(gen, STATUS_STORAGE_ERROR);
                return;
            }
            if (!update(gen, STATUS_DOWNLOADING)) {
                return;
            }
            byte[] buffer = new byte[8192];
            long lastStep = -1;
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    update(gen, STATUS_REQUEST_ERROR);
                    return;
                }
                if (n == -1) {
                    break;
                }
                synchronized (this) {
                    if (gen != generation) {
                        return; // 已暂停/取消
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        update(gen, STATUS_STORAGE_ERROR);
                        return;
                    }
                    long completed = taskEntity.getCompletedSize() + n;
                    taskEntity.setCompletedSize(completed);
                    long total = taskEntity.getTotalSize();
                    // 进度通知：每变化 1%，不知道总大小时每 64KB
                    long step = total > 0 ? completed * 100 / total : completed >> 16;
                    if (step != lastStep) {
                        lastStep = step;
                        post(STATUS_DOWNLOADING);
                    }
                }
            }
            synchronized (this) {
                if (gen != generation) {
                    return;
                }
                if (taskEntity.getTotalSize() <= 0) {
                    taskEntity.setTotalSize(taskEntity.getCompletedSize());
                }
                update(gen, STATUS_FINISH);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // 文件已写完或已放弃
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 在主线程按状态回调监听 */
    private void post(final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadTaskListener l = listener;
                if (l == null) {
                    return;
                }
                switch (status) {
                    case STATUS_QUEUE:
                        l.onQueue(DownloadTask.this);
                        break;
                    case STATUS_CONNECTING:
                        l.onConnecting(DownloadTask.this);
                        break;
                    case STATUS_DOWNLOADING:
                        l.onStart(DownloadTask.this);
                        break;
                    case STATUS_CANCEL:
                        l.onCancel(DownloadTask.this);
                        break;
                    case STATUS_PAUSE:
                        l.onPause(DownloadTask.this);
                        break;
                    case STATUS_FINISH:
                        l.onFinish(DownloadTask.this);
                        break;
                    default: // 6 请求错误，7 存储错误
                        l.onError(DownloadTask.this, status);
                        break;
                }
            }
        });
    }
}
