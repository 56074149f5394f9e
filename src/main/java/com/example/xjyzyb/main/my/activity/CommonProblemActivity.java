/*
 * Fetches the frequently asked questions and lists their titles; tapping one opens
 * CommonProblemsActivity with its name and answer. initView sets up the toolbar and RecyclerView
 * before posting the request, so the adapter already exists when the reply arrives. MyHandler
 * receives the parsed ProblemBean with what set to 1. When ret is "200" and data is present,
 * setProblems copies the data into list, the same list ProblemAdapter reads, and notifies the
 * adapter.
 */
package com.example.xjyzyb.main.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 常见问题：Product.problem 的列表，点击打开问题详情
 */
@ContentView(R.layout.activity_common_problem)
public class CommonProblemActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * The inner adapter reads this field directly through the outer instance, so changes here show
     * up after notifyDataSetChanged.
     */
    private List<ProblemBean.DataBean> list = new ArrayList<>();
    private ProblemAdapter adapter;
    /**
     * Built during field initialization on the main thread, so replies are handled there and can
     * update views.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before the request, so setProblems can always notify it.
        adapter = new ProblemAdapter();
        recyclerView.setAdapter(adapter);
        requstData();
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        // Same signing scheme as the About screen: key, value and service name joined together;
        // with id "1", the hashed text begins with "product_id1".
        String sign = Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() + Http.getServce("Product.problem"));
        map.put("sign", sign);
        Http.post(this, CallUrls.PROBLEM, map, handler, ProblemBean.class, 1);
    }

    private void setProblems(List<ProblemBean.DataBean> data) {
        // Clearing first makes a repeated reply replace the rows instead of adding to them; for
        // example, 3 old questions and 5 new ones leave 5.
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so a late reply does not hold the closed activity in memory.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonProblemActivity activity = (CommonProblemActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ProblemBean bean = (ProblemBean) msg.obj;
                        // ret is a string here, so it is compared with the text "200"; a missing
                        // data list leaves the current rows unchanged.
                        if ("200".equals(bean.getRet()) && bean.getData() != null) {
                            activity.setProblems(bean.getData());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 问题列表的适配器
     */
    class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches each row itself.
            return new ViewHolder(LayoutInflater.from(CommonProblemActivity.this)
                    .inflate(R.layout.item_common_problem, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.title.setText(list.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time because holders are reused across
                        // rows.
                        ProblemBean.DataBean item = list.get(getAdapterPosition());
                        // The target is CommonProblemsActivity, a different class from this list
                        // screen, and it receives the question text, not the id.
                        Intent it = new Intent(CommonProblemActivity.this, CommonProblemsActivity.class);
                        it.putExtra("name", item.getName());
                        it.putExtra("answer", item.getAnswer());
                        startActivity(it);
                    }
                });
            }
        }
    }

    /**
     * Product.problem 的返回：{ret, data:[{id, name, answer}]}
     */
    public static class ProblemBean {
        /**
         * Kept as a string, unlike BaseData2, where ret is an int.
         */
        private String ret;
        private List<DataBean> data;

        public String getRet() {
            return ret;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String name;
            private String answer;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
