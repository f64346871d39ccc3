/*
 * Wires up the views of the activity's reportErrorDialog when invoked, and keeps type and groupIds
 * for the submit request. It enables submit only for non-blank content, posts a keyboard request
 * to the inner edit field, binds the photo list, swaps in the second feedback-type group and hooks
 * up the upload area. The listeners it creates hold this object as parent and read activity state
 * such as feedbackType and imagePaths when they fire. For that reason, invoke must run after the
 * dialog's content view is set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyFJEditTextCount
import kotlin.jvm.internal.Ref

class ReportErrorDialogInit(
    val activity: IeltsReadingExerciseActivity,
    val type: Int,
    val groupIds: String?
) : () -> Unit {
    override fun invoke() {
        val submitButton = activity.reportErrorDialog?.findViewById<Button>(
            R.id.report_error_submit
        )
        val submitState: (Boolean) -> Unit = { enabled -> submitButton?.isEnabled = enabled }
        // Submit starts disabled. The count callback updates it as the content text changes.
        submitState(false)
        // The callback looks the field up again on each change. Whitespace-only text such as "  "
        // keeps submit disabled, while "a" enables it.
        activity.reportErrorDialog
            ?.findViewById<MyFJEditTextCount>(R.id.et_report_content)
            ?.iCountBack = {
                submitState(!activity.reportErrorDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.getText().isNullOrBlank())
            }
        submitButton?.setOnClickListener(
            ReportSubmitClickListener(this)
        )
        activity.reportErrorDialog
            ?.findViewById<MyFJEditTextCount>(R.id.et_report_content)
            ?.findViewById<View>(R.id.etContent)?.let {
                // Posting defers focus and the keyboard request until the view's message queue
                // runs, after the dialog window has been attached.
                it.post(
                    ShowKeyboardRunnable(
                        it, this
                    )
                )
            }
        val recyclerView = activity.reportErrorDialog?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.setAdapter(activity.photoAdapter)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        val group1 = activity.reportErrorDialog?.findViewById<RadioGroup>(R.id.feedback_type)
        // The group is held in a Ref so that ReportFeedbackTypeListener reads the same group
        // through element.
        val group2 = Ref.ObjectRef<RadioGroup?>()
        
        group2.element = activity.reportErrorDialog?.findViewById(R.id.feedback_type2)
        // Only feedback_type2 is shown. Its child at defaultFeedbackIndex must be a RadioButton.
        // It is checked before the listener is attached, so that first check does not update
        // feedbackType.
        group1?.visibility = View.GONE
        group2.element?.visibility = View.VISIBLE
        (group2.element?.getChildAt(activity.defaultFeedbackIndex) as RadioButton).isChecked = true
        group2.element?.setOnCheckedChangeListener(
            ReportFeedbackTypeListener(this, group2)
        )
        activity.uploadLayout =
            activity.reportErrorDialog?.findViewById(R.id.fl_upload)
        activity.uploadLayout?.setOnClickListener(
            ReportUploadClickListener(this)
        )
        activity.tipLayout =
            activity.reportErrorDialog?.findViewById(R.id.ll)
    }
}
