/*
 * Click action that ignores its argument and does nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

internal object NoOpAction : (Any?) -> Unit {
    override fun invoke(v: Any?) = Unit
}
