/*
 * Lists RedBookQuestBean results in the item_redbook_report layout. Each row shows highlighted
 * English text with a correctness flag, the Chinese text, and a divider, and the speaker icon is
 * registered for child clicks. Views are cached in a custom ViewHolder, so a bind only updates
 * content.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView;

import java.util.ArrayList;
import java.util.List;

public class RedBookReportAdapter extends BaseQuickAdapter<RedBookQuestBean, RedBookReportAdapter.ViewHolder> {
    public RedBookReportAdapter(@Nullable List data) {
        super(R.layout.item_redbook_report, data);
    }

    protected void bindItem(ViewHolder viewHolder, RedBookQuestBean itemBean) {
        // The bean's correctness value goes to the text view as the extra last argument, next to
        // the stress indices.
        viewHolder.textEn.setHighlightTextWithFlag(itemBean.getEngText(), false, itemBean.getStressWordsIndex(), new ArrayList<>(), itemBean.isCorrectness());
        viewHolder.textCh.setText(itemBean.getChnText());
        // No divider under the last item
        if (viewHolder.getAdapterPosition() == getData().size() - 1) {
            // INVISIBLE hides the divider but keeps its space, so the last row stays the same
            // height as the others.
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // Taps on iv_laba reach the adapter's child click listener.
        viewHolder.addOnClickListener(R.id.iv_laba);
    }

    @Override
    protected void convert(ViewHolder viewHolder, RedBookQuestBean itemData) {
        bindItem(viewHolder, itemData);
    }

    /**
     * Looks up the three views once per holder, so bindItem reads fields and does not call
     * findViewById again.
     */
    public class ViewHolder extends BaseViewHolder {
        public RedBookTextView textEn;
        public TextView textCh;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            textEn = itemView.findViewById(R.id.tv_en);
            textCh = itemView.findViewById(R.id.tv_ch);
            lineView = itemView.findViewById(R.id.v_line);
        }
    }
}
