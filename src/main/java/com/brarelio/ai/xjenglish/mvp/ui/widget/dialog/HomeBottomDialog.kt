/*
 * Shows a cancelable dialog anchored to the bottom of the screen with a width given by the caller;
 * show() runs the optional callback right after the dialog appears and before the window is sized.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.brarelio.ai.xjenglish.R

open class HomeBottomDialog(
    context: Context,
    layoutID: Int = R.layout.dialog_bottom_2_choice,
    open val width: Int,
    open val callback: (() -> Unit)? = null
) : Dialog(context, R.style.ielts_pact) {

    init {
        setContentView(layoutID)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun show() {
        super.show()
        // The callback fires on every show, not on dismiss, and a throw from it skips the window
        // setup below.
        callback?.invoke()
        try {
            window!!.let { window ->
                val layoutParams: WindowManager.LayoutParams = window.attributes
                layoutParams.width = width
                window.setGravity(Gravity.BOTTOM)
                window.attributes = layoutParams
                window.setWindowAnimations(R.style.ielts_pact)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
