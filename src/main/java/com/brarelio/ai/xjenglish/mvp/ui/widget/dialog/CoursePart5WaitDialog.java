/*
 * Shows a waiting dialog that cannot be dismissed and plays a looping Lottie animation from app
 * assets while it is visible. show() starts the animation and cancel() stops it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class CoursePart5WaitDialog extends Dialog {

    LottieAnimationView animationView;


    public CoursePart5WaitDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Part5Wait);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_course_part5_wait);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void startAnimation() {
        // The image folder is set before the animation JSON, so the images the animation
        // references are loaded from that folder.
        animationView.setImageAssetsFolder("downloadxj/images");
        animationView.setAnimation("downloadxj/xiaojingceping.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    @Override
    public void cancel() {
        // Only cancel() stops the animation; calling dismiss() does not go through this override.
        super.cancel();
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }
}
