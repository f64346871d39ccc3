/*
 * Shows Part1JXBean items in item_part1_sent rows. createBaseViewHolder swaps in the inner
 * ViewHolder, which resolves its views once, so convert can cast the holder and pass it to
 * bindSentence. Each row shows the phonetic symbol, an avatar loaded from the audioUrl given to
 * the constructor, and the answer length in seconds. Taps on the phonetic and answer areas are
 * forwarded to the adapter's child-click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part1JXBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Part1JXAdapter extends BaseQuickAdapter<Part1JXBean, BaseViewHolder> {

    String audioUrl;

    public Part1JXAdapter(@Nullable List<Part1JXBean> data, String audioUrl) {
        super(R.layout.item_part1_sent, data);
        this.audioUrl = audioUrl;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // convert casts every holder to the inner ViewHolder, so holders must be created here and
        // not by the base class.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Part1JXBean item) {
        ViewHolder holder = (ViewHolder) helper;
        bindSentence(holder,item);
    }

    protected void bindSentence(ViewHolder holder, final Part1JXBean item) {

        // Both phonetic fields get the same getPhonSymbol value wrapped in square brackets, so a
        // symbol ab shows as [ab] in each.
        holder.phoneticText.setText("[" + item.getPhonSymbol() + "]");
        holder.usPhoneticText.setText("[" + item.getPhonSymbol() + "]");

        // Every row loads the same constructor-supplied audioUrl into its avatar, regardless of
        // the item.
        Glide.with(holder.avatarView).load(audioUrl).into(holder.avatarView);

        // 设置回答时间
        holder.answerTimeText.setText(item.getAudioTime() + "s");

        // addOnClickListener returns the holder, so both ids are registered in one chain for the
        // child-click listener.
        holder.addOnClickListener(R.id.rl_yinbiao).addOnClickListener(R.id.rl_words_answer);

    }

    public class ViewHolder extends BaseViewHolder {

        public TextView phoneticText;
        public TextView usPhoneticText;
        public LottieAnimationView usSpeakerAnim;

        public CircleImageView avatarView;
        public RelativeLayout answerLayout;
        public LottieAnimationView answerAnimView;
        public TextView answerTimeText;

        public ViewHolder(View view) {
            super(view);

            phoneticText = (TextView) view.findViewById(R.id.tv_yinbiao);
            usPhoneticText = (TextView) view.findViewById(R.id.tv_us_yinbiao);
            usSpeakerAnim = (LottieAnimationView) view.findViewById(R.id.lav_us_laba);

            avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
            answerLayout = (RelativeLayout) view.findViewById(R.id.rl_words_answer);
            answerAnimView = (LottieAnimationView) view.findViewById(R.id.lav_words_answer);
            answerTimeText = (TextView) view.findViewById(R.id.tv_words_answer_time);

        }
    }
}
