/*
 * Handles a fetched daily setting. It hides the progress dialog and then, inside the login-gated
 * block, starts one of two IELTS plan screens depending on the setting's count.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanDailySettingBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class DailySettingHandler(
    private val parent: AdBannerClickHandler
) : (IeltsPlanDailySettingBean) -> Unit {
    override fun invoke(bean: IeltsPlanDailySettingBean) {
        // This runs before the login check, so the dialog is hidden whatever that check decides.
        ProgressDialogHelper.dismissProgressDialog()
        CommonUtils.runIfLoggedIn(parent.fragment.context) {
            // A count below 1 (for example 0) opens question-range setup with count, part and type
            // as extras. A count of 1 or more opens the daily plan screen with no extras.
            val intent = if (bean.count < 1) {
                Intent(parent.fragment.context, IeltsPlanSetQuestionRangeActivity::class.java).apply {
                    putExtra("dailyCount", bean.count)
                    putExtra("dailyPart", bean.part)
                    putExtra("dailyType", bean.type)
                }
            } else {
                Intent(parent.fragment.context, IeltsPlanDailyActivity::class.java)
            }
            parent.fragment.startActivity(intent)
        }
    }
}
