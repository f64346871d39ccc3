package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * Callback form of ProgressDialogHelper.dismissProgressDialog, usable where a () -> Unit is
 * expected.
 */
object DismissProgressDialogAction : () -> Unit {
    override fun invoke() {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
