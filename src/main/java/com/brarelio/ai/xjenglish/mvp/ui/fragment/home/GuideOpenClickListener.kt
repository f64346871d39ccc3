/*
 * Click listener that opens IeltsKeyKingGuideActivity using the given layout's context, then
 * reports the click to Sensors Data analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GuideOpenClickListener(
    private val layout: LinearLayout
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The context is read from the layout; if it is null, the safe call skips the start and
        // only the click is tracked.
        layout.context?.startActivity(Intent(layout.context, IeltsKeyKingGuideActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
