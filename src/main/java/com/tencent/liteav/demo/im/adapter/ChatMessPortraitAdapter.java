/*
 * Portrait variant of the chat list: binds each UserMessage from a caller-supplied list into an
 * item_portrait_chat row. Reads the shared list directly, so the row count is its current size.
 * The sender name is tinted light blue ahead of the message text, and the row holder caches its
 * views by id.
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

public class ChatMessPortraitAdapter extends RecyclerView.Adapter<ChatMessPortraitAdapter.ViewHolder> {

    ArrayList<UserMessage> mList;

    public ChatMessPortraitAdapter(ArrayList<UserMessage> list) {
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String name = mList.get(position).getName();
        String desc = name + " " + mList.get(position).getMess();
        SpannableString spannableString = new SpannableString(desc);
        // Tint covers the name plus one space; with an empty name, the default in UserMessage,
        // only index 0, the space, is coloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B2CEFE")), 0, name.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.desc.setText(spannableString);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated unattached; the RecyclerView adds it to the parent when the row is
        // laid out.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portrait_chat, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    /**
     * Looks up its views once per inflated row, so rebinding only resets the text.
     */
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
