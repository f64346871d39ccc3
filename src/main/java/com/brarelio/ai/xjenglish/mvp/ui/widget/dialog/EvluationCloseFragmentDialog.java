/*
 * Asks whether to close an evaluation fragment, using two buttons. Each button first calls an
 * optional SuspendCallback (hideDialog or playSound), then the required close listener (primary or
 * secondary action), and finally dismisses the dialog. Back-key cancel skips all of these
 * callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EvluationCloseFragmentDialog extends Dialog {

    private Button closeFalseButton;
    private Button closeTrueButton;

    private EvluationCloseListener closeListener;
    private EvluationPartOneActivity.SuspendCallback partOneListener;

    public EvluationCloseFragmentDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_evluation_closefragment);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        closeFalseButton = findViewById(R.id.dialog_evluation_close_false);
        closeTrueButton  = findViewById(R.id.dialog_evluation_close_true);
        // The order is fixed: the part-one callback, then the close listener, then dismiss and
        // tracking.
        closeFalseButton.setOnClickListener(v -> {
            if (partOneListener != null) {
                partOneListener.hideDialog();
            }
            // There is no null check here, so setCloseListener must be called before either button
            // can be clicked.
            closeListener.onPrimaryAction();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        closeTrueButton.setOnClickListener(v -> {
            if (partOneListener != null) {
                partOneListener.playSound();
            }
            closeListener.onSecondaryAction();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setPartOneListener(EvluationPartOneActivity.SuspendCallback listener) {
        this.partOneListener = listener;
    }

    public void setCloseListener(EvluationCloseListener listener) {
        this.closeListener = listener;
    }

    public interface EvluationCloseListener {
        public void onPrimaryAction();
        public void onSecondaryAction();
    }


}
