package com.brarelio.ai.xjenglish.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", or the pattern the caller names) and as
 * the screens show them. Text that does not parse gives null from parseDate and "" from the
 * formatters. An empty or null pattern means "yyyy-MM-dd".
 */
object DateUtils2 {
    private const val SERVER = "yyyy-MM-dd HH:mm:ss"

    private fun pattern(p: String?) = if (p.isNullOrEmpty()) "yyyy-MM-dd" else p

    @JvmStatic
    fun parseDate(text: String?, pattern: String?): Date? {
        if (text.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(if (pattern.isNullOrEmpty()) SERVER else pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun formatDate(date: Date?, pattern: String?): String =
        if (date == null) "" else SimpleDateFormat(pattern(pattern), Locale.CHINA).format(date)

    /** A server time ("yyyy-MM-dd HH:mm:ss") shown with the pattern. */
    @JvmStatic
    fun formatDate(text: String?, pattern: String?): String = formatDate(parseDate(text, SERVER), pattern)

    @JvmStatic
    fun reformatDate(text: String?, pattern: String?): String = formatDate(text, pattern)
}

typealias DateUtils = DateUtils2
