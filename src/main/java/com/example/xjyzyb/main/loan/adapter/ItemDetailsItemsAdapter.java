/*
 * Lists strings inside one section of a loan detail screen, with one layout for every row chosen
 * by the itemType given at construction. Type 0 rows show an icon picked by matching the string
 * against three fixed labels. Type 1 rows show the string itself as text. ItemDetailsSqtjAdapter
 * creates it with type 0 for the horizontal authorisation strip and type 1 for the vertical
 * condition and repayment lists.
 */
package com.example.xjyzyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xjyzyb.R;

import java.util.List;

public class ItemDetailsItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> data;
    /**
     * Returned for every position, so all rows of one instance share a layout; onCreateViewHolder
     * handles the values 0 and 1.
     */
    private int itemType;//多布局使用

    public ItemDetailsItemsAdapter(Context context, List<String> data, int itemType) {
        this.context = context;
        this.data = data;
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case 0:  //身份证、银行卡、手机号
                holder = new Viewhodler(LayoutInflater.from(context).inflate(R.layout.itemdateils_one, parent, false));
                break;

            case 1://申请条件 、还款方式
                holder = new Viewhodler2(LayoutInflater.from(context).inflate(R.layout.itemdateils_two, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the position, because that class was fixed
        // by itemType when the holder was created.
        if(holder instanceof Viewhodler){
            Viewhodler viewhodler = (Viewhodler) holder;
            // Picks the icon by exact string match. A string matching none of the three labels
            // sets no image and leaves the visibility unchanged.
            switch (data.get(position)){
                case "身份证":
                    viewhodler.image.setImageResource(R.mipmap.sfz);
                    viewhodler.image.setVisibility(View.VISIBLE);
                    break;
                case "银行卡":
                    viewhodler.image.setImageResource(R.mipmap.yhk);
                    viewhodler.image.setVisibility(View.VISIBLE);
                    break;
                case "手机号":
                    viewhodler.image.setImageResource(R.mipmap.sjh);
                    viewhodler.image.setVisibility(View.VISIBLE);
                    break;
            }
        }else if(holder instanceof Viewhodler2){
            Viewhodler2 viewhodler2 = (Viewhodler2) holder;
            viewhodler2.textView.setText(data.get(position));
            // Adds 10px of bottom padding to every row except the last. With three strings, rows 0
            // and 1 get it and row 2 does not.
            if(position < data.size()-1){
                viewhodler2.textView.setPadding(0,0,0,10);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Viewhodler extends RecyclerView.ViewHolder {
        private ImageView image;

        public Viewhodler(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }class Viewhodler2 extends RecyclerView.ViewHolder {
        private TextView textView;

        public Viewhodler2(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
