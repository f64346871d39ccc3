/*
 * Saves the student flag from the check result into preferences on the activity, then marks the
 * check as done.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.NChannelStudentBean

internal class NChannelStudentHandler(private val activity: MainActivity2) :
    (NChannelStudentBean) -> Unit {
    override fun invoke(it: NChannelStudentBean) {
        CommonUtils.runOnActivityAlt(activity) {
            activity.commitPrefs {
                putBoolean(
                    "isNCStudent",
                    it.isNCStudent == true
                )
            }
        }
        activity.nChannelChecked = true
    }
}
