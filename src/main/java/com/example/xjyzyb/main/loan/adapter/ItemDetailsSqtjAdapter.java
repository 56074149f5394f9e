/*
 * Builds a fixed three-section block of a loan detail screen: required authorisations, application
 * conditions and repayment methods, in that order. Each section inflates the same itemdateils_item
 * layout and gets its title from its holder class constructor. Each one hosts a nested
 * RecyclerView driven by a fresh ItemDetailsItemsAdapter over one of the three lists passed in.
 * The authorisation section is hidden unless its list contains at least one recognised label.
 */
package com.example.xjyzyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.R;

import java.util.List;

public class ItemDetailsSqtjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * One list per section: requiredList feeds row 0, applicationList row 1 and repayTypeList row
     * 2. All three must be non-null, because binding iterates requiredList and hands every list to
     * a nested adapter that calls size() on it.
     */
    private List<String> requiredList, applicationList, repayTypeList;


    public ItemDetailsSqtjAdapter(Context context, List<String> requiredList, List<String> applicationList, List<String> repayTypeList) {
        this.context = context;
        this.requiredList = requiredList;
        this.applicationList = applicationList;
        this.repayTypeList = repayTypeList;
    }


    /**
     * Uses the position as the view type, so each of the three rows gets its own holder class and
     * a holder is never reused in another section's slot.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case 0:
                holder = new ViewHodler(LayoutInflater.from(context).inflate(R.layout.itemdateils_item, parent, false));
                break;

            case 1:
                holder = new ViewHodler2(LayoutInflater.from(context).inflate(R.layout.itemdateils_item, parent, false));
                break;

            // Position 2 lands here, the only remaining value since getItemCount returns 3.
            default:
                holder = new ViewHodler3(LayoutInflater.from(context).inflate(R.layout.itemdateils_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHodler){
            ViewHodler viewHodler = (ViewHodler) holder;
            // Counts entries equal to any of the three labels the nested icon adapter recognises.
            // For ["身份证", "其他"] a ends at 1, and for ["其他"] it stays 0. A duplicate label counts
            // twice, which matters only for the zero test below.
            int a=0;
            for (String buf:requiredList){
                if(buf.equals("身份证")){
                    a++;
                }
                if(buf.equals("银行卡")){
                    a++;
                }
                if(buf.equals("手机号")){
                    a++;
                }
            }
            Log.e("a",""+a);
      // With no recognised label, the title and the strip are hidden together, since nested type 0
      // rows would set no icon for any other string.
      if(a==0){
          viewHodler.recyclerView.setVisibility(View.GONE);
          viewHodler.textView.setVisibility(View.GONE);
      }else {
          viewHodler.recyclerView.setVisibility(View.VISIBLE);
          viewHodler.textView.setVisibility(View.VISIBLE);
      }
            // Creates a new horizontal layout manager and nested adapter on every bind, so the
            // strip reflects requiredList as it stands at bind time.
            viewHodler.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHodler.recyclerView.setAdapter(new ItemDetailsItemsAdapter(context, requiredList, 0));
        }else if(holder instanceof ViewHodler2){
            ViewHodler2 viewHodler = (ViewHodler2) holder;
            // The type 1 nested adapter shows each condition as a line of text in a vertical list.
            viewHodler.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            viewHodler.recyclerView.setAdapter(new ItemDetailsItemsAdapter(context, applicationList, 1));
        } else if(holder instanceof ViewHodler3){
            ViewHodler3 viewHodler = (ViewHodler3) holder;
            viewHodler.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            viewHodler.recyclerView.setAdapter(new ItemDetailsItemsAdapter(context, repayTypeList, 1));
        }
    }

    @Override
    public int getItemCount() {
        // Always three sections, whatever the lists hold. An empty applicationList or
        // repayTypeList still shows its title with no rows under it.
        return 3;
    }

    /**
     * Only this holder keeps a field for its title view, because the authorisation section must
     * hide the title together with the strip.
     */
    class ViewHodler extends RecyclerView.ViewHolder {
        private TextView textView;
        private RecyclerView recyclerView;

        public ViewHodler(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            textView.setText("所需授权");
            recyclerView = itemView.findViewById(R.id.recycler);
        }
    }

    class ViewHodler2 extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ViewHodler2(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.title);
            textView.setText("申请条件");
            recyclerView = itemView.findViewById(R.id.recycler);
        }
    }
    class ViewHodler3 extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ViewHodler3(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.title);
            textView.setText("还款方式");
            recyclerView = itemView.findViewById(R.id.recycler);
        }
    }
}
