/*
 * Lists bank service numbers in a RecyclerView, with one row of name and phone per
 * BankTelBean.ListBean. The adapter keeps a reference to the list, and getlist hands back that
 * same object, so code that changes entries through it changes what the adapter shows once the
 * adapter is notified.
 */
package com.example.xjyzyb.main.lettertreasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.main.lettertreasure.bean.BankTelBean;

import java.util.List;

/**
 * 全国银行客服电话列表
 */
public class BankTelAdapter extends RecyclerView.Adapter<BankTelAdapter.MyViewHodler> {
    private Context context;
    private List<BankTelBean.ListBean> list;

    public BankTelAdapter(Context context, List<BankTelBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<BankTelBean.ListBean> getlist() {
        return list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_bank_tel, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.tel.setText(list.get(position).getTel());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView tel;

        /**
         * Views are looked up once here and reused each time the holder is rebound.
         */
        public MyViewHodler(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tel = itemView.findViewById(R.id.tel);
        }
    }
}
