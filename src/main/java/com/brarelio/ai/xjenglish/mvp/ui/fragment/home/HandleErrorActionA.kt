package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

/**
 * Deferred action that passes a stored Throwable to the fragment's handleError; LoadErrorCallbackA
 * schedules it.
 */
class HandleErrorActionA(
    private val fragment: IeltsKeyKingPractiseBaseFragment,
    private val throwable: Throwable
) : () -> Unit {

    override fun invoke() {
        fragment.handleError(throwable)
    }
}
