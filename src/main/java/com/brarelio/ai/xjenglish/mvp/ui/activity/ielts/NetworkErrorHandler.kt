/*
 * Handles an error code, throwable and optional OkHttp response by marking data as not loaded. It
 * then shows an error dialog backed by an ExamErrorCallback, which reads this handler's activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

import okhttp3.Response

internal class NetworkErrorHandler(
    val activity: IeltsExamActivity
) : (Int, Throwable, Response?) -> Unit {
    override fun invoke(errorCode: Int, throwable: Throwable, response: Response?) {
        activity.setDataLoaded(false)
        CommonUtils.showErrorDialog(activity, ExamErrorCallback(this))
    }
}
