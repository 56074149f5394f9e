/*
 * Shows downloaded apps in a list and lets the user open, install or delete each one. Each row
 * reads one DownloadManagerBean from appList. The action label is "打开" when the bean's state is 1
 * and "安装" otherwise, and its click handler picks the action by reading that label back.
 * Installing and deleting both locate the APK by the bean's getAppListName() inside the public
 * Downloads "okhttp/download/" directory. Binding a row whose state is not 1 also writes the
 * "isTab" and "isPosition" flags into SystemParams.
 */
package com.example.xjyzyb.main.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.bean.DownloadManagerBean;
import com.example.xjyzyb.util.config.SystemParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.ViewHodler> {

    private Context context;
    private List<DownloadManagerBean> appList;
    private LayoutInflater inflater;
    /**
     * This is the directory deleteApk removes files from, and it is the same directory installApk
     * builds for the install URI.
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/okhttp/download/";


    public CompleteAdapter(Context context, List<DownloadManagerBean> appList) {
        this.context = context;
        this.appList = appList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodler(inflater.inflate(R.layout.item_app_download, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHodler holder, final int position) {
        holder.app_name.setText(appList.get(position).getAppName());
        // The size is passed through getPercents, which divides by 1024 and keeps one decimal. For
        // example, 3072 is shown as "3.0MB".
        holder.progressView.setText(getPercents(appList.get(position).getApkTotalSize()) + "MB");

        // State 1 means the row offers to open the app. Any other value offers to install it and
        // also sets isTab=false and isPosition=true in SystemParams.
        if (appList.get(position).getState() == 1) {
            holder.app_state.setText("打开");
        } else {
            holder.app_state.setText("安装");
            SystemParams.getInstance().setBoolean("isTab", false);
            SystemParams.getInstance().setBoolean("isPosition", true);
        }
        holder.app_image.setImageDrawable(appList.get(position).getIcon());
        holder.app_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // The choice is made by comparing the button's current text, so it depends on the
                // exact labels set during binding above.
                if (tv.getText().equals("打开")) {
                    startApk(appList.get(position).getPackageName());
                } else {
                    installApk(appList.get(position).getAppListName());
                }
            }
        });
        // 删除apk文件并移出列表
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The APK is deleted before the row is removed because deleteApk looks up the file
                // name through appList.get(position).
                deleteApk(position);
                appList.remove(position);
                notifyDataSetChanged();
            }
        });

        // 点击安装
        holder.relat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk(appList.get(position).getAppListName());
            }
        });

    }

    /**
     * On API 24 and later the file is wrapped in a FileProvider content URI and the read
     * permission is granted. On older versions a plain file URI is used. Either way the file is
     * apkName inside the Downloads "okhttp/download/" directory.
     */
    private void installApk(String apkName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.example.xjyzyb.fileprovider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/okhttp/download/"), apkName));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/okhttp/download/"), apkName)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    //打开APK程序代码
    private void startApk(String APP_PACKAGE) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launchable activity. In
        // that case nothing happens.
        Intent intent = packageManager.getLaunchIntentForPackage(APP_PACKAGE);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    //删除下载目录中对应位置的apk
    private void deleteApk(int position) {
        new File(filePath, appList.get(position).getAppListName()).delete();
    }

    //获取应用程序大小
    private String getPercents(double progress) {
        // This divides by 1024 and formats to one decimal place. For example, 1536 becomes "1.5".
        DecimalFormat myformat = new DecimalFormat("0.0");
        double megabytes = (progress / 1024);
        String maxProgress = myformat.format(megabytes);
        return maxProgress;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {

        private RelativeLayout relat;
        private TextView app_name, app_state, delete;
        private ImageView app_image;
        private TextView progressView;

        public ViewHodler(View itemView) {
            super(itemView);
            delete = (TextView) itemView.findViewById(R.id.delete);
            relat = (RelativeLayout) itemView.findViewById(R.id.relat);
            app_name = (TextView) itemView.findViewById(R.id.app_name);
            app_image = (ImageView) itemView.findViewById(R.id.app_image);
            app_state = (TextView) itemView.findViewById(R.id.app_state);
            progressView = (TextView) itemView.findViewById(R.id.list_item_progress_text);
        }
    }
}
