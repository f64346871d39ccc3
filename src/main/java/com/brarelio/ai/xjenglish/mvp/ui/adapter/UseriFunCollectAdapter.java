/*
 * Lists collected items with a thumbnail loaded by Glide from the item's image URL, a title, and a
 * watch count followed by a fixed text suffix. The caller supplies the row layout and the initial
 * data. Each row's divider is hidden only at adapter position 0, so dividers appear only between
 * rows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;

import java.util.List;

public class UseriFunCollectAdapter extends BaseQuickAdapter<UseriFunCollectionBean.IFunsBean, UseriFunCollectAdapter.ViewHolder> {
    int layoutId;

    public UseriFunCollectAdapter(int layoutResId, @Nullable List<UseriFunCollectionBean.IFunsBean> data) {
        super(layoutResId, data);
        this.layoutId = layoutResId;
    }

    @Override
    protected void convert(ViewHolder helper, UseriFunCollectionBean.IFunsBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(ViewHolder holder, UseriFunCollectionBean.IFunsBean item){
        // INVISIBLE keeps the divider's space so the first row matches the others in height; the
        // else branch is needed because a reused holder may have been first before.
        if(holder.getAdapterPosition()==0){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(item.getTitle());
        holder.watchText.setText(item.getWatchCount() + "人观看");

        // Glide ties the request to the image view's lifecycle and cancels an earlier load into
        // the same view, so a reused holder does not end up with the previous item's picture.
        Glide.with(holder.image)
                .load(item.getImageUrl())
                .into(holder.image);
    }

    public class ViewHolder extends BaseViewHolder{
        View divider;
        ImageView image;
        TextView titleText;
        TextView watchText;
        public ViewHolder(View itemView) {
            super(itemView);
            divider = (View)itemView.findViewById(R.id.divider);
            image = (ImageView)itemView.findViewById(R.id.ifun_items_image);
            titleText = (TextView)itemView.findViewById(R.id.ifun_items_title);
            watchText = (TextView)itemView.findViewById(R.id.ifun_items_watch);



        }
    }
}
