/*
 * Shows a confirm dialog for leaving or submitting homework, with its texts chosen by an int mode.
 * setMode stores the mode and show() applies it. The left button calls onLeaveClicked, the right
 * button calls onStayClicked, and the close image only closes the dialog, with no callback. Each
 * of the three controls closes the dialog only if it is still showing, and then tracks the click.
 * Outside touches are ignored, but the back key can cancel the dialog without notifying the
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IeltsHomeWorkExitDialog extends Dialog {


    private TextView messageText;
    private TextView titleText;
    private Button rightButton;
    private Button leftButton;
    private ImageView closeImage;

    private IeltsHomeWorkExitListener listener;

    //0、3 返回  1 点提交  2 确认提交
    private int mode = 0;

    public IeltsHomeWorkExitDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_ieltshomework_exit);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        messageText = findViewById(R.id.dialog_redbook_message);
        titleText   = findViewById(R.id.dialog_redbook_title);
        leftButton  = findViewById(R.id.dialog_redbook_cancel);
        rightButton = findViewById(R.id.dialog_redbook_close);
        closeImage  = findViewById(R.id.dialog_ieltshomework_close);

        // The listener runs before cancel(), so it sees the dialog still showing and may dismiss
        // it itself. The isShowing() check then prevents a second cancel.
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeaveClicked();
            }
            if (isShowing()) {
                cancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStayClicked();
            }
            if (isShowing()) {
                cancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        closeImage.setOnClickListener(v -> {
            if (isShowing()) {
                cancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Read only inside show(), so a change takes effect the next time show() is called.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setExitListener(IeltsHomeWorkExitListener listener) {
        this.listener = listener;
    }

    public interface IeltsHomeWorkExitListener {
        public void onLeaveClicked();

        public void onStayClicked();
    }

    @Override
    public void show() {
        super.show();
        // Modes 0 and 3 share one set of texts and show the close image. Modes 1 and 2 share the
        // title and left label, differ only in the message, and hide the close image. Any other
        // value matches no case and keeps whatever texts and visibility the views already had. The
        // right button's label is never changed here.
        switch (mode) {
            case 0:
            case 3:
                titleText.setText("确定返回");
                leftButton.setText("返回");

                messageText.setText("你未提交作业，确定返回么？");
                closeImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleText.setText("确定提交");
                leftButton.setText("取消");

                messageText.setText("你有未完成的作业，确定提交么？");
                closeImage.setVisibility(View.GONE);
                break;
            case 2:
                titleText.setText("确定提交");
                leftButton.setText("取消");

                messageText.setText("提交后不可修改呦，确定提交么？");
                closeImage.setVisibility(View.GONE);
                break;
        }
    }
}
