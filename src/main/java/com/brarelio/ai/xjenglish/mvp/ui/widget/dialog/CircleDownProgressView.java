/*
 * Draws a circular progress ring in three layers: a light full-circle track, a darker arc that
 * starts at the top and sweeps clockwise in proportion to progress/maxProgress, and a filled dot
 * at the end of the arc. The drawing fits a square whose side is min(width, height), anchored at
 * the top-left corner. Callers set maxProgress, then push progress through setProgress on the UI
 * thread or through setProgressNotInUiThread from other threads; both store the value and request
 * a redraw.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CircleDownProgressView extends View {

    private final Context context;
    private final RectF thumbRect;

    private Paint progressPaint;
    private int dotRadius;

    public CircleDownProgressView(Context context) {
        this(context, null);
    }


    public CircleDownProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        thumbRect = new RectF();
        trackPaint = new Paint();
        progressPaint = new Paint();
        strokeWidth = dpToPx(context, 5f);
        // Stroke width and dot radius are converted from dp once here, replacing the field default
        // of 5 pixels.
        dotRadius = dpToPx(context,6f);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private final RectF arcRect;
    private int maxProgress = 100;
    private int progress = 0;
    private final Paint trackPaint;
    private int strokeWidth = 5;

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        int pwidth = width;
        int pheight = height;
        if (width != height) {
            int min = Math.min(width, height);
            pwidth = min;
            pheight = min;
        }

        // Float division keeps the fraction, so progress 25 of 100 gives 0.25 * 360 = 90 degrees.
        // Progress is not clamped, so a value above maxProgress gives more than 360.
        float sweepAngle = (progress / (float) maxProgress) * 360;

        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.rgb(216, 230, 255));
        canvas.drawColor(Color.TRANSPARENT);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#307BFE"));
        progressPaint.setStyle(Paint.Style.FILL);

        // The ring is inset by half the stroke, so the stroke stays inside the square, plus a
        // 10-pixel margin. Integer division drops the odd half: a stroke of 11 gives 5 + 10 = 15.
        arcRect.left = strokeWidth / 2 + 10;
        arcRect.top = strokeWidth / 2 + 10;
        arcRect.right = (pwidth - strokeWidth / 2) - 10;
        arcRect.bottom = (pheight - strokeWidth / 2) - 10;
        // A start angle of -90 means the top of the circle. The track is drawn first so that the
        // progress arc paints over it.
        canvas.drawArc(arcRect, -90, 360f, false,
                trackPaint);

        // The track paint is recolored here for the progress arc, which is why each draw sets it
        // back to the track color at the start.
        trackPaint.setColor(Color.rgb(48, 123, 254));
        canvas.drawArc(arcRect, -90, sweepAngle, false,
                trackPaint);

        // Place the thumb dot at the end of the progress arc
        if (sweepAngle <= 180) {
            // The dot's center lies on the ring radius (pwidth - stroke - 20)/2 around (pwidth/2,
            // pwidth/2). With width 200 and stroke 10 the radius is 85, so at 90 degrees the
            // center is (100 + 85, 100 - 0) = (185, 100). The second branch gives the same point,
            // because sin and cos change sign past 180 degrees.
            thumbRect.left = (float) ((pwidth/2 + (pwidth - strokeWidth - 20)/2 * Math.sin((float)(sweepAngle * Math.PI / 180))) - dotRadius);
            thumbRect.top  = (float) ((pwidth/2 - (pwidth - strokeWidth - 20)/2 * Math.cos((float)(sweepAngle * Math.PI / 180))) - dotRadius);
            thumbRect.right = (float) ((pwidth/2 + (pwidth - strokeWidth - 20)/2 * Math.sin((float)(sweepAngle * Math.PI / 180))) + dotRadius);
            thumbRect.bottom  = (float) ((pwidth/2 - (pwidth - strokeWidth - 20)/2 * Math.cos((float)(sweepAngle * Math.PI / 180))) + dotRadius);
        } else if (sweepAngle <= 360) {
            thumbRect.left = (float) ((pwidth/2 - (pwidth - strokeWidth - 20)/2 * Math.sin((float)((sweepAngle - 180) * Math.PI / 180))) - dotRadius);
            thumbRect.top  = (float) ((pwidth/2 + (pwidth - strokeWidth - 20)/2 * Math.cos((float)((sweepAngle - 180) * Math.PI / 180))) - dotRadius);
            thumbRect.right = (float) ((pwidth/2 - (pwidth - strokeWidth - 20)/2 * Math.sin((float)((sweepAngle - 180) * Math.PI / 180))) + dotRadius);
            thumbRect.bottom  = (float) ((pwidth/2 + (pwidth - strokeWidth - 20)/2 * Math.cos((float)((sweepAngle - 180) * Math.PI / 180))) + dotRadius);

        }
        // A full 360-degree pie with useCenter set to true fills the dot's rectangle as a circle
        // of radius dotRadius.
        canvas.drawArc(thumbRect,  -90, 360f, true,
                progressPaint);
    }


    /**
     * The new maximum takes effect on the next draw; this setter does not ask for a redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate(); // Call invalidate() when being called in UIThread
    }

    /**
     * postInvalidate queues the redraw from any thread, whereas invalidate must be called on the
     * UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
