/*
 * Callback that does nothing, for places that need a no-argument function with no effect.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
