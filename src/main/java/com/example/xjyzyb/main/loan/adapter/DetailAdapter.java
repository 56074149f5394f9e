/*
 * Shows HotListBean list entries as rows of the item_detail layout, one row per entry in the
 * shared list. onCreateViewHolder inflates a row, and MyViewHoder looks up its five views once.
 * onBindViewHolder then fills them from the entry at the given position and loads the logo through
 * Glide with GlideRoundTransform. The list is held by reference, so the row count is its current
 * size.
 */
package com.example.xjyzyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.bean.HotListBean;
import com.example.xjyzyb.util.GlideRoundTransform;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHoder> {
    private Context context;
    /**
     * Row source held by reference, not copied. getItemCount and every bind read it directly, so
     * it must stay non-null and its indices valid until the RecyclerView is told of changes.
     */
    private List<HotListBean.DataBean.ListBean> list;

    public DetailAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHoder(LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHoder holder, int position) {
        // Each bind re-reads the entry for this position and overwrites all five views, so a
        // recycled row never keeps text or a logo from an earlier entry.
        holder.text.setText(list.get(position).getName());
        Glide.with(context)
                .load(list.get(position).getLogo())
                .transform(new GlideRoundTransform(context))
                .into(holder.image);

        holder.zded.setText(list.get(position).getMoney_str());
        holder.llv.setText(list.get(position).getRate());
        holder.text_rs.setText(list.get(position).getApp_amount());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so binding avoids repeated findViewById lookups.
     */
    class MyViewHoder extends RecyclerView.ViewHolder {
private TextView text;
        private ImageView image;
        private TextView zded;
        private TextView llv;
        private TextView text_rs;


        public MyViewHoder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            zded = itemView.findViewById(R.id.zded);
            llv = itemView.findViewById(R.id.llv);
            text_rs = itemView.findViewById(R.id.text_rs);
        }
    }
}
