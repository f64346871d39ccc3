/*
 * Shows a pause dialog for a course part with a continue button and an exit button, and hands each
 * click to a listener set through setStopListener. The dialog never dismisses itself, so the
 * listener decides what happens next, including closing it. Each click is also reported to the
 * analytics tracker after the listener runs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CoursePartStopDialog extends Dialog {

    Button goonButton;
    Button exitButton;

    CoursePartStopListener stopListener;

    public CoursePartStopDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_course_part_stop);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(true);
        // This call comes after setCanceledOnTouchOutside(true), and Dialog only cancels on an
        // outside touch while it is cancelable, so neither the back key nor an outside touch
        // closes the dialog.
        setCancelable(false);
        goonButton = findViewById(R.id.bt_course_part_four_goon);
        exitButton = findViewById(R.id.bt_course_part_four_exit);

        // A missing listener makes the click do nothing except the tracking call.
        goonButton.setOnClickListener(v -> {
            if (stopListener != null) stopListener.onGoOnClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        exitButton.setOnClickListener(v -> {
            if (stopListener != null) stopListener.onExitClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    public void setStopListener(CoursePartStopListener listener) {
        this.stopListener = listener;
    }

    public interface CoursePartStopListener {
        public void onGoOnClicked();

        public void onExitClicked();
    }


}
