/*
 * Reusable no-argument callback that just hides the loading dialog whenever it is invoked.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

object HideLoadingAction : () -> Unit {
    override fun invoke() {
        LoadingDialogHelper.hide()
    }
}
