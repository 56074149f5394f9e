/*
 * Hosts five tab pages under a RadioGroup bar and keeps one visible at a time in main_content by
 * hiding the old page and showing or adding the new one. The home page is chosen again on every
 * resume. A logged-out user, or no application time, gets RegisteredFragment2; an application
 * younger than REVIEW_SECONDS gets ReviewFragment; an older one gets ReviewFailureFragment. Both
 * network replies come back through MyHandler as message 1 (apply check) or 2 (message list), and
 * the unread count goes to MyFragment.
 */
package com.example.xjyzyb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.example.xjyzyb.main.information.fragment.InformationFragment;
import com.example.xjyzyb.main.lettertreasure.fragment.LetterTreasureFragment;
import com.example.xjyzyb.main.loan.fragment.LoanFragment;
import com.example.xjyzyb.main.my.bean.MessageBean;
import com.example.xjyzyb.main.my.fragment.MyFragment;
import com.example.xjyzyb.main.registered.bean.CheckIfApplyBean;
import com.example.xjyzyb.main.registered.fragment.RegisteredFragment2;
import com.example.xjyzyb.main.registered.fragment.ReviewFailureFragment;
import com.example.xjyzyb.main.registered.fragment.ReviewFragment;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.config.SystemParams;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部五个标签 首页、贷款、资讯、工具、我的
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /** 审核时长（秒），与审核进度页一致 */
    public static final long REVIEW_SECONDS = 180L;

    /**
     * Set in initView and cleared in onDestroy only while it still points to this instance, so an
     * older activity's destroy does not clear a newer one that already replaced it.
     */
    private static MainActivity mainActivity;

    @ViewInject(R.id.tab_group)
    private RadioGroup tabGroup;

    private Fragment homeFragment;
    private Fragment[] fragments;
    private MyFragment myFragment;
    private Fragment current;
    private Handler handler = new MyHandler(this);

    public static MainActivity InitMainActivity() {
        return mainActivity;
    }

    @Override
    protected void initView() {
        mainActivity = this;
        // 重建时系统恢复的旧标签页不再使用，先移除
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : restored) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        homeFragment = new RegisteredFragment2();
        myFragment = new MyFragment();
        fragments = new Fragment[]{homeFragment, new LoanFragment(), new InformationFragment(),
                new LetterTreasureFragment(), myFragment};
        // Calling showFragment directly shows the home page whether or not the listener fires; if
        // it does fire, that second call returns early because the page is already current.
        tabGroup.check(R.id.tab_home);
        showFragment(homeFragment);
    }

    @Override
    protected void initListener() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_home) {
                    showFragment(homeFragment);
                } else if (checkedId == R.id.tab_loan) {
                    showFragment(fragments[1]);
                } else if (checkedId == R.id.tab_info) {
                    showFragment(fragments[2]);
                } else if (checkedId == R.id.tab_tools) {
                    showFragment(fragments[3]);
                } else if (checkedId == R.id.tab_my) {
                    showFragment(fragments[4]);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkApply();
        // Pages are added lazily by showFragment, so MyFragment has a view only after the My tab
        // has been shown; until then no count is requested.
        if (myFragment.getView() != null) {
            updateMsgState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * Each call commits immediately, so isAdded and current are correct for the next call.
     * Allowing state loss lets a network reply switch pages after state was saved; pages kept that
     * way are dropped in initView anyway.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commitNowAllowingStateLoss();
        current = fragment;
    }

    /** 首页：未申请显示极速借款，申请后在审核时长内显示审核中，超过显示审核失败 */
    private void setHomeFragment(Fragment fragment) {
        // Matching by class keeps the existing page when the kind does not change. For example,
        // two resumes that both lead to ReviewFragment keep the first instance and discard the new
        // one.
        if (homeFragment.getClass() == fragment.getClass()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment.isAdded()) {
            transaction.remove(homeFragment);
        }
        transaction.commitNowAllowingStateLoss();
        // Clearing current stops showFragment from hiding the removed page or returning early for
        // it.
        if (current == homeFragment) {
            current = null;
        }
        homeFragment = fragment;
        fragments[0] = fragment;
        // When another tab is checked, the new home page is only stored; it is added the next time
        // the home tab is checked.
        if (tabGroup.getCheckedRadioButtonId() == R.id.tab_home) {
            showFragment(homeFragment);
        }
    }

    public void setfragment0() {
        tabGroup.check(R.id.tab_home);
    }

    public void setfragment() {
        tabGroup.check(R.id.tab_loan);
    }

    private void checkApply() {
        if (!SystemParams.getInstance().isLoginiIn()) {
            setHomeFragment(new RegisteredFragment2());
            return;
        }
        String userID = SystemParams.getInstance().getString("userID", "0");
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", userID);
        // The sign is the MD5 of "member_id", the id and the value Http.getServce gives for the
        // service name; the reply arrives as message 1.
        map.put("sign", Http.md5_encrypt("member_id" + userID + Http.getServce("Apply.checkifapply")));
        Http.post(this, CallUrls.CHECK_IF_APPLY, map, handler, CheckIfApplyBean.class, 1);
    }

    /** 未读消息数交给“我的”页面 */
    public void updateMsgState() {
        if (!SystemParams.getInstance().isLoginiIn()) {
            myFragment.updateMsg("0");
            return;
        }
        String userID = SystemParams.getInstance().getString("userID", "0");
        // The signed text repeats each map value after its name, then adds the service name and
        // Http.getKey(). A value changed in the map therefore has to change here too for the two
        // to match.
        String text = "app_id" + MyApplication.getAppPackageID() + "channel_id" + MyApplication.getChannelID()
                + "page1" + "serviceUser.getMsgListuser_id" + userID + Http.getKey();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("app_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("page", "1");
        map.put("sign", Http.md5_encrypt(text));
        Http.post(this, CallUrls.GETMSGLIST, map, handler, MessageBean.class, 2);
    }

    /**
     * Holds the activity weakly so that a pending reply does not keep it alive. Replies that
     * arrive after it is gone, or that carry no parsed object, are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = (MainActivity) weakReference.get();
            if (activity == null || msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    CheckIfApplyBean bean = (CheckIfApplyBean) msg.obj;
                    // create_time is read as seconds and compared in milliseconds. For "1000000"
                    // the deadline is (1000000 + 180) * 1000 = 1000180000 ms, and after that the
                    // failure page is shown. Missing data or a non-string time leaves 0 and shows
                    // the application page.
                    long createTime = 0;
                    if (bean.getData() != null && bean.getData().getCreate_time() instanceof String) {
                        createTime = Long.valueOf((String) bean.getData().getCreate_time());
                    }
                    if (createTime == 0) {
                        activity.setHomeFragment(new RegisteredFragment2());
                    } else if (System.currentTimeMillis() > (createTime + REVIEW_SECONDS) * 1000) {
                        activity.setHomeFragment(new ReviewFailureFragment());
                    } else {
                        activity.setHomeFragment(new ReviewFragment());
                    }
                    break;
                case 2:
                    MessageBean messageBean = (MessageBean) msg.obj;
                    // Counts every message whose state is not "1": states "1", "0" and null give
                    // 2, and missing data gives "0".
                    int count = 0;
                    if (messageBean.getData() != null) {
                        for (MessageBean.DataBean.ListBean item : messageBean.getData().getList()) {
                            if (!"1".equals(item.getState())) {
                                count++;
                            }
                        }
                    }
                    activity.myFragment.updateMsg(String.valueOf(count));
                    break;
                default:
                    break;
            }
        }
    }
}
