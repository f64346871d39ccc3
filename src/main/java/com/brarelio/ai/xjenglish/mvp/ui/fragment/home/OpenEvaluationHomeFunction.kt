/*
 * Opens the evaluation home screen from the listener's fragment once a quiz status arrives. The
 * work runs inside CommonUtils.runWhenReady, which first closes the progress dialog and then
 * starts the activity with the bean as an extra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class OpenEvaluationHomeFunction(
    private val listener: AdBannerOnClickListener
) : (UserQuizStatusBean?) -> Unit {
    override fun invoke(userQuizStatusBean: UserQuizStatusBean?) {
        // If the fragment's context is null, nothing runs at all, so the progress dialog is also
        // left open.
        listener.fragment.context?.let {
            CommonUtils.runWhenReady(it) {
                ProgressDialogHelper.dismissProgressDialog()
                val intent = Intent(listener.fragment.context, EvluationHomeActivity::class.java)
                intent.putExtra("userQuizStatusBean", userQuizStatusBean)
                listener.fragment.startActivity(intent)
            }
        }
    }
}
