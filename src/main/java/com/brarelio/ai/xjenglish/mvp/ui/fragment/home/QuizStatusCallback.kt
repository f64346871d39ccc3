/*
 * Receives the presenter's quiz status result and posts the follow-up work to the activity's UI
 * thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.UserQuizStatusPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * The quiz status answer for a banner of HomeFragment5: opens the quiz history, or shows the network error toast.
 */
class QuizStatusCallback(
    val parent: AdBannerClickHandler,
    val listKey: String?
) : UserQuizStatusPresenter.QuizStatusCallback {
    override fun onSuccess(userQuizStatusBean: UserQuizStatusBean) {
        // When the activity is not valid, nothing is posted, and this success path never closes
        // the progress dialog itself.
        if (DensityUtils.isActivityValid(parent.fragment.activity)) {
            parent.fragment.activity!!.runOnUiThread(OpenQuizHistoryTask(this, userQuizStatusBean))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The dialog is dismissed before the validity check, so it closes even when the toast
        // cannot be shown.
        ProgressDialogHelper.dismissProgressDialog()
        if (DensityUtils.isActivityValid(parent.fragment.activity)) {
            parent.fragment.activity!!.runOnUiThread(NetworkErrorToast(this))
        }
    }
}
