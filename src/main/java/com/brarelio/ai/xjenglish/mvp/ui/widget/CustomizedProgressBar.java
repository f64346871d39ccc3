package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

/**
 * A rounded bar filled from the left in the share currentCount / maxCount (the evaluation pages
 * show how far through the test the user is).
 */
public class CustomizedProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float maxCount;
    private float currentCount;

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(getResources().getColor(R.color.gray_888888));
        backPaint.setAlpha(60);
        fillPaint.setColor(getResources().getColor(R.color.app_main_color));
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float round = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, round, round, backPaint);
        if (maxCount > 0) {
            rect.right = getWidth() * currentCount / maxCount;
            canvas.drawRoundRect(rect, round, round, fillPaint);
        }
    }
}
