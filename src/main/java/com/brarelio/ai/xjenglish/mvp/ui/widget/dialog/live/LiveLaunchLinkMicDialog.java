/*
 * Bottom sheet where the student picks voice only or audio plus video for a mic link. The mic and
 * video rows only notify the listener and leave the dialog open, so the caller must close it. Only
 * the cancel text closes the dialog itself, and it tells the listener nothing.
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
 * 直播-发起连麦弹框
 */
public class LiveLaunchLinkMicDialog extends Dialog {


    public LiveLaunchLinkMicDialog(@NonNull Context context) {
        this(context, 0);
    }

    private Context context;

    public LiveLaunchLinkMicDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom_full);

        this.context = context;
        initView();
    }

    //关闭弹框
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Closes without calling any listener, so the caller is not told about this choice.
        this.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //连麦 音视频选择
    @SensorsDataInstrumented
    private void onVideoClick(View view) {
        // Unlike the close button, this does not cancel the dialog.
        if (listener != null) {
            listener.onVideoSelected();
        }
        //音视频 连麦
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //连麦 语音选择
    @SensorsDataInstrumented
    private void onMicClick(View view) {
        if (listener != null) {
            listener.onMicSelected();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_modechoose);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // layout_mic leads to onMicSelected and layout_video leads to onVideoSelected.
        findViewById(R.id.layout_mic).setOnClickListener(this::onMicClick);
        findViewById(R.id.layout_video).setOnClickListener(this::onVideoClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCloseClick);

    }

    //连麦方式选择回调
    private LaunchLinkMicListener listener;

    public void setListener(LaunchLinkMicListener listener) {
        this.listener = listener;
    }

    /**
     * There is no cancel callback, so the listener is not told when the dialog is closed.
     */
    public interface LaunchLinkMicListener {
        void onVideoSelected();

        void onMicSelected();
    }

}
