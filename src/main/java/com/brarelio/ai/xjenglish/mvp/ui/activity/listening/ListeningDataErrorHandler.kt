/*
 * Error handler that discards any Throwable it receives, without logging or rethrowing it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

internal object ListeningDataErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // 忽略错误
    }
}
