package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Choice of the prompt scrolling speed of the recording screen (0.5x to 2x), the current one in blue; a
 * tap hands the speed to the callback and closes the popup.
 */
class RecordSpeedPopup(
    private val context: Context,
    private val currentSpeed: Float,
    private val onSpeed: (Float) -> Unit
) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val speeds = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        isFocusable = true
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        speeds.forEach { speed ->
            list.addView(TextView(context).apply {
                text = "${speed}x"
                setPadding(40, 20, 40, 20)
                setTextColor(Color.parseColor(if (speed == currentSpeed) "#307BFE" else "#333333"))
                setOnClickListener {
                    onSpeed(speed)
                    dismiss()
                }
            })
        }
        contentView = list
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
