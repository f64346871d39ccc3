/*
 * Shows a single-button dialog whose click goes to the listener and is then tracked. The dialog
 * does not close itself on that click. The back key can still cancel it because setCancelable is
 * never turned off.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EvluationVipDialog extends Dialog {

    private Button vipButton;
    private EvluationVipListener listener;

    public EvluationVipDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_evluation_vip);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        vipButton = findViewById(R.id.dialog_evluation_vip);

        vipButton.setOnClickListener(v -> {
            // There is no null check, so setVipListener must be called before the button can be
            // clicked.
            listener.onVipClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setVipListener(EvluationVipListener listener) {
        this.listener = listener;
    }

    public interface EvluationVipListener {
        public void onVipClicked();
    }
}
