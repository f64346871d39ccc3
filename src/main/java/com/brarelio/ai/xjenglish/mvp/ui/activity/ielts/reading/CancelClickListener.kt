/*
 * Click handler that dismisses the activity's answerCardDialog, if one is set, and does nothing
 * else.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View

class CancelClickListener(private val parent: TellUserAnswerDialogInit) : View.OnClickListener {
    override fun onClick(v: View) {
        parent.action.activity.answerCardDialog?.dismiss()
    }
}
