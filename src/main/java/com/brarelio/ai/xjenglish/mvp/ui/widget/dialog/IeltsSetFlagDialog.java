/*
 * Shows a message with a confirm area. setMessage and setListener only store values, and show
 * writes the message and wires the confirm area. Tapping it calls onConfirm, if a listener is set,
 * and then cancels the dialog. A touch outside or the back key cancels it without calling the
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IeltsSetFlagDialog extends Dialog {

    RelativeLayout confirmLayout;
    TextView messageText;

    /**
     * Starts as an empty string, so the text view is cleared if setMessage is never called.
     */
    String message = "";

    OnConfirmListener listener;

    public IeltsSetFlagDialog(@NonNull Context context) {
        super(context, R.style.ielts_pact);
        this.setContentView(R.layout.dialog_ielts_setflag);//自定义布局
        this.setCanceledOnTouchOutside(true);//点击窗口外，窗口消失
        setCancelable(true);//按返回键，窗口消失

        confirmLayout = this.findViewById(R.id.rl_flag_confirm);
        messageText = this.findViewById(R.id.flag_message);
    }

    /**
     * Runs on every show, so setMessage must come before show for the text to appear. The
     * listener, however, is read at click time.
     */
    private void bindView(){
        messageText.setText(message);

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm();
                }
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        bindView();
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
