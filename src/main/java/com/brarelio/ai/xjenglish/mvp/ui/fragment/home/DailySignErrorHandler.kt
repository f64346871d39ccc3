/*
 * Failure callback for the daily sign request that only dismisses the progress dialog and ignores
 * the throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal object DailySignErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
