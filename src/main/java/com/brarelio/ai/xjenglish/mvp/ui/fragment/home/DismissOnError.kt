/*
 * Error handler that closes the shared progress dialog on any failure and ignores the Throwable
 * itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal object DismissOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = ProgressDialogHelper.dismissProgressDialog()
}
