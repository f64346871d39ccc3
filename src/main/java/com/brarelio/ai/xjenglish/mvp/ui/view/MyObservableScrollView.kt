/*
 * Reports a ScrollView's vertical scroll offset and the start and end of touch gestures to the
 * single ScrollListener given to setCallbacks. Scroll changes pass on the new top offset after the
 * base class has handled them, and touch callbacks fire before the default scroll handling, which
 * still runs. With no listener set, it behaves as a plain ScrollView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class MyObservableScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    /**
     * Made public so outside code can read the total scrollable content height, for example to
     * compare it with the scrollY passed to onScrolled.
     */
    public override fun computeVerticalScrollRange(): Int {
        return super.computeVerticalScrollRange()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrolled(t)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val listener = scrollListener
        if (listener != null) {
            when (ev.actionMasked) {
                //手指按下
                MotionEvent.ACTION_DOWN -> {
                    listener.onTouchDown()
                    return super.onTouchEvent(ev)
                }
                //手指抬起 或 系统事件中断
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    listener.onTouchUp()
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    private var scrollListener: ScrollListener? = null

    fun setCallbacks(listener: ScrollListener) {
        scrollListener = listener
    }

    interface ScrollListener {
        fun onScrolled(scrollY: Int)
        fun onTouchUp()
        fun onTouchDown()
    }
}
