/*
 * Drives the "my" tab, which shows the login state, a message-count badge and a set of entries
 * that open other activities, some of them only when SystemParams reports a login. The version
 * check posts a signed request through Http.post with this fragment's handler. MyHandler then
 * reads the UpdataAPKBean and picks an optional-update dialog, a forced-update dialog or a
 * no-update toast. Logging out clears the stored user fields and asks MainActivity to refresh the
 * message state, and onResume re-reads the login state each time the fragment resumes.
 */
package com.example.xjyzyb.main.my.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.activity.AboutActivity;
import com.example.xjyzyb.main.my.activity.AppDownloadManagerActivity;
import com.example.xjyzyb.main.my.activity.CommonProblemActivity;
import com.example.xjyzyb.main.my.activity.CooperationActivity;
import com.example.xjyzyb.main.my.activity.FeedbackActivity;
import com.example.xjyzyb.main.my.activity.LoginActivity;
import com.example.xjyzyb.main.my.activity.MessageActivity;
import com.example.xjyzyb.main.my.activity.ReviewProgressActivity;
import com.example.xjyzyb.main.my.activity.SettingsActivity;
import com.example.xjyzyb.main.registered.activity.IDCertificationActivity;
import com.example.xjyzyb.main.registered.activity.PersonalInformationActivity;
import com.example.xjyzyb.main.registered.bean.UpdataAPKBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;
import com.example.xjyzyb.util.download.DownLoadUtils;
import com.example.xjyzyb.util.download.DownloadApk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment {
    private TextView login, msg_sum;

    /**
     * Takes the unread count as a decimal string. "0" hides the badge, values above 99 show "99+"
     * and anything else is shown as given: "150" becomes "99+" and "7" stays "7". The string has
     * to parse as an integer for Integer.valueOf.
     */
    public void updateMsg(String count){

        if(count.equals("0")){
            msg_sum.setVisibility(View.GONE);
        }else {
            msg_sum.setText(Integer.valueOf(count)>99?"99+":count);
            msg_sum.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout commonProblem, feedBack, shjdcx, bbgx, xzgl, gywm, swhz, mymessage, setting;
    private TextView login_out;
    /**
     * Receives the upgrade response for the request built in requstData and is read by MyHandler.
     */
    private Handler handler = new MyHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the stored phone number replaces the login text and the logout entry is
        // shown. When logged out, the login text and button background are restored.
        if (SystemParams.getInstance().isLoginiIn()) {
            String phoneNum = SystemParams.getInstance().getString("phoneNum");
            login.setText(phoneNum);
            login_out.setVisibility(View.VISIBLE);
            if (login.getText() != "登录") {
                login.setBackground(null);
            }
        } else {
            login.setText("登录");
            login.setBackgroundResource(R.drawable.button_bg_wt);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View View) {
        login = (TextView) View.findViewById(R.id.login);
        commonProblem = (RelativeLayout) View.findViewById(R.id.commonProblem);
        feedBack = (RelativeLayout) View.findViewById(R.id.feedback);
        gywm = (RelativeLayout) View.findViewById(R.id.gywm);
        swhz = (RelativeLayout) View.findViewById(R.id.swhz);
        bbgx = (RelativeLayout) View.findViewById(R.id.bbgx);
        xzgl = (RelativeLayout) View.findViewById(R.id.xzgl);
        login_out = (TextView) View.findViewById(R.id.login_out);
        shjdcx = (RelativeLayout) View.findViewById(R.id.shjdcx);
        mymessage = (RelativeLayout) View.findViewById(R.id.mymessage);
        setting = (RelativeLayout) View.findViewById(R.id.setting);
        msg_sum = (TextView) View.findViewById(R.id.msg_sum);
        ((MainActivity)getActivity()).updateMsgState();
    }

    @Override
    protected void initListener() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen only when logged out. Once logged in, the same view shows
                // the phone number and a tap does nothing.
                if (!SystemParams.getInstance().isLoginiIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

       //常见问题
        commonProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),  CommonProblemActivity.class));

            }
        });
        //意见反馈
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        //关于我们
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        //商务合作
        swhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), CooperationActivity.class));
            }
        });

        //版本更新
        bbgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出更新UI，更新
                requstData();
            }
        });
        //退出登录
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLoginOut();
            }
        });
        //审核进度
        shjdcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Review progress requires a login. Otherwise only a toast is shown, and the login
                // screen is not opened.
                if (SystemParams.getInstance().isLoginiIn()) {
                    startActivity(new Intent(getActivity(), ReviewProgressActivity.class));
                } else {
                    Toast("请先登录");
                }

            }
        });

        //我的消息
        mymessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike review progress, a logged-out tap here goes straight to LoginActivity.
                // MessageActivity receives an "activity" extra whose key and value are the same
                // string.
                if(SystemParams.getInstance().isLoginiIn()){
                    Intent it = new Intent(getActivity(), MessageActivity.class);
                    it.putExtra("activity","activity");
                    startActivity(it);
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }

            }
        });

        //下载管理
        xzgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), AppDownloadManagerActivity.class));
            }
        });

        //设置
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),  SettingsActivity.class));
            }
        });
    }

    /**
     * 检查更新请求数据列表
     */
    private void requstData() {
        // Each field is also concatenated into the signature string in a fixed order: key followed
        // by value, with the service name from Http.getServce2 between product_id and version, and
        // Http.getKey appended last. The MD5 of that string is sent as sign, so changing any value
        // or the order changes the signature.
        Map<String, Object> m = new HashMap<>();
        m.put("channel_id", MyApplication.getChannelID());
        String str = "channel_id" + MyApplication.getChannelID() +
                "product_id" + MyApplication.getAppPackageID() +
                Http.getServce2("Product.upgrade") +
                "version" + MyApplication.getVersionCode() + Http.getKey();
        m.put("product_id", MyApplication.getAppPackageID());
        m.put("version", MyApplication.getVersionCode());
        m.put("sign", Http.md5_encrypt(str));
        // MyHandler's case 1 casts msg.obj to UpdataAPKBean, the same class and number passed
        // here.
        Http.post(getActivity(), CallUrls.UPGRADE, m, handler, UpdataAPKBean.class, 1);
    }

    /**
     * 退出登录
     */
    public void initLoginOut() {
        // Asks for confirmation first. The cancel button has no listener and only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确定退出吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                login_out.setVisibility(View.GONE);
                // Clears the stored user info and the isID and isMsg values that
                // initDialog(boolean) reads. The login view is then reset to its logged-out look,
                // and MainActivity refreshes the message state.
                SystemParams.getInstance().setUserInfo("", "");
                SystemParams.getInstance().setString("isID", "");
                SystemParams.getInstance().setString("isMsg", "");
                login.setText("登录");
                login.setBackgroundResource(R.drawable.button_bg_wt);
                ((MainActivity)getActivity()).updateMsgState();
            }
        });
        builder.show();
    }

    /**
     * 客服热线
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("客服热线");
        builder.setMessage("是否确定拨打  021-55501234  客服热线");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_CALL dials directly and needs CALL_PHONE. Without that grant the method
                // only shows a toast and does not request the permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400 555 0100"));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.
                        CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast("需要授予拨打电话的权限");

                } else {
                    startActivity(intent);
                }

            }
        });
        builder.show();
    }

    /**
     * 更新APK版本
     */
    private void initDialog(String msg, final String url, boolean flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("版本更新");
        builder.setMessage(msg);
        // flag true marks a forced update, where cancelling finishes the hosting activity instead
        // of only closing the dialog.
        if (flag) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uses the application context rather than the activity. When DownLoadUtils
                // reports that downloading is not possible, skipToDownloadManager is called
                // instead of starting a download.
                if (DownLoadUtils.getInstance(getActivity().getApplicationContext()).canDownload()) {
                    DownloadApk.downloadApk(getActivity().getApplicationContext(), url, "易分期更新", "易分期");
                } else {
                    DownLoadUtils.getInstance(getActivity().getApplicationContext()).skipToDownloadManager();
                }
            }
        });
        builder.show();
    }


    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment activity) {
            weakReference = new WeakReference<Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyFragment activity = (MyFragment) weakReference.get();
            // The fragment may have been collected or detached by the time the response arrives,
            // and in either case the message is dropped.
            if (activity == null || activity.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:

                    if (msg != null && msg.obj != null) {
                        UpdataAPKBean bean = (UpdataAPKBean) msg.obj;
                        if (bean != null) {
                            // is_update 1 offers an update the user may decline, 2 forces it, and
                            // any other value shows a no-update toast.
                            if (bean.getData().getIs_update() == 1) {// 有版本更新  但不强制更新
                                TextView suggest = new TextView(activity.getActivity());
                                // A TextView serves as a string builder: each prompt line is
                                // appended with a trailing newline, then the text is trimmed.
                                // Prompts A and B therefore become A and B on two lines, with no
                                // trailing newline.
                                for (int i = 0; i < bean.getData().getPrompt().size(); i++) {
                                    suggest.append(bean.getData().getPrompt().get(i) + "\n");
                                }
                                activity.initDialog(suggest.getText().toString().trim(), bean.getData().getUpdate_url(), false);
                                // 有版本更新  强制更新
                            } else if (bean.getData().getIs_update() == 2) {
                                TextView suggest = new TextView(activity.getActivity());
                                for (int i = 0; i < bean.getData().getPrompt().size(); i++) {
                                    suggest.append(bean.getData().getPrompt().get(i) + "\n");
                                }
                                // Same text building as the optional case; only the true flag
                                // differs, which makes cancelling finish the activity.
                                activity.initDialog(suggest.getText().toString().trim(), bean.getData().getUpdate_url(), true);
                            } else {
                                Toast toast = Toast.makeText(activity.getContext().getApplicationContext(),
                                        "暂无更新", Toast.LENGTH_LONG);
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

    /**
     * 实名认证和基础信息填写弹框
     */
    private void initDialog(boolean flag) {
        // Shows the identity-verification prompt when flag is true, or a suggest-another-way
        // prompt when flag is false.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        // message is reused. With flag true it first holds the dialog text and then the
        // positive-button label. With flag false no dialog text is set and it only holds the
        // label.
        String message = "";
        if (flag) {
            message = "抱歉，您还没有完成身份认证，是否要完成认证？";
            builder.setMessage(message);
            message = "确定";
        } else {
            message = "试试其他途径";
        }
        // Cancelling calls MainActivity.setfragment only when flag is true. With flag false it
        // just closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (flag) {
                    ((MainActivity) getActivity()).setfragment();
                }

            }
        });
        builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (flag) {
                    // The two checks run independently. When isID and isMsg are both "0", two
                    // activities are started, with personal information on top of ID
                    // certification.
                    if (SystemParams.getInstance().getString("isID").equals("0")) {
                        startActivity(new Intent(getActivity(), IDCertificationActivity.class));
                    }
                    if (SystemParams.getInstance().getString("isMsg").equals("0")) {
                        startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                    }
                } else {
                    ((MainActivity) getActivity()).setfragment();
                }

            }
        });
        builder.show();
    }

}
