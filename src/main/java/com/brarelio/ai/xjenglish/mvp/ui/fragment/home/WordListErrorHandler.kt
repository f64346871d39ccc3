package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

// Error handler for word list loading on HomeFragment4
internal object WordListErrorHandler : Function1<Throwable, Unit> {
    /**
     * The error is ignored; the progress dialog is closed so it does not stay on screen.
     */
    override fun invoke(error: Throwable) {
        ProgressDialogHelper.dismissProgressDialog()
    }
}
