/*
 * Same as LoadingDismissOnError: any error just hides the progress dialog, ignoring the throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

object LoadingDismissOnErrorAlt : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
