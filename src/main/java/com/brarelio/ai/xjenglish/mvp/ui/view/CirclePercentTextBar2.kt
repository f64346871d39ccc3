/*
 * Draws a circular progress ring: a full track circle, a gradient arc for the current percentage
 * that starts at twelve o'clock and runs clockwise, a dot at the ring top, and a text label near
 * the centre. Colours, sizes and the label come from the CirclePercentBar styled attributes, with
 * fixed fallbacks. animateProgress moves progress (0 to 100) toward a target and invalidates on
 * every frame, and onDraw turns progress into the arc's sweep.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class CirclePercentTextBar2 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(mContext, attrs, defStyle) {

    private val progressColor: Int
    private val trackColor: Int
    private val strokeWidth: Int
    var text: String? = null
    private val textColor: Int
    private val textSize: Int
    private val radius: Int
    private val gradientStartColor: Int
    private val gradientEndColor: Int
    private val likeIcon: Drawable

    init {
        // The ring radius and stroke width are pixel sizes; without attributes they default to
        // 100dp and 20dp.
        val ta = mContext.obtainStyledAttributes(attrs, R.styleable.CirclePercentBar,
                defStyle, 0)
        progressColor = ta.getColor(R.styleable.CirclePercentBar_arcProgressColor, 0xFFFF0000.toInt())
        strokeWidth = ta.getDimensionPixelSize(R.styleable.CirclePercentBar_circleStrokeWidth, ArmsUtils.dip2px(mContext, 20f))
        textColor = ta.getColor(R.styleable.CirclePercentBar_circleTextColor, 0xFF0000FF.toInt())
        textSize = ta.getDimensionPixelSize(R.styleable.CirclePercentBar_percentTextSize, ArmsUtils.dip2px(mContext, 20f))
        radius = ta.getDimensionPixelSize(R.styleable.CirclePercentBar_ringRadius, ArmsUtils.dip2px(mContext, 100f))
        gradientStartColor = ta.getColor(R.styleable.CirclePercentBar_circleStartColor, ContextCompat.getColor(mContext, R.color.colorStart))
        gradientEndColor = ta.getColor(R.styleable.CirclePercentBar_circleEndColor, ContextCompat.getColor(mContext, R.color.colorEnd))
        text = ta.getString(R.styleable.CirclePercentBar_textContent)
        trackColor = ta.getColor(R.styleable.CirclePercentBar_arcBgColor, ContextCompat.getColor(mContext, R.color.colorCirclebg))
        likeIcon = mContext.resources.getDrawable(R.mipmap.like)
        ta.recycle()
        initPaints()
    }

    private fun initPaints() {
        dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dotPaint!!.style = Paint.Style.FILL
        dotPaint!!.color = gradientStartColor
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint!!.style = Paint.Style.STROKE
        trackPaint!!.strokeWidth = strokeWidth.toFloat()
        trackPaint!!.color = trackColor
        trackPaint!!.strokeCap = Paint.Cap.ROUND
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint!!.style = Paint.Style.STROKE
        progressPaint!!.strokeWidth = strokeWidth.toFloat()
        progressPaint!!.color = progressColor
        progressPaint!!.strokeCap = Paint.Cap.ROUND
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.style = Paint.Style.STROKE
        textPaint!!.color = textColor
        textPaint!!.textSize = textSize.toFloat()
        textPaint!!.typeface = Typeface.DEFAULT_BOLD
        arcBounds = RectF()
        textBounds = Rect()
        sizeBounds = Rect()
    }

    private var arcBounds: RectF? = null
    private var textPaint: Paint? = null
    private var trackPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var progress = 0f
    private var textBounds: Rect? = null
    private var sizeBounds: Rect? = null
    private var dotPaint: Paint? = null
    private var progressAnimator: ValueAnimator? = null

    fun animateProgress(targetProgress: Float, duration: Long = 0L, interpolator: TimeInterpolator? = null) {
        // Cancelling first stops an older animation from writing progress after the new one
        // starts. Starting from the current progress continues from where the ring already is.
        progressAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(progress, targetProgress)
        progressAnimator = animator
        animator.duration = duration
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            val bigNum = 10f
            // Rounds to one decimal: 37.46 becomes 374.6, which rounds to 375, and dividing by 10f
            // gives 37.5.
            progress = Math.round(animatedValue * bigNum) / bigNum
            invalidate()
        }
        // A null interpolator makes the animator run linearly. With the default duration of 0, the
        // ring jumps straight to the target.
        animator.interpolator = interpolator
        animator.start()
    }


    override fun onDraw(canvas: Canvas) {

        // Rotating by -90 degrees moves the arc's 0-degree start from three o'clock to twelve
        // o'clock, so the gradient's colour seam also sits at the top.
        canvas.rotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())

        // Insetting by half the stroke keeps the stroke inside the radius: with width 400, radius
        // 100 and stroke 20, the bounds run from 110 to 290.
        arcBounds!!.set((width / 2 - radius + strokeWidth / 2).toFloat(),
                (height / 2 - radius + strokeWidth / 2).toFloat(),
                (width / 2 + radius - strokeWidth / 2).toFloat(),
                (height / 2 + radius - strokeWidth / 2).toFloat())
        canvas.drawArc(arcBounds!!, 0f, 360f, false, trackPaint!!)
        progressPaint!!.shader = SweepGradient((width / 2).toFloat(), (height / 2).toFloat(), gradientStartColor, gradientEndColor)
        // progress is a percentage, so 25 gives a 90-degree sweep and 100 gives a full circle.
        val sweepAngle = 360 * progress / 100
        canvas.drawArc(arcBounds!!, 0f, sweepAngle, false, progressPaint!!)
        canvas.rotate(90f, (width / 2).toFloat(), (height / 2).toFloat())

        // The dot sits at the top of the ring's centre line, in the gradient start colour. Its
        // diameter equals the stroke width, so it marks where the arc begins.
        canvas.drawCircle((width / 2) * 1.0f, (height / 2 - radius + strokeWidth / 2) * 1.0f, (strokeWidth / 2) * 1.0f, dotPaint!!)
        val toDrawText =  text ?: ""
        textPaint!!.getTextBounds(toDrawText, 0, toDrawText.length, textBounds)
        // The text is centred horizontally by its measured width, then shifted left by 1dp.
        // sizeBounds stays an empty Rect, so its half-width adds nothing.
        val baseLineX = (width / 2 - textBounds!!.width() / 2 - sizeBounds!!.width()/2 - DensityUtils.dp2px(context,1f)).toFloat()
        // Adding half the text bounds height to the centre places the baseline so the glyph box
        // sits roughly centred vertically.
        val baseLineY = (height / 2 + textBounds!!.height() / 2).toFloat()
        canvas.drawText(toDrawText, baseLineX, baseLineY, textPaint!!)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measureSize(widthMeasureSpec)
        val height = measureSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the ring diameter at that size, and UNSPECIFIED
     * uses the diameter. With radius 100px and AT_MOST 150, the result is 150.
     */
    private fun measureSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return if (mode == MeasureSpec.EXACTLY) {
            size
        } else if (mode == MeasureSpec.AT_MOST) {
            Math.min(radius * 2, size)
        } else {
            radius * 2
        }
    }
}
