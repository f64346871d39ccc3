/*
 * Lays out a dialogue as chat rows that alternate by position: even rows put the avatar and
 * English line on the left, odd rows on the right. bindHolder first stores the bean and position
 * on the holder. alignByPosition then reads both to set the alignment, text, avatar image, text
 * colour and an optional score animation. The bean's animation flag is cleared when its animation
 * starts, so rebinding the row does not play it again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFirstDialogBean;

import java.util.List;

public class CoursePartFirstFourAdapter extends RecyclerView.Adapter {

    Context context;
    List<CoursePartFirstDialogBean> dialogs;

    public CoursePartFirstFourAdapter(Context context, List<CoursePartFirstDialogBean> dialogs) {
        this.context = context;
        this.dialogs = dialogs;
    }

    public ViewHodler createHolder(ViewGroup parent, int viewType) {
        return new ViewHodler(
                LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_course_part_four,parent,false));
    }

    public void bindHolder(ViewHodler holder, int position) {

        // bind must run first, because alignByPosition reads the dialog and position it stores.
        holder.bind(dialogs.get(position),position);
        holder.alignByPosition();
    }

    @Override
    public int getItemCount() {
        return dialogs.size();
    }

    public class ViewHodler extends RecyclerView.ViewHolder{

        int position;
        CoursePartFirstDialogBean dialog;

        RelativeLayout leftLayout;
        ImageView avatar;
        TextView englishText;
        LottieAnimationView animation;
        /**
         * Layout params taken from the views once per holder and edited in place on every bind.
         */
        RelativeLayout.LayoutParams avatarParams;
        RelativeLayout.LayoutParams textParams;

        public ViewHodler(View view) {
            super(view);
            leftLayout = (RelativeLayout)view.findViewById(R.id.rl_course_part_four_left);
            avatar = (ImageView)view.findViewById(R.id.iv_course_part_four_left_avatar);
            englishText = (TextView)view.findViewById(R.id.tv_course_part_four_left_text);
            animation = view.findViewById(R.id.lav_course_part_four_animation);
            if(avatarParams == null){
                avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            }
            if(textParams == null){
                textParams = (RelativeLayout.LayoutParams) englishText.getLayoutParams();
            }
        }

        public void alignByPosition(){
            // Both alignment rules are removed before one is added, because a recycled holder
            // keeps the rule from its last position. For example, a holder moving from position 3
            // to 4 drops ALIGN_PARENT_RIGHT and gains ALIGN_PARENT_LEFT.
            if(position % 2 ==0){
                avatarParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                avatarParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                avatar.setLayoutParams(avatarParams);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }else{
                avatarParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                avatarParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                avatar.setLayoutParams(avatarParams);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            // Setting the params again makes the view pick up the changed rules in the next layout
            // pass.
            englishText.setLayoutParams(textParams);
            englishText.setText(dialog.getEnText());
            Glide.with(context).load(dialog.getImageName()).into(avatar);
            // Colour types 1 to 4 each set a text colour. Types 1 and 3 are the #AARRGGBB forms of
            // the type 2 and 4 colours with a partial alpha. Any other value leaves the colour the
            // recycled view already had.
            if(dialog.getColorType() == 1){
                englishText.setTextColor(Color.parseColor("#72000000"));
            }else if(dialog.getColorType() == 2){
                englishText.setTextColor(Color.parseColor("#000000"));
            }else if(dialog.getColorType() == 3){
                englishText.setTextColor(Color.parseColor("#721fc29b"));
            }else if(dialog.getColorType() == 4){
                englishText.setTextColor(Color.parseColor("#1fc29b"));
            }
            if(dialog.isAnimation()){
                animation.setVisibility(View.VISIBLE);
                playScoreAnimation(animation,dialog.getAnimationType());
            }else{
                animation.setVisibility(View.GONE);
            }
        }

        /**
         * Types 5 down to 1 each select a Lottie asset; any other type keeps the animation already
         * set on the view. It plays once, without looping.
         */
        public void playScoreAnimation(LottieAnimationView animationView,int type){
            if(type == 5){
                animationView.setAnimation("dialogScore/excllent.json");
            }else if(type == 4){
                animationView.setAnimation("dialogScore/great.json");
            }else if(type == 3){
                animationView.setAnimation("dialogScore/good.json");
            }else if(type == 2){
                animationView.setAnimation("dialogScore/ok.json");
            }else if(type == 1){
                animationView.setAnimation("dialogScore/bad.json");
            }
            animationView.loop(false);
            // Listeners from an earlier bind are dropped, so a recycled view does not stack them
            // and does not clear another row's bean.
            animationView.removeAllAnimatorListeners();
            animationView.playAnimation();
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Clearing the flag as soon as the animation starts makes later binds hide the
                    // view instead of replaying it.
                    dialog.setAnimation(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After playing once, the view is hidden again.
                    animationView.cancelAnimation();
                    animationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        public void bind(CoursePartFirstDialogBean dialog,int position){
            this.dialog = dialog;
            this.position = position;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHodler) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
