/*
 * Lists collected articles with a cover image, title, read count and tags joined by slashes after
 * a #. The caller supplies the row layout and data. The first row hides its divider. Glide shows a
 * fixed background image while the cover loads or when the load fails.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;

import java.util.List;

public class UseriWordsCollectAdapter extends BaseQuickAdapter<UseriWordsCollectionBean.ArticlesInfoBean, UseriWordsCollectAdapter.ViewHolder> {

    public UseriWordsCollectAdapter(int layoutResId, @Nullable List<UseriWordsCollectionBean.ArticlesInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, UseriWordsCollectionBean.ArticlesInfoBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(ViewHolder holder,UseriWordsCollectionBean.ArticlesInfoBean item){
        // Divider hidden only at position 0 and shown otherwise, since holders are reused across
        // positions.
        if(holder.getAdapterPosition()==0){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The same image serves as placeholder and error image, so a failed or missing URL still
        // fills the cover slot.
        Glide.with(holder.coverImage)
                .load(item.getImageUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.bg_iwords_list).error(R.mipmap.bg_iwords_list))
                .into(holder.coverImage);
        holder.titleText.setText(item.getArticleTitle());
        holder.readText.setText(item.getWatchCount() + "已阅读");
        // Joins tags with "/" only between entries, e.g. [a, b, c] gives "a/b/c" and the text
        // "#a/b/c"; an empty list leaves just "#".
        String tag = "";
        // getTags() must not return null; its size is read once at loop start.
        for(int i=0,size=item.getTags().size();i<size;i++){
            if(i!=size-1){
                tag = tag + item.getTags().get(i) + "/";
            }else {
                tag = tag + item.getTags().get(i);
            }
        }
        holder.tagsText.setText("#" + tag);
    }

    public class ViewHolder extends BaseViewHolder{
        View divider;
        ImageView coverImage;
        TextView titleText;
        TextView tagsText;
        TextView readText;
        public ViewHolder(View itemView) {
            super(itemView);
            divider = (View)itemView.findViewById(R.id.divider);
            coverImage = (ImageView)itemView.findViewById(R.id.iwords_list_image);
            titleText = (TextView)itemView.findViewById(R.id.iwords_list_title);
            tagsText = (TextView)itemView.findViewById(R.id.iwords_list_tags);
            readText = (TextView)itemView.findViewById(R.id.iwords_list_read);

        }
    }
}
