package com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a question whose blanks (runs of two or more underscores) take option texts. A blank is
 * drawn from its AnswerItem each time the TextView draws, so clearing an item and invalidating the
 * view empties the blank; tapping a blank reports it to the listener.
 */
public class AnswerTextHelper {
    private static final Pattern BLANK = Pattern.compile("_{2,}");
    private final List<AnswerItem> items = new ArrayList<>();
    private TextView textView;

    public void bind(AnswerItem.OnAnswerClickListener listener, TextView textView, String questionText) {
        this.textView = textView;
        items.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(questionText == null ? "" : questionText);
        Matcher matcher = BLANK.matcher(builder);
        while (matcher.find()) {
            final int position = items.size();
            final AnswerItem item = new AnswerItem();
            items.add(item);
            builder.setSpan(new BlankSpan(item), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onAnswerClick(textView, position, item);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    /**
     * Puts the answer into the first empty blank and returns that blank's index, or -1 when every
     * blank is filled.
     */
    public int fillAnswer(String answer, View selectedView) {
        for (int i = 0; i < items.size(); i++) {
            AnswerItem item = items.get(i);
            if (TextUtils.isEmpty(item.text)) {
                item.text = answer;
                item.selectedView = selectedView;
                textView.setText(textView.getText());
                return i;
            }
        }
        return -1;
    }

    /** The blanks' texts joined with ",", an empty blank as " ". */
    public String getAnswer() {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) answer.append(",");
            String text = items.get(i).text;
            answer.append(TextUtils.isEmpty(text) ? " " : text);
        }
        return answer.toString();
    }

    private static class BlankSpan extends ReplacementSpan {
        private static final String EMPTY = "\u3000\u3000\u3000\u3000";
        private final AnswerItem item;

        BlankSpan(AnswerItem item) {
            this.item = item;
        }

        private String shown() {
            return TextUtils.isEmpty(item.text) ? EMPTY : " " + item.text + " ";
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) Math.ceil(paint.measureText(EMPTY.length() > shown().length() ? EMPTY : shown()));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            String shown = shown();
            canvas.drawText(shown, x, y, paint);
            canvas.drawLine(x, y + 4, x + paint.measureText(EMPTY.length() > shown.length() ? EMPTY : shown), y + 4, paint);
        }
    }
}
