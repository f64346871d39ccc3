/*
 * Returns the zipped array unchanged, so subscribers see each source's value in order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import io.reactivex.functions.Function

internal object IdentityArrayFunction : Function<Array<Any>, Array<Any>> {
    override fun apply(o: Array<Any>): Array<Any> {
        return o
    }
}
