/*
 * Success callback for a question load that wraps the result in BindQuestionDataActionA and passes
 * it to CommonUtils.runWithContext with the fragment's context.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData

class LoadQuestionCallbackA(
    private val fragment: IeltsKeyKingPractiseBaseFragment
) : (IeltsQuestionData) -> Unit {

    override fun invoke(data: IeltsQuestionData) {
        // A fragment with no context gets nothing scheduled, so the loaded data is not bound.
        fragment.context?.let {
            CommonUtils.runWithContext(it, BindQuestionDataActionA(fragment, data))
        }
    }
}
