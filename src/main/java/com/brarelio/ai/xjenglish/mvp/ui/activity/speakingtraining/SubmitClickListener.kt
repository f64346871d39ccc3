/*
 * Handles the submit button: it stops any playing audio, shows the answer prompt, then either
 * finishes with RESULT_OK when the test is already completed, submits homework when every question
 * has a result, or opens a bottom dialog about unanswered questions. The dialog is stored in the
 * activity's exitDialog field, so a click while it is visible builds no second one. Its first
 * button moves the ViewPager to the first question lacking a result, and its second only dismisses
 * it. Every exit path reports the click to SensorsData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.orDefault
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 提交答案按钮点击事件监听
 */
class SubmitClickListener(private val activity: SpeakingTrainingRepeatTestActivity): View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        //停止播放
        val mp = activity.mediaPlayer
        // Playback is stopped only when a player exists and is playing.
        if (mp != null && mp.isPlaying) {
            activity.stopPlayback()
        }
        activity.showAnswerPrompt()
        // A completed test skips submission and closes with RESULT_OK for the caller.
        if (activity.testCompleted) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            // resultMap is keyed by sentenceId, so its size counts answered questions; with 3
            // results out of 5 questions the dialog opens instead of submitting.
            if (activity.resultMap.size < activity.questionCount) {
                // 还有未作答的题目时弹出提示框
                val dialog = activity.exitDialog
                // A new dialog is built only when none exists or the old one is hidden, so
                // repeated clicks don't stack dialogs.
                if (dialog == null || !dialog.isShowing) {
                    val screenWidth = activity.window.attributes.width
                    // The trailing lambda fills in the title and both buttons of the two-choice
                    // layout.
                    activity.exitDialog = HomeBottomDialog(activity, R.layout.dialog_bottom_2_choice, screenWidth) {
                        activity.exitDialog?.findViewById<TextView>(R.id.text_title)?.text = "你有未完成的题目，读完所有才能提交答案"
                        activity.exitDialog?.findViewById<TextView>(R.id.choice_0_tv)?.apply {
                            text = "去答题"
                            setTextColor(activity.getColor(R.color.app_main_color))
                            setOnClickListener(View.OnClickListener {
                                // 跳到第一道未作答的题目
                                activity.findViewById<ViewPager>(R.id.view_pager).currentItem = orDefault(activity.questionBeans.indexOfFirst {
                                    // A question counts as unanswered when resultMap has no entry
                                    // for its sentenceId; indexOfFirst gives -1 when none match.
                                    activity.resultMap[it.sentenceId] == null
                                }, 0)
                                activity.exitDialog!!.dismiss()
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            })
                        }
                        activity.exitDialog?.findViewById<TextView>(R.id.choice_1_tv)?.apply {
                            text = "取消"
                            setOnClickListener(View.OnClickListener {
                                activity.exitDialog!!.dismiss()
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            })
                        }
                    }
                    activity.exitDialog?.show()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                // This early return skips submitHomework and the tracking call at the end, so the
                // click is tracked just above.
                return
            }
            // Reached only when the result count is at least questionCount.
            activity.submitHomework()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
