/*
 * Shows a bottom-docked dialog saying the test progress was lost, replacing any exit dialog
 * already on screen. The dialog reuses the exit-dialog layout and is stored in
 * activity.exitDialog, so other handlers such as ContinueClickListener act on it. Back press and
 * outside touches cannot close it. Quit records an event, releases both players and finishes the
 * activity, while Restart records an event and recreates the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class FinishExamOnErrorAction(private val activity: IeltsExamActivity) : Function0<Unit> {
  override fun invoke() {
    if (activity.exitDialog?.isShowing == true) {
      activity.exitDialog?.dismiss()
    }
    // A fresh dialog is built on every call, and the earlier one was dismissed above so it does
    // not stay on screen.
    activity.exitDialog = Dialog(activity, R.style.IeltsExamBottomDialog)
    activity.exitDialog?.setContentView(R.layout.dialog_ielts_exam_exit)
    activity.exitDialog?.findViewById<TextView>(R.id.content_text_view)?.text = "Your test progress was lost. Please start again."
    activity.exitDialog?.findViewById<TextView>(R.id.quit_button)?.text = "Quit"
    activity.exitDialog?.findViewById<TextView>(R.id.continue_button)?.text = "Restart"
    activity.exitDialog?.setCanceledOnTouchOutside(false)
    activity.exitDialog?.setCancelable(false)
    if (!activity.exitDialog!!.isShowing) {
      activity.exitDialog?.show()
    }
    // Dock the dialog at the bottom, almost as wide as the screen
    val window = activity.exitDialog!!.window!!
    val layoutPrams = window.attributes
    val dm = DisplayMetrics()
    window.setGravity(Gravity.BOTTOM)
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    window.windowManager.defaultDisplay.getMetrics(dm)
    // The width is the screen width minus 50 pixels, so 1080 gives 1030, and this replaces the
    // MATCH_PARENT width set above.
    layoutPrams.width = dm.widthPixels - 50
    window.attributes = layoutPrams
    activity.exitDialog!!.findViewById<Button>(R.id.quit_button).setOnClickListener {
      CommonUtils.trackEvent("quit") {
        it.put("VideoName", activity.currentVideoName)
        it.put("examId", activity.examData.examId ?: "0")
      }
      activity.exitDialog?.dismiss()
      activity.secondaryPlayer.release()
      activity.primaryPlayer.release()
      activity.finish()
    }
    activity.exitDialog!!.findViewById<Button>(R.id.continue_button).setOnClickListener {
      CommonUtils.trackEvent("continue") {
        it.put("VideoName", activity.currentVideoName)
        it.put("examId", activity.examData.examId ?: "0")
      }
      activity.exitDialog?.dismiss()
      activity.recreate()
    }
  }
}
