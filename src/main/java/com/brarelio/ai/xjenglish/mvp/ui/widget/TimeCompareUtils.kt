package com.brarelio.ai.xjenglish.mvp.ui.widget

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Compares the server's date-time strings ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", or
 * epoch milliseconds).
 */
object TimeCompareUtils {

    private val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

    /** True when the end time is at or before the given (server) time; a blank or unreadable time is never passed. */
    @JvmStatic
    fun isPassed(endTime: String?, now: String?): Boolean {
        val end = toMillis(endTime) ?: return false
        val current = toMillis(now) ?: System.currentTimeMillis()
        return end <= current
    }

    private fun toMillis(time: String?): Long? {
        val text = time?.trim()
        if (text.isNullOrEmpty()) return null
        text.toLongOrNull()?.let { return it }
        for (pattern in patterns) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)?.time
            } catch (e: Exception) {
                // next pattern
            }
        }
        return null
    }
}
