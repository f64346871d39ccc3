package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month calendar: a title row ("<  yyyy年MM月  >"), a week row and the day grid. Days given to
 * [setRenwu] (the word-test days) are marked with a dot. Taps go to the [OnCalendarListener]; the
 * arrows only report the tap, the owner moves the month with [shiftMonth].
 */
class CustomCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnCalendarListener {
        fun onPreviousMonth()
        fun onNextMonth()
        fun onMonthChanged(monthStr: String, month: Date)
        fun onDayClick(day: Int, dayStr: String)
        fun onWeekClick(week: Int, weekStr: String)
    }

    private val weeks = arrayOf("日", "一", "二", "三", "四", "五", "六")
    private val density = resources.displayMetrics.density
    private val rowHeight = 44 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 15 * density; textAlign = Paint.Align.CENTER }
    private val calendar = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    private val markedDays = HashSet<Int>()
    private var listener: OnCalendarListener? = null

    /** The first day of the month shown. */
    val month: Date
        get() = calendar.time

    fun setOnClickListener(listener: OnCalendarListener) {
        this.listener = listener
    }

    fun shiftMonth(change: Int) {
        calendar.add(Calendar.MONTH, change)
        markedDays.clear()
        requestLayout()
        invalidate()
        listener?.onMonthChanged(SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month), month)
    }

    /** Marks the given days of the month shown; an entry is a day number or a date ending with it. */
    fun setRenwu(days: List<String>?) {
        markedDays.clear()
        days?.forEach { d -> Regex("(\\d+)\\D*$").find(d)?.groupValues?.get(1)?.toIntOrNull()?.let { markedDays.add(it) } }
        invalidate()
    }

    private fun firstWeekday() = calendar.get(Calendar.DAY_OF_WEEK) - 1

    private fun dayRows() = (firstWeekday() + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ((2 + dayRows()) * rowHeight).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 7f
        val base = rowHeight / 2 - (paint.descent() + paint.ascent()) / 2
        paint.color = Color.parseColor("#222222")
        canvas.drawText("<", cell / 2, base, paint)
        canvas.drawText(SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month), width / 2f, base, paint)
        canvas.drawText(">", width - cell / 2, base, paint)
        paint.color = Color.parseColor("#999999")
        weeks.forEachIndexed { i, w -> canvas.drawText(w, cell * i + cell / 2, rowHeight + base, paint) }
        val offset = firstWeekday()
        for (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val pos = offset + day - 1
            val x = cell * (pos % 7) + cell / 2
            val top = rowHeight * (2 + pos / 7)
            paint.color = Color.parseColor("#222222")
            canvas.drawText(day.toString(), x, top + base, paint)
            if (day in markedDays) {
                paint.color = Color.parseColor("#327CFE")
                canvas.drawCircle(x, top + rowHeight - 6 * density, 3 * density, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val cell = width / 7f
            val col = (event.x / cell).toInt().coerceIn(0, 6)
            val row = (event.y / rowHeight).toInt()
            when {
                row == 0 && col == 0 -> listener?.onPreviousMonth()
                row == 0 && col == 6 -> listener?.onNextMonth()
                row == 1 -> listener?.onWeekClick(col, weeks[col])
                row >= 2 -> {
                    val day = (row - 2) * 7 + col - firstWeekday() + 1
                    if (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        listener?.onDayClick(day, day.toString())
                    }
                }
            }
        }
        return true
    }
}
