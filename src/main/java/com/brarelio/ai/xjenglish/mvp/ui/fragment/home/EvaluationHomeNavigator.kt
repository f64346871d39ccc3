/*
 * Opens the evaluation home screen with the fetched quiz status bean attached as an extra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class EvaluationHomeNavigator(
    private val parent: AdBannerClickHandler
) : (UserQuizStatusBean) -> Unit {
    override fun invoke(bean: UserQuizStatusBean) {
        // When the fragment has no context, nothing runs, including the dialog dismissal.
        parent.fragment.context?.let {
            CommonUtils.runIfLoggedIn(it) {
                // Unlike DailySettingHandler, the dialog is hidden only when the login-gated block
                // actually runs.
                ProgressDialogHelper.dismissProgressDialog()
                val intent = Intent(parent.fragment.context, EvluationHomeActivity::class.java).apply {
                    putExtra("userQuizStatusBean", bean)
                }
                parent.fragment.startActivity(intent)
            }
        }
    }
}
