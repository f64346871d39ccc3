/*
 * Presents a modal dialog with three choices (go on, again, exit) and passes each button press to
 * a StopChoiceListener. No button closes the dialog itself, so the listener decides what happens
 * next, including dismissing it. Outside touches and the back key do not close it either.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoursePartChangeStopDialog extends Dialog {
    Button goOnButton;
    Button againButton;
    Button exitButton;
    StopChoiceListener listener;

    public CoursePartChangeStopDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_course_part_first_four_stop);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        goOnButton  = (Button) findViewById(R.id.bt_course_part_four_goon);
        againButton = (Button) findViewById(R.id.bt_course_part_four_agen);
        exitButton  = (Button) findViewById(R.id.bt_course_part_four_exit);

        goOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The listener is called without a null check, so setListener must be called
                // before any button can be pressed. The other two buttons follow the same rule.
                listener.onGoOn();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onAgain();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Stores the argument as given, including null, and replaces any earlier listener.
     */
    public void setListener(StopChoiceListener linstener) {
        this.listener = linstener;
    }

    public interface StopChoiceListener {
        void onGoOn();
        void onAgain();
        void onExit();
    }
}
