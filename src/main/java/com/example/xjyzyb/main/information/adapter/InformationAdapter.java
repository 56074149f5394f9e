/*
 * Binds news rows to a RecyclerView: each row shows the title, subtitle and time of one ListBean.
 * The adapter keeps a reference to the list, so the owner can change the list and call a notify
 * method to refresh the rows.
 */
package com.example.xjyzyb.main.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.main.information.bean.ItemsBean;

import java.util.List;

/**
 * 资讯列表：标题、副标题、时间
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.MyViewHodler> {
    private Context context;
    private List<ItemsBean.DataBean.ListBean> list;

    public InformationAdapter(Context context, List<ItemsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself, while the parent
        // still supplies the layout params.
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_information, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.subtitle.setText(list.get(position).getSubtitle());
        holder.time.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // Size of the shared list; an empty list shows no rows.
        return list.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView time;

        /**
         * Each holder looks up its three text views once, so binding only sets text.
         */
        public MyViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            time = itemView.findViewById(R.id.time);
        }
    }
}
