/*
 * Lists the words a learner used together with their synonyms, one row per word. convert forwards
 * to bindItem, which hides the top divider on the first row and joins the synonyms into one
 * multi-line text. The ViewHolder finds the views and applies fonts once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import java.util.List;

public class IeltsJiJingReportLOPAdapter extends BaseQuickAdapter<IeltsReportBean.VocabularyBean.SynanymWordBean, IeltsJiJingReportLOPAdapter.ViewHolder> {

    public IeltsJiJingReportLOPAdapter(@Nullable List<IeltsReportBean.VocabularyBean.SynanymWordBean> data) {
        super(R.layout.item_ielts_jijing_report_lop, data);
    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.VocabularyBean.SynanymWordBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final ViewHolder holder, final IeltsReportBean.VocabularyBean.SynanymWordBean bean) {
        // INVISIBLE rather than GONE keeps the divider's space, so the first row has the same
        // height as the others.
        if (holder.getAdapterPosition() == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.usedWord.setText(bean.getText());
        // The synonyms are joined with line breaks and no trailing one, e.g. ["big", "large"]
        // gives "big\nlarge". An empty list leaves the text empty, and a null list throws
        // NullPointerException at size().
        String synonym = "";
        for (int i = 0; i < bean.getSynwords().size(); i++){
            synonym = i == 0 ? synonym + bean.getSynwords().get(i) : synonym + "\n" + bean.getSynwords().get(i);
        }
        holder.synonyms.setText(synonym);
    }


    /**
     * Looks up the divider and the two text views once, and sets their fonts so bindItem only
     * changes visibility and text.
     */
    public class ViewHolder extends BaseViewHolder {

        public View divider;
        public TextView usedWord,synonyms;

        public ViewHolder(View itemView) {
            super(itemView);
            this.divider = itemView.findViewById(R.id.v_line);
            this.usedWord = itemView.findViewById(R.id.tv_ielts_report_lop_used);
            this.synonyms = itemView.findViewById(R.id.tv_ielts_report_lop_syn);

            TypefaceHelper.INSTANCE.applyFont(usedWord, Font.poppins_regular);
            TypefaceHelper.INSTANCE.applyFont(synonyms, Font.poppins_regular);
        }
    }
}
