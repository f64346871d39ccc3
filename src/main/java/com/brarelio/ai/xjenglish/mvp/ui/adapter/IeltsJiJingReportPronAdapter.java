/*
 * Binds pronunciation results in a report: each row of type 1 shows a word, its standard
 * pronunciation, the length of the user's recording and the avatar. convert forwards to bindItem,
 * which switches on the view type. Only type 1 has a layout and a case, so rows of other types are
 * left unbound. The answer bar's width is fixed or follows the recording length, depending on the
 * item's span size. Clicks on the word and on the answer bar are reported through the library's
 * child-click callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class IeltsJiJingReportPronAdapter extends BaseMultiItemQuickAdapter<IeltsReportProBean, BaseViewHolder> {

    /**
     * A null avatar URL makes bindItem skip loading the avatar, so the avatar view keeps whatever
     * image its layout provides.
     */
    private String avatarUrl = null;

    public IeltsJiJingReportPronAdapter(ArrayList<IeltsReportProBean> data, String avatarUrl) {
        super(data);
        this.avatarUrl = avatarUrl;
        // This is the only registered type, so every item must report type 1 from getItemType.
        addItemType(1, R.layout.item_ielts_jijing_report_pron);
    }

    @Override
    protected void convert(BaseViewHolder helper, IeltsReportProBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, IeltsReportProBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tv_pron_words, item.getText());
                holder.setText(R.id.tv_pron_words_yinbiao, item.getStandardPrin());
                holder.setText(R.id.tv_pron_words_answer_time, item.getUserPronAudioTime() + "s");
                TextView textView = holder.getView(R.id.tv_pron_words);
                TypefaceHelper.INSTANCE.applyFont(textView, Font.poppins_medium);
                RelativeLayout wordsAnswerLayout = holder.getView(R.id.rl_pron_words_answer);
                // The cast to RelativeLayout.LayoutParams needs the bar's parent to be a
                // RelativeLayout. For span 2 the width is 80 dp in pixels, e.g. 240 px at density
                // 3. Otherwise it comes from TextSizeUtils.getTextSizePx for the recording length.
                ViewGroup.LayoutParams layoutParams = wordsAnswerLayout.getLayoutParams();
                // items spanning two columns get a fixed width, others follow the answer duration
                ((RelativeLayout.LayoutParams) layoutParams).width = item.getSpanSize() == 2 ? com.jess.arms.utils.ArmsUtils.dip2px(wordsAnswerLayout.getContext(), 80.0F) : TextSizeUtils.getTextSizePx(wordsAnswerLayout.getContext(), item.getUserPronAudioTime());
                wordsAnswerLayout.setLayoutParams(layoutParams);
                if (avatarUrl != null) {
                    CircleImageView avatar = holder.getView(R.id.civ_pron_avatar);
                    Glide.with(avatar).load(avatarUrl).into(avatar);
                }
                // Registering both ids sends taps on the word and on the answer bar to the
                // adapter's OnItemChildClickListener, where the caller tells them apart by view
                // id.
                holder.addOnClickListener(R.id.rl_pron_words)
                        .addOnClickListener(R.id.rl_pron_words_answer);
                break;
        }
    }


}
