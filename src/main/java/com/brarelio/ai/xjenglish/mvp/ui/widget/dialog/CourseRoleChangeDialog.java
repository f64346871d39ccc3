/*
 * Shows a non-cancelable overlay that plays a role-change Lottie animation each time it is shown,
 * then reports to a listener when the timed run ends. show() first calls super.show() and then
 * startAnimation(). startAnimation() loads the asset folder and JSON, starts Lottie playback, and
 * lets a separate ValueAnimator push the progress along. The end of that ValueAnimator, not the
 * Lottie view's own listener, triggers onAnimationFinished. The dialog does not dismiss itself, so
 * the listener is expected to close it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class CourseRoleChangeDialog extends Dialog{

    LottieAnimationView animationView;

    public CourseRoleChangeDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }


    private void initViews() {
        setContentView(R.layout.dialog_course_role_change);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        animationView = findViewById(R.id.role_change);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Runs on every show(), so each showing reloads the animation and registers new listener
     * objects on the view.
     */
    private void startAnimation() {
        animationView.setImageAssetsFolder("speakerchange/speakerchange");
        animationView.setAnimation("speakerchange/speakerchange.json");
        animationView.loop(false);

        // All four callbacks are empty, so completion is not taken from this listener.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animationView.playAnimation();
        animationView.setProgress(0.5f);//这里可以设置动画的一个默认位置，我这里是默认居中
        // Progress runs from 0.0 to 0.8 over 2800 ms. With the default accelerate-decelerate
        // interpolator, the value at 1400 ms is 0.4. The first update replaces the 0.5 set just
        // above.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.8f).setDuration(2800l); //可以自定义自己想要的动画进度

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is a Float because the animator was built with ofFloat, so
                // this cast holds.
                animationView.setProgress((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the listener hears about both a
                // finished run and a cancelled one.
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    private CourseRoleChangeListener listener;

    public void setRoleChangeListener(CourseRoleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }

    public interface CourseRoleChangeListener {
        public  void onAnimationFinished();
    }

}
