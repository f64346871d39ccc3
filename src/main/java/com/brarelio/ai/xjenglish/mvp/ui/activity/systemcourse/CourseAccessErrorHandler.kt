/*
 * Error callback that only dismisses the shared progress dialog and does nothing with the
 * Throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class CourseAccessErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
