/*
 * Error callback that ignores the failure and only hides the loading dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

object SetButtonStatusError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LoadingDialogHelper.hide()
    }
}
