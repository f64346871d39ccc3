/*
 * Error callback that only dismisses the shared progress dialog; the Throwable is not used.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class EnterErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
