/*
 * Fetches the sign page info and opens ListeningPlanSignShareActivity with the user's avatar,
 * nickname, cumulative sign count and learn time. The progress dialog is shown first. The success
 * callback dismisses it and ListenSignErrorHandler does so on failure, so either outcome closes
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningPlanSignShareActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class GotoShareAction(private val fragment: ListenPlanFragment) : () -> Unit {

    override fun invoke() {
        // The !! throws if the fragment has no context when the action runs.
        ProgressDialogHelper.showProgressDialog(fragment.context!!)
        CommonUtils.request(
            fragment.context,
            ListenPlanService::class.java,
            ListenSignPageInfoRequest,
            {
                ProgressDialogHelper.dismissProgressDialog()
                // The fragment's context is read again here, at response time, rather than
                // captured when the request started.
                CommonUtils.runWithContext(
                    fragment.context,
                    {
                        // If userStatus is null, each of the four extras is put as null instead of
                        // failing.
                        fragment.startActivity(Intent(fragment.context, ListeningPlanSignShareActivity::class.java)
                            .putExtra("profileUrl", it.userStatus?.avatar)
                            .putExtra("name", it.userStatus?.nickname)
                            .putExtra("cumulateSignCount", it.userStatus?.cumulateSignCount)
                            .putExtra("cumulateLearnTime", it.userStatus?.cumulateLearnTime))
                    }
                )
            },
            ListenSignErrorHandler
        )
    }
}
