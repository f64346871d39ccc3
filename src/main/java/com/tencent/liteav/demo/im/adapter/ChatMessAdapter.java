/*
 * Shows chat messages in a RecyclerView, one item_live_chat row per UserMessage. The list is held
 * by reference, so item count and rows follow its current contents; setList swaps it and
 * getMessList returns it. Each row shows the sender name tinted light blue, then the message.
 */
package com.tencent.liteav.demo.im.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.trtc.R;

import java.util.ArrayList;

public class ChatMessAdapter extends RecyclerView.Adapter<ChatMessAdapter.ViewHolder> {

    ArrayList<UserMessage> mList;

    public ChatMessAdapter(ArrayList<UserMessage> list) {
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ArrayList getMessList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String name = mList.get(position).getName();
        String desc = name + " " + mList.get(position).getMess();
        SpannableString spannableString = new SpannableString(desc);
        // The span ends at name length plus one so the separating space is tinted too; name "Tom"
        // with "hi" gives "Tom hi", tinted over indices 0 to 4.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B2CEFE")), 0, name.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.desc.setText(spannableString);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; parent only
        // supplies layout params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    /**
     * Only replaces the reference; nothing is notified here.
     */
    public void setList(ArrayList<UserMessage> list) {
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayoutRoot;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutRoot = itemView.findViewById(R.id.root_layout);
            desc = itemView.findViewById(R.id.text_chat_mess);
        }
    }
}
