/*
 * Click handler for the title edit screen's done button. An empty title gets a toast and nothing
 * else happens. Otherwise setId and the new name are posted as a multipart form to
 * updateUserIeltsThemeCollset. On success, the handler returns the title to the caller with result
 * code 1002 and finishes the activity it holds.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClearEditText
import okhttp3.MultipartBody

class SaveClickListener(val activity: IeltsQuestionsTiltleEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.findViewById<ClearEditText>(R.id.et_title).text.toString().isEmpty()){
            ToastUtils.showCenterToast(activity, "名字不能为空")
        }else{
        activity.request(HomeNewService::class.java, {
            // setId falls back to 0 when the extra is missing. The name is read from the field at
            // the moment the request is built.
            val part = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("setId", activity.intent.getIntExtra("setId", 0).toString()).addFormDataPart("name", activity.findViewById<ClearEditText>(R.id.et_title).text.toString()).build()
            return@request it.updateUserIeltsThemeCollset(part)
        }, {
            ToastUtils.showCenterToast(activity, "保存成功")
            val intent = Intent()
            intent.putExtra("title", activity.findViewById<ClearEditText>(R.id.et_title).text.toString())
            // The caller receives result code 1002, not RESULT_OK, along with the new title in the
            // "title" extra.
            activity.setResult(1002 , intent)
            activity.finish()
        })

        }
    }
}
