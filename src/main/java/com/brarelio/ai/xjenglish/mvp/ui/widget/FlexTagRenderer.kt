package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryetailBean
import com.google.android.flexbox.FlexboxLayout

/** Fills a FlexboxLayout with small rounded text tags. */
object FlexTagRenderer {

    /** One tag per text; the layout's old tags are removed first. Null or empty texts clear it. */
    @JvmStatic
    fun renderTags(context: Context, tags: List<String>?, layout: FlexboxLayout) {
        layout.removeAllViews()
        tags?.filter { it.isNotEmpty() }?.forEach { layout.addView(tag(context, it)) }
    }

    /** One tag per question type: "name rate%". */
    @JvmStatic
    fun renderRightRates(context: Context, rates: List<HistoryetailBean.QuesTypeRightRateBean>?, layout: FlexboxLayout) {
        renderTags(context, rates?.map { "${it.name} ${it.rightRate}%" }, layout)
    }

    private fun tag(context: Context, text: String): TextView {
        val dp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics).toInt() }
        return TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.parseColor("#666666"))
            setBackgroundColor(Color.parseColor("#F5F5F5"))
            setPadding(dp(8f), dp(3f), dp(8f), dp(3f))
            layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, 0, dp(8f), dp(8f)) }
        }
    }
}
