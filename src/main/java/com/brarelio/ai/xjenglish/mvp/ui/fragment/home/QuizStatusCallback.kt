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
 * Results may arrive off the main thread, so UI work is posted only while the activity is alive.
 */
class CallbackListener(private val listener: AdBannerOnClickListener, private val tag: String) : UserQuizStatusPresenter.QuizStatusCallback{
    override fun onSuccess(userQuizStatusBean : UserQuizStatusBean) {
        if (DensityUtils.isActivityAlive(listener.fragment.activity)) {
            listener.fragment.activity!!.runOnUiThread(OpenEvaluationHistory(userQuizStatusBean))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        // Dismissed before the alive check, so a failed request closes the dialog even when no
        // toast can be shown.
        ProgressDialogHelper.dismissProgressDialog()
        if (DensityUtils.isActivityAlive(listener.fragment.activity)) {
            listener.fragment.activity!!.runOnUiThread(NetworkErrorToast())
        }
    }

    private inner class NetworkErrorToast : Runnable {
        override fun run() {
            Toast.makeText(listener.fragment.activity, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    private inner class OpenEvaluationHistory(private val bean: UserQuizStatusBean) : Runnable {
        override fun run() {
            // On success the dialog is closed only here, that is, only if the activity was alive
            // when posting.
            ProgressDialogHelper.dismissProgressDialog()
            val intent = Intent(listener.fragment.activity, EvluationHistoryActivity::class.java)
            intent.putExtra("userQuizStatusBean", bean)
            listener.fragment.startActivity(intent)
            AnalyticsTracker.trackCustomEvent(listener.fragment.context, "evaluation_list_$tag", null)
        }
    }
}

/**
 * The quiz status answer for a banner of HomeFragment5: opens the quiz history, or shows the network error toast.
 */
class QuizStatusCallback(
    val parent: AdBannerClickHandler,
    val listKey: String
) : UserQuizStatusPresenter.QuizStatusCallback {
    override fun onSuccess(userQuizStatusBean: UserQuizStatusBean) {
        // The !! below relies on this validity check; with no valid activity nothing is opened.
        if (DensityUtils.isActivityValid(parent.fragment.activity)) {
            parent.fragment.activity!!.runOnUiThread(OpenQuizHistoryTask(this, userQuizStatusBean))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The progress dialog is dismissed whether or not the activity is valid; only the toast
        // needs a live activity.
        ProgressDialogHelper.dismissProgressDialog()
        if (DensityUtils.isActivityValid(parent.fragment.activity)) {
            parent.fragment.activity!!.runOnUiThread(NetworkErrorToast(this))
        }
    }
}
