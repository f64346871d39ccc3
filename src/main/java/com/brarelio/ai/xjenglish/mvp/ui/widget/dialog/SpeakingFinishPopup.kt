/*
 * Builds a wrap-content tip bubble whose whole content is one white-on-dark TextView; the caller
 * places and shows it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * One-line tip shown next to the submit button; a touch outside closes it.
 */
class SpeakingFinishPopup(context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // The popup's own background is transparent, so only the text view's colour shows, and
        // outside touches close it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = TextView(context).apply {
            text = "完成全部跟读后，点击这里提交"
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(24, 16, 24, 16)
        }
    }
}
