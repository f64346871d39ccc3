/*
 * Error callback that only dismisses the shared progress dialog and ignores the Throwable it
 * receives.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class CourseAccessErrorHandlerRetry : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
