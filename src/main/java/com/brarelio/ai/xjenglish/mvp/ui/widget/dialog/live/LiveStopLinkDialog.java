/*
 * Bottom sheet that confirms ending a mic link. It is worded either for a teacher hanging up on a
 * student (mode 0) or for a student withdrawing a request (mode 1). setMode must be called before
 * show, which picks the title and tip from mode, and confirm hands the same mode back to the
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 直播-结束连麦弹框
 */
public class LiveStopLinkDialog extends Dialog {
    //0为老师挂断学生 1为取消申请

    private int mode=0;

    /**
     * Delegates with theme 0; the bottom full-width style is always applied.
     */
    public LiveStopLinkDialog(@NonNull Context context) {
        this(context,0);
    }
    private Context context;
    public LiveStopLinkDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        initView();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view){

        // Passes mode so one listener can tell a hang-up from a withdrawal; for example, after
        // setMode(1), onConfirm(1) is called.
        if(listener!= null){
            listener.onConfirm(mode);

        }
        // cancel runs even without a listener, so either button always closes the dialog.
        this.cancel();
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
        setContentView(R.layout.dialog_live_linkmic_stop);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_send).setOnClickListener(this::onConfirmClick);

    }

    /**
     * mode is read both by show, for the wording, and by the confirm click. Changing it while the
     * dialog is open changes what onConfirm receives, but the visible text only changes on the
     * next show.
     */
    public void setMode(int mode){
        this.mode = mode ;
    }

    @Override
    public void show() {
        super.show();
        TextView statusTile = (TextView) findViewById(R.id.tv_title);
        TextView statusText = (TextView) findViewById(R.id.tv_operatetip);
        // Any mode other than 0 or 1 keeps whatever title and tip the layout defines.
        if(this.mode==0){//老师结束与一个学生连线
            statusTile.setText("结束连麦");
            statusText.setText("确定结束连麦吗？");

        }else if(this.mode==1){//学生取消申请连麦
            statusTile.setText("取消申请");
            statusText.setText("确定取消连麦申请吗？");
        }
    }

    private StopLinkListener listener;
    /**
     * Named setStopListener, not setListener as in the other dialogs in this package.
     */
    public void setStopListener(StopLinkListener listener) {
        this.listener = listener;
    }

    /**
     * onCancel carries no mode; only confirm reports it.
     */
    public interface StopLinkListener{
        //连麦挂掉事件
        void onConfirm(int mode);
        void onCancel();
    }

}
