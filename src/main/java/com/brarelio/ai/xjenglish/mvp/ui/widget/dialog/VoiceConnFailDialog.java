/*
 * Reports a lost or failed voice connection with a negative and a positive button that only notify
 * the listener. The fail type given to a constructor picks the layout once: 3 uses the timeout
 * layout and any other value the general failure layout. show reads the type again to set texts or
 * hide the negative button, so setFailType changes the texts but not the layout chosen at
 * construction. Both layouts need the two button views, since click listeners are set on them
 * unconditionally.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

/**
 * 语音连接失败弹窗
 */
public class VoiceConnFailDialog extends Dialog {

    TextView titleText;
    TextView positiveText;
    RelativeLayout negativeButton;
    RelativeLayout positiveButton;

    /**
     * 1 means disconnected, 3 means timeout and any other value a general connection error; 2 is
     * the default.
     */
    int failType = 2;

    ConnFailListener listener;

    public VoiceConnFailDialog(@NonNull Context context) {
        this(context, R.style.Dialog_CloseFragment);
    }

    public VoiceConnFailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }


    public VoiceConnFailDialog(@NonNull Context context, long failType) {
        this(context, R.style.Dialog_CloseFragment, failType);
    }

    public VoiceConnFailDialog(@NonNull Context context, int themeResId, long failType) {
        super(context, themeResId);
        // The long type is narrowed to int; small values such as 1, 2 or 3 pass through unchanged.
        this.failType = (int) failType;
        // initViews must run after failType is stored, because it reads failType to choose the
        // layout.
        initViews();
    }

    private void initViews() {

        int layoutId;
        if (failType == 3) {//连接超时
            layoutId = R.layout.dialog_voice_disconnect_timeout;
        } else {
            layoutId = R.layout.dialog_voice_confail;
        }

        setContentView(layoutId);

        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(true);
        setCancelable(false);

        titleText = (TextView) findViewById(R.id.dialog_voice_confail_title);
        positiveText = (TextView) findViewById(R.id.tv_voice_confail_yes);
        negativeButton = (RelativeLayout) findViewById(R.id.rl_voice_confail_no);
        positiveButton = (RelativeLayout) findViewById(R.id.rl_voice_confail_yes);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    public void setFailType(int type) {
        this.failType = type;
    }

    public void setFailListener(ConnFailListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Type 1 writes the disconnected text with an OK label. Type 3 keeps the timeout layout's
        // texts and only hides the negative button. Any other type writes the connection-error
        // text with a reconnect label. No branch makes the negative button visible again once it
        // has been hidden.
        if (failType == 1) {
            titleText.setText("哎呀,网络连接断开了@%* \n请检查网络设置");
            positiveText.setText("确定");
        } else if(failType == 3) {
            negativeButton.setVisibility(View.GONE);
        } else {
            titleText.setText("哎呀,网络连接出错了@%* \n请重试连接");
            positiveText.setText("重新连接");
        }
        super.show();
    }

    public interface ConnFailListener {
        void onNegativeClick();
        void onPositiveClick();
    }
}
