package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/**
 * Hint bubble that the question-bank plan screen shows above its score area when the server sends
 * an alert (shown once per alert text).
 */
class IeltsRefreshPopup(context: Context) : PopupWindow(context) {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_ielts_refresh, null, false)
    }

    fun setMessage(message: String) {
        contentView.findViewById<TextView>(R.id.tv_content).text = message
    }
}
