/*
 * A text view that is turned into a bitmap drawable so the seek bar thumb can carry the time text.
 * updateValue sets that text from milliseconds in the same "mm:ss/mm:ss" format as
 * TimeThumbHintView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/** Seek bar thumb showing "position/duration"; [drawable2] is its current look, set as the bar's thumb. */
class TimeThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    fun updateValue(progress: Int, max: Int) {
        text = mmss(progress) + "/" + mmss(max)
    }

    /**
     * Each read measures and lays out the view at its natural size and paints it into a new
     * bitmap, so read it after updateValue. Width and height are raised to at least 1 because
     * Bitmap.createBitmap rejects a zero size.
     */
    val drawable2: Drawable
        get() {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            layout(0, 0, measuredWidth, measuredHeight)
            val bitmap = Bitmap.createBitmap(
                Math.max(measuredWidth, 1), Math.max(measuredHeight, 1), Bitmap.Config.ARGB_8888
            )
            draw(Canvas(bitmap))
            return BitmapDrawable(resources, bitmap)
        }

    private fun mmss(millis: Int): String = String.format("%02d:%02d", millis / 60000, millis / 1000 % 60)
}
