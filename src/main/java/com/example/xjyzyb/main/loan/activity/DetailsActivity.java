/*
 * Lists the products of one classify_id in a single-column grid with paging. The id and title come
 * from the launching intent, each request sends the current page, and the reply's total sets how
 * far load-more may go. Refresh resets to page 1, so the handler clears before appending;
 * load-more appends the next page until pageNum reaches pageCount. Tapping a row opens
 * ItemDetailsActivity with that row's id.
 */
package com.example.xjyzyb.main.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.adapter.DetailAdapter;
import com.example.xjyzyb.main.loan.bean.HotListBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.RecyclerViewUtil;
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

@ContentView(R.layout.activity_detail)
public class DetailsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    private String id = "";
    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    private DetailAdapter detailAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private int pageNum = 1;
    /**
     * Taken from the reply's total and compared with pageNum, so total is treated as a page count:
     * with a total of 3, load-more requests pages 2 and 3 and then shows no more.
     */
    private int pageCount = 1;
    private Handler handler = new MyHandler(this);
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();
    @ViewInject(R.id.title_tx)
    private TextView title_tx;
    private String title ;

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        toolbar.setTitle("");
        // Needs the launching intent to carry a title extra, because it is trimmed directly.
        title_tx.setText(title.trim());
        toolbar.setNavigationIcon(R.mipmap.fh);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requstData();
        detailAdapter = new DetailAdapter(this, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(detailAdapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);

    }

    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("classify_id", id);
        // The sign input is each key followed by its value in alphabetical key order, then the
        // service method name and a fixed suffix, hashed by Http.md5_encrypt. The page field must
        // match the pageNum used here; for example, classify_id 7 on page 2 gives
        // classify_id7page2 followed by the method name and suffix.
        String s = "classify_id" + id + "page" + pageNum + "serviceProd.getListYOUR_API_SECRET";
        String sign = Http.md5_encrypt(s);
        map.put("sign", sign);
        map.put("page", String.valueOf(pageNum));
        Http.post(this, CallUrls.GETLIST, map, handler, HotListBean.class, 1);
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(DetailsActivity.this, ItemDetailsActivity.class);
                it.putExtra("id", list.get(position).getId());
                startActivity(it);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requstData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pageNum < pageCount) {
                    // pageNum is raised before the request, so both the sign and the page field
                    // carry the new page.
                    pageNum++;
                    requstData();
                } else {
                    lRecyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * The weak reference lets a reply that arrives after the activity is gone be ignored instead
     * of keeping the activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DetailsActivity mainActivity = (DetailsActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A reply with a null obj changes nothing, not even the refresh indicator.
                    if (msg != null && msg.obj != null) {
                        HotListBean baseData = (HotListBean) msg.obj;
                        // pageCount is refreshed on every reply, so a changed total takes effect
                        // at the next load-more.
                        mainActivity.pageCount = baseData.getData().getTotal();
                        // Page 1 means a first load or a refresh, so earlier rows are dropped
                        // before appending.
                        if (mainActivity.pageNum == 1) {
                            mainActivity.list.clear();
                            mainActivity.pageNum = 1;
                        }
                        mainActivity.list.addAll(baseData.getData().getList());
                        mainActivity.lRecyclerView.refreshComplete(1);
                        mainActivity.detailAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
