/*
 * Error callback that only closes the progress dialog and ignores the throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

object ShareQueryErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
