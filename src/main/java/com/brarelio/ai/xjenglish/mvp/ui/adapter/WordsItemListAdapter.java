/*
 * Binds scene entries to list rows whose layout id comes from the caller: each row shows a scene
 * picture, name, read count and slash-joined labels, with the divider hidden on the first row. No
 * holder factory is overridden, so the base adapter inflates layoutResId and creates ViewHolder
 * itself; that layout must contain every id the holder looks up. Binding runs from convert through
 * bindItem into the holder's bind, which stores the bean that showLabels reads.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;

import java.util.List;

public class WordsItemListAdapter extends BaseQuickAdapter<WordsItemBean.ReturnInfoBean, WordsItemListAdapter.ViewHolder> {

    public WordsItemListAdapter(int layoutResId, @Nullable List<WordsItemBean.ReturnInfoBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(ViewHolder holder, WordsItemBean.ReturnInfoBean bean) {
        holder.bind(bean);
        // Row 0 hides its divider with INVISIBLE rather than GONE, so the divider's space is kept
        // and the first row stays the same height as the rest.
        if (holder.getAdapterPosition() == 0)
            holder.divider.setVisibility(View.INVISIBLE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void convert(ViewHolder holder, WordsItemBean.ReturnInfoBean data) {
        bindItem(holder, data);
    }

    public class ViewHolder extends BaseViewHolder {
        View divider;
        ImageView sceneImage;
        TextView sceneNameText;
        TextView labelText;
        TextView readNumText;
        WordsItemBean.ReturnInfoBean info;

        public ViewHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.iwords_list_divide);
            sceneImage = view.findViewById(R.id.iwords_list_image);
            sceneNameText = view.findViewById(R.id.iwords_list_name);
            labelText = view.findViewById(R.id.iwords_list_subname);
            readNumText = view.findViewById(R.id.iwords_list_count);
        }

        public void showLabels() {
            // Labels are joined with "/" and prefixed with "#": labels a, b, c give "#a/b/c", a
            // single label gives "#a", and an empty list gives just "#". bind must have set info
            // first.
            String labels = "";
            int labelsSize = info.getLabel().size();
            for (int i = 0; i < labelsSize; i++) {
                if (i != labelsSize - 1) {
                    labels += info.getLabel().get(i) + "/";
                } else {
                    labels += info.getLabel().get(i);
                }
            }
            labelText.setText("#" + labels);
        }

        public void bind(WordsItemBean.ReturnInfoBean info) {
            this.info = info;
            sceneNameText.setText(this.info.getSceneName());
            // The count is followed by a fixed suffix, e.g. 12 becomes "12已阅读".
            readNumText.setText(this.info.getReadNum() + "已阅读");
            showLabels();
            // The fallback picture shows while loading and also when the load fails; into(view)
            // cancels an earlier load on a reused holder.
            Glide.with(sceneImage)
                    .load(this.info.getScenePicUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.bg_iwords_list)
                            .error(R.mipmap.bg_iwords_list)
                    )
                    .into(sceneImage);
        }
    }
}
