/*
 * Shows the result of a loan application and, below it, a two-column paged list of other loan
 * products. initView sends two POST requests, and both replies come back through one Handler,
 * keyed by message code 1 (application status) and 2 (a list page). The status reply picks a
 * success or a failure message by comparing the application time plus a review window with the
 * current clock. The page number and total are shared between the refresh/load-more listeners and
 * the handler, which clears the list only when page 1 arrives.
 */
package com.example.xjyzyb.main.registered.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.adapter.HomeAdapter;
import com.example.xjyzyb.main.loan.bean.HotListBean;
import com.example.xjyzyb.main.registered.bean.CheckIfApplyBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.RecyclerViewUtil;
import com.example.xjyzyb.util.config.SystemParams;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请结果
 */
@ContentView(R.layout.activity_send_result)
public class SendResultActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.texts)
    private TextView texts;
    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    /**
     * Backing list shared with homeAdapter; the handler fills it and then notifies the adapter,
     * and item clicks index into it by position.
     */
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Holds the activity only weakly, so a pending network reply does not keep a finished activity
     * in memory; once the activity has been collected, replies are dropped at the null check
     * below.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SendResultActivity mainActivity = (SendResultActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            // Codes match the last argument passed to Http.post: 1 for the apply check, 2 for the
            // hot list.
            switch (msg.what){
                case 1:
                    if (msg != null && msg.obj != null) {
                        CheckIfApplyBean baseData = (CheckIfApplyBean) msg.obj;
                        if (baseData.getData() != null) {
                            // create_time has a loose type: only a String value is parsed, as
                            // seconds, and any other type leaves createTime at its previous value.
                            // A non-numeric string makes Long.valueOf throw NumberFormatException.
                            if (!TextUtils.isEmpty(String.valueOf(baseData.getData().getCreate_time()))) {
                                if (baseData.getData().getCreate_time() instanceof String) {
                                    mainActivity.createTime = Long.valueOf((String) baseData.getData().getCreate_time());
                                }
                            }
                            // Seconds are added before scaling to milliseconds; for example,
                            // createTime 1,000 with a 600-second window gives a deadline of
                            // 1,600,000 ms, and any later clock reading shows the failure text.
                            long oldTime = (mainActivity.createTime + MainActivity.REVIEW_SECONDS) * 1000L;
                            long newTime = System.currentTimeMillis();
                            if (newTime>oldTime){
                                // Flags that the review window has passed without approval, then
                                // swaps in the failure wording that points to the products below.
                                mainActivity.isSend = true;
                                mainActivity.title.setText("审核失败");
                                mainActivity.texts.setText("抱歉，您的借款申请未通过审核!建议您尝试以下借款渠道，可大幅提升借款成功率！");
                            }else {
                                mainActivity.title.setText("提交成功！");
                                mainActivity.texts.setText("您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！");
                            }
                        }
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        HotListBean baseData = (HotListBean) msg.obj;
                        // The total is used as a page count: onLoadMore keeps requesting while
                        // pageNum is below it.
                        mainActivity.pageCount = baseData.getData().getTotal();
                        // Page 1 comes from the first load or a pull-to-refresh, so old rows are
                        // dropped and the no-more footer is reset; later pages are appended.
                        if (mainActivity.pageNum ==1){
                            mainActivity.list.clear();
                            mainActivity.lRecyclerView.setNoMore(false);
                        }
                            mainActivity.list.addAll(baseData.getData().getList());
                        // Ends the refresh or load-more indicator that started this request.
                        mainActivity.lRecyclerView.refreshComplete(1);
                        mainActivity.homeAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
    /**
     * Created during field initialisation, so it exists before initView issues the requests.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Application time in seconds; stays 0 until a status reply with a String create_time arrives.
     */
    private long createTime = 0;
    private boolean isSend = false;
    /**
     * Page to request next; reset to 1 on refresh.
     */
    private int pageNum = 1; //分页
    /**
     * Stays 1 until the first list reply, so a load-more before then only switches the footer to
     * no-more.
     */
    private int pageCount=1;
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapters are set up before the requests below, because the list reply notifies
        // homeAdapter.
        homeAdapter = new HomeAdapter(this, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeAdapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(SendResultActivity.this, 2));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
        requstData();
        requstData2();
    }

    /**
     * Requests the hot-product page given by pageNum. The sign is an MD5 of page, then product_id,
     * each written as name and value, followed by the service name and a fixed trailing string.
     * Any new parameter must also be added to this signed string.
     */
    private void requstData2() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id",MyApplication.getAppPackageIDUP2());
        String sign = Http.md5_encrypt("page" + String.valueOf(pageNum) + "product_id" + MyApplication.getAppPackageIDUP2() + "serviceProd.gethotList" + "SIGN_KEY_PLACEHOLDER");
        map.put("sign",sign);
        map.put("page",String.valueOf(pageNum));
        Http.post(this, CallUrls.HOTLIST,map,handler, HotListBean.class,2);

    }


    /**
     * Asks whether the stored user has already applied. The user id falls back to "0" when none is
     * stored and is signed together with the service name from Http.getServce.
     */
    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        String userID = SystemParams.getInstance().getString("userID","0");
        map.put("member_id",SystemParams.getInstance().getString("userID","0"));
        String sign =  Http.md5_encrypt("member_id"+userID+Http.getServce("Apply.checkifapply"));
        map.put("sign",sign);
        Http.post(this, CallUrls.CHECK_IF_APPLY,map,handler, CheckIfApplyBean.class,1);
    }

    /**
     * Uses lRecyclerViewAdapter and lRecyclerView, so it depends on initView having run first.
     */
    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(SendResultActivity.this,ItemDetailsActivity.class);
                // The position indexes list directly, so it must match the rows homeAdapter
                // currently shows.
                it.putExtra("id",list.get(position).getId());
                it.putExtra("title",list.get(position).getName());
                startActivity(it);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the handler clear the list when the reply arrives.
                pageNum = 1;
                requstData2();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageCount 3, load-more at pageNum 1 and 2 fetches pages 2 and 3;
                // at 3 the footer switches to no-more.
                if (pageNum < pageCount) {
                    pageNum++;
                    requstData2();
                } else {
                    lRecyclerView.setNoMore(true);
                }
            }
        });
    }
}
