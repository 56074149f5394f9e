/*
 * Shows a list of messages, each with an image, title, creation time, fixed description text and a
 * state badge. A full bind loads every field. A bind that carries payloads only refreshes the
 * badge's visibility. The badge is hidden when the message state is "1" and shown for any other
 * value.
 */
package com.example.xjyzyb.main.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHodler> {
    private List<MessageBean.DataBean.ListBean> list;
    private Context context;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageBean.DataBean.ListBean> list) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodler(inflater.inflate(R.layout.item_message_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position, List<Object> payloads) {
        // With no payload this falls back to the full bind. With a payload, only the badge is
        // updated and the image is not reloaded.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // getState() must not be null here, because equals is called on it.
        if (list.get(position).getState().equals("1")) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // If the image cannot be loaded, Glide shows the launcher icon.
        Glide.with(context).load(list.get(position).getImages()).error(R.mipmap.ic_launcher).into(holder.image);
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getCreate_time());
        // The description always shows the same fixed text, whatever the message contains.
        holder.describe.setText("暂时未加字段");
        // This uses the same rule as the payload bind: state "1" hides the badge.
        if (list.get(position).getState().equals("1")) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
        }
        Log.d("onBindViewHolder", ":::");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title, time, state, describe;

        public ViewHodler(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            state = (TextView) itemView.findViewById(R.id.state);
            describe = (TextView) itemView.findViewById(R.id.describe);
        }
    }

}
