/*
 * Sizes the view to the full width its parent offers and to a height that keeps the drawable's
 * aspect ratio, with the image pinned to the top-left; with no drawable, normal measuring applies.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ResizableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable

        if (d != null) {
            val width: Int = MeasureSpec.getSize(widthMeasureSpec)
            // For example, 1080 px wide with a 400×300 drawable gives ceil(1080 * 300 / 400) = 810
            // px tall.
            val height = Math.ceil((width.toDouble() * d.intrinsicHeight / d.intrinsicWidth)).toInt()
            setMeasuredDimension(width, height)
            setScaleType(ScaleType.FIT_START)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
