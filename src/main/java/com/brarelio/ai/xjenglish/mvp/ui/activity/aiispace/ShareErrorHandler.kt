/*
 * Error step of the share request: it only dismisses the progress dialog ShareClickListener
 * showed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal object ShareErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
