/*
 * Handles taps on the create-question-list dialog's complete button. It reads the name field and,
 * if the name is not blank, shows a progress dialog and sends the name to
 * createUserIeltsThemeCollset as a multipart form part called "name". On success it hides the
 * progress dialog, closes the dialog and passes bean.setInfo to the dialog's callback. On failure
 * it hides the progress dialog and shows the throwable's message, leaving the dialog open so the
 * user can try again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.View
import android.widget.EditText
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runOnUiThread
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import okhttp3.MultipartBody

internal class CompleteClickListener(private val dialog: IeltsKeyKingCreateQuestionListDialog
): View.OnClickListener
{
    override fun onClick(view: View?)
    {
        // Blank input, including whitespace only, returns here with no request and no message to
        // the user.
        if(dialog.findViewById<EditText>(R.id.question_list_name_et).text.toString().isBlank())
        {
            return
        }
        ProgressDialogHelper.showProgressDialog(dialog.context)

        dialog.context.requestService(IeltsService::class.java, { service ->
            val builder = MultipartBody.Builder()
            service.createUserIeltsThemeCollset(builder
                    .addFormDataPart("name", dialog.findViewById<EditText>(R.id.question_list_name_et)
                            .text.toString()).build())
        }, { bean ->
            dialog.context.runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                dialog.dismiss()
                dialog.callback.invoke(bean.setInfo)
            }
        }, { throwable ->
            dialog.context.runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                dialog.context.showToast(throwable.message)
            }
        })
    }

}
