/*
 * String callback that ignores every message it is given.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(msg: String) = Unit
}
