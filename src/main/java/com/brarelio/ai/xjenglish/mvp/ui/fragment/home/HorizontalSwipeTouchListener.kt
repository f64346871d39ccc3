/*
 * Records where a touch goes down and, once the finger has moved far enough sideways, stops the
 * parent from taking over the touch stream, handing that back on release.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref
import kotlin.math.abs

// Keeps the parent from intercepting horizontal swipes on the touched view group
internal class HorizontalSwipeTouchListener(
    private val startX: Ref.FloatRef
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // startX is a shared FloatRef, so the down position lasts between calls.
                startX.element = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = event.x - startX.element
                // 判断为水平滑动（手指移动距离 > 20px），通知父容器不拦截
                if (abs(diffX) > 20f) {
                    // Only horizontal distance counts: a drag of 30 px to the left gives diffX
                    // -30, abs 30, so it qualifies.
                    if (v is ViewGroup) v.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (v is ViewGroup) v.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves each event to the view's own handling.
        return false
    }
}
