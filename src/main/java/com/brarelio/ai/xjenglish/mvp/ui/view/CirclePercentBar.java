/*
 * Draws a circular progress ring with a centred number and a caption. The constructor reads
 * colours, sizes and the caption from styled attributes and builds one paint per drawn element,
 * and onMeasure sizes the view to the ring's diameter unless it is given an exact size. Each
 * animate method cancels the animation held in animator and steps currentPercent from its present
 * value toward a target, redrawing on every frame. onDraw turns currentPercent (0 to 100) into the
 * arc's sweep, and turns currentPercent divided by maxValue into the shown number, formatted
 * according to integerMode.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;

import java.text.DecimalFormat;

public class CirclePercentBar extends View {
    /**
     * 外部圆圈颜色
     */
    private int trackColor;

    /**
     * 内部进度的颜色
     */
    private int progressColor;

    /**
     * 中心圆点的颜色
     */
    private int centerColor;

    /**
     * 进度条宽度
     */
    private int strokeWidth;

    /**
     * 进度渐变颜色
     */
    private int gradientColor;

    /**
     * 半径
     */
    private int radius;


    /**
     * 中间百分比文字大小
     */
    private int valueTextSize;


    /**
     * 中间百分比文字颜色
     */
    private int valueTextColor;

    /**
     * 描述文字颜色
     */
    private int descriptionColor;

    /**
     * 描述文字大小
     */
    private int descriptionTextSize;


    private Paint progressPaint;    // 进度画笔
    private Paint descriptionPaint; // 描述画笔
    private Paint trackPaint;       // 进度背景画笔
    private Paint valueTextPaint;    // 百分比文字画笔
    private Paint centerPaint;      // 中心圆点画笔

    private RectF arcRect;          // 弧线的方形区域
    private Rect valueBounds;          // 数值文字区域
    private Rect descriptionBounds;          // 描述文字区域


    /**
     * Progress on a 0 to 100 scale, mapped to 0 to 360 degrees of arc; every animation starts from
     * its present value.
     */
    private float currentPercent = 0;   // 当前百分比
    private ValueAnimator animator;     // 当前进度动画
    /**
     * Divisor for the shown number only, not for the arc: at currentPercent 50 and maxValue 20 the
     * text reads 2.5 while the arc sweeps 180 degrees.
     */
    private float maxValue = 20;   // 最大值
    private String description;           // 描述文字
    private Context context;
    /**
     * Of the methods here only animateIntegerProgress sets this and none clears it, so later
     * one-decimal animations still show whole numbers.
     */
    public boolean integerMode = false;      // 是展示整数还是保留一位小数
    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取资源
        TypedArray tra = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentBar, defStyle, 0);
        // When an attribute is unset the defaults are opaque red progress, blue value text, a 20dp
        // stroke, a 100dp radius and an 11dp caption; the other colours come from resources.
        progressColor = tra.getColor(R.styleable.CirclePercentBar_arcProgressColor, 0xFFFF0000);
        trackColor = tra.getColor(R.styleable.CirclePercentBar_arcColor, ContextCompat.getColor(this.context,R.color.circle_percent_track));
        strokeWidth = tra.getDimensionPixelSize(R.styleable.CirclePercentBar_circleStrokeWidth, ArmsUtils.dip2px(context, 20f));
        valueTextColor = tra.getColor(R.styleable.CirclePercentBar_circleTextColor, 0xFF0000FF);
        valueTextSize = tra.getDimensionPixelSize(R.styleable.CirclePercentBar_percentTextSize, ArmsUtils.dip2px(context, 20f));
        radius = tra.getDimensionPixelSize(R.styleable.CirclePercentBar_ringRadius, ArmsUtils.dip2px(context, 100f));
        centerColor = tra.getColor(R.styleable.CirclePercentBar_circleStartColor, ContextCompat.getColor(this.context,R.color.circle_percent_center));
        gradientColor = tra.getColor(R.styleable.CirclePercentBar_circleEndColor,ContextCompat.getColor(this.context,R.color.circle_percent_gradient));
        this.description = tra.getString(R.styleable.CirclePercentBar_description);
        // A missing caption becomes empty, so the text measuring and drawing in onDraw always
        // receive a string.
        if (this.description == null) this.description = "";
        Log.v("====","textDesc-----"+this.description);
        descriptionColor = tra.getColor(R.styleable.CirclePercentBar_descriptionColor,ContextCompat.getColor(this.context,R.color.circle_percent_description));
        descriptionTextSize = tra.getDimensionPixelSize(R.styleable.CirclePercentBar_descriptionTextSize,ArmsUtils.dip2px(context,11f));

        // 回收资源
        tra.recycle();

        // 初始化画笔和参数
        initPaints();
    }



    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 初始化中心圆点画笔
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        // centerColor serves twice: as this dot's fill and as the progress gradient's start colour
        // in onDraw.
        centerPaint.setColor(centerColor);

        // 初始化外圈轨道画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);


        // 初始化进度画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        // Round caps give both ends of a partial progress arc a rounded tip.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);


        //初始化中间文字画笔
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setStyle(Paint.Style.STROKE);
        valueTextPaint.setColor(valueTextColor);
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //初始化描述文字画笔
        descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descriptionPaint.setStyle(Paint.Style.STROKE);
        descriptionPaint.setColor(descriptionColor);
        descriptionPaint.setTextSize(descriptionTextSize);


        // 初始化弧线区域
        arcRect = new RectF();

        // 初始化文字绘制区域
        valueBounds = new Rect();
        descriptionBounds = new Rect();
    }
    /**
     * Used for both dimensions. An exact spec is taken as is; otherwise the ring's diameter is
     * wanted, capped by the offered size under AT_MOST. With radius 300px and AT_MOST 500 the
     * result is 500; with UNSPECIFIED it is 600.
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = radius * 2;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    // 格式化数字显示
    public String formatValue(float value) {
        // Always one decimal place and at least one integer digit: 2.5 gives "2.5", 12.34 gives
        // "12.3", 0 gives "0.0".
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(value);
    }


    public void animateProgress(float maxValue,float targetPercent, TimeInterpolator animatorInterpolator) {
        this.maxValue = maxValue;
        if (animator != null) animator.cancel();
        // Starting from currentPercent lets a new call continue from wherever an interrupted
        // animation left the ring.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentPercent, targetPercent);
        animator = valueAnimator;
        float range = Math.abs(currentPercent - targetPercent);
        // 30 ms per percentage point of travel: 0 to 80 lasts 2400 ms, and an unchanged target
        // gives a zero-length animation.
        long duration = (long) (range * 30);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animationPercent = (float) animation.getAnimatedValue();
                // Each frame is rounded to one decimal: 33.47 becomes 334.7, rounds to 335 and is
                // stored as 33.5.
                currentPercent = (float) (Math.round(animationPercent*10)) / 10;
                invalidate();;
            }
        });
        valueAnimator.setInterpolator(animatorInterpolator);
        valueAnimator.start();
    }

    public void animateProgressDefault(float targetPercent, TimeInterpolator animatorInterpolator) {
        // Same steps as animateProgress, but the divisor is reset to its default of 20.
        this.maxValue = 20;
        if (animator != null) animator.cancel();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentPercent, targetPercent);
        animator = valueAnimator;
        float range = Math.abs(currentPercent - targetPercent);
        long duration = (long) (range * 30);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animationPercent = (float) animation.getAnimatedValue();
                currentPercent = (float) (Math.round(animationPercent*10)) / 10;
                invalidate();;
            }
        });
        valueAnimator.setInterpolator(animatorInterpolator);
        valueAnimator.start();
    }

    public void animateIntegerProgress(float maxValue,float targetPercent, TimeInterpolator animatorInterpolator) {
        this.integerMode = true;
        this.maxValue = maxValue;
        if (animator != null) animator.cancel();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentPercent, targetPercent);
        animator = valueAnimator;
        float range = Math.abs(currentPercent - targetPercent);
        long duration = (long) (range * 30);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener((animation)->{
            float animationPercent = (float) animation.getAnimatedValue();
            // Unlike the other two methods, frames are stored unrounded; the whole-number text
            // comes from truncation in onDraw.
            currentPercent = animationPercent;
            invalidate();;
        });
        valueAnimator.setInterpolator(animatorInterpolator);
        valueAnimator.start();
    }

    /**
     * Drawing order matters. The canvas is first turned -90 degrees about the centre, so arc angle
     * 0 points up and the sweep runs clockwise from the top. arcRect is inset by half the stroke
     * so the stroke's outer edge lies on radius: width 200, radius 100 and stroke 20 give 10 to
     * 190. The canvas is turned back before the dot and text so they stay upright.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 逆时针旋转90度，因为初始角度在右侧，而要的效果是在上方
        canvas.rotate(-90, getWidth() / 2, getHeight() / 2);

        // 用于定义的圆弧的形状和大小的界限
        arcRect.set(
                getWidth() / 2 - radius + strokeWidth / 2,
                getHeight() / 2 - radius + strokeWidth / 2,
                getWidth() / 2 + radius - strokeWidth / 2,
                getHeight() / 2 + radius - strokeWidth / 2
        );
        // 绘制背景
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);

        // 绘制进度
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2,getHeight() / 2,centerColor,gradientColor);
        // The gradient is built in the rotated frame, so it starts at the top in centerColor and
        // reaches gradientColor only after a full turn; a short arc shows mostly the start colour.
        progressPaint.setShader(sweepGradient);
        // Sweep in degrees: currentPercent 25 gives 90, and 100 gives a full ring.
        canvas.drawArc(arcRect, 0, currentPercent*360/100, false, progressPaint);

        canvas.rotate(90, getWidth() / 2, getHeight() / 2);
        // A dot with the stroke's width as its diameter, centred on the ring's midline at the top,
        // covering the arc's start.
        canvas.drawCircle(getWidth()/2,getHeight() / 2 - radius + strokeWidth / 2,strokeWidth/2,centerPaint);


        //绘制文字
        String value;
        // integerMode truncates the quotient toward zero, so 50 / 20 shows "2"; otherwise
        // formatValue shows "2.5".
        if(integerMode){
             value = String.valueOf((int)(currentPercent / maxValue));
        }else{
             value = formatValue(currentPercent / maxValue);
        }

        // 获取int(value) 宽度
        valueTextPaint.getTextBounds(value, 0, value.length(), valueBounds);
        // The number is centred horizontally on its measured bounds and raised 20 px above the
        // vertical centre, leaving room for the caption below.
        canvas.drawText(value, getWidth() / 2 - valueBounds.width() / 2, getHeight() / 2 + valueBounds.height() / 2-20, valueTextPaint);

        // The description comes from the styleable attribute at index 7, or is empty when the
        // attribute is not set.
        descriptionPaint.getTextBounds(description,0,description.length(),descriptionBounds);
        // The caption is centred horizontally and placed 13 dp below the vertical centre.
        canvas.drawText(description,getWidth() / 2 - descriptionBounds.width() / 2, getHeight() / 2 +  descriptionBounds.height() / 2+ArmsUtils.dip2px(context,13f), descriptionPaint);

    }

    //测量圆形尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is replaced at once by measureSize for each dimension; the ring
        // itself is always drawn at radius, whatever size results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }
}
