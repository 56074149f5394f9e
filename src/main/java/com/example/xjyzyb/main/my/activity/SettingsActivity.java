/*
 * Settings screen offering a version check, feedback, about and sign-out. Tapping version sends a
 * signed upgrade request. MyHandler turns the reply into an optional update dialog, a forced one
 * or a short toast, and confirming a dialog downloads the new package or opens the download
 * manager. onResume shows the sign-out row for a logged-in user, and signing out clears the stored
 * user values and closes the screen.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.registered.bean.UpdataAPKBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;
import com.example.xjyzyb.util.download.DownLoadUtils;
import com.example.xjyzyb.util.download.DownloadApk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {


    @ViewInject(R.id.tv_version)
    private TextView tv_version;                      //  版本
    @ViewInject(R.id.login_out)
    private TextView login_out;                      //  登录退出

    @ViewInject(R.id.version)
    private RelativeLayout version;                          //  版本
    @ViewInject(R.id.about)
    private RelativeLayout about;                           //  关于
    @ViewInject(R.id.feedback)
    private RelativeLayout feedback;                        //  意见反馈

    /**
     * Receives the upgrade reply and reaches this activity only through a weak reference.
     */
    private Handler handler = new MyHandler(this);

    /**
     * isForceUpdate only changes the cancel button: when true, cancel finishes this activity;
     * otherwise it just dismisses the dialog. Confirm is the same in both cases: it downloads from
     * url when DownLoadUtils reports that downloading is possible, or else sends the user to the
     * download manager.
     */
    private void initDialog(final String str, final String url, boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(str);
        if (isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (DownLoadUtils.getInstance(getApplicationContext()).canDownload()) {
                    DownloadApk.downloadApk(getApplicationContext(), url, "易分期更新", "易分期");
                } else {
                    DownLoadUtils.getInstance(getApplicationContext())
                            .skipToDownloadManager();
                }
            }
        });
        builder.show();
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("channel_id", MyApplication.getChannelID());
        // Names and values are joined in alphabetical key order, with the service string in its
        // place and Http.getKey at the end, then MD5-hashed. product_id and version are put into
        // the map after signing, but they are part of the signed string.
        String text = "channel_id" + MyApplication.getChannelID() + "product_id" + MyApplication.getAppPackageID()
                + Http.getServce2("Product.upgrade") + "version" + MyApplication.getVersionCode() + Http.getKey();
        String sign = Http.md5_encrypt(text);
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("version", MyApplication.getVersionCode());
        map.put("sign", sign);
        // The trailing 1 is the msg.what handled by case 1 of MyHandler, and the reply is parsed
        // as UpdataAPKBean.
        Http.post(this, CallUrls.UPGRADE, map, handler, UpdataAPKBean.class, 1);
    }

    @Override
    protected void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });
        // Shows the installed version name, while requstData sends the version code.
        tv_version.setText(MyApplication.getVersionName(this));
    }


    @Override
    protected void initListener() {

        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request, so repeated taps can produce several dialogs or
                // toasts.
                requstData();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            }
        });
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLoginOut();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the row follows the current login state. It is
        // shown only when the user is logged in and the stored phoneNum is not the "登录" text; in
        // that one case its visibility is left as it was. A logged-out user always gets it hidden.
        if (SystemParams.getInstance().isLoginiIn()) {
            if (!"登录".equals(SystemParams.getInstance().getString("phoneNum")))
                login_out.setVisibility(View.VISIBLE);
        } else {
            login_out.setVisibility(View.GONE);
        }
    }

    /**
     * 登录退出
     */
    private void initLoginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定退出吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Hides the row first, then blanks the stored user info and the isID and isMsg
                // values before closing the screen.
                login_out.setVisibility(View.GONE);
                SystemParams.getInstance().setUserInfo("", "");
                SystemParams.getInstance().setString("isID", "");
                SystemParams.getInstance().setString("isMsg", "");
                SettingsActivity.this.finish();
            }
        });
        builder.show();
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingsActivity settingActivity = (SettingsActivity) weakReference.get();
            // Also ignores replies while the activity is finishing, so no dialog is built on a
            // closing screen.
            if (settingActivity == null || settingActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        UpdataAPKBean baseData = (UpdataAPKBean) msg.obj;
                        if (baseData != null) {
                            // is_update 1 opens the optional dialog, 2 the forced one, and any
                            // other value shows the no-update toast.
                            if (baseData.getData().getIs_update() == 1) {
                                TextView textv = new TextView(settingActivity);
                                // Each prompt line is appended with a newline, and trim then drops
                                // the final one. For example, ["a", "b"] becomes "a\nb".
                                for (int i = 0; i < baseData.getData().getPrompt().size(); i++) {
                                    textv.append(baseData.getData().getPrompt().get(i) + "\n");
                                }
                                settingActivity.initDialog(textv.getText().toString().trim(), baseData.getData().getUpdate_url(), false);
                            } else if (baseData.getData().getIs_update() == 2) {
                                TextView textv = new TextView(settingActivity);
                                for (int i = 0; i < baseData.getData().getPrompt().size(); i++) {
                                    textv.append(baseData.getData().getPrompt().get(i) + "\n");
                                }
                                settingActivity.initDialog(textv.getText().toString().trim(), baseData.getData().getUpdate_url(), true);
                            } else {
                                Toast toast = Toast.makeText(settingActivity.getApplicationContext(), "暂无更新", Toast.LENGTH_LONG);
                                toast.show();

                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
