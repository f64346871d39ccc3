/*
 * Uploads the idea text for the current question as a form request. On success, it turns the
 * editor read-only and shows the saved-status row. It marks the fragment as having thinking,
 * stores the text and hides the keyboard. On failure, it shows a network-error toast and leaves
 * the editor unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.widget.ScrollEditText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import okhttp3.MultipartBody

class SaveIdeaClickListener(private val fragment: IeltsKeyKingPractiseBaseFragment) : View.OnClickListener {
	@SensorsDataInstrumented
	override fun onClick(view: View) {
		fragment.context.requestService(IeltsService::class.java, {
			val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
			builder.addFormDataPart("questionId", fragment.questionId.toString())
			val editText = fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas)
			// The content is read when the request is built, so it holds the text as it was at the
			// moment of the tap.
			builder.addFormDataPart("content", editText.text.toString())
			return@requestService it.uploadIeltsQuesThinking(builder.build())
		}, {
			ToastUtils.showCenterToast(fragment.context, "保存成功")
			// The save button is hidden but still takes up its space; the close and cancel views
			// below are removed from the layout.
			fragment.requireView().findViewById<TextView>(R.id.tv_save).visibility = View.INVISIBLE
			fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas).isCursorVisible = false
			// Turning off the cursor, focus and selection stops the saved text from being edited
			// until the fragment enables it again.
			fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas).isFocusable = false
			fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas).setTextIsSelectable(false)
			fragment.requireView().findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
			fragment.requireView().findViewById<ImageView>(R.id.img_ideas_close).visibility = View.GONE
			fragment.requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
			fragment.setHasThinking(1)
			// The cached thinking is read back from the editor after the save, so it holds the
			// editor's text at completion time.
			fragment.thinking = fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas).text.toString()
			fragment.hideKeyboard()
		},
			{
				// On failure no view state changes, so the user can tap save again.
				ToastUtils.showCenterToast(fragment.context, "网络异常，未保存成功")
			}
		)
		SensorsDataAutoTrackHelper.trackViewOnClick(view)
	}
}
