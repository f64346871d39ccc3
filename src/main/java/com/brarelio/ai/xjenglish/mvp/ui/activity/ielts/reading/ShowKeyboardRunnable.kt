/*
 * Posted by ReportErrorDialogInit, it focuses the given content field and then asks the input
 * method manager to show the soft keyboard with SHOW_IMPLICIT.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class ShowKeyboardRunnable(
    private val editText: View,
    private val parent: ReportErrorDialogInit
) : Runnable {

    override fun run() {

        editText.requestFocus()
        val inputManager =
            parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

    }
}
