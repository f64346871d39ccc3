/*
 * Shows a list of plain strings, one item_ielts_advice_part row each, with convert writing each
 * string into the row's description text.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;

import java.util.List;

public class IeltsAdvicePartAdapter extends BaseQuickAdapter<String, IeltsAdvicePartAdapter.ViewHolder> {
    public IeltsAdvicePartAdapter(@Nullable List data) {
        super(R.layout.item_ielts_advice_part, data);
    }

    protected void bindText(ViewHolder holder, String text) {
        holder.descText.setText(text);
    }

    @Override
    protected void convert(ViewHolder holder, String text) {
        this.bindText(holder, text);
    }

    /**
     * BaseQuickAdapter builds this holder from its second type argument, and the constructor looks
     * up the description TextView once so that bindText does no view search.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView descText;

        public ViewHolder(View view) {
            super(view);
            descText = view.findViewById(R.id.tv_advice_part2_desc);
        }
    }
}
