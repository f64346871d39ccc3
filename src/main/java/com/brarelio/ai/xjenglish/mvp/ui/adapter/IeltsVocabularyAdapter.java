/*
 * Shows a vocabulary screen as a mixed list of section titles (item type 1) and word books (item
 * type 2). BaseMultiItemQuickAdapter picks the layout registered in the constructor from each
 * bean's item type, and convert fills that layout.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyBean;

import java.util.ArrayList;

public class IeltsVocabularyAdapter extends BaseMultiItemQuickAdapter<IeltsVocabularyBean,BaseViewHolder> {
    public IeltsVocabularyAdapter(ArrayList<IeltsVocabularyBean> data) {
        super(data);
        addItemType(1, R.layout.item_ielts_vocabulary_title);
        addItemType(2, R.layout.item_ielts_vocabulary_book);
    }

    @Override
    protected void convert(BaseViewHolder holder, IeltsVocabularyBean bean) {
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.text_ielts_type_title,bean.getTitle());
                break;
            case 2:
                holder.setText(R.id.text_book_title,bean.getTitle());
                // A quantity of 120 reads "120词".
                holder.setText(R.id.text_book_count,bean.getQuantity()+"词");
                ImageView bookImage = holder.getView(R.id.image_book);
                ImageView bookFlag = holder.getView(R.id.image_book_flag);
                // Both branches set the flag because holders are recycled. Clearing the background
                // stops a planned book's icon from showing on an unplanned one.
                if (bean.isPlanned()) {
                    bookFlag.setBackgroundResource(R.mipmap.ico_ielts_vocabulary_collection);
                } else {
                    bookFlag.setBackground(null);
                }
                Glide.with(bookImage).load(bean.getImageUrl()).into(bookImage);
                // Clicks on the book layout are passed to the adapter's item-child click listener
                // rather than handled here.
                holder.addOnClickListener(R.id.layout_book);
                break;
        }
    }

}
