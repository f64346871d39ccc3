/*
 * Error callback for loading exam material: it records the time elapsed since activity.timestamp,
 * shows a long toast with the error text and finishes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class DownloadErrorCallback(private val activity: IeltsExamActivity) : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    CommonUtils.trackEvent("AnimationTime") {
      it.put("Overtime", System.currentTimeMillis() - activity.timestamp)
    }
    CommonUtils.runWhenAlive(activity) {
      // A null message becomes empty text.
      val msg = error.message ?: ""
      CommonUtils.showToast(activity, "试题加载失败，请重新开始模考！\n $msg", Toast.LENGTH_LONG)
    }
    activity.finish()
  }
}
