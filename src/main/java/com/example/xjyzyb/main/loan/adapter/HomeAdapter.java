/*
 * Renders HotListBean list entries as rows of the item_home_adapter layout in a RecyclerView. Rows
 * are inflated in onCreateViewHolder, and MyViewHodler resolves their views once. onBindViewHolder
 * fills them per position: the logo is loaded through Glide with GlideRoundTransform, and the
 * applicant count gets a unit suffix. The list is held by reference, and its size is the row
 * count.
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

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHodler> {
    private Context context;
    private List<HotListBean.DataBean.ListBean> list;

    public HomeAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        Glide.with(context)
                .load(list.get(position).getLogo())
                .transform(new GlideRoundTransform(context))
                .into(holder.image);
        holder.text_title.setText(list.get(position).getName());
        // Appends the unit character to whatever getApp_amount returns, so an amount of 120 shows
        // as "120人".
        holder.sqrs.setText(list.get(position).getApp_amount()+"人");
        holder.rll.setText(list.get(position).getRate());
        // getIs_hot() must not return null here, since equals is called on its result; the value
        // is compared as a string against "0".
        if (list.get(position).getIs_hot().equals("0")){
            holder.jb.setVisibility(View.GONE);
        }else {
            holder.jb.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row; jb is the badge image whose
     * visibility onBindViewHolder sets.
     */
    class MyViewHodler extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView sqrs;
        private TextView rll;
        private ImageView jb;
        private TextView text_title;

        public MyViewHodler(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            sqrs = itemView.findViewById(R.id.sqrs_text);
            rll = itemView.findViewById(R.id.rll_text);
            jb = itemView.findViewById(R.id.jb);
            text_title = itemView.findViewById(R.id.text_title);
        }
    }
}
