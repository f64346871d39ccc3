/*
 * Serves as a function-typed error handler that only prints the throwable's stack trace.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

object ActivityResultErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
