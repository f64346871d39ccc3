/*
 * Attached to the close icon; it dismisses the activity's answerCardDialog and does nothing when
 * that is null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View

class DismissDialogClickListener(private val parent: TellUserAnswerDialogInit) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.action.activity.answerCardDialog?.dismiss()
    }
}
