/*
 * Binds a list of RedBookQuestBean sentences into two row layouts, item types 0 and 1. Each row
 * shows highlighted English text, an icon chosen by whether the sentence has stress-word indices,
 * a Chinese translation shown or hidden by isTranslate, and a tappable speaker view. Every bind
 * arrives through the payload overload of onBindViewHolder, which hands off to
 * bindChineseVisibility. That method runs the base class bind, which reaches convert and then
 * bindItem. It then sets the translation's visibility again, so the visibility always matches the
 * bean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView;

import java.util.ArrayList;
import java.util.List;

public class RedBookEasyAAdapter extends BaseMultiItemQuickAdapter {

    public RedBookEasyAAdapter(ArrayList<RedBookQuestBean> list) {
        super(list);
        // Item type 0 inflates the a1 layout and type 1 the a2 layout, and both layouts need the
        // tv_en, iv_ico, tv_ch, lav_laba and rl_child views that bindItem looks up.
        addItemType(0, R.layout.item_redbook_easy_a1);
        addItemType(1, R.layout.item_redbook_easy_a2);
    }

    // Payload-aware bind: refreshes only the visibility of the Chinese translation
    public void bindChineseVisibility(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base bind runs first so the visibility set below is what stays on screen. A
        // payload-only refresh after flipping isTranslate therefore still leaves tv_ch in step
        // with the bean.
        super.onBindViewHolder(holder, position, payloads);
        if (((RedBookQuestBean) getData().get(position)).isTranslate()) {
            holder.getView(R.id.tv_ch).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_ch).setVisibility(View.GONE);
        }
    }

    protected void bindItem(BaseViewHolder viewHolder, RedBookQuestBean itemBean) {
        RedBookTextView rbookTextView = viewHolder.getView(R.id.tv_en);
        rbookTextView.setHighlightText(itemBean.getEngText(), false, itemBean.getStressWordsIndex(), new ArrayList<>());
        // A null or empty stress index list picks dialog icon a, and any entry picks icon b. For
        // example, an index list of [2, 5] shows icon b.
        viewHolder.setImageResource(R.id.iv_ico, (itemBean.getStressWordsIndex() == null || itemBean.getStressWordsIndex().size() <= 0) ? R.mipmap.ico_redbook_dialog_a : R.mipmap.ico_redbook_dialog_b);
        TextView textView = (TextView) viewHolder.getView(R.id.tv_ch);
        textView.setText(itemBean.getChnText());
        if (itemBean.isTranslate()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Registers lav_laba as a child click target, so taps reach the adapter's child click
        // listener and not the row's click.
        viewHolder.addOnClickListener(R.id.lav_laba);
        // Both margin branches are needed because holders are recycled. With 5 items, only
        // position 4 gets the 40dp bottom margin, and a holder reused at position 2 is reset to 0.
        View rl = viewHolder.getView(R.id.rl_child);
        // Extra bottom space under the last item
        if (viewHolder.getAdapterPosition() == getData().size() - 1) {
            ((RecyclerView.LayoutParams) rl.getLayoutParams()).setMargins(0, 0, 0, ArmsUtils.dip2px(rl.getContext(), 40f));
        } else {
            ((RecyclerView.LayoutParams) rl.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object itemData) {
        bindItem(viewHolder, (RedBookQuestBean) itemData);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // All binds, with or without payloads, go through the translation refresh.
        bindChineseVisibility((BaseViewHolder) holder, position, payloads);
    }
}
