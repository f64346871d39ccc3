/*
 * Lays a month out on a grid of seven columns. Row 0 holds the title and arrows, row 1 the
 * week-day names from Sunday, and the rows after that the days. shown holds the month's first day,
 * and offset() is that day's weekday counted from Sunday as 0, so day d sits at cell index
 * offset()+d-1. onMeasure, onDraw and onTouchEvent all work from the same rowHeight and column
 * width, so a layout change must be made in all three. The arrows only notify the listener; the
 * month moves only when shiftMonth is called, and that clears the marks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month sheet of the word-test calendar: a title row with the previous/next arrows, the week-day
 * row, then the days; days set through setRenwu (day numbers of the month) are marked. Taps on the
 * arrows, a week day or a day go to the OnCalendarListener; shiftMonth moves the shown month.
 */
class CustomCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnCalendarListener {
        fun onPreviousMonth()
        fun onNextMonth()
        fun onMonthChanged(monthStr: String, month: Date)
        fun onDayClick(day: Int, dayStr: String)
        fun onWeekClick(week: Int, weekStr: String)
    }

    private val weekNames = arrayOf("日", "一", "二", "三", "四", "五", "六")
    /**
     * Pinned to day 1 so that offset() reads the weekday of the month's first day and adding
     * months keeps it on the first.
     */
    private val shown = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    private val marked = HashSet<Int>()
    private var listener: OnCalendarListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val rowHeight = (40 * resources.displayMetrics.density).toInt()

    /** The first day of the shown month. */
    val month: Date
        get() = shown.time

    fun setOnClickListener(listener: OnCalendarListener) {
        this.listener = listener
    }

    fun setRenwu(days: List<String>?) {
        marked.clear()
        // Entries that are not whole numbers after trimming are dropped and duplicates collapse,
        // so [" 3", "x", "3"] marks only day 3.
        days?.mapNotNullTo(marked) { it.trim().toIntOrNull() }
        invalidate()
    }

    fun shiftMonth(count: Int) {
        shown.add(Calendar.MONTH, count)
        // The marks were day numbers of the previous month, so they stay empty until setRenwu is
        // called again.
        marked.clear()
        // The number of week rows can change from month to month, so the height is measured again.
        requestLayout()
        invalidate()
        listener?.onMonthChanged(SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(shown.time), shown.time)
    }

    private fun offset() = shown.get(Calendar.DAY_OF_WEEK) - 1

    private fun days() = shown.getActualMaximum(Calendar.DAY_OF_MONTH)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rounds the week count up: a month starting on Saturday (offset 6) with 31 days gives
        // (6+31+6)/7 = 6 rows, plus 2 for the title and week-day rows.
        val weeks = (offset() + days() + 6) / 7
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), rowHeight * (weeks + 2))
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 7f
        // ascent is negative, so this baseline centres a line of text vertically within one row.
        val base = (rowHeight - paint.ascent() - paint.descent()) / 2f
        paint.color = 0xFF333333.toInt()
        canvas.drawText("<", cell / 2, base, paint)
        canvas.drawText(SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(shown.time), width / 2f, base, paint)
        canvas.drawText(">", width - cell / 2, base, paint)
        paint.color = 0xFF999999.toInt()
        weekNames.forEachIndexed { i, name -> canvas.drawText(name, cell * (i + 0.5f), rowHeight + base, paint) }
        for (day in 1..days()) {
            val index = offset() + day - 1
            val cx = cell * (index % 7 + 0.5f)
            // index/7 is the week row, and the 2 skips the title and week-day rows.
            val top = rowHeight * (index / 7 + 2f)
            if (day in marked) {
                paint.color = 0xFF40DB25.toInt()
                canvas.drawCircle(cx, top + rowHeight / 2f, rowHeight * 0.4f, paint)
            }
            paint.color = if (day in marked) 0xFFFFFFFF.toInt() else 0xFF333333.toInt()
            canvas.drawText(day.toString(), cx, top + base, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0) {
            // coerceIn keeps a touch at the far right edge, where x equals width, in column 6.
            val column = (event.x * 7 / width).toInt().coerceIn(0, 6)
            val row = (event.y / rowHeight).toInt()
            when {
                row == 0 && column == 0 -> listener?.onPreviousMonth()
                row == 0 && column == 6 -> listener?.onNextMonth()
                row == 1 -> listener?.onWeekClick(column, weekNames[column])
                row >= 2 -> {
                    // This inverts onDraw's placement. With offset 3, row 2 column 0 gives day -2,
                    // which lies outside the month and is ignored.
                    val day = (row - 2) * 7 + column - offset() + 1
                    if (day in 1..days()) listener?.onDayClick(day, day.toString())
                }
            }
        }
        // Every event is consumed so that the ACTION_UP following an ACTION_DOWN still reaches
        // this view.
        return true
    }
}
