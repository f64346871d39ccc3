/*
 * Deferred action that holds one loaded IeltsQuestionData and passes it to the fragment's
 * bindQuestionData; LoadQuestionCallbackC creates and schedules it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData

class BindQuestionDataActionC(
    private val fragment: IeltsKeyKingPractiseBaseFragment,
    private val data: IeltsQuestionData
) : () -> Unit {

    override fun invoke() {
        fragment.bindQuestionData(data)
    }
}
