/*
 * Claims sideways drags for a view group. Once a move strays more than 20 pixels horizontally from
 * the press, parents are told not to intercept, and lifting the finger returns control to them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

class SwipeInterceptTouchListener(
    private val startX: Ref.FloatRef,
) : View.OnTouchListener {
    override fun onTouch(
        v: View?,
        event: MotionEvent,
    ): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            startX.element = event.x
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // This is the absolute horizontal offset. For example, pressing at 100 and moving to
            // 75 gives 25, which passes the threshold.
            var distance = event.x - startX.element
            if (distance < 0) distance *= -1
            if (distance > 20 && v is ViewGroup) {
                v.requestDisallowInterceptTouchEvent(true)
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            if (v is ViewGroup) {
                v.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false
    }
}
