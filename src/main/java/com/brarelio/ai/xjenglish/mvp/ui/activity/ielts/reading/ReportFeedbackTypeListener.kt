/*
 * Converts the checked option of the second feedback group into the activity's feedbackType. It
 * scans the children in order and ignores checkedId.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.widget.RadioButton
import android.widget.RadioGroup
import kotlin.jvm.internal.Ref

class ReportFeedbackTypeListener(
    private val parent: ReportErrorDialogInit,
    private val radioGroup2: Ref.ObjectRef<RadioGroup?>
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        for (i in 0 until radioGroup2.element!!.childCount) {
            val radioButton = radioGroup2.element!!.getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                // The first checked child's tag plus one is stored, so a tag of "0" gives 1. Each
                // child's tag must parse as an integer.
                parent.activity.feedbackType =
                    radioGroup2.element!!.getChildAt(i).tag.toString().toInt() + 1
                break
            }
        }
    }
}
