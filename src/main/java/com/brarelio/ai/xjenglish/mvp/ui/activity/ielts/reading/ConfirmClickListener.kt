/*
 * Confirm handler: calls the activity's commitAndOpenIntensive first, then dismisses
 * answerCardDialog if it is set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View

class ConfirmClickListener(private val parent: TellUserAnswerDialogInit) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.action.activity.commitAndOpenIntensive()
        parent.action.activity.answerCardDialog?.dismiss()
    }
}
