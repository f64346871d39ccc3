/*
 * Draws a horizontal progress bar: a rounded track, a two-circle thumb at the current position,
 * and a percentage label above the thumb. The constructor converts fixed dp sizes to pixels, and
 * initPaints sets up the five paints. setProgress stores the value and invalidates the view.
 * onDraw then recomputes all geometry from the measured size on every pass. The track is inset by
 * twice barPadding on each side, so the thumb centre travels across usableWidth.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

public class NumberProgressBar extends View {

    private Context context;
    /**
     * Opaque ARGB colour for the part of the track to the right of the thumb.
     */
    private int unfinishedColor = 0xFF191919;
    private int usableWidth;
    private float barHalfHeight;
    private int barPadding;
    private Paint reachedPaint = new Paint();
    private Paint unreachedPaint = new Paint();
    private Paint thumbOuterPaint = new Paint();
    private Paint thumbInnerPaint = new Paint();
    private Paint textPaint = new Paint();
    private int thumbInnerRadius;
    private int thumbOuterRadius;
    private RectF innerThumbRect;
    private int centerY;
    private int progress;
    private int textWidth;
    private float textHeight;
    /**
     * the rectangle of the thumb
     */
    private RectF outerThumbRect;

    public NumberProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        thumbInnerRadius = dpToPx(this.context, 4);
        thumbOuterRadius = dpToPx(this.context, 8);
        // dpToPx returns an int, so the halving is integer division before the float widening: at
        // density 1.5, 10 dp gives 15 px, and 15 / 2 stores 7.0.
        barHalfHeight = dpToPx(this.context, 10) / 2;
        barPadding = dpToPx(this.context, 6);
        initPaints();
    }

    /**
     * dp值转像素值
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10 dp at
        // density 1.33 is 13.3, and 13.8 casts to 13.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPaints() {
        unreachedPaint.setColor(unfinishedColor);
        unreachedPaint.setStrokeWidth(dpToPx(context, 1));
        unreachedPaint.setDither(true);
        unreachedPaint.setAntiAlias(true);
        unreachedPaint.setStyle(Paint.Style.FILL);

        reachedPaint.setColor(context.getResources().getColor(R.color.background_green));
        reachedPaint.setStrokeWidth(dpToPx(context, 1));
        reachedPaint.setAntiAlias(true);
        reachedPaint.setDither(true);
        reachedPaint.setStyle(Paint.Style.FILL);

        thumbInnerPaint.setColor(0xFF1FC29B);
        thumbInnerPaint.setAntiAlias(true);
        thumbInnerPaint.setStyle(Paint.Style.FILL);

        thumbOuterPaint.setColor(context.getResources().getColor(R.color.background_green));
        thumbOuterPaint.setAntiAlias(true);
        thumbOuterPaint.setStyle(Paint.Style.FILL);

        int textSize = spToPx(this.context, 11);
        textPaint.setColor(context.getResources().getColor(R.color.background_green));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * sp值转像素值
     */
    public static int spToPx(Context context, float sp) {
        // applyDimension includes the user's font scale; the cast truncates rather than rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is read as a percentage with no clamping, so 150 places the thumb half a
        // usableWidth past the track's right end.
        float ratio = progress / 100.0f;
        int viewHeight = getMeasuredHeight();//整个View的高度
        int viewWidth = getMeasuredWidth();
        // Example: a 400 px wide view with 18 px padding leaves 400 - 72 = 328 px of travel.
        usableWidth = viewWidth - barPadding * 4;
        // The thumb centre sits one outer radius above the bottom, so the outer circle touches the
        // bottom edge.
        centerY = viewHeight - thumbOuterRadius;
        // With progress 50, 328 * 0.5 + 36 = 200, the horizontal centre of the 400 px view.
        float thumbCenterX = usableWidth * ratio + barPadding * 2;
        //文字部分
        String text = this.progress + "%";
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        // textWidth is an int, so halving it truncates; the label is horizontally centred over the
        // thumb.
        float textX = thumbCenterX - (textWidth / 2);
        // textY is a baseline placed above the thumb; the radius halvings are integer divisions.
        float textY = centerY - (thumbInnerRadius / 2) - (thumbOuterRadius / 2) - (2 * barPadding) + (textHeight / 2);
        canvas.drawText(text, textX, textY, textPaint);

        //底部下面长条
        RectF reachRectF = new RectF(barPadding * 2, centerY - barHalfHeight, thumbCenterX, centerY + barHalfHeight);
        // Runs from the left inset to the thumb centre, so at progress 0 this rectangle has zero
        // width.
        canvas.drawRoundRect(reachRectF, barHalfHeight, barHalfHeight, reachedPaint);
        // Ends at viewWidth - 2 * barPadding, mirroring the left inset; the seam at the thumb
        // centre is covered by the circles drawn next.
        RectF unReachRectF = new RectF(thumbCenterX, centerY - barHalfHeight, usableWidth + 2 * barPadding, centerY + barHalfHeight);
        canvas.drawRoundRect(unReachRectF, barHalfHeight, barHalfHeight, unreachedPaint);

        //中间的圆圈
        outerThumbRect = new RectF(thumbCenterX - thumbOuterRadius, centerY - thumbOuterRadius, thumbCenterX + thumbOuterRadius, centerY + thumbOuterRadius);
        innerThumbRect = new RectF(thumbCenterX - thumbInnerRadius, centerY - thumbInnerRadius, thumbCenterX + thumbInnerRadius, centerY + thumbInnerRadius);
        // The outer disc is drawn first so the smaller inner disc lands on top; a 360-degree sweep
        // with useCenter fills the whole circle.
        canvas.drawArc(outerThumbRect, 0, 360, true, thumbOuterPaint);
        canvas.drawArc(innerThumbRect, 0, 360, true, thumbInnerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses default View measuring, so the bar's height comes entirely from its layout
        // parameters.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Schedules a redraw; all geometry is recomputed in onDraw, so nothing else needs updating
        // here.
        invalidate();
    }
}
