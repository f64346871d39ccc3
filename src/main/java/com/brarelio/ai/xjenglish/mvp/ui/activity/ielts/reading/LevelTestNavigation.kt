/*
 * Opens the matching level-test screen once the test data has arrived, choosing between the
 * official entrance and the self test by the evaluation's model. It first hides the loading
 * dialog, then builds an Intent whose extras mix fields of the loaded test info with values copied
 * straight from the home activity's own launch intent. An int extra missing from that intent
 * arrives as 0, and a missing string extra arrives as null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent

import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingLevelTestInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestOfficialEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

class LevelTestNavigation(
    private val homeActivity: IeltsReadingHomeActivity,
    private val evaluationInfo: EvaluationInfoBean,
    private val info: ReadingLevelTestInfoBean
) : () -> Unit {
    override fun invoke() {
        // Hidden first, on both branches, so the loading dialog from the request does not stay on
        // screen over the next activity.
        LoadingDialogHelper.hide()
        // Read from the home activity's launch intent, with 0 when absent; only the official
        // branch forwards this local value.
        val isFinished = homeActivity.intent.getIntExtra("isFinished", 0)
        val quesId = homeActivity.intent.getIntExtra("quesId", 0)
        // Only model 1 opens the official entrance; any other value, such as 0 or 2, takes the
        // self-test branch.
        if (evaluationInfo.model == 1) {
            // info.evaluation must be non-null, or the !! throws NullPointerException before any
            // screen starts. The evaluation id, paper and model come from the loaded info. Score,
            // time, quesId, reportStatus and testType are copied from the home activity's intent,
            // and type is the string "0".
            homeActivity.startActivity(
                Intent(
                    homeActivity,
                    ReadingPlanLevelTestOfficialEntranceActivity::class.java
                )
                    .putExtra("evaluationId", info.evaluation!!.evaluationId)
                    .putExtra(
                        "lastOfficalTestScore",
                        homeActivity.intent.getStringExtra("lastOfficalTestScore")
                    )
                    .putExtra(
                        "lastOfficalTestTime",
                        homeActivity.intent.getStringExtra("lastOfficalTestTime")
                    )
                    .putExtra(
                        "officerEvaluationQues",
                        info.evaluation!!.officerEvaluationQues
                    ) //评估试卷
                    .putExtra("isStart", 1)
                    .putExtra("type", "0")
                    .putExtra(
                        "isFinished",
                        isFinished
                    )
                    .putExtra(
                        "model",
                        info.evaluation!!.model
                    )
                    .putExtra(
                        "quesId",
                        homeActivity.intent.getIntExtra("quesId", 0)
                    )
                    .putExtra(
                        "reportStatus",
                        homeActivity.intent.getIntExtra("reportStatus", 0)
                    )
                    .putExtra(
                        "testType",
                        homeActivity.intent.getIntExtra("testType", 0)
                    )
            )
        } else {
            // The self test needs evaluation, its selfEvaluationQues and that paper's baseInfo all
            // non-null. The whole question paper is passed along with its lastCommitId. Here model
            // comes from the home activity's intent rather than the loaded info, and no testType
            // or type extra is sent.
            homeActivity.startActivity(
                Intent(homeActivity, ReadingPlanLevelTestSelfActivity::class.java)
                    .putExtra(
                        "questionData",
                        info.evaluation!!.selfEvaluationQues!!
                    )
                    .putExtra(
                        "selfTestLastCommitQuesId",
                        info.evaluation!!.selfEvaluationQues!!.baseInfo!!.lastCommitId
                    )
                    .putExtra("evaluationId", info.evaluation!!.evaluationId)
                    .putExtra(
                        "lastOfficalTestScore",
                        homeActivity.intent.getStringExtra("lastOfficalTestScore")
                    )
                    .putExtra(
                        "lastOfficalTestTime",
                        homeActivity.intent.getStringExtra("lastOfficalTestTime")
                    )
                    .putExtra("isStart", 1)
                    .putExtra("model", homeActivity.intent.getIntExtra("model", 0))
                    .putExtra("quesId", homeActivity.intent.getIntExtra("quesId", 0))
                    .putExtra("isFinished", homeActivity.intent.getIntExtra("isFinished", 0))
                    .putExtra(
                        "reportStatus",
                        homeActivity.intent.getIntExtra("reportStatus", 0)
                    )
            )
        }
    }
}
