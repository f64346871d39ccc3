/*
 * Remembers the press's x position and measures each move against it. When the sideways distance
 * passes the threshold, it asks the view's ancestors to stop intercepting. Releasing the finger
 * restores interception.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

// Stops the parent from intercepting once a horizontal drag exceeds 20px.
class TouchSlopInterceptor(
    private val startX: Ref.FloatRef
) : View.OnTouchListener {
    override fun onTouch(v: View?, ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start point is kept in the shared FloatRef, so it persists across calls and
                // is visible to any other holder of the ref.
                startX.element = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val difMoveX = moveX - startX.element
                // This is the absolute value. For example, a start at 50 and a move to 72 gives
                // 22, which is over 20, so interception is blocked.
                val offsetMov = if (difMoveX < 0) {
                    difMoveX * (-1)
                } else {
                    difMoveX
                }
                if (offsetMov > 20) {
                    if (v is ViewGroup) {
                        v.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        // The release applies only when the view is a ViewGroup, like the move branch.
        if (ev.action == MotionEvent.ACTION_UP) {
            if (v is ViewGroup) {
                v.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false never consumes the event, so normal touch handling continues.
        return false
    }
}
