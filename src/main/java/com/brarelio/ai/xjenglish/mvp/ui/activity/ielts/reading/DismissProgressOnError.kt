/*
 * Shared error callback that only dismisses the progress dialog and ignores the thrown error.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

object DismissProgressOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
