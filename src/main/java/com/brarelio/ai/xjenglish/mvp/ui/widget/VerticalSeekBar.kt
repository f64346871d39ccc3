/*
 * Shows a seek bar vertically. Measuring swaps width and height, drawing rotates the canvas, and a
 * touch sets progress from its vertical position, with the top as max and the bottom as zero.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class VerticalSeekBar : AppCompatSeekBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected override fun onDraw(c: Canvas) {
        c.rotate(-90f)
        // After the -90° turn, drawing x = 0 lands at the bottom edge and x = height lands at the
        // top, so the track runs upward.
        c.translate(-getHeight().toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures with the specs swapped, then swaps the results back, so the bar's length
        // follows the parent's height limit.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth())
    }

    protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Passing swapped sizes makes the superclass lay out the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled()) {
            return false
        }

        when (event.getAction()) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // For example, max 100, height 400 and a touch at y = 100 give 100 - 25 = 75; a
                // touch at the top gives max.
                progress = max - (max * event.y / height)
                    .toInt()
                Log.i("Progress", progress.toString() + "")

                // Re-run size handling so the rotated bar is redrawn
                onSizeChanged(getWidth(), getHeight(), 0, 0)
            }
        }
        return true
    }
}
