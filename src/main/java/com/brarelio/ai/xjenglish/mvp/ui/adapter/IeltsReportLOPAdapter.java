/*
 * Shows used words from the vocabulary report, each with its synonyms, in item_ielts_report_lop
 * rows. bindItem hides the divider on the first row and shows the word from getText. It also joins
 * the synonym list into one string, one synonym per line.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.FontHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import java.util.List;

public class IeltsReportLOPAdapter extends BaseQuickAdapter<IeltsReportBean.VocabularyBean.SynanymWordBean, IeltsReportLOPAdapter.ViewHolder> {
    public IeltsReportLOPAdapter(@Nullable List data) {
        super(R.layout.item_ielts_report_lop, data);
    }

    protected void bindItem(ViewHolder holder, IeltsReportBean.VocabularyBean.SynanymWordBean item) {
        // INVISIBLE rather than GONE keeps the divider's space, so the first row lines up with the
        // others; the check uses the holder's adapter position.
        if (holder.getAdapterPosition() == 0){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.usedText.setText(item.getText());

        // Builds the joined text: ["big","large","huge"] gives "big\nlarge\nhuge", and an empty
        // list leaves "".
        String synText = "";
        for (int i = 0; i < item.getSynwords().size(); i++) {
            // The first entry gets no leading newline; each later one is prefixed by one.
            if (i == 0) {
                synText = synText = synText + item.getSynwords().get(i);
            } else {
                synText = synText + "\n" + item.getSynwords().get(i);
            }
        }
        holder.synText.setText(synText);
    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.VocabularyBean.SynanymWordBean item) {
        bindItem(helper, item);
    }

    public class ViewHolder extends BaseViewHolder {
        public View divider;
        public TextView usedText;
        public TextView synText;

        public ViewHolder(View view) {
            super(view);
            divider=view.findViewById(R.id.v_line);
            usedText = view.findViewById(R.id.tv_ielts_report_lop_used);
            synText = view.findViewById(R.id.tv_ielts_report_lop_syn);

            // Fonts are set once per holder and kept when the row is recycled.
            FontHelper.instance.applyFont(usedText, Font.poppins_medium);
            FontHelper.instance.applyFont(synText, Font.poppins_medium);

        }
    }
}
