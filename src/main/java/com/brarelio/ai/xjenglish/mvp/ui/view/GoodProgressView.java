/*
 * Draws a horizontal, round-capped progress bar as thick as the view is tall. The constructor
 * takes the gradient's end colours and a background colour from whichever styled attributes the
 * layout sets. setProgressValue stores a value capped at 100 and triggers a redraw. onDraw lays
 * the bar out on a 300-unit design width scaled to the measured width, painting the unfilled part
 * in backgroundColor and the filled part with a left-to-right gradient of colors.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.brarelio.ai.xjenglish.R;

public class GoodProgressView extends View {
    private Paint paint;
    private int backgroundColor;
    /**
     * Gradient stops from start to end; LinearGradient needs at least two, and setColors may
     * replace the whole array.
     */
    private int[] colors = {Color.RED,Color.MAGENTA};
    /**
     * Percentage filled; setProgressValue caps it at 100.
     */
    private int progressValue;
    public GoodProgressView(Context context) {
        this(context,null);
    }

    public GoodProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = Color.GRAY;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoodProgressView,defStyle,0);
        //获取TypedArray的个数
        int n = ta.getIndexCount();
        // Only attributes set in the layout are visited.
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr){
                case R.styleable.GoodProgressView_gpvStartColor:
                    colors[0] = ta.getColor(attr, Color.RED);
                    break;
                case R.styleable.GoodProgressView_gpvEndColor:
                    colors[1] = ta.getColor(attr,Color.MAGENTA);
                    break;
                case R.styleable.GoodProgressView_gpvTextColor:
                    ta.getColor(attr,Color.GRAY);
                    break;
                case R.styleable.GoodProgressView_gpvBackgroundColor:
                    backgroundColor = ta.getColor(attr,Color.GRAY);
                    break;
            }
        }
        ta.recycle();
        paint = new Paint();
        this.progressValue = 0;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, truncated
     * to 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        // The layout is designed for a width of 300: at measured width 600 the factor is 2, so the
        // bar starts at 10, runs 580 and ends at 590.
        float factor = measuredWidth / 300f;
        // The stroke is as thick as the view is tall, and its round caps reach half that thickness
        // beyond the line's end points.
        float mStrockeWidth = getMeasuredHeight();
        float lineStart = 5 * factor;
        float lineStop = 290 * factor;
        float lineCenterY = getMeasuredHeight();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mStrockeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.TRANSPARENT);

        // 进度规范化
        float percent = progressValue / 100f;
        if (percent > 1) {
            percent = 1;
        }

        // The gradient is given a copy of the colour array.
        int[] args = new int[colors.length];
        System.arraycopy(this.colors, 0, args, 0, args.length);

        // The shader is cleared first; otherwise the background segment would be painted with the
        // previous frame's gradient.
        paint.setShader(null);
        paint.setColor(backgroundColor);
        // The background covers the unfilled part, from the fill's end to the bar's end, and is
        // drawn first so the fill's round cap overlaps it.
        canvas.drawLine(lineStart + percent * lineStop, lineCenterY / 2, lineStart + lineStop, lineCenterY / 2, paint);
        // The gradient spans the whole view width (300 design units), not the filled length, so at
        // 45% only the first part of the colour range is visible.
        LinearGradient gradient = new LinearGradient(0, 0, lineStop + lineStart * 2, 0, args, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawLine(lineStart, lineCenterY / 2, lineStart + percent * lineStop, lineCenterY / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width: an exact spec is used as is, AT_MOST (as with wrap_content) yields only the
        // horizontal padding, and UNSPECIFIED yields 0.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        // 获取宽的模式
        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:

                width = widthSpecSize;
                break;
            case MeasureSpec.AT_MOST:

                width = getPaddingLeft() + getPaddingRight();
                break;
            // 父布局是可伸展的模式
            case MeasureSpec.UNSPECIFIED:
                // 此时可以随便定义，
                width = 0;
        }
        // 获取高的规格尺寸
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;
        // Height: an exact spec is used as is, AT_MOST becomes 10 dp, and UNSPECIFIED becomes 0;
        // onDraw uses this height as the stroke thickness.
        switch (heightSpecMode) {
            // 判断View的高,若是确切的值,
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:

                // 设置wrap_content 为10dp
                height = dpToPx(getContext(), 10);
                break;
            // 父容器不对View有任何限制，要多大给多大，这种情况下我们同样应该分配一个默认值
            case MeasureSpec.UNSPECIFIED:
                height = 0;
                break;
        }
        Log.i("customView", "log: w=" + width + " h=" + height);
        // 设置测量宽高
        setMeasuredDimension(width, height);
    }


    /**
     * The array is stored as given and no redraw is requested, so the change shows on the next
     * draw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
    
    public void setProgressValue (int progressValue) {
        // Values above 100 are capped before storing, and the view redraws immediately.
        if (progressValue > 100) progressValue = 100;
        this.progressValue = progressValue;
        Log.i("customView", "log: progressValue=" + progressValue);
        invalidate();;
    }

}
