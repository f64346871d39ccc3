/*
 * Handles a tap on the part-2 skip control: it ends the current answer, retires the control and
 * records a skip event.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 跳过点击事件 */
internal class JumpClickListener(private val showJump: ShowJumpRunnable) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val activity = showJump.runner.loop.activity
        // Setting this flag is what ends Part2Runner's polling loop, which then cancels the timers
        // and hides the question.
        activity.recordingFinished = true
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            v.setOnClickListener(null)
        }
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            CommonUtils.gone(v)
        }
        // examinerId is read from the launching intent and is null if that extra was not put
        // there.
        AnalyticsTracker.trackClickSkip(
            activity.exam.examId,
            activity.intent.getStringExtra("examinerId"),
            showJump.runner.question.type
        )
        // Reports the click to the Sensors Data SDK, matching the @SensorsDataInstrumented
        // annotation on this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
