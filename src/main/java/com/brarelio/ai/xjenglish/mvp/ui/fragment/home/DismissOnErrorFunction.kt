/*
 * An error handler that ignores the throwable and only dismisses the shared progress dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

object DismissOnErrorFunction : (@ParameterName("t") Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }

}
