/*
 * Always returns null; the Nothing? type allows no other value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

object NullDataSourceProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
