/*
 * Binds a list of ItemBean.DataBean entries to image rows: each row loads the entry's thumb
 * through Glide, and tapping the image opens WebViewActivity with that entry's url. The adapter
 * keeps the list reference it was given, so the owner changes that list and then calls
 * notifyDataSetChanged. Positions seen by the click handler are positions in the outer wrapping
 * adapter, not list indexes.
 */
package com.example.xjyzyb.main.lettertreasure.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.lettertreasure.bean.ItemBean;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.MyViewHodler> {
    private LayoutInflater inflater;
    private Context context;
    private List<ItemBean.DataBean> item;

    public ImageListAdapter(Context context, List<ItemBean.DataBean> item) {
        this.context    = context;
        this.item       = item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHodler(inflater.inflate(R.layout.a_item_image,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        // Loads the thumb for this position straight into the row's ImageView, with Glide tied to
        // the context passed to the constructor.
        Glide.with(context).load(item.get(position).getThumb()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {

        private ImageView imageView;
        public MyViewHodler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context,WebViewActivity.class);
                    // The position extra carries the wrapper-level adapter position plus six,
                    // which is not the list index used to pick the url below.
                    it.putExtra("position",getAdapterPosition()  + 6);
                    // 外层的 LRecyclerViewAdapter 在列表项前放了下拉刷新头和头部视图
                    it.putExtra("url",item.get(getAdapterPosition() - 2).getUrl());
                    context.startActivity(it);
                }
            });
        }
    }
}
