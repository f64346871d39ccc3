/*
 * Sends the user to the course list screen, first checking their quiz status only when the
 * activity's fromCourse flag is not already true. On that path a progress dialog covers the
 * request; a successful reply stores whether a level exists back into fromCourse before
 * navigating, while a failed request only closes the dialog and stays put. Once fromCourse becomes
 * true, later clicks skip the request entirely.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.content.Intent
import android.view.View

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * 课表入口点击监听器
 * @param activity Activity引用
 */
class CourseEntryClickListener(private val activity: IFunDetailActivity2) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null flag counts as not true, so the quiz status is fetched; a false flag also
        // refetches on every click.
        if (activity.fromCourse != true) {
            ProgressDialogHelper.showProgressDialog(activity)
            // The dialog must be dismissed in both callbacks, or it stays on screen.
            CommonUtils.request(
                context = activity,
                serviceClass = EvluationPartOneService::class.java,
                request = { service: EvluationPartOneService -> service.getUserQuizStatus() },
                onSuccess = { result: UserQuizStatusBean ->
                    ProgressDialogHelper.dismissProgressDialog()
                    activity.fromCourse = !result.level.isNullOrBlank()
                    val intent = Intent(activity, CourseListActivity2::class.java)
                    intent.putExtra(
                        CourseListActivity2.ExtraKeys.KEY_FROM_COURSE,
                        activity.fromCourse == true
                    )
                    activity.startActivity(intent)
                },
                onError = {
                    ProgressDialogHelper.dismissProgressDialog()
                }
            )
        } else {
            // fromCourse is true in this branch, so the extra passed is always true.
            val intent = Intent(activity, CourseListActivity2::class.java)
            intent.putExtra(
                CourseListActivity2.ExtraKeys.KEY_FROM_COURSE,
                activity.fromCourse == true
            )
            activity.startActivity(intent)
        }
    }
}
