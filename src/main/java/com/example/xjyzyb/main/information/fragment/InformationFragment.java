/*
 * Shows a server-supplied list of information items in a pull-to-refresh list and opens the tapped
 * item's URL in WebViewActivity. initView ties the adapter to the shared list and sends the first
 * request, and a refresh or a tap on the empty view sends the same request again. The reply
 * reaches mHandler, which fills that list on the main thread and notifies the adapter. Load-more
 * is switched off at once, so one request is the whole list.
 */
package com.example.xjyzyb.main.information.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.information.adapter.InformationAdapter;
import com.example.xjyzyb.main.information.bean.InformationAdapterBean;
import com.example.xjyzyb.main.information.bean.ItemsBean;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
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

/**
 * 资讯界面
 */

public class InformationFragment extends BaseFragment {
    private InformationAdapter adapter;
    private InformationAdapterBean bean;
    private LRecyclerView lRecyclerView;
    View emptyView;
    /**
     * Shared state: the adapter renders this list, mHandler clears and refills it, and the item
     * click reads it by position, so all three must keep the same instance.
     */
    private List<ItemsBean.DataBean.ListBean> list = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Built during field initialisation, before initView, so it already exists when the first
     * request passes it to Http.post.
     */
    private Handler handler = new mHandler(this);
    /**
     * Nothing in this class changes page, so it stays 1 and every successful reply replaces the
     * list rather than appending to it.
     */
    private int page = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.a_fragment_information;
    }

    @Override
    protected void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        // The toolbar in this layout is hidden.
        view.findViewById(R.id.toolbarlayout).setVisibility(View.GONE);
        // The empty view is shown while the list has no items, and initListener makes it a retry
        // button.
        lRecyclerView.setEmptyView(emptyView);
        // The adapter takes the field's list itself, so later clear/addAll calls followed by
        // notifyDataSetChanged appear without a new adapter.
        adapter = new InformationAdapter(getActivity(), list);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Item clicks are registered on this wrapper in initListener, not on the inner adapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
        rquestListData();
    }

    private void rquestListData() {
        Map<String, Object> map = new HashMap<>();
        // Only a signature built from the service name is sent, with no page parameter, so every
        // call asks for the same list.
        map.put("sign", Http.md5_encrypt(Http.getServce("Consult.getList")));
        // The trailing 1 matches the only case mHandler handles, where msg.obj is cast to
        // ItemsBean.
        Http.post(getActivity(), CallUrls.CONSULT, map, handler, ItemsBean.class, 1);
    }

    @Override
    protected void initListener() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rquestListData();
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                rquestListData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Every result arrives in one response, so a load-more request only marks the end
                // of the list.
                lRecyclerView.setNoMore(true);
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(getActivity(), WebViewActivity.class);
                it.putExtra("url", list.get(position).getUrl());
                it.putExtra("title", "内容详情");
                startActivity(it);
            }
        });
    }

    /**
     * Static with a weak reference, so a request still in flight does not keep a closed fragment
     * in memory.
     */
    private static class mHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public mHandler(Fragment activity) {
            super();
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InformationFragment fragment = (InformationFragment) weakReference.get();
            // The fragment was collected, so the reply is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    ItemsBean itemBean = (ItemsBean) msg.obj;
                    int ret = itemBean.getRet();
                    // Called before checking ret, so the refresh indicator stops even when the
                    // server reports failure.
                    fragment.lRecyclerView.refreshComplete(1);
                    // Any ret other than 200 leaves the items already shown in place.
                    if (ret == 200) {
                        if (fragment.page == 1) {
                            fragment.list.clear();
                        }
                        fragment.list.addAll(itemBean.getData().getList());
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }

    }
}
