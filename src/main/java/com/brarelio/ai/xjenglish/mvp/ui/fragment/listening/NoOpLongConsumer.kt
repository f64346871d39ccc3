/*
 * Consumer whose accept forwards each value to an empty onTick; the shared instance subscribes
 * without reacting.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import io.reactivex.functions.Consumer

internal class NoOpLongConsumer : Consumer<Long> {

    fun onTick(tick: Long?) {

    }

    override fun accept(value: Long?) {
        onTick(value)
    }

    companion object {
        val instance = NoOpLongConsumer()
    }
}
