/*
 * Shows a loan home screen with a banner carousel, five category buttons and a product list, all
 * filled from MD5-signed POST requests. initView wires the views and sends two requests: one for
 * categories plus banner images, and one for the first page of the hot list. Each request passes
 * the handler and a code (1 or 2) to Http.post, and MyHandler switches on that code. Code 1 fills
 * classify and the banner; code 2 replaces or appends list rows depending on pageNum. The category
 * buttons reset pageNum to 1 and request that category's list, sharing pageNum, pageCount and id
 * with the refresh and load-more listeners.
 */
package com.example.xjyzyb.main.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.loan.adapter.HomeAdapter;
import com.example.xjyzyb.main.loan.bean.ClassifyBeans;
import com.example.xjyzyb.main.loan.bean.HotListBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.GlideImageLoader;
import com.example.xjyzyb.util.RecyclerViewUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tuyenmonkey.mkloader.MKLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanFragment extends BaseFragment implements View.OnClickListener {

    private LRecyclerView lRecyclerView;
    private HomeAdapter homeAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Filled by code-1 responses with addAll; onClick reads entries 0 to 3 as the category ids for
     * the four non-hot buttons.
     */
    private List<ClassifyBeans.DataBean.ClassifyBean> classify = new ArrayList<>();
    /**
     * This is the same list object given to homeAdapter, so the handler changes it in place and
     * then calls notifyDataSetChanged; item clicks index into it by position.
     */
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();//列表的集合
    FrameLayout loan_linear;
    private MKLoader mk_image;
    private LinearLayout xyd_layout;
    private LinearLayout jsd_layout;
    private LinearLayout ded_layout;
    private LinearLayout zxcp_layout;
    private LinearLayout remen_layout;
    Banner view_banner;
    private List<ClassifyBeans.DataBean.FocusBean> bannerList = new ArrayList<>();//banner的集合
    int[] rgb = {R.color.two, R.color.one, R.color.three};
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment; every request method passes it to Http.post.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Static and holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive; a message is dropped once the fragment is collected or no longer attached to
     * an activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment activity) {
            weakReference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanFragment mainActivity = (LoanFragment) weakReference.get();
            if (mainActivity == null || mainActivity.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        ClassifyBeans baseData = (ClassifyBeans) msg.obj;
                        // Entries are appended, not replaced, so classify holds exactly four items
                        // only after a single response that carries four categories.
                        mainActivity.classify.addAll(baseData.getData().getClassify());
                        //详细分类，赋值，顶部四个系列
                        mainActivity.setBanners(baseData.getData().getFocus());
                        //中间Banner赋值
                        mainActivity.mk_image.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        mainActivity.mk_image.setVisibility(View.GONE);
                        HotListBean baseData = (HotListBean) msg.obj;
                        // getTotal is stored as the page limit that onLoadMore compares pageNum
                        // with; e.g. with a total of 3, pages 2 and 3 can be requested before
                        // setNoMore(true) is called.
                        mainActivity.pageCount = baseData.getData().getTotal();
                        // Page 1 means a first load, refresh or new category, so old rows are
                        // cleared and the no-more state reset; any later page is appended.
                        if (mainActivity.pageNum == 1) {
                            mainActivity.list.clear();
                            mainActivity.lRecyclerView.setNoMore(false);
                        }
                        mainActivity.list.addAll(baseData.getData().getList());
                        mainActivity.lRecyclerView.refreshComplete(1);
                        mainActivity.homeAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paging state shared by the handler and listeners: pageNum is the page being requested,
     * pageCount the limit from the last list response, and id the category reused by refresh and
     * load more; "1" applies until a category button is clicked.
     */
    private int pageCount = 1;
    private int pageNum = 1;
    private String id = "1";


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_loan;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader stays visible until the handler receives a response with a non-null object.
        mk_image.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        lRecyclerView = view.findViewById(R.id.recyclerView);
        loan_linear = view.findViewById(R.id.loan_liner);
        mk_image = view.findViewById(R.id.mk_image);
        view_banner = view.findViewById(R.id.banner);//轮播图
        xyd_layout = view.findViewById(R.id.xyd_layout);
        jsd_layout = view.findViewById(R.id.jsd_layout);
        ded_layout = view.findViewById(R.id.ded_layout);
        zxcp_layout = view.findViewById(R.id.zxcp_layout);
        remen_layout = view.findViewById(R.id.remen_layout);
        homeAdapter = new HomeAdapter(getActivity(), list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeAdapter);
        // A one-column GridLayoutManager lays the rows out as a plain vertical list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        //设置样式
        RecyclerViewUtil.setStyle(lRecyclerView);
        // These clicks are routed to onClick, which picks the category by view id.
        xyd_layout.setOnClickListener(this);
        jsd_layout.setOnClickListener(this);
        ded_layout.setOnClickListener(this);
        zxcp_layout.setOnClickListener(this);
        remen_layout.setOnClickListener(this);
        //不开启下拉刷新和加载更多
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        //请求顶部分类和Banner
        requstData();
        //默认选中热门分类
        requstData2();
    }

    /**
     * Builds the image list from each focus entry's logo in order, so a banner position equals its
     * index in bannerList, which the click listener relies on to look up jump data.
     */
    private void setBanners(final List<ClassifyBeans.DataBean.FocusBean> bannerList) {
        //轮播图
        view_banner.setDelayTime(3000);
        //设置图片集合
        List<String> list = new ArrayList<>();
        for (ClassifyBeans.DataBean.FocusBean image : bannerList) {
            list.add(image.getLogo());
        }
        view_banner.setImages(list);
        view_banner.setIndicatorGravity(6);
        view_banner.setBannerAnimation(Transformer.Default);
        //设置加载器
        view_banner.setImageLoader(new GlideImageLoader());
        view_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent it;
                //"0"：打开网页，其他：打开产品详情
                if ("0".equals(bannerList.get(position).getJump_type())) {
                    it= new Intent(getActivity(), WebViewActivity.class);
                    it.putExtra("url",bannerList .get(position).getJump_url());
                } else {
                    it = new Intent(getActivity(), ItemDetailsActivity.class);
                    it.putExtra("id",bannerList.get(position).getProd_id());
                }
                // Both targets get the title from the same entry's focus_name.
                it.putExtra("title", bannerList.get(position).getFocus_name());
                startActivity(it);
            }
        });
        // Started only after the images, loader and listener are set.
        view_banner.start();
    }

    @Override
    protected void initListener() {
        // Uses lRecyclerViewAdapter created in initView, so initView must have run first; the
        // clicked row's id and name open the detail screen.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(getActivity(), ItemDetailsActivity.class);
                it.putExtra("id", list.get(position).getId());
                it.putExtra("title", list.get(position).getName());
                startActivity(it);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新第一页
                pageNum = 1;
                // Reuses the stored id, so a refresh reloads page 1 of the last clicked category.
                requstData3(id);

            }
        });
        // Example: with pageNum 1 and pageCount 3, the next page requested is 2; at pageNum 3 the
        // else branch marks the list as finished. Both this and refresh are disabled in initView.
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载下一页
                if (pageNum < pageCount) {
                    pageNum++;
                    requstData3(id);
                } else {
                    lRecyclerView.setNoMore(true);//没有数据了
                }
            }
        });
        // 点击顶部第一个导航
        remen_layout.setOnClickListener(new View.OnClickListener() {
            // A view keeps one click listener, so when this runs after initView it replaces the
            // fragment as remen_layout's listener; onClick has no case for it. It highlights the
            // hot button, dims the other four and requests the hot list with the current pageNum.
            @Override
            public void onClick(View v) {
                // 改变背景
                remen_layout.setBackground(getResources().getDrawable(R.drawable.head2_remen_btn_bg_pressed));
                xyd_layout.setBackground(getResources().getDrawable(R.drawable.head2_xyd_btn_bg_normal));
                jsd_layout.setBackground(getResources().getDrawable(R.drawable.head2_jsd_btn_bg_normal));
                ded_layout.setBackground(getResources().getDrawable(R.drawable.head2_ded_btn_bg_normal));
                zxcp_layout.setBackground(getResources().getDrawable(R.drawable.head2_zxcp_btn_bg_normal));
                requstData2();
            }
        });
    }

    //请求顶部分类和Banner数据
    private void requstData() {
        // The sign is the MD5 of each key and value concatenated, then the service method name and
        // a fixed key string; the plain parameters travel in the same map.
        Map<String, Object> map = new HashMap<>();


        map.put("product_id", MyApplication.getAppPackageIDUP2());

        // This request uses getAppPackageIDUP2, while the hot list request uses getAppPackageIDUP.
        String value = "product_id" + MyApplication.getAppPackageIDUP2() + "serviceIndex.getIndexDataYOUR_SIGN_SECRET";
        String sign = Http.md5_encrypt(value);
        map.put("sign", sign);



        // Code 1 sends the parsed ClassifyBeans to the handler's first case.
        Http.post(getActivity(), CallUrls.INDEXDATA, map, handler, ClassifyBeans.class, 1);//1：分类和Banner数据
    }


    // 第一次进来是热门
    private void requstData2() {
        Map<String, Object> map = new HashMap<>();

        map.put("product_id", MyApplication.getAppPackageIDUP());

        // Pairs appear in alphabetical key order, page before product_id; e.g. pageNum 1 gives
        // "page1product_id", then the product id, method name and key.
        String value = "page" + String.valueOf(pageNum) + "product_id" + MyApplication.getAppPackageIDUP() + "serviceProd.gethotListYOUR_SIGN_SECRET";
        String sign = Http.md5_encrypt(value);
        map.put("sign", sign);

        // The page value sent must match the one signed above, so both read pageNum at the same
        // moment.
        map.put("page", String.valueOf(pageNum));//从第几页开始

        // Uses code 2 like requstData3, so hot and category lists share the same paging and
        // clearing logic.
        Http.post(getActivity(), CallUrls.HOTLIST, map, handler, HotListBean.class, 2);
    }

    //点击其他的
    private void requstData3(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("classify_id", id);//系列的id

        // classify_id comes before page, again in alphabetical order; e.g. id "5" on page 2 starts
        // the string with "classify_id5page2" before the method name.
        String value = "classify_id" + id + "page" + pageNum + "serviceProd.getListYOUR_SIGN_SECRET";
        String sign = Http.md5_encrypt(value);
        map.put("sign", sign);

        map.put("page", String.valueOf(pageNum));//从第几页开始

        Http.post(getActivity(), CallUrls.GETLIST, map, handler, HotListBean.class, 2);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until classify holds exactly four categories; the xyd, jsd, ded and
        // zxcp buttons map to indices 0 to 3 in that order.
        if (classify.size() == 4) {
            switch (v.getId()) {
                case R.id.xyd_layout:
                    xyd_layout.setBackground(getResources().getDrawable(R.drawable.head2_xyd_btn_bg_pressed));
                    jsd_layout.setBackground(getResources().getDrawable(R.drawable.head2_jsd_btn_bg_normal));
                    ded_layout.setBackground(getResources().getDrawable(R.drawable.head2_ded_btn_bg_normal));
                    zxcp_layout.setBackground(getResources().getDrawable(R.drawable.head2_zxcp_btn_bg_normal));
                    remen_layout.setBackground(getResources().getDrawable(R.drawable.head2_remen_btn_bg_normal));
                    // Each case highlights its own button, dims the rest, restarts at page 1 and
                    // stores the id so that refresh and load more stay on this category.
                    pageNum = 1;
                    id = classify.get(0).getId();
                    requstData3(id);
                    break;
                case R.id.jsd_layout:
                    xyd_layout.setBackground(getResources().getDrawable(R.drawable.head2_xyd_btn_bg_normal));
                    jsd_layout.setBackground(getResources().getDrawable(R.drawable.head2_jsd_btn_bg_pressed));
                    ded_layout.setBackground(getResources().getDrawable(R.drawable.head2_ded_btn_bg_normal));
                    zxcp_layout.setBackground(getResources().getDrawable(R.drawable.head2_zxcp_btn_bg_normal));
                    remen_layout.setBackground(getResources().getDrawable(R.drawable.head2_remen_btn_bg_normal));
                    pageNum = 1;
                    id = classify.get(1).getId();
                    requstData3(id);
                    break;
                case R.id.ded_layout:
                    xyd_layout.setBackground(getResources().getDrawable(R.drawable.head2_xyd_btn_bg_normal));
                    jsd_layout.setBackground(getResources().getDrawable(R.drawable.head2_jsd_btn_bg_normal));
                    ded_layout.setBackground(getResources().getDrawable(R.drawable.head2_ded_btn_bg_pressed));
                    zxcp_layout.setBackground(getResources().getDrawable(R.drawable.head2_zxcp_btn_bg_normal));
                    remen_layout.setBackground(getResources().getDrawable(R.drawable.head2_remen_btn_bg_normal));
                    pageNum = 1;
                    id = classify.get(2).getId();
                    requstData3(id);
                    break;
                case R.id.zxcp_layout:
                    // Logs the current row count before the list is cleared by the page-1
                    // response.
                    Log.e("-------------------------", "" + list.size());
                    xyd_layout.setBackground(getResources().getDrawable(R.drawable.head2_xyd_btn_bg_normal));
                    jsd_layout.setBackground(getResources().getDrawable(R.drawable.head2_jsd_btn_bg_normal));
                    ded_layout.setBackground(getResources().getDrawable(R.drawable.head2_ded_btn_bg_normal));
                    zxcp_layout.setBackground(getResources().getDrawable(R.drawable.head2_zxcp_btn_bg_pressed));
                    remen_layout.setBackground(getResources().getDrawable(R.drawable.head2_remen_btn_bg_normal));
                    pageNum = 1;
                    id = classify.get(3).getId();
                    requstData3(id);
                    break;
            }
        }
    }
}
