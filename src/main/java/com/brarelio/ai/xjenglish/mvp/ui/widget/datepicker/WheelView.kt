/*
 * Draws each row at its distance from the selected index, plus the current drag offset. A drag
 * that passes half a row moves the selection by whole rows and reports it through onScroll.
 * Release or cancel drops the offset so the selection rests in the middle, then reports onSelect.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Text wheel of [DatePicker]: shows five rows of its data with the selected one in the middle, larger and
 * darker. Dragging moves the rows; on release it snaps to the nearest row and tells the listener.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnSelectListener {
        fun onSelect(view: View, index: Int, text: String)
        fun onScroll(view: View, index: Int, text: String)
    }

    private val data = ArrayList<String>()
    private var selected = 0
    /**
     * The pixels the rows are drawn away from their resting place during a drag.
     */
    private var offsetY = 0f
    private var lastY = 0f
    private var listener: OnSelectListener? = null
    private val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)

    fun setData(list: ArrayList<String>) {
        data.clear()
        data.addAll(list)
        // The old index is kept if it is valid for the new list; an empty list gives 0.
        selected = selected.coerceIn(0, maxOf(0, data.size - 1))
        invalidate()
    }

    fun setDefault(index: Int) {
        if (index in data.indices) {
            selected = index
            offsetY = 0f
            invalidate()
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun getSelectedText(): String = data.getOrElse(selected) { "" }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five rows tall unless the parent's spec says otherwise.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((rowHeight * 5).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = height / 2f
        for (i in data.indices) {
            val y = center + (i - selected) * rowHeight + offsetY
            // Rows more than a row height beyond either edge are not drawn.
            if (y < -rowHeight || y > height + rowHeight) continue
            val current = i == selected
            paint.color = if (current) Color.parseColor("#333333") else Color.parseColor("#AAAAAA")
            paint.textSize = if (current) textSize * 1.2f else textSize
            // Shifting by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(data[i], width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                offsetY += event.y - lastY
                lastY = event.y
                // With rowHeight 40, dragging up 25 px gives offsetY -25 and round(0.625) = 1, so
                // the next row is selected and offsetY becomes 15, leaving the rows under the
                // finger. At either end, target equals selected, so offsetY keeps growing until
                // release.
                val moved = Math.round(-offsetY / rowHeight)
                if (moved != 0) {
                    val target = (selected + moved).coerceIn(0, maxOf(0, data.size - 1))
                    offsetY += (target - selected) * rowHeight
                    selected = target
                    listener?.onScroll(this, selected, getSelectedText())
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offsetY = 0f
                invalidate()
                // An empty wheel reports nothing.
                if (data.isNotEmpty()) listener?.onSelect(this, selected, getSelectedText())
            }
        }
        return true
    }
}
