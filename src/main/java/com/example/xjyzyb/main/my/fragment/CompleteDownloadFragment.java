/*
 * Builds the list of finished APK downloads by scanning the okhttp/download folder under the
 * public Downloads directory and reading each archive's package metadata. The scan runs inside
 * MyHandler when message 1 arrives. initView queues that message, and the handler then clears
 * appList, refills it from getFileList and notifies the CompleteAdapter, which holds the same list
 * instance. APKs whose package the PackageManager already knows are deleted during the scan
 * instead of being listed. onStart and onResume only redraw the existing rows and never rescan the
 * folder.
 */
package com.example.xjyzyb.main.my.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.adapter.CompleteAdapter;
import com.example.xjyzyb.main.my.bean.DownloadManagerBean;
import com.example.xjyzyb.util.FileSizeUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompleteDownloadFragment extends BaseFragment {

    private LRecyclerView lRecyclerView;
    private CompleteAdapter downloadAppAdapter;
    /**
     * Shared by reference with CompleteAdapter, so the handler changes it in place with clear then
     * addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<DownloadManagerBean> appList = new ArrayList<>();
    private View empty_view;
    /**
     * Uses the looper of the thread that constructs the fragment, and messages are handled on that
     * thread. It reaches the fragment only through a weak reference.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_downloan;
    }

    @Override
    public void onStart() {
        super.onStart();
        downloadAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadAppAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View View) {
        lRecyclerView = (LRecyclerView) View.findViewById(R.id.recyclerView_loan);
        empty_view = View.findViewById(R.id.empty_view);
        // The message is only queued here. handleMessage runs after initView returns, and by then
        // downloadAppAdapter below has been assigned, so the reload can call notifyDataSetChanged
        // on it.
        handler.sendEmptyMessage(1);
        lRecyclerView.setEmptyView(empty_view);
        //设置布局
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadAppAdapter = new CompleteAdapter(getActivity(), appList);
        // LRecyclerView takes the wrapping LRecyclerViewAdapter, but change notifications still go
        // through downloadAppAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(downloadAppAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        //是否可以下拉
        lRecyclerView.setPullRefreshEnabled(false);
        //不能上拉
        lRecyclerView.setLoadMoreEnabled(false);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment activity) {
            weakReference = new WeakReference<Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompleteDownloadFragment activity = (CompleteDownloadFragment) weakReference.get();
            // What 1 rescans the download folder and replaces the list contents. Any other what
            // only redraws the current rows.
            switch (msg.what) {
                case 1:
                    activity.appList.clear();
                    activity.appList.addAll(activity.getFileList(activity.getActivity()));
                    activity.downloadAppAdapter.notifyDataSetChanged();
                    break;
                default:
                    activity.downloadAppAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    private List<DownloadManagerBean> getFileList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<DownloadManagerBean> lists = new ArrayList<>();
            try {
                // filePath 需要自定义
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                ).toString() + "/" + "okhttp" + "/download/";
                File file = new File(filePath);
                File[] files = file.listFiles();
                if (files != null) {

                    for (File apkFile : files) {
                        // Files that are not parseable APKs yield null here and are skipped, so
                        // they never reach the list.
                        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (pkgInfo != null) {
                            ApplicationInfo appInfo = pkgInfo.applicationInfo;
                            // Pointing sourceDir and publicSourceDir at the archive lets
                            // getApplicationLabel and getApplicationIcon load the label and icon
                            // from the uninstalled file.
                            appInfo.sourceDir = apkFile.getAbsolutePath();
                            appInfo.publicSourceDir = apkFile.getAbsolutePath();
                            // 以KB为单位
                            double size = FileSizeUtil.
                                    getFolderOrFileSize(apkFile.getAbsolutePath(), FileSizeUtil.SIZETYPE_KB);
                            String appName = pm.getApplicationLabel(appInfo).toString();
                            //获取包名
                            String packageName = appInfo.packageName;
                            String version = pkgInfo.versionName;
                            //获取包的ICON
                            Drawable apkIcon = pm.getApplicationIcon(appInfo);
                            String pkgInfoStr = String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName, version, appName);
                            Log.i("for", String.format("PkgInfo: %s", pkgInfoStr));
                            // If a package with this name is already known, the downloaded file is
                            // deleted and left out. Otherwise it is listed with state 2, its
                            // absolute path, its file name and its size in KB.
                            if (checkApkExist(context, packageName)) {
                                apkFile.delete();
                            } else {
                                lists.add(new DownloadManagerBean(appName, apkIcon, packageName, "", 2, apkFile.getAbsolutePath(), apkFile.getName(), size));
                            }

                        }


                    }
                }
            } catch (Exception e) {
                // An exception stops the scan, but the entries collected before it are still
                // returned.
                Log.e("for",  e.getMessage());
            }

        return lists;
    }
    /**
     * Returns false for a null or empty name without querying. Otherwise it returns true when
     * getApplicationInfo finds the package (GET_UNINSTALLED_PACKAGES also matches packages removed
     * with their data kept) and false on NameNotFoundException.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
