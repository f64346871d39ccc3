/*
 * Deferred action that sends an MHTeachersCommentsViewed event through CommonUtils.trackEvent and
 * passes AddUserIdToReviewCallback as its JSON callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class TeacherReviewViewedAction(
        private val fragment: IeltsKeyKingPractiseBaseFragment
) : () -> Unit {

    override fun invoke() {
        CommonUtils.trackEvent(
                "MHTeachersCommentsViewed",
                AddUserIdToReviewCallback(fragment)
        )
    }
}
