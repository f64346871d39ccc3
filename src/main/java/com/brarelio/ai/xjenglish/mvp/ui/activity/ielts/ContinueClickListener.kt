/*
 * Click handler that records a "continue" event with the current video name and exam id, then
 * closes the exit dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class ContinueClickListener(private val activity: IeltsExamActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    CommonUtils.trackEvent("continue") {
      it.put("VideoName", activity.currentVideoName)
      it.put("examId", activity.examData.examId ?: "0")
    }
    // exitDialog must already be set when the click arrives.
    activity.exitDialog!!.dismiss()
  }
}
