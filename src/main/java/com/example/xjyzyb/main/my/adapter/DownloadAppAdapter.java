/*
 * Lists apps being downloaded and drives their download tasks through the DownloadManager
 * singleton. Each row's key is its URL: the hashCode of the URL, as a string, is the task id, and
 * the URL is also stored as the row view's tag. Binding looks up or creates the task, attaches a
 * listener that updates the row, and draws the button from the task status. Button clicks look the
 * task up again and add, pause, resume or cancel it depending on its status. When a download
 * finishes, the listener launches the installer and removes the row. The itemTask field is shared
 * and is overwritten on every bind.
 */
package com.example.xjyzyb.main.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.bean.DownloadManagerBean;
import com.example.xjyzyb.main.my.fragment.DownloadFragment;
import com.example.xjyzyb.util.config.SystemParams;
import com.yuan.library.dmanager.download.DownloadManager;
import com.yuan.library.dmanager.download.DownloadTask;
import com.yuan.library.dmanager.download.DownloadTaskListener;
import com.yuan.library.dmanager.download.TaskEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DownloadAppAdapter extends RecyclerView.Adapter<DownloadAppAdapter.ViewHodler> {

    private Context context;
    private List<DownloadManagerBean> appList;
    private LayoutInflater inflater;
    private DownloadFragment downloadFragment = null;
    private DownloadManager mDownloadManager;
    /**
     * This holds the task found or created by the most recent onBindViewHolder call only, so it
     * does not belong to any particular row.
     */
    private DownloadTask itemTask;


    public DownloadAppAdapter(Context context, List<DownloadManagerBean> appList,DownloadFragment downloadFragment) {
        this.context = context;
        this.appList = appList;
        this.downloadFragment = downloadFragment;
        mDownloadManager = DownloadManager.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodler(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHodler holder, final int position) {
        final DownloadManagerBean entity = appList.get(position);
        holder.titleView.setText(entity.getAppName());

        // If the image cannot be loaded, Glide shows the launcher icon instead.
        Glide.with(context).load(appList.get(position).getImg_url()).error(R.mipmap.ic_launcher).into(holder.app_iamge);
        // An empty URL is replaced with placeholder text that includes the row position. This
        // keeps the hashCode, the task id and the view tag defined and distinct for each such row.
        if (TextUtils.isEmpty(entity.getUrl())) {
            entity.setUrl("the item of " + holder.getAdapterPosition() + " is empty url...");
        }
        // The tag lets the listener callbacks check that this holder is still showing this URL
        // after RecyclerView has recycled it for another row.
        holder.itemView.setTag(entity.getUrl());
        String taskId = String.valueOf(entity.getUrl().hashCode());
        //检测是否存在
        itemTask = mDownloadManager.getTask(taskId);

        // A URL seen for the first time gets a new task built from the bean's name, URL and image
        // URL. The listener is attached before addTask, so the holder can receive the first
        // callbacks.
        if (itemTask == null) {    //未曾加入队列
            itemTask = new DownloadTask(new TaskEntity.Builder()
                    .fileName(entity.getAppName())
                    .url(entity.getUrl()).
                            img_url(entity.getImg_url())
                    .build());
            responseUIListener(itemTask, holder, position);
            mDownloadManager.addTask(itemTask);
        } else {    //已经在列表中
            TaskEntity taskEntity = itemTask.getTaskEntity();
            int status = taskEntity.getTaskStatus();    //获取下载状态
            // The listener is attached again on every bind, so callbacks for an existing task
            // reach the holder that is showing it now.
            responseUIListener(itemTask, holder, position);
            // getPercent returns a whole number string, so the Integer.parseInt calls below always
            // get a valid integer. For example, 512 of 2048 bytes gives "25".
            String progress = getPercent(taskEntity.getCompletedSize(), taskEntity.getTotalSize());

            switch (status) {
                case 0: {
                    boolean isPause = mDownloadManager.isPauseTask(taskEntity.getTaskId());
                    boolean isFinish = mDownloadManager.isFinishTask(taskEntity.getTaskId());
                    // Status 0 chooses its label from the manager: finished tasks show "删除",
                    // paused tasks show "继续", and all others show "开始". It is the only status that
                    // uses setState(0).
                    holder.downloadButton.setText(isFinish ? "删除" : (isPause ? "继续" : "开始"));
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(0);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                }
                // Statuses 1, 2, 3, 5, 6/7 and 8 each set their own label and use setState(1). Any
                // other status leaves the button as it was.
                case 1:
                    holder.downloadButton.setCurrentText("等待中");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                case 2:
                    holder.downloadButton.setCurrentText("连接中");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                case 3:
                    holder.downloadButton.setCurrentText("暂停");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                case 5:
                    holder.downloadButton.setCurrentText("继续");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                case 6:
                case 7:
                    holder.downloadButton.setCurrentText("重试");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                case 8:
                    holder.downloadButton.setCurrentText("删除");
                    holder.downloadButton.setProgress(Integer.parseInt(progress));
                    holder.downloadButton.setState(1);
                    holder.progressView.setText(getPercents(taskEntity.getCompletedSize()) + "/" + getPercents(taskEntity.getTotalSize()) + "MB");
                    break;
                default:
                    break;
            }
        }
        // 本行绑定的任务，itemTask 字段会在绑定其他行时被覆盖
        final DownloadTask boundTask = itemTask;
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //根据url取出文件下载的唯一标识
                String url = entity.getUrl();
                String taskId = String.valueOf(url.hashCode());
                // The task is looked up again at click time, so the action follows the task's
                // current status and not the status it had when the row was bound.
                DownloadTask itemTask = mDownloadManager.getTask(taskId);

                //不存在是新增 ，存在的话获取任务状态来判断
                if (itemTask == null) {    //未曾加入队列
                    itemTask = new DownloadTask(new TaskEntity.Builder()
                            .fileName(entity.getAppName())
                            .url(entity.getUrl()).
                                    img_url(entity.getImg_url())
                            .build());
                    responseUIListener(itemTask, holder, position);
                    mDownloadManager.addTask(itemTask);
                } else {    //已经在列表中,判断任务状态
                    responseUIListener(itemTask, holder, position);
                    TaskEntity taskEntity = itemTask.getTaskEntity();
                    int status = taskEntity.getTaskStatus();    //获取下载状态
                    // Statuses 1, 2 and 3 pause the task, status 5 resumes it, and status 8
                    // cancels it and removes the row. Statuses 0, 4, 6 and 7 add the task to the
                    // manager again.
                    switch (status) {
                        case 0:
                            mDownloadManager.addTask(itemTask);
                            break;
                        case 1:
                            mDownloadManager.pauseTask(itemTask);
                            break;
                        case 2:
                            mDownloadManager.pauseTask(itemTask);
                            break;
                        case 3:
                            mDownloadManager.pauseTask(itemTask);
                            break;
                        case 4:
                            mDownloadManager.addTask(itemTask);
                            break;
                        case 5:
                            mDownloadManager.resumeTask(itemTask);
                            break;
                        case 6:
                            mDownloadManager.addTask(itemTask);
                            break;
                        case 7:
                            mDownloadManager.addTask(itemTask);
                            break;
                        case 8:    //删除
                            mDownloadManager.cancelTask(itemTask);
                            removeRow(entity.getUrl());
                            break;
                        default:
                            break;
                    }

                }

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This cancels the task this row was bound with, then removes the row by its URL.
                mDownloadManager.cancelTask(boundTask);
                removeRow(entity.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    //按 url 移除行：先移除的行会让其后各行的下标前移，绑定时的 position 已不可用
    private void removeRow(String url) {
        // Only the first row whose URL matches is removed and announced with notifyItemRemoved. If
        // no row matches, nothing changes.
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getUrl().equals(url)) {
                appList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }


    /**
     * 更新 UI 的监听
     *
     * @param itemTask
     * @param holder
     */
    //新增任务时 监听任务的状态 根据任务的状态来调整 holder 不同的UI
    private void responseUIListener(@NonNull DownloadTask itemTask, ViewHodler holder, int postion) {
        // The entity is read once here, and every callback below compares the holder's current tag
        // with this entity's URL.
        TaskEntity entity = itemTask.getTaskEntity();
        itemTask.setListener(new DownloadTaskListener() {
            @Override
            public void onQueue(DownloadTask task) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    //如果当前的tag和下载的tag一致的话才进行相应的进度更新显示 替换显示文本
                    holder.downloadButton.setText(R.string.queue);
                    // Each callback does nothing unless the tag still matches, so a recycled
                    // holder now showing another URL is left alone.
                    holder.downloadButton.setCurrentText("等待中");
                }
            }

            @Override
            public void onConnecting(DownloadTask task) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    holder.downloadButton.setText(R.string.connecting);
                    holder.downloadButton.setCurrentText("连接中");
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    holder.downloadButton.setCurrentText("暂停");
                    holder.downloadButton.setState(1);
                    // The progress and size text are recomputed from the entity's completed and
                    // total sizes each time the task starts.
                    holder.downloadButton.setProgress(Integer.parseInt(getPercent(entity.getCompletedSize(), entity.getTotalSize())));
                    holder.progressView.setText(getPercents(entity.getCompletedSize()) + "/" + getPercents(entity.getTotalSize()) + "MB");
                }
            }

            @Override
            public void onPause(DownloadTask task) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    holder.downloadButton.setText(R.string.resume);
                    holder.downloadButton.setCurrentText("继续");
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    holder.downloadButton.setText(R.string.start);
                    holder.downloadButton.setState(1);
                    // On cancel the size text is set to "0" and the progress is reset to 0.
                    holder.progressView.setText("0");
                    holder.downloadButton.setProgress(0);
                }
            }

            @Override
            public void onFinish(DownloadTask downloadTask) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    // The installer gets the entity's file path joined with its file name. The
                    // task is then cancelled and the row removed, so a finished download leaves
                    // the list.
                    installApk(entity.getFilePath() + entity.getFileName());
                    mDownloadManager.cancelTask(itemTask);
                    removeRow(entity.getUrl());
                }
            }

            @Override
            public void onError(DownloadTask task, int code) {
                if (holder.itemView.getTag().equals(entity.getUrl())) {
                    holder.downloadButton.setText(R.string.retry);
                    // Only error codes 6 and 7 show a toast (request error and storage error).
                    // Every error changes the button text to retry.
                    switch (code) {
                        case 6:
                            Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(context, R.string.storage_error, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void installApk(String apkName) {
        // This clears the isPosition flag in SystemParams before the installer is launched.
        SystemParams.getInstance().setBoolean("isPosition", false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Here apkName is a full path. On API 24 and later it is wrapped in a FileProvider content
        // URI with read permission granted. On older versions a file URI and
        // FLAG_ACTIVITY_NEW_TASK are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.example.xjyzyb.fileprovider", new File(apkName));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkName)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    //获取百分比
    private String getPercent(long completed, long total) {
        String result;
        // A total of zero or less gives "0", which avoids dividing by zero. Otherwise the
        // percentage is rounded to a whole number: for example, 1 of 3 bytes gives "33".
        if (total > 0) {
            double tempResult = completed / (double) total * 100;
            DecimalFormat df1 = new DecimalFormat("0");
            result = df1.format(tempResult);
        } else {
            result = "0";
        }

        return result;
    }

    //获取进度的方法
    private String getPercents(long progress) {
        DecimalFormat myformat = new DecimalFormat("0.0");
        // Bytes are converted to MiB with one decimal place. For example, 1572864 becomes "1.5".
        double megabytes = (progress / (1024.00 * 1024.00));
        String maxProgress = myformat.format(megabytes);
        return maxProgress;
    }

    class ViewHodler extends RecyclerView.ViewHolder {

        TextView titleView;
        ProgressBar progressBar;
        TextView progressView;
        DownloadProgressButton downloadButton;
        ImageView app_iamge;
        Button delete;

        public ViewHodler(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.list_item_title);
            progressBar = itemView.findViewById(R.id.list_item_progress_bar);
            progressView = itemView.findViewById(R.id.list_item_progress_text);
            downloadButton = itemView.findViewById(R.id.list_item_progress_bar_btn);
            app_iamge = itemView.findViewById(R.id.app_iamge);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
