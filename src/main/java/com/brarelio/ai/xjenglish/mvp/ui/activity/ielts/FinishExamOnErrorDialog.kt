/*
 * Rebuilds the activity's shared exitDialog as a bottom-anchored sheet with relabelled buttons,
 * then wires both buttons. The dialog is stored on the activity rather than locally, so later code
 * there can reach or dismiss it. Quit releases both players and finishes with a cancelled result.
 * Restart recreates the activity. Each button logs an event that carries the video name and exam
 * id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Shows a bottom dialog that lets the user quit or restart after the exam progress was lost.
class FinishExamOnErrorDialog(private val activity: IeltsExamActivity2) : () -> Unit {
    override fun invoke() {
        // Any dialog already open is dismissed before the field is replaced; otherwise it would
        // stay on screen with no reference left to close it.
        if (activity.exitDialog != null && activity.exitDialog?.isShowing == true) {
            activity.exitDialog?.dismiss()
        }
        activity.exitDialog = Dialog(activity, R.style.IeltsExamBottomDialog)
        activity.exitDialog?.setContentView(R.layout.dialog_ielts_exam_exit)
        // These texts override whatever the shared exit layout shows by default.
        activity.exitDialog
            ?.findViewById<TextView>(R.id.content_text_view)
            ?.text = "Your test progress was lost. Please start again."
        activity.exitDialog
            ?.findViewById<TextView?>(R.id.quit_button)
            ?.text = "Quit"

        activity.exitDialog
            ?.findViewById<TextView?>(R.id.continue_button)
            ?.text = "Restart"

        // The dialog can't be dismissed by an outside tap or by back, so the user must pick Quit
        // or Restart.
        activity.exitDialog?.setCanceledOnTouchOutside(false)
        activity.exitDialog?.setCancelable(false)

        if (!activity.exitDialog!!.isShowing) {
            activity.exitDialog?.show()
        }

        val window = activity.exitDialog!!.window
        val lp = window?.attributes
        val metrics = DisplayMetrics()
        // The final lp.width replaces the MATCH_PARENT width. For example, a 1080-pixel display
        // gives a 1030-pixel-wide dialog.
        window!!.setGravity(Gravity.BOTTOM)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.windowManager!!.defaultDisplay.getMetrics(metrics)
        lp?.width = metrics.widthPixels - 50
        window.attributes = lp

        activity.exitDialog!!
            .findViewById<Button>(R.id.quit_button)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    CommonUtils.trackEvent("quit") {
                        it.put("VideoName", activity.videoName)
                        // A null exam id is reported as "0".
                        it.put("examId", activity.examData.examId ?: "0")
                    }
                    activity.exitDialog?.dismiss()
                    // Both players are released before finish.
                    activity.videoPlayer.release()
                    activity.audioPlayer.release()
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })

        activity.exitDialog!!
            .findViewById<Button>(R.id.continue_button)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    CommonUtils.trackEvent("continue") {
                        it.put("VideoName", activity.videoName)
                        it.put("examId", activity.examData.examId ?: "0")
                    }
                    activity.exitDialog?.dismiss()
                    // recreate rebuilds the activity, which starts the exam over.
                    activity.recreate()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
    }
}
