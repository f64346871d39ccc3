/*
 * Draws a light grey full circle as the track, then an arc over it. The arc starts at twelve
 * o'clock, runs clockwise and sweeps progress percent of a full turn, stroked with a diagonal
 * gradient from startColor to endColor. setProgress clamps its value and setColors replaces the
 * gradient ends, and both invalidate the view. Each onDraw then rebuilds the arc's box and shader
 * from the current size, padding and colours.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** Ring showing a progress of 0-100 as an arc from the top, clockwise, in a two-colour gradient. */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startColor = Color.parseColor("#0074EF");
    private int endColor = Color.parseColor("#18BECE");
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 5 dp wide, turned into pixels by the screen density, so a density of 3
        // gives 15 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setStrokeWidth(width);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped so the arc never sweeps past one turn or backwards: 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Gradient of the arc, from two colour resources. */
    public void setColors(int startColorRes, int endColorRes) {
        startColor = ContextCompat.getColor(getContext(), startColorRes);
        endColor = ContextCompat.getColor(getContext(), endColorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the box is inset by half its width on every side;
        // without that the outer half of the ring would be cut off at the padding edge.
        float half = progPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Rebuilt on every draw so that a new size or new colours from setColors take effect; the
        // gradient runs from the box's top-left corner to its bottom-right corner.
        progPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // -90 degrees is twelve o'clock, and 360f makes the sweep a float: progress 25 sweeps 90
        // degrees and ends at three o'clock.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progPaint);
    }
}
