/*
 * Error callback for a load that wraps the Throwable in HandleErrorActionC and hands it to
 * CommonUtils.runWithContext; if the fragment has no context, the error is dropped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class LoadErrorCallbackC(
    private val fragment: IeltsKeyKingPractiseBaseFragment
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        fragment.context?.let {
            CommonUtils.runWithContext(it, HandleErrorActionC(fragment, throwable))
        }
    }
}
