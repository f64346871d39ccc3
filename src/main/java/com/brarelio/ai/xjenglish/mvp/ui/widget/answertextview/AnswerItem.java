package com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview;

import android.widget.TextView;

/**
 * One blank of a fill-in question: the option text put into it and the option view it came from.
 */
public class AnswerItem {
    public String text = "";
    public Object selectedView;

    public interface OnAnswerClickListener {
        void onAnswerClick(TextView textView, int position, AnswerItem item);
    }
}
