/*
 * Lists pronunciation entries. Each is a header row with the text, its American pronunciation and
 * a speaker button, followed by meaning rows with a word type and description. Item type picks the
 * row layout, 0 for headers and 1 for meanings, and convertEntity casts each item to the matching
 * bean. Partial rebinds go through bindWithPayloads, which after the normal bind sets a header's
 * speaker to a looping animation or a still icon from the bean's isPlay flag. Toggling that flag
 * and notifying the row therefore changes the icon.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;

import java.util.List;

public class CoursePart1WordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    private static final String TAG = "CoursePart1WordAdapter";

    /**
     * Data must hold PronsBean items of type 0 and WordsBean items of type 1, or the casts in
     * convertEntity throw ClassCastException.
     */
    public CoursePart1WordAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_course_title_word);
        addItemType(1, R.layout.item_course_title_word_desc);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertEntity(helper,item);
    }

    protected void convertEntity(BaseViewHolder helper, MultiItemEntity item){
        switch (helper.getItemViewType()){
            case 0:
                CoursePartOneBean.PronsBean pronsBean = (CoursePartOneBean.PronsBean) item;
                helper.setText(R.id.tv_text,pronsBean.getText());
                helper.setText(R.id.tv_yinbiao,pronsBean.getAmePron());
                // Taps on the speaker go to the adapter's child click listener rather than being
                // handled here.
                helper.addOnClickListener(R.id.iv_laba);
                break;
            case 1:
                CoursePartOneBean.PronsBean.WordsBean wordsBean = (CoursePartOneBean.PronsBean.WordsBean) item;
                helper.setText(R.id.tv_type,wordsBean.getType());
                helper.setText(R.id.tv_description,wordsBean.getText());
                // Only the last row gets extra side and bottom margins (dp), so the list
                // ends with spacing.
                TextView textView = helper.getView(R.id.tv_description);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                // The row's first margins are cached in the view tag once, so a recycled row that
                // was last can get its normal spacing back.
                if(!(textView.getTag() instanceof int[])){
                    textView.setTag(new int[]{layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin});
                }
                // With 6 items, only position 5 takes margins of 10 dp left, 0 top, 20 dp right
                // and 20 dp bottom; positions 0 to 4 restore the cached values.
                if(helper.getAdapterPosition()==getData().size()-1){
                    layoutParams.setMargins(ArmsUtils.dip2px(textView.getContext(),10.0F),0,ArmsUtils.dip2px(textView.getContext(),20.0F),ArmsUtils.dip2px(textView.getContext(),20.0F));
                }else {
                    int[] margins = (int[]) textView.getTag();
                    layoutParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
                }
                textView.setLayoutParams(layoutParams);
                break;

        }
    }
    /**
     * Puts back the still speaker icon; a null view is ignored.
     */
    public void showLabaIdle(LottieAnimationView labaImage){
        if(labaImage==null) return;
        labaImage.setImageResource(R.mipmap.ico_part1_laba);
    }
    /**
     * Loads the speaker animation and its images from the app's assets and loops it until
     * showLabaIdle replaces it with the still icon; a null view is ignored.
     */
    public void playLabaAnimation(LottieAnimationView labaImage){
        if(labaImage==null) return;
        labaImage.setImageAssetsFolder("partone/images");
        labaImage.setAnimation("partone/labavoice.json");
        labaImage.loop(true);
        labaImage.playAnimation();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindWithPayloads(holder,position,payloads);
    }

    public void bindWithPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads){
        // super runs the normal bind first, so text and margins are set before the speaker state
        // is applied.
        super.onBindViewHolder(holder,position,payloads);
        if(holder.getItemViewType()==0){
            if(((CoursePartOneBean.PronsBean)getData().get(position)).isPlay()){
                LottieAnimationView view = holder.getView(R.id.iv_laba);
                playLabaAnimation(view);
            }else {
                LottieAnimationView view = holder.getView(R.id.iv_laba);
                showLabaIdle(view);

            }
        }
    }
}
