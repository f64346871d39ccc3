/*
 * Shows a flat list of Part5CJBean.AudioBean recordings in item_part5_cj_son rows, one bubble per
 * entry. createBaseViewHolder supplies the inner ViewHolder, so convert can cast it for bindAudio.
 * bindAudio sets the duration text, loads the constructor's audioUrl into the avatar, and then
 * resizes the bubble from the duration.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5CJBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Part5CJsonAdapter extends BaseQuickAdapter<Part5CJBean.AudioBean,BaseViewHolder> {

    private String audioUrl;

    public Part5CJsonAdapter(@Nullable List<Part5CJBean.AudioBean> data, String audioUrl) {
        super(R.layout.item_part5_cj_son, data);

        this.audioUrl = audioUrl;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // convert casts every holder to the inner ViewHolder, so holders must come from here.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Part5CJBean.AudioBean item) {
        bindAudio((ViewHolder)helper,item);
    }

    protected void bindAudio(final ViewHolder holder, final Part5CJBean.AudioBean audio){
        // The duration is followed by "s", so an audio time of 5 shows as 5s.
        holder.answerTimeText.setText(audio.getAudioTime()+"s");
        Glide.with(holder.avatarView).load(audioUrl).into(holder.avatarView);
        // The width is set in a posted runnable that runs after the bind returns. The layout
        // params must be LinearLayout.LayoutParams, so the bubble must sit in a LinearLayout, and
        // TextSizeUtils turns the audio time into the pixel width.
        holder.answerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.answerLayout.getLayoutParams();
                lp.width = TextSizeUtils.getTextSizePx(holder.answerLayout.getContext(),audio.getAudioTime());
                holder.answerLayout.setLayoutParams(lp);
            }
        });

    }

    public class ViewHolder extends BaseViewHolder{

        public CircleImageView avatarView;
        public RelativeLayout answerLayout;
        public TextView answerTimeText;

        public ViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.civ_flu_exc_avatar);
            answerLayout = (RelativeLayout) view.findViewById(R.id.rl_flu_exc_words_answer);
            answerTimeText = (TextView) view.findViewById(R.id.tv_flu_exc_words_answer_time);
        }
    }
}
