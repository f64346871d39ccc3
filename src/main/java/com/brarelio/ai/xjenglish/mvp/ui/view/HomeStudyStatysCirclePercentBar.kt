/*
 * Draws a circular progress ring: a full background track, a sweep-gradient arc covering percent
 * out of 100 that starts at the top, a dot at the arc's start, and the whole-number percent
 * followed by a smaller percent sign in the centre. CirclePercentBar attributes set colours,
 * stroke width, text size and ring radius, with defaults when absent, and init then builds every
 * paint once. Assigning percent invalidates the view so onDraw reruns, and onMeasure sizes the
 * view from the radius unless the parent fixes the size.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class HomeStudyStatysCirclePercentBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {

    private var appContext: Context = context
    private val startColor: Int
    private val endColor: Int
    private var progressColor: Int
    private var strokeWidth:Int
    private var textColor:Int
    private var textSize:Int
    /**
     * Outer radius of the ring in pixels; the stroke is drawn inward from it, and twice this value
     * is the wanted size in measureSize.
     */
    private var radius:Int = 0
    private lateinit var trackPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var symbolPaint: Paint
    private lateinit var arcBounds: RectF
    /**
     * onDraw maps this to 360 * percent / 100 degrees, so 100 is a full ring and 25 is a quarter;
     * the label shows only the integer part, so 37.8 reads 37.
     */
    var percent: Float = 0f
        set(value) { field = value; invalidate() }
    private lateinit var valueBounds: Rect
    private lateinit var symbolBounds: Rect
    private lateinit var dotPaint: Paint

    init {
        // initPaints runs only after every field below is read, because the paints copy these
        // colours and sizes; the typed array is recycled once reading is done.
        val array = appContext.obtainStyledAttributes ( attrs, R.styleable.CirclePercentBar, defStyleAttr, 0)
        /**
         * 初始化自定义属性，如果在布局中没有引用到，则默认以下的值
         */
        progressColor = array.getColor(R.styleable.CirclePercentBar_arcProgressColor, Color.RED)
        strokeWidth = array.getDimensionPixelSize(R.styleable.CirclePercentBar_circleStrokeWidth, ArmsUtils.dip2px(appContext,20f))
        textColor = array.getColor(R.styleable.CirclePercentBar_circleTextColor, Color.BLUE)
        textSize = array.getDimensionPixelSize(R.styleable.CirclePercentBar_percentTextSize, ArmsUtils.dip2px(appContext,20f))
        radius  = array.getDimensionPixelSize(R.styleable.CirclePercentBar_ringRadius, ArmsUtils.dip2px(appContext,100f))
        startColor = array.getColor(R.styleable.CirclePercentBar_circleStartColor, ContextCompat.getColor(appContext, R.color.colorStart))
        endColor = array.getColor(R.styleable.CirclePercentBar_circleEndColor, ContextCompat.getColor(appContext, R.color.colorEnd))

        array.recycle()
        /**
         * 初始化控件
         */
        initPaints()
    }

    /**
     * EXACTLY returns the parent's size, AT_MOST caps the ring diameter by the offered size, and
     * any other mode returns the diameter. Example: radius 100px gives 150 under AT_MOST 150 and
     * 200 when unspecified.
     */
    private fun measureSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) {
            return size
        }
        val diameter = radius * 2
        return if (mode == MeasureSpec.AT_MOST) {
            Math.min(diameter, size)
        } else diameter
    }

    /**
     * Track and progress share the stroke width and round caps so the progress arc lies exactly
     * over the track.
     */
    private fun initPaints() {
        dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = startColor
        /**
         * 圆弧轨道
         */
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = strokeWidth.toFloat()
        trackPaint.color = ContextCompat.getColor(appContext, R.color.colorCirclebg)
        trackPaint.strokeCap = Paint.Cap.ROUND

        /**
         * 进度圆弧
         */
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.color = progressColor
        progressPaint.strokeCap = Paint.Cap.ROUND
        /**
         * 文字画笔
         */
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.style = Paint.Style.STROKE
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        textPaint.typeface = Typeface.DEFAULT_BOLD
        /**
         * 文字符号画笔
         */
        symbolPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        symbolPaint.style = Paint.Style.STROKE
        symbolPaint.color = Color.parseColor("#333333")
        // The percent sign uses a fixed 12dp size, independent of the percentTextSize attribute
        // used for the digits.
        symbolPaint.textSize = ArmsUtils.dip2px(appContext,12f).toFloat()

        arcBounds = RectF()
        valueBounds = Rect()
        symbolBounds = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        // Rotating -90 degrees about the centre moves the arcs' 0-degree start from the three
        // o'clock position to twelve o'clock.
        canvas.rotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())
        // The bounds are inset by half the stroke so the stroked ring's outer edge lands on
        // radius. Example: a 200x200 view with radius 100 and stroke 20 gives bounds from 10 to
        // 190 on both axes.
        arcBounds.set((width / 2 - radius + strokeWidth / 2).toFloat(),
                (height / 2 - radius + strokeWidth / 2).toFloat(),
                (width / 2 + radius - strokeWidth / 2).toFloat(),
                (height / 2 + radius - strokeWidth / 2).toFloat())
        // 画背景圆环
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
        // 画渐变色进度
        progressPaint.shader =
                SweepGradient((width / 2).toFloat(), (height / 2).toFloat(), startColor, endColor)
        // The gradient is built in the rotated coordinates, so its start colour begins where the
        // arc begins. Example: percent 25 sweeps 90 degrees clockwise from the top.
        val sweepAngle = 360 * percent / 100
        canvas.drawArc(arcBounds, 0f, sweepAngle, false, progressPaint)

        // Undoing the rotation keeps the dot and the text upright and in normal view coordinates.
        canvas.rotate(90f, (width / 2).toFloat(), (height / 2).toFloat())

        // The dot is centred at the top of the ring on the stroke's centre line, with a diameter
        // equal to the stroke width, marking the arc's start in startColor.
        canvas.drawCircle((width / 2).toFloat(),(height / 2 - radius + strokeWidth / 2).toFloat(),(strokeWidth / 2).toFloat(),dotPaint)
        /**
         * 画数字
         */
        val valueString = percent.toInt().toString()
        // The digits are measured first so the number and the percent sign can be placed together
        // around the centre.
        textPaint.getTextBounds(valueString, 0, valueString.length, valueBounds)

        /**
         * 画百分号
         */
        val symbolString = "%"
        symbolPaint.getTextBounds(symbolString, 0, 1, symbolBounds)
        // The number moves left by half the sign's width plus 1dp and the sign starts just past
        // the number's right edge plus 1dp, leaving a 2dp gap and centring the pair; both use a
        // baseline half the digits' height below centre.
        canvas.drawText(valueString, ((width / 2 - valueBounds.width() / 2)-symbolBounds.width()/2-DensityUtils.dp2px(context,1f)).toFloat(),
                (height / 2 + valueBounds.height() / 2).toFloat(), textPaint)
        canvas.drawText(symbolString, ((width / 2 + valueBounds.width() / 2)-symbolBounds.width()/2).toFloat()+DensityUtils.dp2px(context,1f),
                (height / 2 + valueBounds.height() / 2).toFloat(), symbolPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each axis goes through measureSize on its own, and the result replaces the size that
        // super.onMeasure recorded.
        setMeasuredDimension(measureSize(widthMeasureSpec),measureSize(heightMeasureSpec))
    }
}
