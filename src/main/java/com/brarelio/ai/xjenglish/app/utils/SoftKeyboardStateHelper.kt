/*
 * Relays one KeyboardVisibilityObserver on the root view to listeners of the interface below: each
 * added listener is wrapped in its own observer callback, and every shown or hidden event calls
 * both methods of the matching name pair.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.view.View

/**
 * The keyboard watcher of [KeyboardVisibilityObserver] under the listener names other screens
 * implement: each listener gets both name pairs, and implements the ones it needs.
 */
class SoftKeyboardStateHelper(rootView: View) {
    private val observer = KeyboardVisibilityObserver(rootView)

    interface KeyboardVisibilityListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {}
        fun onSoftKeyboardClosed() {}
        fun onKeyboardHeightChanged(height: Int) {}
        fun onKeyboardHidden() {}
    }

    fun addListener(listener: KeyboardVisibilityListener): SoftKeyboardStateHelper {
        observer.addListener(object : KeyboardVisibilityObserver.KeyboardListener {
            // onSoftKeyboardOpened runs before onKeyboardHeightChanged, both with the same height;
            // adding one listener twice makes it hear each event twice.
            override fun onKeyboardShown(keyboardHeight: Int) {
                listener.onSoftKeyboardOpened(keyboardHeight)
                listener.onKeyboardHeightChanged(keyboardHeight)
            }

            override fun onKeyboardHidden() {
                listener.onSoftKeyboardClosed()
                listener.onKeyboardHidden()
            }
        })
        return this
    }

    fun addSoftKeyboardStateListener(listener: KeyboardVisibilityListener) = addListener(listener)
    fun setKeyboardVisibilityListener(listener: KeyboardVisibilityListener) = addListener(listener)
}
