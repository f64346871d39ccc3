package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.graphics.Paint;

/** Text measurements for the chart views. */
public final class TextMeasureUtils {

    private TextMeasureUtils() {
    }

    public static float measureWidth(Paint paint, String text) {
        return text == null ? 0f : paint.measureText(text);
    }

    /** Height of a line of text in this paint. */
    public static float measureHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Baseline offset from the top of a line of text in this paint. */
    public static float measureTextOffset(Paint paint) {
        return -paint.getFontMetrics().ascent;
    }
}
