/*
 * Shows a date chooser made of three WheelView columns for year, month and day, inflated from a
 * layout and preset to today's date. The year column runs from the current year through 2099, and
 * months run from 01 to 12. The day column holds only as many entries as the chosen month has. The
 * picker listens to all three wheels, and a year or month change rebuilds the day list, keeping
 * the chosen day or pulling it back to the month's last day.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DatePicker : LinearLayout, WheelView.OnSelectListener {
    /**
     * All three wheels are set only in init, which every constructor calls, so the later !! uses
     * rely on that.
     */
    private var monthWheel: WheelView? = null
    private var yearWheel: WheelView? = null
    private var dayWheel: WheelView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    /**
     * Month is 1-based. February gives 29 or 28 from isLeapYear, the seven long months give 31,
     * and any other value, even an out-of-range one, gives 30.
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        var day = 0
        day = if (month == 2) {
            if (isLeapYear(year)) 29 else 28
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            31
        } else {
            30
        }
        return day
    }

    /**
     * 获取从 minYear 到 2099 年
     *
     * @param minYear 起始年
     * @return 年份列表
     */
    private fun getYearData(minYear: Int): ArrayList<String> {
        return (minYear until 2100)
            .mapTo(ArrayList<String>()) { "$it" }
    }

    /**
     * 获取月
     *
     * @return 月份列表（01 到 12）
     */
    private fun getMonthData(): ArrayList<String> {
        return (1..12)
            .mapTo(ArrayList<String>()) { if (it < 10) "0$it" else "$it" }
    }

    /**
     * Days are padded to two digits, so getDayData(30) gives "01" through "30". Index i holds day
     * i+1, which is why callers pass day - 1 to setDefault.
     */
    private fun getDayData(day: Int): ArrayList<String> {
        return (1..day)
            .mapTo(ArrayList<String>()) { if (it < 10) "0$it" else "$it" }
    }

    /**
     * 判断是否是闰年()
     *
     * @param year 年
     * @return 是否为闰年
     */
    private fun isLeapYear(year: Int): Boolean {
        // Century years are leap only when divisible by 400, so 2000 gives true and 1900 false.
        // Other years are leap when divisible by 4.
        return year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0
    }


    /**
     * 初始化
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.date_picker, this)
        yearWheel = findViewById<View>(R.id.year) as WheelView
        monthWheel = findViewById<View>(R.id.month) as WheelView
        dayWheel = findViewById<View>(R.id.day) as WheelView
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = format.format(Date())
        // Splitting the formatted date on dashes yields the year, month and day fields, and month
        // stays 1-based for getDaysInMonth.
        val split = currentDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val year = split[0].toInt()
        val month = split[1].toInt()
        val day = split[2].toInt()
        yearWheel!!.setData(getYearData(year))
        // Index 0 is the current year, because getYearData starts the list there.
        yearWheel!!.setDefault(0)
        monthWheel!!.setData(getMonthData())
        monthWheel!!.setDefault(month - 1)
        dayWheel!!.setData(getDayData(getDaysInMonth(year, month)))
        dayWheel!!.setDefault(day - 1)
        yearWheel!!.setOnSelectListener(this)
        monthWheel!!.setOnSelectListener(this)
        dayWheel!!.setOnSelectListener(this)
    }

    fun getDay() = dayWheel!!.getSelectedText()

    fun getMonth() = monthWheel!!.getSelectedText()

    fun getYear() = yearWheel!!.getSelectedText()

    override fun onSelect(view: View, index: Int, text: String) {
        when (view.id) {
            // The old day is read before the day list is replaced so it can be carried over. If it
            // exceeds the new length it is clamped: day 31 with month 04 gives 30 days, so index
            // 29.
            R.id.month -> {
                val day = getDay().toInt()
                val daysInMonth = getDaysInMonth(getYear().toInt(), getMonth().toInt())
                dayWheel!!.setData(getDayData(daysInMonth))
                when {
                    day > daysInMonth -> dayWheel!!.setDefault(daysInMonth - 1)
                    else -> dayWheel!!.setDefault(day - 1)
                }
            }
            // A year change can alter February's length, for example 29 days becoming 28, so it
            // takes the same rebuild-and-clamp path as a month change.
            R.id.year -> {
                val day = getDay().toInt()
                val daysInMonth = getDaysInMonth(getYear().toInt(), getMonth().toInt())
                dayWheel!!.setData(getDayData(daysInMonth))
                when {
                    day > daysInMonth -> dayWheel!!.setDefault(daysInMonth - 1)
                    else -> dayWheel!!.setDefault(day - 1)
                }
            }
        }
    }

    override fun onScroll(view: View, index: Int, text: String) {
    }
}
