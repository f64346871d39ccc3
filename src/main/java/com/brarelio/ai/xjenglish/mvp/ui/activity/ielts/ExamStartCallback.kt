/*
 * Runs when the exam start request returns a bean: it builds a ZipDownloadPresenter for that exam,
 * stores it on the activity and starts it. Start, progress and completion go to the sibling action
 * classes. The end handler records elapsed time and, unless the download was cancelled, shows an
 * error toast, clears the presenter and closes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsStartBean
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.liulishuo.okdownload.core.cause.EndCause

internal class ExamStartCallback(private val activity: IeltsExamActivity, private val url: String, private val parentPath: String, private val fileName: String) :
    Function1<IeltsStartBean, Unit> {
  override fun invoke(bean: IeltsStartBean) {
    // The download URL ends with the exam id, for example the base url plus "/123", and no
    // checksum is passed.
    activity.presenter = ZipDownloadPresenter(
      token = "Bearer ${getString2(activity, "token", "")}",
      url = "$url/${bean.examId}",
      parentPath = parentPath,
      fileName = fileName,
      checksum = null,
      onStart = ZipDownloadStartAction(activity),
      onComplete = ZipDownloadCallback(activity),
      onProgress = ZipDownloadProgressAction(activity),
      onEnd = { _, cause, ex ->
        CommonUtils.trackEvent("AnimationTime") {
          it.put("Overtime", System.currentTimeMillis() - activity.timestamp)
        }
        // A cancelled download is not reported as a failure
        if (cause != EndCause.CANCELED) {
          val msg = ex?.message ?: ""
          CommonUtils.runWhenAlive(activity) {
            CommonUtils.showToast(activity, "试题加载失败，请重新开始模考！\n $msg", Toast.LENGTH_LONG)
          }
          // Drops the activity's reference to the failed presenter before the screen closes.
          activity.presenter = null
          activity.finish()
        }
      }
    )
    activity.presenter?.start()
  }
}
