/*
 * Opens WebViewActivity on the IELTS score-rule URL read from string resources, with the flag
 * extra set to true. It is a () -> Unit, the type that ScoreRuleClickListener and ScoreRuleSpan
 * accept.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

internal class ScoreRuleAction(
    private val activity: IeltsKeyKingPractiseActivity
) : () -> Unit {

    override fun invoke() {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.urlKey(), activity.getString(R.string.ielts_score_rule_url))
            putExtra(WebViewActivity.flagExtraKey(), true)
        })
    }
}
