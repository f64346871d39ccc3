/*
 * An error-state LoadSir callback that inflates layout_error and passes taps on to the reload
 * listener. Only when it is built with a colour does it repaint the rl_data_load_fail container on
 * attach.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {

    /**
     * This is a fully transparent ARGB default, and it is applied only when enableBackgroundColor
     * is true.
     */
    private int backgroundColor = Color.parseColor("#00FFFFFF");

    private RelativeLayout relativeLayout;

    private boolean enableBackgroundColor = false;


    public ErrorCallback() {

    }

    public ErrorCallback(int backgroundColor) {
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
        // Only the int constructor sets the flag, so the no-arg form keeps the layout's own
        // background. Layout_error must hold a RelativeLayout with id rl_data_load_fail for this
        // step.
        if (enableBackgroundColor) {
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_data_load_fail);
            relativeLayout.setBackgroundColor(backgroundColor);
        }

    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
