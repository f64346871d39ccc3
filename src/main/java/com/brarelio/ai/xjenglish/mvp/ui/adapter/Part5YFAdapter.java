/*
 * Shows Part5YFBean entries in item_part5_yf rows, each with a recording bubble and an analysis
 * text. createBaseViewHolder supplies the inner ViewHolder, which convert casts for bindYfItem.
 * bindYfItem fills in the duration and analysis and loads the constructor's audioUrl into the
 * avatar. It then sizes the bubble from the audio time after the bind returns, and registers the
 * bubble for child clicks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5YFBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Part5YFAdapter extends BaseQuickAdapter<Part5YFBean,BaseViewHolder> {

    private String audioUrl;

    public Part5YFAdapter(@Nullable List<Part5YFBean> data, String audioUrl) {
        super(R.layout.item_part5_yf, data);
        this.audioUrl = audioUrl;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // convert casts every holder to the inner ViewHolder, so holders must be created here.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Part5YFBean item) {

        bindYfItem((ViewHolder)helper,item);
    }

    protected void bindYfItem(final ViewHolder holder, final Part5YFBean bean){
        holder.answerTimeText.setText(bean.getAudioTime()+"s");
        holder.analysisText.setText(bean.getAnalysis());
        Glide.with(holder.avatarView).load(audioUrl).into(holder.avatarView);
        // The runnable captures holder and bean as finals and casts to LinearLayout.LayoutParams,
        // so the bubble's parent must be a LinearLayout. TextSizeUtils gives the pixel width for
        // the audio time.
        holder.answerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.answerLayout.getLayoutParams();
                lp.width = TextSizeUtils.getTextSizePx(holder.answerLayout.getContext(),bean.getAudioTime());
                holder.answerLayout.setLayoutParams(lp);
            }
        });

        // Taps on the bubble go to the adapter's OnItemChildClickListener along with this row's
        // position.
        holder.addOnClickListener(R.id.rl_flu_exc_words_answer);
    }

    public class ViewHolder extends BaseViewHolder{

        public CircleImageView avatarView;
        public RelativeLayout answerLayout;
        public TextView answerTimeText;

        public TextView analysisText;

        public ViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.civ_flu_exc_avatar);
            answerLayout = (RelativeLayout) view.findViewById(R.id.rl_flu_exc_words_answer);
            answerTimeText = (TextView) view.findViewById(R.id.tv_flu_exc_words_answer_time);

            // analysisText is bound to the layout's view with id tv.
            analysisText = (TextView) view.findViewById(R.id.tv);
        }
    }
}
