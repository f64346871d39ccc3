/*
 * A text bubble that shows "mm:ss/mm:ss" for a drag position and a duration, both in milliseconds.
 * hide makes it INVISIBLE, not GONE, so it keeps its space in the layout.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/** Bubble above the seek bar showing the position being dragged to. */
class TimeThumbHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    fun updateValue(progress: Int, max: Int) {
        text = mmss(progress) + "/" + mmss(max)
    }

    fun show(progress: Int, max: Int) {
        updateValue(progress, max)
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    /**
     * 125000 ms gives 02:05. Minutes are not wrapped at 60, so 3600000 ms gives 60:00.
     */
    private fun mmss(millis: Int): String = String.format("%02d:%02d", millis / 60000, millis / 1000 % 60)
}
