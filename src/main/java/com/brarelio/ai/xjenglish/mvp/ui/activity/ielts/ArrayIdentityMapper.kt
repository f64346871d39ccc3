/*
 * Identity mapping that hands an Object array back unchanged, through one shared enum instance.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import io.reactivex.functions.Function

internal enum class ArrayIdentityMapper : Function<Array<Any?>, Array<Any?>> {
    INSTANCE;

    override fun apply(`object`: Array<Any?>): Array<Any?> {
        return `object`
    }
}
