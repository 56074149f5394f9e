/*
 * Spinner adapter over the option list of one form field, showing each option's name in an
 * R.layout.item_spinner row. Rows are recycled through a ViewHolder kept in the view's tag. Item
 * ids are simply positions.
 */
package com.example.xjyzyb.main.registered.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.main.registered.bean.UserInfoBean;

import java.util.List;

/**
 * 个人信息页下拉框（贷款用途、职业类别）
 */
public class SinnerAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then reports 0, so the spinner asks for no items.
     */
    private List<UserInfoBean.DataBean.Value1Bean> list;

    public SinnerAdapter2(Context context, List<UserInfoBean.DataBean.Value1Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // 服务器可能不给选项（value1 为 null），调用方在建好适配器后才判断
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; relies on the spinner asking only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an option if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById runs once per inflated
            // row; BaseAdapter's getDropDownView also comes through here.
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name makes TextView show empty text.
        holder.text.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
