/*
 * Clickable text span that runs the score-rule action when tapped and reports the click for
 * tracking. Its text is drawn in the fixed colour #307BFE with an underline.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ScoreRuleSpan(
    private val openScoreRule: () -> Unit
) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        openScoreRule()
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first, and the colour and underline set after it
        // override that default.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#307BFE")
        ds.isUnderlineText = true
    }
}
