/*
 * Shows a list of plain strings, one per row, in a single text view. convert forwards each string
 * to bindItem, and the holder finds the text view once at creation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;

public class IeltsPlanDescAdapter extends BaseQuickAdapter<String, IeltsPlanDescAdapter.ViewHolder> {

    @Override
    protected void convert(IeltsPlanDescAdapter.ViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(final IeltsPlanDescAdapter.ViewHolder holder, final String bean) {
        holder.descText.setText(bean);
    }

    protected IeltsPlanDescAdapter() {
        super(0);
    }


    /**
     * Only descText is looked up, because bindItem sets nothing else.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView descText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.tv_advice_part2_desc);
        }
    }
}
