/*
 * Parses a JSON answer state and routes the IELTS reading exercise on its isOver and isDown flags.
 * An instance is a no-argument function, so it can be passed as a callback and run later. invoke
 * reads the bean through the activity's Gson, then calls back into the activity to save, exit,
 * commit or show a dialog. The activity keeps one dialog in its answerCardDialog field, so any one
 * still showing is dismissed before a new one replaces it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReadingAnswerIsOverBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog

/**
 * Reads the answer state JSON and either leaves the exercise, opens the next step,
 * or asks the user whether to save the answers.
 */
class TellUserAnswerIsOverLambda(val activity: IeltsReadingExerciseActivity, private val answer: String) : () -> Unit {
    /**
     * Flags are matched exactly and case-sensitively: only "1", "TRUE" or "true" count as set. For
     * example, isOver "" with isDown "true" shows the save prompt, isOver "0" shows the
     * TellUserAnswerDialogInit dialog, and both blank saves and exits.
     */
    override fun invoke() {
        answer.let {
            val isOverBean: IeltsReadingAnswerIsOverBean = activity.gson.fromJson(it, IeltsReadingAnswerIsOverBean::class.java)
            if (isOverBean.isOver.isNullOrBlank()) {
                if (isOverBean.isDown.isNullOrBlank()) {
                    // With neither flag present, progress is saved first and then the exercise is
                    // left without any prompt.
                    activity.saveProgress()
                    activity.exitExercise()
                } else {
                    val isDown = isOverBean.isDown
                    if (null != isDown) {
                        when (isDown) {
                            "1", "TRUE", "true" -> {
                                // Dismiss any dialog still showing before the field is
                                // overwritten, or it would stay on screen with no reference left
                                // to close it.
                                if (activity.answerCardDialog?.isShowing == true) {
                                    activity.answerCardDialog?.dismiss()
                                }
                                // The dialog spans the full display width. The callback wires up
                                // the layout's views: the close icon only dismisses, the left
                                // button finishes without saving, and the right button saves
                                // before finishing.
                                activity.answerCardDialog = HomeBottomDialog(context = activity,
                                        layoutID = R.layout.dialog_bottom_2_horizontal_button_n_p,
                                        width = activity.window.windowManager.defaultDisplay.width,
                                        callback = {
                                            activity.answerCardDialog?.setCanceledOnTouchOutside(true)
                                            activity.answerCardDialog?.findViewById<View>(R.id.close_iv)?.let { close ->
                                                close.setOnClickListener {
                                                    activity.answerCardDialog?.dismiss()
                                                }
                                            }
                                            activity.answerCardDialog?.findViewById<TextView>(R.id.top_content_tv)?.let { n_p ->
                                                n_p.setBackgroundResource(R.drawable.bg_f2f7ff_radius_25_border_1_99beff)
                                                n_p.text = "不保存"
                                                n_p.setOnClickListener {
                                                    activity.answerCardDialog?.dismiss()
                                                    activity.finish()
                                                }
                                            }
                                            activity.answerCardDialog?.findViewById<TextView>(R.id.button_begin_tv)?.let { p_b ->
                                                p_b.setBackgroundResource(R.drawable.bg_radius25_307bfe)
                                                p_b.text = "保存"
                                                // The "保存" button saves, dismisses the dialog
                                                // and closes the screen.
                                                p_b.setOnClickListener {
                                                    activity.saveProgress()
                                                    activity.answerCardDialog?.dismiss()
                                                    activity.finish()
                                                }
                                            }
                                            activity.answerCardDialog?.findViewById<TextView>(R.id.content_tv)?.let { contentTV ->
                                                contentTV.text = "是否保存作答记录?"
                                                // The prompt is styled in code as dark grey at 16sp,
                                                // so it scales with the user's font size setting.
                                                contentTV.setTextColor(Color.parseColor("#333333"))
                                                contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                                            }
                                        })
                                // The !! holds because the field was assigned just above.
                                activity.answerCardDialog!!.show()
                            }
                            else -> {
                                // Any other non-blank isDown, such as "0" or "True", exits without
                                // prompting or saving.
                                activity.exitExercise()
                            }
                        }
                    } else {
                        activity.exitExercise()
                    }
                }
            } else {
                val isOver = isOverBean.isOver
                if (null != isOver) {
                    when (isOver) {
                        "1", "TRUE", "true" -> {
                            // A finished set is committed and the intensive step is opened.
                            // return@let leaves the block, so no dialog is built.
                            activity.commitAndOpenIntensive()
                            return@let
                        }
                    }
                }
                // Reached for any non-blank isOver other than the three accepted values.
                if (activity.answerCardDialog?.isShowing == true) {
                    activity.answerCardDialog?.dismiss()
                }
                // Same layout as the isDown prompt, but the buttons are set up by
                // TellUserAnswerDialogInit.
                activity.answerCardDialog = HomeBottomDialog(context = activity,
                        layoutID = R.layout.dialog_bottom_2_horizontal_button_n_p,
                        width = activity.window.windowManager.defaultDisplay.width,
                        callback = TellUserAnswerDialogInit(this@TellUserAnswerIsOverLambda))
                // The callback receives this instance, which gives it the activity through the
                // public property.
                activity.answerCardDialog!!.show()
            }
        }
    }
}
