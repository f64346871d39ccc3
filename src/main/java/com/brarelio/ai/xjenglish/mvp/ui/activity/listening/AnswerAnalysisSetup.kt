/*
 * Fills the activity's answer-analysis dialog for one question when invoked as a no-argument
 * function. It sets the title from the question number and wires the collapse button to
 * AnalysisDismissListener. It then shows or hides the original-text section, depending on whether
 * any page sentences match the question's answer sentence ids. Last, it renders the analysis text
 * as HTML. Every lookup goes through activity.analysisDialog, so invoking this while the dialog is
 * null changes nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.text.Html
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean

class AnswerAnalysisSetup(
    val activity: ListeningExerciseActivity,
    private val listeningSelectOptionBean: ListeningSelectOptionBean
) :
    (() -> Unit) {
    override fun invoke() {
        activity.analysisDialog?.findViewById<TextView>(R.id.question_id_tv)
            ?.let {
                it.text =
                    "答案解析Q${listeningSelectOptionBean.numberStr}"
            }
        activity.analysisDialog?.findViewById<View>(R.id.collapse_iv)
            ?.setOnClickListener(AnalysisDismissListener(this))
        // The original-text section is touched only when the dialog layout contains it. If answer
        // ids exist but pageInfo or sentencesInfo is null, the section's visibility is left as it
        // was.
        if (activity.analysisDialog?.findViewById<View>(R.id.answer_origin_layout) != null) {
            val answerSentenceIds = listeningSelectOptionBean.answerSentenceIds
            if (answerSentenceIds != null && answerSentenceIds.isNotEmpty()) {
                activity.pageInfo?.sentencesInfo?.let { sentencesInfo ->
                    val answers = sentencesInfo.filter {
                        listeningSelectOptionBean.answerSentenceIds!!.contains(it.sentenceId)
                    }
                    if (answers.isNotEmpty()) {
                        activity.analysisDialog?.findViewById<TextView>(R.id.answer_origin_tv)
                            ?.let { it.text = answers.map { it.english }.joinToString("\n") }
                        activity.analysisDialog?.findViewById<View>(R.id.answer_origin_title_layout)
                            ?.let { it.showView() }
                        activity.analysisDialog?.findViewById<View>(R.id.answer_origin_layout)
                            ?.let { it.showView() }
                        // The play button gets the whole matched list but jumps only to its first
                        // sentence.
                        activity.analysisDialog?.findViewById<View>(R.id.answer_origin_play_tv)
                            ?.setOnClickListener(AnswerPlayClickListener(answers, this))
                    } else {
                        activity.analysisDialog?.findViewById<View>(R.id.answer_origin_title_layout)
                            ?.let { hideView(it) }
                        activity.analysisDialog?.findViewById<View>(R.id.answer_origin_layout)
                            ?.let { hideView(it) }
                    }
                }
            } else {
                activity.analysisDialog?.findViewById<View>(R.id.answer_origin_title_layout)
                    ?.let { hideView(it) }
                activity.analysisDialog?.findViewById<View>(R.id.answer_origin_layout)
                    ?.let { hideView(it) }
            }
        }
        activity.analysisDialog?.findViewById<TextView>(R.id.answer_analysis_tv)
            ?.let { it.text = Html.fromHtml(listeningSelectOptionBean.analysis) }
    }
}
