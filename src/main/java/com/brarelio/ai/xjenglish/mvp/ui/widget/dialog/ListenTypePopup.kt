package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean

/**
 * Drop-down list of the sub types of a tab list screen: the title, then one row per type with the selected
 * one in bold blue. A tap on a row reports its position to the select listener (the caller dismisses).
 */
class ListenTypePopup(private val context: Context, height: Int) :
    PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height) {

    fun interface OnTypeSelectListener {
        fun onTypeSelected(position: Int)
    }

    private var selectListener: OnTypeSelectListener? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setSelectListener(listener: OnTypeSelectListener) {
        selectListener = listener
    }

    fun show(title: String?, items: List<ListenTypeChooseBean>) {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(context).apply {
            text = title
            textSize = 17f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(40, 30, 40, 30)
        })
        items.forEachIndexed { position, item ->
            list.addView(TextView(context).apply {
                text = item.desc
                textSize = 15f
                setPadding(40, 24, 40, 24)
                if (item.isSelect) {
                    setTextColor(Color.parseColor("#307BFE"))
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setTextColor(Color.parseColor("#333333"))
                }
                setOnClickListener { selectListener?.onTypeSelected(position) }
            })
        }
        contentView = ScrollView(context).apply { addView(list) }
    }
}
