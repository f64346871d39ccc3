/*
 * Shows an overlay asking the user to confirm stopping link-mic. Each time it becomes visible, it
 * picks its title and message from the static TICClassMainActivity.linkMode. Taps on cancel, close
 * or send are forwarded to a StopListener. The view never changes its own visibility, so the
 * listener has to hide it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TCLinkStopView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView titleText;
    private TextView messageText;
    private ImageView closeButton;
    private TextView sendText;

    private StopListener callBack;

    public TCLinkStopView(Context context) {
        super(context);
        initView(context);
    }

    public TCLinkStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.dialog_live_linkmic_stop_h, this);
        titleText = (TextView) findViewById(R.id.tv_stop_title);
        messageText = (TextView) findViewById(R.id.tv_send_hint);
        // closeButton is an ImageView found under the tv_cancel id. Both it and iv_close lead to
        // onDismiss.
        closeButton = (ImageView) findViewById(R.id.tv_cancel);
        sendText = (TextView) findViewById(R.id.tv_send);
        closeButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Dismissal and confirmation only notify the listener; nothing here hides the view or
        // changes linkMode.
        if (id == R.id.tv_cancel || id == R.id.iv_close) {
            if (callBack != null) {
                callBack.onDismiss();
            }
        } else if (id == R.id.tv_send) {
            if (callBack != null) {
                callBack.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // 文案取决于当前的连麦状态
            if (TICClassMainActivity.linkMode == 3) {
                titleText.setText("取消申请");
                messageText.setText("确定取消连麦申请吗？");
            } else if (TICClassMainActivity.linkMode == 1
                    || TICClassMainActivity.linkMode == 2) {
                titleText.setText("结束连麦");
                messageText.setText("确定结束连麦吗？");
            }
        }
    }

    /**
     * Until this is set, taps only reach the analytics report.
     */
    public void setCallBack(StopListener callBack) {
        this.callBack = callBack;
    }


    /**
     * onDismiss covers both the cancel control and the close icon, and onConfirm is reached only
     * from tv_send.
     */
    public interface StopListener {
        void onDismiss();

        void onConfirm();
    }
}
