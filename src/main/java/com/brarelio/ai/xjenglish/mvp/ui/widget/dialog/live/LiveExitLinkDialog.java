/*
 * Bottom sheet asking whether to leave the current mic link. Each of its two buttons reports to
 * the optional listener and then closes the dialog; neither the back key nor an outside tap closes
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 直播-退出连麦弹框
 */
public class LiveExitLinkDialog extends Dialog {

    public LiveExitLinkDialog(@NonNull Context context) {
        this(context,0);
    }
    private Context context;
    /**
     * themeResId is not used: the bottom full-width style is always applied, and the view is built
     * right away.
     */
    public LiveExitLinkDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom_full);

        this.context = context;
        initView();
    }

    //确认退出连麦
    @SensorsDataInstrumented
    private void onConfirmClick(View view){

        // The listener is called before cancel, so it runs while the dialog is still showing; with
        // no listener the dialog just closes.
        if(listener!= null){
            listener.onConfirm();
        }
        this.cancel();
        // The click is reported to the analytics helper after the dialog has been closed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onCancelClick(View view){
        if(listener!= null){
            listener.onCancel();
        }
        this.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_exit);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_send).setOnClickListener(this::onConfirmClick);

    }

    //回调
    private ExitLinkListener listener;
    /**
     * The listener can be set or replaced at any time before a tap, because it is read only when a
     * button is clicked.
     */
    public void setListener(ExitLinkListener listener) {
        this.listener = listener;
    }

    public interface ExitLinkListener{
        void onConfirm();
        void onCancel();
    }

}
