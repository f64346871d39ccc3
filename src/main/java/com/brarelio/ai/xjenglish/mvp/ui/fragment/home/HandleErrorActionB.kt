package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

/**
 * Deferred action that passes a stored Throwable to the fragment's handleError; LoadErrorCallbackB
 * schedules it.
 */
class HandleErrorActionB(
    private val fragment: IeltsKeyKingPractiseBaseFragment,
    private val throwable: Throwable
) : () -> Unit {

    override fun invoke() {
        fragment.handleError(throwable)
    }
}
