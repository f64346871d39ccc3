/*
 * Single-line input whose hint is painted by hand in onDraw, resting in place of empty text and
 * floating up at a smaller size once text exists. onTextChanged records each change between empty
 * and non-empty text as an animation state with a start time, and onDraw interpolates the hint
 * from that over 120 ms, calling postInvalidate until it ends. A background drawable built in init
 * paints an underline, thicker while focused, or an error line with errorText below it. The
 * drawable and onDraw share one Paint, and the background is drawn before onDraw in each frame.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.widget.AppCompatEditText
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.brarelio.ai.xjenglish.R

/**
 * The inherited hint is made transparent in init, so the visible hint comes only from onDraw.
 */
class FloatingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) : AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {
    /**
     * onDraw copies the TextView paint into this Paint each frame, so the size and colour left by
     * the underline drawable are reset before the hint is drawn.
     */
    private val hintPaint = Paint()
    private var normalColor: Int
    private var highlightedColor: Int
    var mErrorColor = 0
    private val underlineHeight: Int
    private val highlightedUnderlineHeight: Int
    /**
     * Ratio of the lifted hint's size to the text size; with textSize 32px and the default 0.5,
     * the lifted hint is 16px.
     */
    private val hintScale: Float
    private val underlineRect = Rect()
    /**
     * Start time 0 makes elapsed far larger than the duration, so a state set in init draws its
     * end position at once, without animating.
     */
    private var animationState = stateResting
    private var animationStartTime: Long = 0
    private var wasEmpty: Boolean
    /**
     * When false, the drawable draws errorText with !!, so errorText has to be non-null whenever
     * this is false.
     */
    private var normalMode: Boolean = true
    private var errorText: String? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //without a hint there is nothing to float
        if(TextUtils.isEmpty(hint)) return

