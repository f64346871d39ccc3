/*
 * Records where a press starts and measures later moves against that point. Once the sideways
 * distance passes the threshold, it asks the touched view's ancestors not to intercept. Lifting
 * the finger lifts that request again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

// Stops the parent from intercepting once a horizontal drag exceeds 20px.
class SwipeInterceptListener(
    private val startX: Ref.FloatRef
) : View.OnTouchListener {
    override fun onTouch(v: View?, ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start point is kept in the shared FloatRef, so it survives between calls and
                // is seen by any other holder of the ref.
                startX.element = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val difMoveX = moveX - startX.element
                // This is the absolute distance. For example, a start at 100 and a move to 75
                // gives 25, which passes the 20 limit.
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
        // The release applies only to ViewGroups, matching the move branch.
        if (ev.action == MotionEvent.ACTION_UP) {
            if (v is ViewGroup) {
                v.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
