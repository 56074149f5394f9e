// Stand-in for the com.yuan.library.dmanager download library (not served by any registry here): only the members this app calls.
package com.yuan.library.dmanager.download;

import android.content.Context;

import com.yuan.library.dmanager.db.DaoManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载任务管理：内存中按 taskId 保存任务，最多 3 个同时下载；任务记录保存在 DaoManager 中，init 时重新载入。
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dmanager-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** 打开此 context 的任务记录并载入；保存时还在排队/下载的任务以暂停状态恢复 */
    public void init(Context context) {
        DaoManager.instance().init(context);
        for (DownloadTask task : tasks.values()) {
            task.detach();
        }
        tasks.clear();
        List<TaskEntity> saved = DaoManager.instance().queryAll();
        for (TaskEntity entity : saved) {
            int status = entity.getTaskStatus();
            if (status == DownloadTask.STATUS_QUEUE || status == DownloadTask.STATUS_CONNECTING
                    || status == DownloadTask.STATUS_DOWNLOADING) {
                entity.setTaskStatus(DownloadTask.STATUS_PAUSE);
                DaoManager.instance().insertOrReplace(entity);
            }
            tasks.put(entity.getTaskId(), new DownloadTask(entity));
        }
    }

    public DownloadTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    /** 登记、保存、排队(onQueue)，再交给下载线程；从 completedSize 处继续 */
    public void addTask(final DownloadTask task) {
        tasks.put(task.getTaskEntity().getTaskId(), task);
        final int generation = task.takeOver(DownloadTask.STATUS_QUEUE, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.download(generation);
            }
        });
    }

    public void pauseTask(DownloadTask task) {
        task.takeOver(DownloadTask.STATUS_PAUSE, true);
    }

    public void resumeTask(DownloadTask task) {
        addTask(task);
    }

    /** 停止并移除任务及其记录；未下载完的文件一并删除，已完成的文件保留 */
    public void cancelTask(DownloadTask task) {
        TaskEntity entity = task.getTaskEntity();
        boolean finished = entity.getTaskStatus() == DownloadTask.STATUS_FINISH;
        task.takeOver(DownloadTask.STATUS_CANCEL, false);
        tasks.remove(entity.getTaskId());
        DaoManager.instance().delete(entity.getTaskId());
        if (!finished) {
            new File(entity.getFilePath(), entity.getFileName()).delete();
            entity.setCompletedSize(0);
            entity.setTotalSize(0);
        }
    }

    public boolean isPauseTask(String taskId) {
        DownloadTask task = tasks.get(taskId);
        return task != null && task.getTaskEntity().getTaskStatus() == DownloadTask.STATUS_PAUSE;
    }

    /** 状态为完成且文件还在 */
    public boolean isFinishTask(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task == null || task.getTaskEntity().getTaskStatus() != DownloadTask.STATUS_FINISH) {
            return false;
        }
        TaskEntity entity = task.getTaskEntity();
        return new File(entity.getFilePath(), entity.getFileName()).exists();
    }
}
