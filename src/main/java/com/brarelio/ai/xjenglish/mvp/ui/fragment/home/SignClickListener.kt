/*
 * Handles the sign tap by showing a progress dialog and calling dailySign. On success it marks the
 * shared main page info as signed, closes the progress and parent dialogs, and shows a success
 * dialog. That dialog colours the bonus text when the response carries one and hides the text
 * otherwise. After 1.5 seconds it closes itself and asks the fragment to share the course. On
 * failure, DailySignErrorHandler only dismisses the progress dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenMainpageInfo
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class SignClickListener(
    private val dialog: Dialog,
    private val parentDialog: Dialog,
    private val fragment: ListenPlanFragment,
    private val info: ListenMainpageInfo
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ProgressDialogHelper.showProgressDialog(dialog.context)

        CommonUtils.request(
            dialog.context,
            ListenPlanService::class.java,
            DailySignRequest,
            {
                CommonUtils.runWithContext(
                    dialog.context,
                    {
                        // This mutates the info object passed in, so any other holder of the same
                        // ListenMainpageInfo sees the day as signed.
                        info.userDailyStatus.apply { isSignState = true }
                        ProgressDialogHelper.dismissProgressDialog()
                        // The parent dialog closes before the success dialog appears, so the two
                        // are not shown together.
                        parentDialog.dismiss()
                        // From here on, dialog means this new success dialog; the initializer
                        // still reads the constructor's dialog for its context.
                        val dialog = Dialog(dialog.context, R.style.Theme_Dialog_From_Center)
                        dialog.setContentView(R.layout.dialog_listening_plan_sign_success)
                        dialog.show()

                        // isNullOrBlank sends both a null and a whitespace-only bonus to the hide
                        // branch.
                        if (!it.bonusForShow.isNullOrBlank()) {
                            dialog.findViewById<TextView>(R.id.dialog_content2_tv)?.also {
                                CommonUtils.show(it)
                            }
                            // Inside this block, it still means the sign response, because the
                            // view is bound as textView.
                            dialog.findViewById<TextView>(R.id.dialog_content2_tv)?.also { textView ->
                                val costFzbString="获得${it.bonusForShow}奖励"
                                // For a bonus of "10" the text is "获得10奖励" and the span covers
                                // indices 2 to 4, exactly "10", so the prefix and suffix keep
                                // their default colour.
                                val spanString = SpannableString(costFzbString)
                                val span =
                                    ForegroundColorSpan(Color.parseColor("#F74C64"))
                                // highlight the bonus text that follows the two-character prefix
                                spanString.setSpan(
                                    span,
                                    2,
                                    it.bonusForShow!!.length+2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                textView.text = spanString
                            }
                        } else {
                            dialog.findViewById<TextView>(R.id.dialog_content2_tv)?.also {
                               CommonUtils.hide(it)
                            }
                        }

                        // The result is not null-checked, so the success layout must contain
                        // dialog_ok_tv. After 1500 ms the success dialog closes and only then is
                        // fragment.shareCourse called.
                        dialog.findViewById<View>(R.id.dialog_ok_tv).postDelayed({
                            dialog.dismiss()
                            fragment.shareCourse()
                        }, 1500L)
                    }
                )
            },
            DailySignErrorHandler
        )
    }
}
