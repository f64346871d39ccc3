/*
 * Asks the user to confirm leaving, with a cancel button and a close button. Each button first
 * reports its choice to the exit listener, if one is set, and then cancels the dialog. Tapping
 * outside does nothing, but the back key still cancels it, because cancelable keeps its default,
 * and in that case the listener is not called.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;

/**
 * 退出确认弹窗
 */
public class RedBookExitDialog extends Dialog {

    private OnExitChoiceListener exitListener;

    private Button cancelButton;
    private Button closeButton;

    public RedBookExitDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_redbook_exit);
        // Gives the dialog window a semi-transparent background from the transparent40 color.
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);

        cancelButton = (Button) findViewById(R.id.dialog_redbook_cancel);
        closeButton = (Button) findViewById(R.id.dialog_redbook_close);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitListener != null) {
                    exitListener.onCancelClick();
                }
                // The listener runs before cancel, so it sees the dialog still showing; the
                // isShowing check skips cancel if the listener has already closed it.
                if (isShowing()) {
                    cancel();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitListener != null) {
                    exitListener.onCloseClick();
                }
                if (isShowing()) {
                    cancel();
                }
            }
        });
    }

    public void setExitListener(OnExitChoiceListener listener) {
        this.exitListener = listener;
    }

    public interface OnExitChoiceListener {
        void onCancelClick();
        void onCloseClick();
    }
}
