/*
 * Lists a listening item's description lines, showing each content bean in an English or Chinese
 * layout chosen by its type, with an optional header view at position 0. getItemViewType,
 * getItemCount and onBindViewHolder all shift positions by one while a header is set. This keeps
 * the header row and the content rows aligned.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;

import java.util.List;

public class ListenDetailDesAdapter extends RecyclerView.Adapter<ListenDetailDesAdapter.DescViewHolder> {

    List<ListenDetailBean.ContentBean> contents;

    /**
     * Null means there is no header. Setting one inserts row 0 and moves every content row down by
     * one.
     */
    private View headerView;

    public ListenDetailDesAdapter(List<ListenDetailBean.ContentBean> contents){
        this.contents = contents;
    }

    public View getHeaderView() {
        return headerView;
    }

    @NonNull
    @Override
    public DescViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DescViewHolder holder = null;
        // View type 3 is the header
        if (headerView != null && viewType == 3){
            holder = new DescViewHolder(headerView);
        }

        // Type 0 inflates the English layout and type 1 the Chinese one. The header holder built
        // above is kept for type 3 because neither branch matches it.
        if (viewType == 0) {
            holder = new DescViewHolder(LayoutInflater.from(parent.getContext())
                                                      .inflate(R.layout.item_ilisten_detail_desc_en,parent,false));
        } else if (viewType == 1) {
            holder = new DescViewHolder(LayoutInflater.from(parent.getContext())
                                                      .inflate(R.layout.item_ilisten_detail_desc_cn,parent,false));
        }
        return holder;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public void onBindViewHolder(@NonNull DescViewHolder holder, int position) {
        if (getItemViewType(position) == 3) return;
        // With a header set, position 2 binds contents index 1.
        holder.bind(contents.get(headerView == null ? position : position - 1));
    }

    @Override
    public int getItemCount() {
        if (headerView == null){
            return contents.size();
        }else {
            return contents.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0){
            return 3;
        }else {
            // The content's type goes through Integer.valueOf, so it has to be numeric. Values 0
            // and 1 are the ones onCreateViewHolder inflates a layout for.
            return Integer.valueOf(contents.get(headerView == null ? position : position - 1).getType());
        }
    }


    class DescViewHolder extends RecyclerView.ViewHolder {
        ListenDetailBean.ContentBean content;
        TextView descText;
        public DescViewHolder(View itemView) {
            super(itemView);
            // The header keeps its own views, so no description TextView is looked up.
            // onBindViewHolder returns before calling bind for the header row.
            if (itemView == headerView) return;
            descText = (TextView)itemView.findViewById(R.id.listen_detail_desc);
        }

        public void bind(ListenDetailBean.ContentBean content) {
            this.content = content;
            descText.setText(this.content.getText());
        }
    }
}
