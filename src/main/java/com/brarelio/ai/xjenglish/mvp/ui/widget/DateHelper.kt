/*
 * Labels and compares calendar days given as "yyyy-MM-dd" strings, either against a supplied day
 * or against the device's current day. Each method parses its inputs with SimpleDateFormat, so a
 * malformed string throws ParseException.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.brarelio.ai.xjenglish.app.utils.DateUtils2

/**
@Description : date help
*/
object DateHelper {
    fun formatRelativeDate(showDate: String, now: String): String {
        val nowDate = SimpleDateFormat("yyyy-MM-dd").parse(now)
        val date = SimpleDateFormat("yyyy-MM-dd").parse(showDate)
        // The yesterday check builds the previous day with the deprecated Date constructor, whose
        // day argument rolls over, so a now on the 1st yields the last day of the previous month.
        return if (date.year == nowDate.year && date.month == nowDate.month && date.date == nowDate.date) {
            "今天"
        } else if (Date(nowDate.year, nowDate.month, nowDate.date - 1).let { it.year == date.year && it.month == date.month && it.date == date.date }) {
            "昨天"
        } else {
            showDate
        }
    }

    /**
     * Today is formatted and then reparsed so both sides sit at midnight; this returns true when
     * endTime is today or later.
     */
    fun isNotBeforeToday(endTime: String): Boolean {
        val todayStr = DateUtils2.formatDate(Date(), "yyyy-MM-dd")
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val endDay = sdf.parse(endTime)
        val today = sdf.parse(todayStr)
        return endDay.compareTo(today) >= 0
    }

    /**
     * Uses the same midnight comparison but is strict, so a startTime equal to today gives false.
     */
    fun isAfterToday(startTime: String): Boolean {
        val todayStr = DateUtils2.formatDate(Date(), "yyyy-MM-dd")
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val startDay = sdf.parse(startTime)
        val today = sdf.parse(todayStr)
        return startDay.compareTo(today) > 0
    }
}
