/*
 * Shows a small connecting notice near the bottom of the screen. The constructor places it 76 dp
 * above the bottom edge, centred horizontally. It also makes the window neither modal nor
 * focusable, so the screen behind keeps receiving touches and key input while it is shown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

/**
 * 语音连接中弹窗
 */
public class VoiceConDialog extends Dialog {

    TextView connText;

    /**
     * Kept for the dp-to-pixel conversion in setBottomOffset.
     */
    Context context;

    public VoiceConDialog(@NonNull Context context) {
        this(context, R.style.Dialog_VoiceConn);
    }

    public VoiceConDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_voice_connecting);
        getWindow().setBackgroundDrawableResource(R.color.transparent00);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        connText = (TextView) findViewById(R.id.dialog_voice_conn_text);

        //设置距离底部的距离
        setBottomOffset(76);
    }

    /**
     * 设置距离屏幕底部的距离
     *
     * @param dp
     */
    public void setBottomOffset(  int dp) {
        //设置位置
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//底部 + 居中
        // The flags are assigned, not added, so this replaces whatever flags the window already
        // had.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //距离底部的高度
        layoutParams.y = com.jess.arms.utils.ArmsUtils.dip2px(context, dp);
        window.setAttributes(layoutParams);
    }
}
