/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list, and opens each message's
 * target when it is tapped. initView sets up the toolbar, requests the first page and wraps a
 * MessageAdapter over the shared list in an LRecyclerViewAdapter. initListener must run after
 * initView because it attaches tap, refresh and load-more listeners to that wrapper and to the
 * list view. Both network calls deliver their parsed reply to MyHandler. The handler either merges
 * a page into list or marks one row as read. pageNum, pageCount, list and positions are shared
 * between the listeners and the handler, and each request reads pageNum when it is built.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData2;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.my.adapter.MessageAdapter;
import com.example.xjyzyb.main.my.bean.MessageBean;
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
 * 消息通知
 */
@ContentView(R.layout.activity_detail)
public class MessageActivity extends BaseActivity {

    private String id = "";

    private int pageNum = 1;                                   //  页码数
    /**
     * Total taken from the latest list reply and compared with pageNum by load-more. For example,
     * a total of 3 lets load-more request pages 2 and 3, and the next attempt sets the no-more
     * footer.
     */
    private int pageCount = 1;
    /**
     * State value a row ends up with once handled. Tapping a row in any other state reports it to
     * the server, and the local row is set to this value after the server answers 200.
     */
    private static String DEFAULT = "1";                    // 默认

    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.message_layout)
    private LinearLayout message_layout;

    private MessageAdapter detailAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Receives replies from both requests on the thread that created the activity, and reaches
     * this activity only through a weak reference.
     */
    private Handler handler = new MyHandler(this);

    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Index of the last tapped row whose state was reported. It lets case 2 of MyHandler know
     * which row to update when the reply arrives.
     */
    private int positions =0;
     /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });

            // Only starts the request; the page itself is merged later in MyHandler case 1.
            requstData();
        detailAdapter = new MessageAdapter(this,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(detailAdapter);

        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
    }

    /**
     * Shows the list when it has rows and the message_layout placeholder when it is empty. It is
     * called after every merged page, so an empty first page shows the placeholder.
     */
    private void showList() {
        if (list.size()>0) {
            lRecyclerView.setVisibility(View.VISIBLE);
            message_layout.setVisibility(View.GONE);
        }else {
            message_layout.setVisibility(View.VISIBLE);
            lRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 网络请求
     */
    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        // The sign input joins each parameter name and value in alphabetical key order, with the
        // service name in its place and a fixed suffix at the end, and is then MD5-hashed. The map
        // below sends the same values unhashed, so any added parameter has to appear in both.
        String text = "app_id" + MyApplication.getAppPackageID() + "channel_id" + MyApplication.getChannelID()
                + "page" + String.valueOf(pageNum) + "serviceUser.getMsgListuser_id"
                + SystemParams.getInstance().getString("userID", "0") + "YOUR_SIGN_KEY";
        String sign = Http.md5_encrypt(text);
        map.put("user_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("app_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("sign", sign);
        map.put("page",String.valueOf(pageNum));
        Log.d("abcdefg",map.get(0)+"");

        // The trailing 1 is the msg.what handled by case 1 of MyHandler, and the reply is parsed
        // as MessageBean.
        Http.post(this, CallUrls.GETMSGLIST, map, handler, MessageBean.class, 1);
    }
    /**
     * 消息状态修改
     */
    private void updateMsgState(String id) {
        Map<String, Object> map = new HashMap<>();
        // Signed the same way as requstData, but with only the message id and the state service
        // name.
        String text = "id"+id+ "serviceUser.MsgState" + "YOUR_SIGN_KEY";
        String sign = Http.md5_encrypt(text);
        map.put("id", id);
        map.put("sign", sign);
        // The reply is parsed as BaseData2 and handled by case 2 of MyHandler.
        Http.post(this, CallUrls.MSGSTATE, map, handler, BaseData2.class, 2);
    }


    @Override
    protected void initListener() {

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows not already in DEFAULT state are reported, so tapping a handled
                // message sends no request. The navigation below happens either way, without
                // waiting for the reply.
                if(!list.get(position).getState().equals(DEFAULT)){
                    positions = position;
                    updateMsgState(list.get(position).getId());
                }
                Intent it = new Intent();
                // type is parsed as a number and picks the target. 1 opens ItemDetailsActivity
                // with content passed as "id". 2 opens WebViewActivity with content as "url" plus
                // the title. Any other value opens nothing.
                switch (Integer.valueOf(list.get(position).getType())){
                    case 1:
                        it.setClass(MessageActivity.this, ItemDetailsActivity.class);
                        it.putExtra("id",list.get(position).getContent());
                        startActivity(it);
                        break;
                    case 2:
                        it.setClass(MessageActivity.this, WebViewActivity.class);
                        it.putExtra("url",list.get(position).getContent());
                        it.putExtra("title",list.get(position).getTitle());
                        startActivity(it);
                        break;

                }

            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, which makes case 1 of the handler clear list
                // before adding the reply.
                pageNum = 1;
                requstData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is only advanced while below pageCount. Otherwise the footer is switched
                // to no-more and no request is sent.
                if (pageNum < pageCount) {
                    pageNum++;
                    requstData();
                } else
                    lRecyclerView.setNoMore(true);
            }
        });
    }


    /**
     * Static, and holding only a weak reference, so a pending reply does not keep a closed
     * activity alive. Replies arriving after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageActivity mainActivity = (MessageActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {

                case 1:
                    if (msg != null && msg.obj != null) {
                        MessageBean  messageBean = (MessageBean) msg.obj;
                        // pageCount is refreshed from every page reply, so load-more always
                        // compares against the latest total.
                        mainActivity.pageCount = messageBean.getData().getTotal();
                        // Page 1 means a first load or a refresh, so the old rows are dropped;
                        // replies for later pages are appended.
                        if(mainActivity.pageNum == 1){
                            mainActivity. list.clear();
                            mainActivity.pageNum = 1;
                        }
                        mainActivity.list.addAll(messageBean.getData().getList());
                        // Ends the refresh or load-more indicator, then tells the adapter about
                        // the new rows and updates the empty placeholder.
                        mainActivity.lRecyclerView.refreshComplete(1);
                        mainActivity.detailAdapter.notifyDataSetChanged();
                        mainActivity.showList();
                    }

                    break;

                case 2:
                    if (msg != null && msg.obj != null) {
                        BaseData2 baseData = (BaseData2) msg.obj;
                        // Only a 200 ret changes the row; any other reply leaves its state, so a
                        // later tap reports it again.
                        if (baseData!=null&&baseData.getRet()==200) {
                            mainActivity.list.get(mainActivity.positions).setState(DEFAULT);
                            // Converts the data index in positions to the wrapper adapter's
                            // position before notifying that single row. The payload makes it a
                            // partial change rather than a full rebind request.
                            mainActivity.lRecyclerViewAdapter.notifyItemChanged(mainActivity.lRecyclerViewAdapter.getAdapterPosition(false, mainActivity.positions),
                                    "sb");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
