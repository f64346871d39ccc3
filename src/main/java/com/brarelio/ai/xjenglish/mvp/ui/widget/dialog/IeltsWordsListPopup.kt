/*
 * Builds a wrap-content hint bubble from the shared entrance-hint layout, filled with the
 * word-list text. A tap on the bubble or outside it closes it, and the caller positions and shows
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/** Hint bubble above a plan card's word-list button, shown once a day; a tap closes it. */
class IeltsWordsListPopup(context: Context) : PopupWindow(context) {
    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // A zero colour gives a transparent background, which older platform versions need before
        // outside touches close a popup.
        setBackgroundDrawable(ColorDrawable(0))
        val cv = LayoutInflater.from(context).inflate(R.layout.popup_ielts_words_entrance, null, false)
        cv.findViewById<TextView>(R.id.tv_hint).setText(R.string.ielts_words_list_hint)
        cv.setOnClickListener { dismiss() }
        contentView = cv
    }
}
