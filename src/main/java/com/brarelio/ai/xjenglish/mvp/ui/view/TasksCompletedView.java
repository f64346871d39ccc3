/*
 * Draws a progress ring whose arc covers progress/totalProgress of a full turn; either setter
 * redraws the view. The ring is a 4 dp stroke in the app's main colour.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

/**
 * A ring filled clockwise from the top in the share progress / totalProgress. Nothing is filled
 * while the total is 0.
 */
public class TasksCompletedView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long totalProgress;
    private long progress;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(getResources().getColor(R.color.app_main_color));
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalProgress <= 0) {
            return;
        }
        // The oval is inset by half the stroke width so that the stroke's outer edge stays inside
        // the view.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise. Progress 25 of a total
        // of 100 sweeps 360 * 25 / 100 = 90 degrees, a quarter of the ring.
        canvas.drawArc(oval, -90, 360f * progress / totalProgress, false, ringPaint);
    }
}
