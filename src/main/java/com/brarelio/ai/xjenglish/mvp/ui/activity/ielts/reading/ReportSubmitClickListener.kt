/*
 * Builds and sends the error report when submit is tapped. It reads the content field and, if that
 * is not empty, shows a progress dialog. It then builds a multipart form from the parent's type
 * and groupIds plus the activity's textId, feedbackType and imagePaths. The form is sent through
 * IeltsReadingService.feedbackError via CommonUtils.request.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.ui.view.MyFJEditTextCount
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReportSubmitClickListener(val parent: ReportErrorDialogInit) : View.OnClickListener {
    override fun onClick(v: View) {
        val content = parent.activity.reportErrorDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.getText()?.toString()
        // Empty content returns without showing anything or sending a request.
        if (!CommonUtils.isEmpty(content)) {
            ProgressDialogHelper.showProgressDialogWithStyle(parent.activity)
            // A null groupIds is sent as an empty string. Type, textId and feedbackType are sent
            // as their decimal text.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("classcificationType", parent.type.toString())
                .addFormDataPart("groupIds", parent.groupIds ?: "")
                .addFormDataPart("textId", parent.activity.textId.toString())
                .addFormDataPart("content", content!!)
                .addFormDataPart("feedbackType", parent.activity.feedbackType.toString())
            // Each path becomes its own part under the same name "file", with the file's name as
            // the filename, so two paths give two "file" parts. A null or empty list sends only
            // the form fields.
            val mImagesUrl = parent.activity.imagePaths
            if (mImagesUrl != null && mImagesUrl.isNotEmpty()) {
                var i = 0
                val size = mImagesUrl.size
                while (i < size) {
                    val item = mImagesUrl[i]
                    val file = File(item)
                    builder.addFormDataPart(
                        "file", file.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    )
                    i++
                }
            }
            // The error callback closes the progress dialog shown above. The success callback
            // shows the thanks toast and closes the report dialog.
            CommonUtils.request(
                parent.activity,
                IeltsReadingService::class.java,
                { service: IeltsReadingService -> service.feedbackError(builder.build()) },
                { _: Any ->
                    ProgressDialogHelper.dismissProgressDialog()
                    Toast.makeText(parent.activity, "报错提交成功", Toast.LENGTH_SHORT).show()
                    // Only the success path closes the report dialog. On error the dialog stays
                    // open with its content.
                    parent.activity.reportErrorDialog?.dismiss()
                },
                DismissProgressOnError
            )
        }
    }
}
