/*
 * Shows a list of plain strings, with each string in the description text of its own
 * item_ielts_advice_part row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;

import java.util.List;

public class IeltsReviewPart2Adapter extends BaseQuickAdapter<String, IeltsReviewPart2Adapter.ViewHolder> {
    /**
     * The raw list goes to BaseQuickAdapter as the row data.
     */
    public IeltsReviewPart2Adapter(@Nullable List data) {
        super(R.layout.item_ielts_advice_part, data);
    }

    protected void bindItem(ViewHolder holder, String item) {
        holder.descText.setText(item);

    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        bindItem(helper, item);
    }

    public class ViewHolder extends BaseViewHolder {
        public TextView descText;

        public ViewHolder(View view) {
            super(view);
            descText = view.findViewById(R.id.tv_advice_part2_desc);
            // The text colour is set once when the holder is created, so each bind changes only
            // the text and recycled rows keep this colour.
            descText.setTextColor(Color.parseColor("#242929"));

        }
    }
}
