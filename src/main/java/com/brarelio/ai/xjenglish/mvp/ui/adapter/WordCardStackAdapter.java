/*
 * Binds word-detail beans to stacked cards built from item_ielts_card_spot, one card per word. The
 * base adapter creates holders through onCreateDefViewHolder and each bind ends in convert, which
 * fills the card: a position counter, the word, both phonetic spellings, the first definition and
 * a collected icon, plus tighter margins on narrow screens. Taps on the card background, the two
 * action rows, the like icon and the word are registered as child clicks, so the owner of the
 * adapter handles them through the base adapter's item-child click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.UiHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import java.util.List;

public class WordCardStackAdapter extends BaseQuickAdapter<IeltsWordDetailNewBean, WordCardStackAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Read only for the counter's total, so it must stay the same list the base adapter shows or
     * the total will be off.
     */
    List<IeltsWordDetailNewBean> beans;

    public WordCardStackAdapter(Context context, List<IeltsWordDetailNewBean> dataList) {
        super(dataList);
        this.inflater = LayoutInflater.from(context);
        beans = dataList;
    }

    @Override
    protected WordCardStackAdapter.ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    protected ViewHolder createCardHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_ielts_card_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(WordCardStackAdapter.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(WordCardStackAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull WordCardStackAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindHolderWithPayloads(holder, position, payloads);
    }

    public void bindHolderWithPayloads(@NonNull WordCardStackAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(ViewHolder holder, IeltsWordDetailNewBean data) {
        bindWordCard(holder, data);
    }

    protected void bindWordCard(ViewHolder holder, IeltsWordDetailNewBean wordBean) {

        // The counter is 1-based over the whole list: the third card of 20 shows 3/20.
        holder.progressText.setText((holder.getAdapterPosition() + 1) + "/" + beans.size());

        IeltsWordDetailBean.CurrentWordBean bean = wordBean.getWordInfo();

        holder.wordText.setText(bean.getWord());

        //手机屏幕宽度太小，文字左上角计算一个偏移距离
        if (com.jess.arms.utils.ArmsUtils.getScreenWidth(holder.wordText.getContext()) <= com.jess.arms.utils.ArmsUtils.dip2px(holder.wordText.getContext(), 342f)) {
            // On screens no wider than 342 dp (converted by dip2px, e.g. 684 px at density 2), the
            // word, the two action rows and the description block get new margins scaled by
            // UiHelper.autoSize from 50, 16 and 10. The casts require the word text and
            // description block to sit in a RelativeLayout and the action rows in a FlexboxLayout;
            // another parent throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.wordText.getLayoutParams();
            layoutParams.setMargins(0, UiHelper.autoSize(holder.wordText.getContext(), 50), 0, 0);
            FlexboxLayout.LayoutParams bgLayoutParams = (FlexboxLayout.LayoutParams) holder.bgLayout.getLayoutParams();
            bgLayoutParams.setMargins(UiHelper.autoSize(holder.bgLayout.getContext(), 10), UiHelper.autoSize(holder.bgLayout.getContext(), 16), UiHelper.autoSize(holder.bgLayout.getContext(), 10), 0);
            FlexboxLayout.LayoutParams actionLayoutParams = (FlexboxLayout.LayoutParams) holder.actionLayout.getLayoutParams();
            actionLayoutParams.setMargins(UiHelper.autoSize(holder.bgLayout.getContext(), 10), UiHelper.autoSize(holder.actionLayout.getContext(), 16), UiHelper.autoSize(holder.bgLayout.getContext(), 10), 0);
            RelativeLayout.LayoutParams descLayoutParams = (RelativeLayout.LayoutParams) holder.descLayout.getLayoutParams();
            descLayoutParams.setMargins(0, UiHelper.autoSize(holder.descLayout.getContext(), 16), 0, 0);
        }

        // A null spelling leaves the text view empty.
        holder.phoneticUsText.setText(bean.getPhoneticSymbolUS());
        holder.phoneticUkText.setText(bean.getPhoneticSymbolUK());
        // Only the first definition is shown. An empty list clears both texts.
        if (bean.getDefinitions().size() > 0) {
            holder.partOfSpeechText.setText(bean.getDefinitions().get(0).getPos());
            holder.definitionText.setText(bean.getDefinitions().get(0).getChineseDefinition());
        } else {
            holder.partOfSpeechText.setText("");
            holder.definitionText.setText("");
        }

        // The line count is only known once the definition has been laid out, so the check is
        // posted to run later on the UI thread. A definition of two or more lines on a narrow
        // screen gives the footer a bottom margin from autoSize of 6, any other case 12.
        holder.definitionText.post(new Runnable() {
            @Override
            public void run() {
                if (holder.definitionText.getLineCount() > 1 && com.jess.arms.utils.ArmsUtils.getScreenWidth(holder.wordText.getContext()) <= com.jess.arms.utils.ArmsUtils.dip2px(holder.wordText.getContext(), 342f)) {
                    RelativeLayout.LayoutParams footerLayoutParams = (RelativeLayout.LayoutParams) holder.footerLayout.getLayoutParams();
                    footerLayoutParams.setMargins(0, 0, 0, UiHelper.autoSize(holder.footerLayout.getContext(), 6));
                } else {
                    RelativeLayout.LayoutParams footerLayoutParams = (RelativeLayout.LayoutParams) holder.footerLayout.getLayoutParams();
                    footerLayoutParams.setMargins(0, 0, 0, UiHelper.autoSize(holder.footerLayout.getContext(), 12));
                }
                // Changing the existing LayoutParams in place does not start a new layout, so this
                // call makes the new margin take effect.
                holder.footerLayout.requestLayout();
            }
        });
        // Both branches set the icon, so a recycled card never keeps the previous word's collected
        // state.
        if (wordBean.isCollected()) {
            holder.likeImage.setBackgroundResource(R.mipmap.ico_ielts_word_collect);
        } else {
            holder.likeImage.setBackgroundResource(R.mipmap.ico_ielts_word_uncollect);
        }

        // Registration repeats on every bind; each id must exist in the card layout, and the
        // listener tells which area was tapped from the clicked view.
        holder.addOnClickListener(R.id.rl_bg);
        holder.addOnClickListener(R.id.ll_action_before);
        holder.addOnClickListener(R.id.ll_action_after);
        holder.addOnClickListener(R.id.image_word_like);
        holder.addOnClickListener(R.id.word_detail_word);
    }

    public class ViewHolder extends BaseViewHolder {
        TextView progressText;
        TextView promptText;
        ImageView likeImage;
        TextView wordText;
        TextView phoneticUsText;
        TextView phoneticUkText;
        TextView partOfSpeechText;
        TextView definitionText;
        LinearLayout bgLayout;
        LinearLayout actionLayout;
        RelativeLayout descLayout;
        LinearLayout footerLayout;

        public ViewHolder(View v) {
            super(v);
            progressText = v.findViewById(R.id.tv_word_progress);
            // This id comes from the adapter library's own resources, not the app's.
            promptText = v.findViewById(com.chad.library.R.id.tv_prompt);
            likeImage = v.findViewById(R.id.image_word_like);
            wordText = v.findViewById(R.id.tv_ielts_word);
            phoneticUsText = v.findViewById(R.id.tv_phonetic_us);
            phoneticUkText = v.findViewById(R.id.tv_phonetic_uk);
            partOfSpeechText = v.findViewById(R.id.tv_part_of_speech);
            definitionText = v.findViewById(R.id.tv_definition);
            bgLayout = v.findViewById(R.id.ll_action_before);
            actionLayout = v.findViewById(R.id.ll_action_after);
            descLayout = v.findViewById(R.id.rl_layout_desc);
            footerLayout = v.findViewById(R.id.ll_word_buttom);
        }
    }


}
