package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTipsBean

/**
 * Drop-down list of the story prompts of the recording screen: one row per prompt title, the selected one
 * in blue; a tap hands its index to the callback (which dismisses).
 */
class EnglishStoryTipsPopup(
    private val context: Context,
    private val tips: List<EnglishStoryTipsBean>,
    private val onSelect: (Int) -> Unit
) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        isFocusable = true
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        tips.forEachIndexed { index, tip ->
            list.addView(TextView(context).apply {
                text = tip.title
                setPadding(40, 24, 40, 24)
                setTextColor(Color.parseColor(if (tip.selected) "#307BFE" else "#333333"))
                setOnClickListener { onSelect(index) }
            })
        }
        contentView = ScrollView(context).apply { addView(list) }
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
