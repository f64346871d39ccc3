/*
 * Closes the timeout dialog if it is showing, then shows msg as a toast through ArmsUtils; unlike
 * the close and connect-fail actions, it does not touch recording.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.jess.arms.utils.ArmsUtils
internal class OnFailAction(
    private val activity: ListeningPlanChapterFollowActivity,
    private val msg: String,
) : () -> Unit {

    override fun invoke() {
        if (activity.timeoutDialog != null && activity.timeoutDialog!!.isShowing) {
            activity.timeoutDialog?.dismiss()
        }
        ArmsUtils.makeText(activity, msg)
    }
}
