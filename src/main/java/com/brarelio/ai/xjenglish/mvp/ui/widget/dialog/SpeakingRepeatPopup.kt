package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * One-line tip shown next to the word of a repeat question; a touch outside closes it.
 */
class SpeakingRepeatPopup(context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = TextView(context).apply {
            text = "点击下方“显示例句”可查看单词例句"
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(24, 16, 24, 16)
        }
    }
}
