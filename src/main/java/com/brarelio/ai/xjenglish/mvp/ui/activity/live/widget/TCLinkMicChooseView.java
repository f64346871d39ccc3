/*
 * Inflates a mode-choice layout and turns taps on its mic or video panel into ChooseListener
 * calls, while the close icon just hides the view. Callers register the listener through
 * setCallBack, and the view keeps no selection state of its own.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Overlay where the user picks voice-only or video link-mic. It hides itself only on close; after a
 * pick the listener decides what happens next.
 */
public class TCLinkMicChooseView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private LinearLayout micLayout;
    private LinearLayout videoLayout;

    /**
     * Null until setCallBack is called. Without it, taps on the mic or video panel do nothing
     * except the analytics report.
     */
    private ChooseListener callBack;

    public TCLinkMicChooseView(Context context) {
        super(context);
        initView(context);
    }

    public TCLinkMicChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.dialog_live_linkmic_modechoose_h, this);
        micLayout = (LinearLayout) findViewById(R.id.layout_mic);
        videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        micLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // A pick does not hide the view, so repeated taps fire the same listener call again.
        if (id == R.id.layout_mic) {
            if (callBack != null) {
                callBack.onMicSelected();
            }
        } else if (id == R.id.layout_video) {
            if (callBack != null) {
                callBack.onVideoSelected();
            }
        } else if (id == R.id.iv_close) {
            // Close hides the view without any listener call, so the listener is never notified of
            // a dismissal.
            setVisibility(GONE);
        }
        // Every branch ends here, so each tap is reported to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallBack(ChooseListener callBack) {
        this.callBack = callBack;
    }

    public interface ChooseListener {
        void onMicSelected();
        void onVideoSelected();
    }
}
