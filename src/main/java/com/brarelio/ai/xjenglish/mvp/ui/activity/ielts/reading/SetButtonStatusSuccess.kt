/*
 * Success callback that ignores the response and only hides the loading dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

object SetButtonStatusSuccess : (Any) -> Unit {
    override fun invoke(it: Any) {
        LoadingDialogHelper.hide()
    }
}
