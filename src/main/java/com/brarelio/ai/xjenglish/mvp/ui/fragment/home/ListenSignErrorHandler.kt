/*
 * Failure callback for GotoShareAction's sign page request; it only dismisses the progress dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal object ListenSignErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
