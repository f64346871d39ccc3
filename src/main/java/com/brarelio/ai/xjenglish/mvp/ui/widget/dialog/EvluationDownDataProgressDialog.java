/*
 * Shows a non-cancelable download progress dialog with a looping Lottie animation, a circular
 * progress view and a message line. The caller pushes updates through setProgress and setMessage
 * and must dismiss the dialog itself, because neither the back key nor an outside touch closes it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationDownDataProgressDialog extends Dialog {

    private CircleDownProgressView progressView;

    private TextView messageText;

    LottieAnimationView animationView;

    private TextView progressText;

    public EvluationDownDataProgressDialog(@NonNull Context context) {
        super(context, R.style.Custom_Progress);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_evluation_dataprogress);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressView = findViewById(R.id.download_progress);
        messageText  = findViewById(R.id.download_progress_text);
        progressText = findViewById(R.id.download_progress_text1);
        animationView = findViewById(R.id.download_xj_image);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Public and also called from show(), so calling it as well before or after show() restarts
     * the same looping animation.
     */
    public void startAnimation() {
        animationView.setImageAssetsFolder("downloadxj/images");
        animationView.setAnimation("downloadxj/xiaojingceping.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    public void setProgress(int progress) {
        // Passes the value straight to the progress view without clamping, so its meaning and
        // range are decided by that view.
        progressView.setProgress(progress);
    }


    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }
}
