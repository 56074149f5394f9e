/*
 * Shows common interest rates as rows of title and rate, and turns a tap into the result of the
 * hosting activity. The adapter needs that Activity both to inflate rows and to set its result and
 * finish it. The rate reaches the previous screen only if that screen started this one for a
 * result.
 */
package com.example.xjyzyb.main.lettertreasure.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.main.lettertreasure.bean.InterestRateBean;

import java.util.List;

/**
 * 常用利率列表，点击一行把利率带回上一页
 */
public class InterestRateSelectAdapter extends RecyclerView.Adapter<InterestRateSelectAdapter.MyViewHodler> {
    private List<InterestRateBean> list;
    private Activity activity;

    public InterestRateSelectAdapter(List<InterestRateBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHodler(LayoutInflater.from(activity).inflate(R.layout.item_interest_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.rate.setText(list.get(position).getInterestRateValue());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView rate;

        public MyViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            rate = itemView.findViewById(R.id.rate);
            // The listener is set once per holder and reads getAdapterPosition at click time,
            // because the holder is reused for different rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 利率已带"%"，和保存自定义利率一样返回
                    Intent it = new Intent();
                    it.putExtra("lv", list.get(getAdapterPosition()).getInterestRateValue());
                    // The caller has to match result code 9 and read the "lv" extra; for example,
                    // a row showing "4.9%" sends back "4.9%" unchanged.
                    activity.setResult(9, it);
                    activity.finish();
                }
            });
        }
    }
}
