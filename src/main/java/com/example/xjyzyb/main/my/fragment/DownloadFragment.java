/*
 * Shows the pending-download list by merging an entry passed in the hosting activity's intent
 * (name, url, img_url) with every task stored in DaoManager. updateAdapter gathers both into the
 * appList set, then copies the set into lists, which is what DownloadAppAdapter displays. initView
 * calls it once before the adapter exists, and later callers pass true to clear, rebuild and
 * notify. Whether the placeholder layout or the RecyclerView is shown is decided once in initView
 * from the set's size.
 */
package com.example.xjyzyb.main.my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.adapter.DownloadAppAdapter;
import com.example.xjyzyb.main.my.bean.DownloadManagerBean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.yuan.library.dmanager.db.DaoManager;
import com.yuan.library.dmanager.download.TaskEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadFragment extends BaseFragment {

    private LinearLayout downloan_layout;
    private LRecyclerView lRecyclerView;
    private DownloadAppAdapter downloadAppAdapter;
    /**
     * Collects entries before they are copied into lists. Duplicates are dropped only when
     * DownloadManagerBean's equals and hashCode treat them as equal.
     */
    private Set<DownloadManagerBean> appList = new HashSet<>();
    private View empty_view;
    List<DownloadManagerBean> lists = new ArrayList<>();
    String name = "",url = "",img_url = "";
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_downloan;
    }
    @Override
    protected void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView_loan);
        downloan_layout = (LinearLayout) view.findViewById(R.id.downloan_layout);
        empty_view = view.findViewById(R.id.empty_view);

        if(getActivity().getIntent() !=null){
            // A missing extra comes back as null, and updateAdapter's TextUtils.isEmpty checks
            // treat null and empty alike.
            name = getActivity().getIntent().getStringExtra("name");
            url = getActivity().getIntent().getStringExtra("url");
            img_url = getActivity().getIntent().getStringExtra("img_url");
        }
        // This must pass false, because downloadAppAdapter is still null here and the true branch
        // calls notifyDataSetChanged on it.
        updateAdapter(false);

        lRecyclerView.setEmptyView(empty_view);
        //设置布局
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadAppAdapter = new DownloadAppAdapter(getActivity(), lists, DownloadFragment.this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(downloadAppAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        //是否可以下拉
        lRecyclerView.setPullRefreshEnabled(false);
        //不能上拉
        lRecyclerView.setLoadMoreEnabled(false);
        // These visibilities are set only here, so a later updateAdapter(true) that fills or
        // empties the list does not switch them.
        if(appList.size() ==0){
            downloan_layout.setVisibility(View.VISIBLE);
            lRecyclerView.setVisibility(View.GONE);
        }else {
            lRecyclerView.setVisibility(View.VISIBLE);
            downloan_layout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
    }
    public boolean isPosition(){
        // True when the adapter reports at least one row. It needs initView to have created the
        // adapter first.
        return downloadAppAdapter.getItemCount() !=0;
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

    public void updateAdapter(boolean isUpdate){
        // Without this clearing, a refresh would append a second copy of every entry to lists,
        // since lists is a plain ArrayList that is only ever added to below.
        if(isUpdate == true){
            lists.clear();
            appList.clear();
        }
        List<TaskEntity> list = DaoManager.instance().queryAll();
        boolean hasTask = false;
        if(!TextUtils.isEmpty(name) &&!TextUtils.isEmpty(url)){
            for(TaskEntity m: list){
                // The intent entry is skipped when any stored task has the same file name, so a
                // recorded download is not listed twice. For example, name "a.apk" with a stored
                // task "a.apk" adds nothing from the intent.
                if(m.getFileName().equals(name)){
                    hasTask = true;
                }
            }
            if(hasTask == false)
                appList.add(new DownloadManagerBean(name,null,"",1,url,img_url));
        }

        for (TaskEntity f :list
                ) {
            appList.add(new DownloadManagerBean(f.getFileName(),null,"",1,f.getUrl(),f.getImg_url()));
        }

        // Entries are copied in HashSet iteration order, not the order they were added, so the
        // displayed order can differ from the DaoManager order.
        for (DownloadManagerBean m:appList
                ) {
            lists.add(m);
        }
        if(isUpdate){
            downloadAppAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        downloadAppAdapter.notifyDataSetChanged();
    }
}
