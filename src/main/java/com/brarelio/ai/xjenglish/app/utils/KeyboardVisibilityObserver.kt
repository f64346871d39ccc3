/*
 * Watches the root view's global layouts and turns changes in the visible window height into
 * keyboard shown and hidden callbacks. The constructor registers the instance on the view tree, so
 * every layout pass runs onGlobalLayout. That method flips keyboardVisible only when the height
 * gap crosses the threshold, then notifies each listener added through addListener, in insertion
 * order.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class KeyboardVisibilityObserver(private val activityRootView: View, private var keyboardVisible: Boolean = false) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners = LinkedList<KeyboardListener?>()

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        // For example, a root height of 2000 with a visible frame from 0 to 1200 gives 800, which
        // counts as shown. A gap of exactly 100 changes nothing in either state.
        val heightDiff = activityRootView.rootView.height - (r.bottom - r.top)
        // 隐藏状态下 显示, 显示状态下隐藏
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true
            notifyKeyboardShown(heightDiff)
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false
            notifyKeyboardHidden()
        }
    }

    private var keyboardHeight: Int = 0


    private fun notifyKeyboardShown(keyboardHeigh: Int) {
        keyboardHeight = keyboardHeigh
        for (listener in listeners) listener?.onKeyboardShown(keyboardHeigh)
    }

    private fun notifyKeyboardHidden() {
        for (listener in listeners) listener?.onKeyboardHidden()
    }

    fun addListener(listener: KeyboardListener) {
        listeners.add(listener)
    }

    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }
}
