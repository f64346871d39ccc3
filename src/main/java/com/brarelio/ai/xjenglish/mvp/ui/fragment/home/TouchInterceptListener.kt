package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.MotionEvent
import android.view.View

object TouchInterceptListener : View.OnTouchListener {

    // Keeps the parent from intercepting touches until the finger is lifted.
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        } else {
            view.parent.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false
    }
}
