package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Score text that counts up from one number to another over the set duration, keeping the
 * decimal places of the target ("0" -> "6.5" shows 0.0 ... 6.5). A target that is no number is
 * shown as it is.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private long duration = 1000;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String from, String to) {
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException | NullPointerException e) {
            setText(to);
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(Float.toString(a.getAnimatedFraction()))));
            setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
        });
        animator.start();
    }
}
