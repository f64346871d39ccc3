/*
 * A loading-state LoadSir callback that inflates layout_loading. It starts the Lottie animation on
 * attach and cancels it on detach, so the animation runs only while this state is shown. A colour
 * given to the constructor is painted on the whole root view, not on an inner container.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    private int backgroundColor = Color.parseColor("#00FFFFFF");

    LottieAnimationView mAnimationView;

    private boolean enableBackgroundColor = false;


    public LoadingCallback() {
    }

    public LoadingCallback(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        enableBackgroundColor = true;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        // The layout may lack view_animation, hence the null checks here and in onDetach.
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.view_animation);
        if (mAnimationView != null) {
            mAnimationView.playAnimation();
        }
        if (enableBackgroundColor) {
            view.setBackgroundColor(backgroundColor);
        }

    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
