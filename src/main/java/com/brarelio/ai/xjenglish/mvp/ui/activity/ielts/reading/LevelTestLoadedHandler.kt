/*
 * Success callback for the level-test request. It packs the loaded test info and the evaluation
 * the request was started from into a LevelTestNavigation. That navigation then runs through
 * runIfActivityAlive on the home activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingLevelTestInfoBean

class LevelTestLoadedHandler(
    private val homeActivity: IeltsReadingHomeActivity,
    private val evaluationInfo: EvaluationInfoBean
) : (ReadingLevelTestInfoBean) -> Unit {
    override fun invoke(levelTestInfo: ReadingLevelTestInfoBean) {
        homeActivity.runIfActivityAlive(
            LevelTestNavigation(
                homeActivity,
                evaluationInfo,
                levelTestInfo
            )
        )
    }
}
