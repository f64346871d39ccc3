package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/**
 * One-time hint bubble on the vocabulary plan page: type 0 points at the study calendar, type 1 at
 * the add-book button. A tap anywhere closes it; the dismiss listener then runs.
 */
class IeltsWordsEntrancePopup(context: Context, type: Int) : PopupWindow(context) {

    interface OnEntranceDismissListener {
        fun onDismiss()
    }

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        val cv = LayoutInflater.from(context).inflate(R.layout.popup_ielts_words_entrance, null, false)
        cv.findViewById<TextView>(R.id.tv_hint).setText(if (type == 0) R.string.ielts_words_calendar_hint else R.string.ielts_words_book_hint)
        cv.setOnClickListener { dismiss() }
        contentView = cv
    }

    fun setDismissListener(listener: OnEntranceDismissListener?) {
        setOnDismissListener { listener?.onDismiss() }
    }
}
