/*
 * Turns any submit error into the toast action, ignoring the Throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

/**
 * 提交失败处理
 */
class SubmitErrorHandler(private val submitError: SubmitErrorToastAction): Function1<Throwable, Unit> {
    override fun invoke(errorResponse: Throwable) {
        submitError()
    }
}
