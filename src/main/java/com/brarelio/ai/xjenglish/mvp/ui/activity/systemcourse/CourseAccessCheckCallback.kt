/*
 * Handles a CourseDetailBean response for CourseDetailActivity2. It dismisses the shared progress
 * dialog and copies the access flag onto the activity's courseBean. It then either enters the part
 * through activity.enter or shows a locked-content dialog. In that dialog, the cancel button uses
 * DismissDialogClickListener and the upgrade button uses VipUpgradeClickListener, which gets this
 * callback so it can reach the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class CourseAccessCheckCallback(
    val activity: CourseDetailActivity2,
    private val courseId: String,
    private val partId: String
) : (CourseDetailBean) -> Unit {
    override fun invoke(json: CourseDetailBean) {
        ProgressDialogHelper.dismissProgressDialog()
        // A null flag in the response is stored as false, so a missing value is treated as locked.
        activity.courseBean.isAllowVisited = json.isAllowVisited ?: false
        
        if (!activity.courseBean.isAllowVisited) {
            val dialog = Dialog(activity, R.style.Dialog_Transparent_40)
            // The dialog is created on the line above, so it is never showing yet and this check
            // always passes; each locked response builds a new dialog.
            if (!dialog.isShowing) {
                dialog.setContentView(R.layout.dialog_course_list_locked)
                // Touching outside the dialog does not close it, so the user has to tap one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.setBackgroundDrawableResource(R.color.transparent40)
                dialog.show()
                dialog.findViewById<ImageView>(R.id.dialog_image).setImageResource(R.mipmap.ico_xiaojing_sad)
                dialog.findViewById<TextView>(R.id.dialog_title).text = "课程内容未解锁"
                dialog.findViewById<TextView>(R.id.dialog_content).text = "开通会员\n即可免费学习所有课程!"
                dialog.findViewById<Button>(R.id.dialog_negative_button).text = "取消"
                dialog.findViewById<Button>(R.id.dialog_negative_button).setOnClickListener(
                    DismissDialogClickListener(dialog)
                )
                dialog.findViewById<Button>(R.id.dialog_positive_button).text = "去开通"
                dialog.findViewById<Button>(R.id.dialog_positive_button).setOnClickListener(
                    VipUpgradeClickListener(dialog, this)
                )
            }
        } else {
            activity.enter(courseId, partId)
        }
    }
}