        // Copying the text paint keeps the hint's typeface and other settings matched to the
        // entered text.
        hintPaint.set(paint)
        val endTextSize = textSize
        val endHintSize = endTextSize * hintScale
        val endY = baseline.toFloat()
        // fontMetricsInt.top is negative, so this is the top of the text line minus 4dp; baseline
        // 60, top -30, scrollY 0 and density 2 give 22.
        val liftedY = (baseline + paint.fontMetricsInt.top + scrollY - dpToPx(4)).toFloat()
        // Starts the hint where text starts, following horizontal scroll.
        val endX = scrollX + compoundPaddingLeft.toFloat()
        val elapsed = System.currentTimeMillis() - animationStartTime
        when (animationState) {
            stateResting -> {
                hintPaint.color = normalColor
                hintPaint.textSize = endTextSize
                canvas.drawText(hint.toString(), endX, endY, hintPaint)
            }

            stateHintLifting -> {
                //if total animation time is over, do a normal draw call (to prevent invalidating every time to avoid wasting time and battery resources if nothing is happening)
                if(elapsed >= animationDuration){
                    // After lifting, only the focused field keeps the highlighted colour.
                    hintPaint.color = if(isFocused) highlightedColor else normalColor
                    hintPaint.textSize = endHintSize
                    canvas.drawText(hint.toString(), endX, liftedY, hintPaint)
                    return
                }

                //otherwise gradually move up and shrink the floating hint
                val currentTextSize = endTextSize - (endTextSize - endHintSize) * elapsed / animationDuration
                // With endY 60 and liftedY 22, at 60 ms this gives 60 - 38 * 0.5 = 41.
                val currentY = endY - (endY - liftedY) * elapsed / animationDuration
                hintPaint.color = highlightedColor
                hintPaint.textSize = currentTextSize
                canvas.drawText(hint.toString(), endX, currentY, hintPaint)
                // Schedules another frame, so drawing repeats until elapsed reaches
                // animationDuration.
                postInvalidate()
            }

            stateHintReturning -> {
                //if total animation time is over, do a normal draw call (to prevent invalidating every time to avoid wasting time and battery resources if nothing is happening)
                if(elapsed >= animationDuration){
                    hintPaint.color = normalColor
                    hintPaint.textSize = endTextSize
                    canvas.drawText(hint.toString(), endX, endY, hintPaint)
                    return
                }

                //otherwise gradually move down and grow the floating hint
                val currentTextSize = (endTextSize - endHintSize) * elapsed / animationDuration + endHintSize
                val currentY = (endY - liftedY) * elapsed / animationDuration + liftedY
                hintPaint.color = highlightedColor
                hintPaint.textSize = currentTextSize
                canvas.drawText(hint.toString(), endX, currentY, hintPaint)
                postInvalidate()
            }
        }
    }

    /**
     * Any edit leaves error mode; only a change between empty and non-empty starts an animation,
     * so typing more characters into non-empty text does not restart it.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        normalMode = true
        errorText = null
        val empty = TextUtils.isEmpty(getText())
        if(wasEmpty != empty){
            wasEmpty = empty
            if(empty) animationState = stateHintReturning else animationState = stateHintLifting
            animationStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Invalidates so the new colour shows on the next frame.
     */
    fun setHighlightedColor(color: Int) {
        highlightedColor = color
        invalidate()
    }

    fun setNormalColor(color: Int) {
        normalColor = color
        invalidate()
    }

    /**
     * Fills and returns the shared underlineRect, so the result must be drawn before the next calc
     * call; with canvas height 100, density 2 and underlineHeight 2, top is 66 and bottom 68.
     */
    private fun calcNormalUnderlineRect(canvas: Canvas): Rect {
        underlineRect.left = paddingLeft
        underlineRect.top = canvas.height - underlineHeight - dpToPx(16)
        underlineRect.right = width
        underlineRect.bottom = canvas.height - dpToPx(16)
        return underlineRect
    }

    /**
     * Same layout as the normal rect, but with the highlighted thickness; used while focused and
     * in error mode.
     */
    private fun calcHighlightedUnderlineRect(canvas: Canvas): Rect {
        underlineRect.left = paddingLeft
        underlineRect.top = canvas.height - highlightedUnderlineHeight - dpToPx(16)
        underlineRect.right = width
        underlineRect.bottom = canvas.height - dpToPx(16)
        return underlineRect
    }

    companion object {
        private const val animationDuration: Long = 120 //the duration of the hint lifting/shrinking animation.
        private const val stateResting = 0 //no animation has started yet, the hint is drawn in place of the text.
        private const val stateHintReturning = 1 //the text became empty again, so the floating hint returns to its place and grows.
        private const val stateHintLifting = 2 //otherwise the hint floats up and shrinks.
        private const val hintScaleDefault = 0.5f
        /**
         * Uses the system display density and truncates, so 3dp at density 1.5 gives 4, not 4.5.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FloatingEditText)
        hintScale = a.getFloat(R.styleable.FloatingEditText_floatingEditTextHintScale, hintScaleDefault)
        normalColor = a.getColor(R.styleable.FloatingEditText_floatingEditTextColor, resources.getColor(R.color.floating_edit_text_color))
        highlightedColor = a.getColor(R.styleable.FloatingEditText_floatingEditTextHighlightedColor, resources.getColor(R.color.floating_edit_text_highlighted_color))
        highlightedColor = Color.parseColor("#B2B2B2")
        mErrorColor = a.getColor(R.styleable.FloatingEditText_floatingEditTextErrorColor, resources.getColor(R.color.floating_edit_text_error_color))
        underlineHeight = a.getDimensionPixelSize(R.styleable.FloatingEditText_floatingEditTextUnderlineHeight, resources.getDimensionPixelSize(R.dimen.floating_edit_text_underline_height))
        highlightedUnderlineHeight = a.getDimensionPixelSize(R.styleable.FloatingEditText_floatingEditTextUnderlineHighlightedHeight, resources.getDimensionPixelSize(R.dimen.floating_edit_text_underline_highlighted_height))
        // Hides the built-in hint while keeping its text readable through hint for onDraw.
        setHintTextColor(Color.TRANSPARENT) //transparent
        wasEmpty = TextUtils.isEmpty(getText())
        // Field with text at creation starts with the hint already lifted.
        if(!wasEmpty) animationState = stateHintLifting
        hintPaint.isAntiAlias = true

        // draws the underline, and in error mode the error text below it
        val underlineDrawable = object : Drawable(){
            // Runs as the background, before onDraw in each frame, and sets hintPaint's colour
            // before each rect.
            override fun draw(canvas: Canvas) {
                    val underlineRect: Rect
                    val underlinePaint: Paint
                    val color: Int
                    if(normalMode){
                        if(isFocused) {
                            underlineRect = calcHighlightedUnderlineRect(canvas)
                            underlinePaint = hintPaint
                            color = highlightedColor
                        }else{
                            underlineRect = calcNormalUnderlineRect(canvas)
                            underlinePaint = hintPaint
                            color = normalColor
                        }
                        underlinePaint.setColor(color)
                        canvas.drawRect(underlineRect, hintPaint)
                    }else{
                        // Error mode uses the highlighted thickness, drawn in the error colour.
                        underlineRect = calcHighlightedUnderlineRect(canvas)
                        hintPaint.color = mErrorColor
                        canvas.drawRect(underlineRect, hintPaint)

                        hintPaint.color = mErrorColor
                        hintPaint.textSize = textSize * 0.6f
                        val x = compoundPaddingLeft.toFloat()
                        // Integer math: with 16dp = 32px and font top -15, (32 + 15) / 2 = 23, so
                        // the error baseline is 23px below the underline.
                        val y = (underlineRect.bottom + (dpToPx(16) - hintPaint.fontMetricsInt.top) / 2).toFloat()
                        canvas.drawText(errorText!!, x, y, hintPaint)
                    }
            }

            // Alpha and filter go into the shared hintPaint, which onDraw overwrites with
            // set(paint) on every frame.
            override fun setAlpha(alpha: Int) {
              hintPaint.alpha = alpha
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
                hintPaint.colorFilter = colorFilter
            }

            // Reports the drawable as having transparent pixels, since it paints only a thin line
            // and optional text.
            override fun getOpacity(): Int {
                return PixelFormat.TRANSPARENT
            }
        }
        // setBackground exists only from API 16 (Jelly Bean); older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(underlineDrawable)
        } else {
            setBackground(underlineDrawable)
        }
        // Runs after the attributes are read, so it replaces any padding from XML: 12dp above
        // leaves room for the lifted hint and 20dp below holds the underline, which sits 16dp
        // above the bottom edge, plus the error text.
        setPadding(0, dpToPx(12), 0, dpToPx(20))
    }
}
