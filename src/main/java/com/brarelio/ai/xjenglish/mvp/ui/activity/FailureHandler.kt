/*
 * Error callback that drops the throwable and only runs f.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

internal class FailureHandler(private val f: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        f()
    }
}
