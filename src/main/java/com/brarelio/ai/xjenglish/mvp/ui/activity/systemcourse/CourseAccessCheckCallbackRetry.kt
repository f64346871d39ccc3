/*
 * Handles a CourseDetailBean response for CourseDetailActivity2, in the same way as the non-retry
 * callback. It dismisses the progress dialog, stores the access flag on courseBean, and enters the
 * part when access is allowed. Otherwise it builds the locked-content dialog. That dialog is wired
 * to the Retry listener classes, and VipUpgradeClickListenerRetry receives this callback so it can
 * reach the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class CourseAccessCheckCallbackRetry(
    val activity: CourseDetailActivity2,
    private val courseId: String,
    private val partId: String
) : (CourseDetailBean) -> Unit {
    override fun invoke(json: CourseDetailBean) {
        ProgressDialogHelper.dismissProgressDialog()
        // A null isAllowVisited is stored as false, so a response without the flag is handled as
        // locked.
        activity.courseBean.isAllowVisited = json.isAllowVisited ?: false
        
        if (!activity.courseBean.isAllowVisited) {
            val dialog = Dialog(activity, R.style.Dialog_Transparent_40)
            // The dialog was just constructed and is never showing here, so this branch runs every
            // time and each call creates a fresh dialog.
            if (!dialog.isShowing) {
                dialog.setContentView(R.layout.dialog_course_list_locked)
                // Outside touches do not cancel the dialog, so only its two buttons can close it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.setBackgroundDrawableResource(R.color.transparent40)
                dialog.show()
                dialog.findViewById<ImageView>(R.id.dialog_image).setImageResource(R.mipmap.ico_xiaojing_sad)
                dialog.findViewById<TextView>(R.id.dialog_title).text = "课程内容未解锁"
                dialog.findViewById<TextView>(R.id.dialog_content).text = "开通会员\n即可免费学习所有课程!"
                dialog.findViewById<Button>(R.id.dialog_negative_button).text = "取消"
                dialog.findViewById<Button>(R.id.dialog_negative_button).setOnClickListener(
                    DismissDialogClickListenerRetry(dialog)
                )
                dialog.findViewById<Button>(R.id.dialog_positive_button).text = "去开通"
                dialog.findViewById<Button>(R.id.dialog_positive_button).setOnClickListener(
                    VipUpgradeClickListenerRetry(dialog, this)
                )
            }
        } else {
            activity.enter(courseId, partId)
        }
    }
}
