/*
 * Filters voice stream result packs and passes the final result to the activity on the UI thread.
 * Only msgType 104 is handled. The pack must match the current session, unless either id is empty.
 * The first accepted result marks the answer finished and the timeout as waiting, then goes to
 * onRecordError or onVoiceStreamResult.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack

internal class VoiceResultHandler(
    private val activity: IeltsKeyKingPractiseActivity
) : (VoiceStreamResultPack) -> Unit {

    override fun invoke(
        pack: VoiceStreamResultPack
    ) {
        pack.msgType.takeIf { it == 104 } ?: return
        // An empty sessionId or answerId accepts the pack; otherwise answerId must equal
        // sessionId.
        if (CommonUtils.isEmptyStr(activity.sessionId) || CommonUtils.isEmptyStr(pack.result?.answerId) || activity.sessionId == pack.result?.answerId) {
            CommonUtils.runOnUi(activity) {
                //已经开始结果回调
                if (activity.isResultPending()) {
                    return@runOnUi
                }
                activity.setAnswerFinished(true)
                activity.setWaitingTimeout(true)
                var errorMapper = false
                if (activity.isInterceptError()) {
                    // errorMapper becomes true only when interception is on and jijingErrorType is
                    // neither null nor 0. For example, a type of 0 still goes to
                    // onVoiceStreamResult.
                    if ((pack.result?.jijingErrorType?.takeIf { it != 0 } != null)) {
                        errorMapper = true
                    }
                }
                if(errorMapper){
                    activity.onRecordError(pack.result?.jijingErrorType,pack.result?.jijingErrorMsg)
                }else{

                    activity.onVoiceStreamResult(pack)
                }
            }
        }
    }
}
