/*
 * Shows a scrollable list of image entries under a header that holds four shortcut tiles, each
 * opening its own activity. initView builds the inner ImageListAdapter over the item list, wraps
 * it in an LRecyclerViewAdapter with the header view, and sends the first request. initListener
 * then wires pull-to-refresh, load-more and the tiles, using views that initView looked up.
 * Replies arrive as messages on the handler, which replaces or extends item and then notifies the
 * inner adapter.
 */
package com.example.xjyzyb.main.lettertreasure.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.lettertreasure.activity.BankTelActivity;
import com.example.xjyzyb.main.lettertreasure.activity.CreditCardActivity;
import com.example.xjyzyb.main.lettertreasure.activity.LendingRatesActivity;
import com.example.xjyzyb.main.lettertreasure.activity.PurchaseActivity;
import com.example.xjyzyb.main.lettertreasure.adapter.ImageListAdapter;
import com.example.xjyzyb.main.lettertreasure.bean.ItemBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetterTreasureFragment extends BaseFragment {

    private RelativeLayout banktel, purchase, creditcard, lendingrates;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ImageListAdapter adapter;
    /**
     * Shared by reference with ImageListAdapter; the handler clears and fills this same list and
     * never reassigns it.
     */
    private List<ItemBean.DataBean> item = new ArrayList<>();
    private Handler handler = new mHandler(this);
    /**
     * Set to 1 on refresh and raised on load-more; a reply clears the list before adding only
     * while this is still 1.
     */
    private int page = 1;
    @Override
    protected int getLayoutID() {
        return R.layout.a_fragment_letter_freasure;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.recycler);
        adapter = new ImageListAdapter(getActivity(),item);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The header is inflated without a parent, and the four tiles are looked up inside it
        // rather than in the fragment view because they live in the header.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.a_layout_imagelist_headview,null);
        lRecyclerViewAdapter.addHeaderView(v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        banktel = (RelativeLayout) v.findViewById(R.id.banktel);
        purchase = (RelativeLayout) v.findViewById(R.id.purchase);
        creditcard = (RelativeLayout) v.findViewById(R.id.creditcard);
        lendingrates = (RelativeLayout) v.findViewById(R.id.lendingrates);
        rquestListData();
    }

    private void rquestListData(){
        Map<String ,Object >  map = new HashMap<>();
        // The only field sent is sign, made by hashing what Http.getServce returns for the list
        // method; no page number goes out.
        map.put("sign",Http.md5_encrypt(Http.getServce("Raiders.getList")));
        // The reply comes back on the handler with what = 1 and an ItemBean as obj.
        Http.post(getActivity(), CallUrls.RAIDERS,map,handler, ItemBean.class,1);
    }
    @Override
    protected void initListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                rquestListData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page ++ ;
                // No further page is requested; the list is marked as having no more straight
                // away.
                recyclerView.setNoMore(true);
            }
        });
        banktel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),BankTelActivity.class));
            }
        });

        lendingrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),LendingRatesActivity.class));
            }
        });

        creditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),CreditCardActivity.class));
            }
        });

        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),PurchaseActivity.class));
            }
        });
    }

    /**
     * Holds the fragment only weakly, so a late network reply does not keep a destroyed fragment
     * alive; such a reply is dropped.
     */
    private static class mHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;
        public mHandler(Fragment activity) {
            weakReference = new WeakReference<Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LetterTreasureFragment mainActivity = (LetterTreasureFragment) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    ItemBean itemBean = (ItemBean)msg.obj;
                    // Ends the refresh indicator before checking the result, so it stops even when
                    // ret is not 200.
                    mainActivity.recyclerView.refreshComplete(1);
                    // Only ret 200 changes the list; on a first load or refresh (page 1) old
                    // entries are cleared first, otherwise the new data is appended.
                    if (itemBean.getRet() == 200){
                        if (mainActivity.page == 1 ){
                            mainActivity.item.clear();
                        }
                        mainActivity.item.addAll(itemBean.getData());
                        mainActivity.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
