/*
 * Offers three share targets and a cancel button, laid out from dialog_ielts_word_share_choice.
 * Each target image calls its matching ShareListener method, if a listener is set, and then
 * cancels the dialog; the cancel text only cancels it. Handlers are wired once in the constructor,
 * so the listener can be set or changed at any time before a tap.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IeltsWordShareDialog extends Dialog {

    ImageView qqButton;
    ImageView pyqButton;
    ImageView wechatButton;

    TextView cancelButton;

    /**
     * Can be assigned directly or through setListener; either way it is read at tap time.
     */
    public ShareListener listener;

    public IeltsWordShareDialog(@NonNull Context context) {
        super(context,R.style.ielts_pact);
        this.setContentView(R.layout.dialog_ielts_word_share_choice);//自定义布局
        this.setCanceledOnTouchOutside(true);//点击窗口外，窗口消失
        setCancelable(true);//按返回键，窗口消失

        qqButton = this.findViewById(R.id.image_share_qq);
        pyqButton = this.findViewById(R.id.image_share_pyq);
        wechatButton = this.findViewById(R.id.image_share_wechat);
        cancelButton = this.findViewById(R.id.text_cancel);

        qqButton.setOnClickListener(this::onQqClick);
        pyqButton.setOnClickListener(this::onPyqClick);
        wechatButton.setOnClickListener(this::onWechatClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The listener runs before cancel, while the dialog is still showing, and the click is
     * reported to the analytics tracker last.
     */
    @SensorsDataInstrumented
    private void onWechatClick(View view) {
        if(listener != null){
            listener.onWechatShare();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPyqClick(View view) {
        if(listener != null){
            listener.onPyqShare();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onQqClick(View view) {
        if(listener != null){
            listener.onQqShare();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one share image. None of them receives the dialog or the tapped view.
     */
    public interface ShareListener{

        void onQqShare();
        void onWechatShare();
        void onPyqShare();
    }
}
