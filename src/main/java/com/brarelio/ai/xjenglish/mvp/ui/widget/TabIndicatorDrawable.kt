package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/**
 * Background of a TabLayout's tab strip (the view passed in): a rounded block behind the selected
 * tab, so the selected day stands out.
 */
class TabIndicatorDrawable(private val strip: View) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#307BFE") }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val group = strip as? ViewGroup ?: return
        for (i in 0 until group.childCount) {
            val tab = group.getChildAt(i)
            if (!tab.isSelected) continue
            rect.set(tab.left.toFloat(), tab.top.toFloat(), tab.right.toFloat(), tab.bottom.toFloat())
            val radius = rect.height() / 4
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
