/*
 * Vertical ScrollView that claims a gesture only when it has moved at least as far vertically as
 * horizontally from the touch-down point, which leaves mostly horizontal drags to its children.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView(context: Context?, attrs: AttributeSet?) :
        ScrollView(context, attrs) {
    /**
     * Down position of the current gesture, not updated on moves, so ACTION_MOVE distances are
     * measured from the touch start.
     */
    var lastX = 0f
    var lastY = 0f
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        var intercepted = super.onInterceptTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_UP -> intercepted = false
            MotionEvent.ACTION_MOVE -> {
                val disX = Math.abs(e.x - lastX)
                val disY = Math.abs(e.y - lastY)
                // only moves that are at least as vertical as horizontal are taken over
                if ((disX > 0 || disY > 0) && disX <= disY) {
                    requestDisallowInterceptTouchEvent(true)
                    intercepted = true
                } else {
                    intercepted = false
                }
            }
        }
        return intercepted
    }
}
