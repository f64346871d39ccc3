/*
 * Shows the finish layout and makes its generate button record a tracking click and then request
 * the report.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ClickLabels
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class ShowFinishLayoutTask(private val activity: IeltsExamActivity) : Runnable {
    override fun run() {
        CommonUtils.show(activity.findViewById<LinearLayout>(R.id.finish_layout))
        val finishLayout = activity.findViewById<LinearLayout>(R.id.finish_layout)
        // finish_layout must be present, or the non-null assertion throws. The listener is
        // replaced each time this runs.
        finishLayout!!.findViewById<Button>(R.id.generate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 神策埋点
                AnalyticsTracker.trackButtonClick(
                    ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel,
                    ClickLabels.mockExamReportTitle
                )
                activity.generateReport(true)
            }
        })
    }
}
