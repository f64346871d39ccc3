/*
 * Shows the answer and explanation passed to the constructor in a dialog that closes only through
 * its close image. Neither the back key nor an outside touch cancels it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IeltsJJPart1AnswerDialog extends Dialog {

    private ImageView closeImage;

    private String answerText, explanationText;

    private TextView answerView, explanationView;

    public IeltsJJPart1AnswerDialog(@NonNull Context context,String answer,String explanation) {
        super(context, R.style.Dialog_CloseFragment);
        // Both strings are stored before initViews() runs, because initViews() copies them into
        // the text views. Assigning them afterwards would leave those views showing null.
        answerText      = answer;
        explanationText = explanation;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_ielts_jj_part1_answer);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        closeImage = findViewById(R.id.dialog_ieltshomework_close);
        answerView = findViewById(R.id.text_ielts_jj_part1_answer);
        explanationView = findViewById(R.id.ielts_jj_part1_answer_explanation);
        closeImage.setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The texts are set once during construction. The fields are never reassigned, so a new
        // answer needs a new dialog.
        answerView.setText(answerText);
        explanationView.setText(explanationText);
    }




}
