/*
 * Shows a notice that closes itself 2000 ms after each show(), using a Handler message with what
 * 0. Any pending close is cleared first, so calling show() again restarts the delay.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.brarelio.ai.xjenglish.R;

public class EvluationNoVipDialog extends Dialog {

    private Handler dismissHandler;

    public EvluationNoVipDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the dialog must be built on a thread that has one, typically the main thread.
        dismissHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }
        };
    }

    private void initViews() {
        setContentView(R.layout.dialog_evluation_novip);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        super.show();
        // Any earlier pending close is removed first, so each showing stays up for the full 2 s.
        dismissHandler.removeMessages(0);
        // Example: show() at t=0 and again at t=1500 leads to a single dismiss at t=3500.
        dismissHandler.sendEmptyMessageDelayed(0,2000);
    }
}
