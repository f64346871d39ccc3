/*
 * On the activity, updates the live red point from the popup status and stores the joined live id
 * as the tab count. It then hands the status to the home fragment, or runs f when popUp is not
 * true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getInt2
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean

internal class LiveRedPointHandler(private val activity: MainActivity2, private val f: ()->Unit) :
    (UserInfoCollectStatusBean) -> Unit {
    override fun invoke(it: UserInfoCollectStatusBean) {
        CommonUtils.runOnActivity(activity) {
            // The red point shows unless the stored live course id matches the joined one
            val liveCourseId = it.liveIdJoinedButNotIn
            // An id of 0 leaves the red point as it is and null shows it; a stored 5 against a
            // returned 7 shows it, while 7 against 7 hides it.
            if (liveCourseId == null || liveCourseId != 0) {
                val collectedHomePageCourse =
                    activity.getInt2("course_id_live_home", 0, "course_red_live")
                activity.setRedPointVisible(liveCourseId == null || collectedHomePageCourse != liveCourseId)
            }

            activity.tabCount = it.liveIdJoinedButNotIn ?: 0
            if (it.popUp == true) {

                activity.homeFragment?.updateCollectStatus(it)
                Application.isInitialized = true
            } else {
                f()
            }
        }
    }
}
