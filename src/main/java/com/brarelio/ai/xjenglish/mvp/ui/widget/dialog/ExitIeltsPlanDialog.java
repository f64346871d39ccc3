/*
 * Asks the user to confirm leaving a plan. The cancel and confirm buttons forward to onCancelExit
 * and onConfirmExit on the listener and then track the click. Neither button dismisses the dialog,
 * so the listener must close it. Outside touches are ignored, but the back key can still cancel
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExitIeltsPlanDialog extends Dialog {

    private Button cancelButton, confirmButton;
    private ExitIeltsPlanListener listener;

    public ExitIeltsPlanDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_exit_ielts_plan);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.dialog_close_false);
        confirmButton = findViewById(R.id.dialog_close_true);

        // Both handlers call the listener without a null check, so setDialogListener must run
        // before the user can click.
        cancelButton.setOnClickListener(v -> {
            listener.onCancelExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            listener.onConfirmExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setDialogListener(ExitIeltsPlanListener listener) {
        this.listener = listener;
    }

    public interface ExitIeltsPlanListener {
        void onCancelExit();
        void onConfirmExit();
    }
}
