/*
 * Asks for confirmation in a bottom dialog before removing the saved idea of the current question.
 * On confirm, it sends a form request to the service. The completion block then clears and hides
 * the idea editor, resets the fragment's thinking text and its has-thinking state, and closes the
 * dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ScrollEditText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import okhttp3.MultipartBody

class DeleteIdeaClickListener(private val fragment: IeltsKeyKingPractiseBaseFragment) : View.OnClickListener {
	@SensorsDataInstrumented
	override fun onClick(view: View) {
		// 删除想法 dialog
		val dialog = DialogBuilder()
		dialog.setContext(fragment.activity)
		dialog.setLayoutId(R.layout.dialog_ielts_delete)
		dialog.setText(R.id.tv_msg, "确定将此思路删除？")
		// The request is sent only from the confirm button; the close button set below just
		// dismisses the dialog.
		dialog.setClickListener(R.id.tv_sure) { v ->
			dialog.getContext().requestService(IeltsService::class.java, {
				val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
				// The question id is sent as its string form, because multipart form fields carry
				// text.
				builder.addFormDataPart("questionId", fragment.questionId.toString())
				return@requestService it.removeIeltsQuesThinking(builder.build())
			}, {
				ToastUtils.showCenterToast(dialog.getContext(), "删除成功")
				fragment.requireView().findViewById<ScrollEditText>(R.id.et_ideas).setText("")
				fragment.requireView().findViewById<View>(R.id.include_ideas).visibility = View.GONE
				dialog.dismiss()
				// The fragment's cached thinking text and its has-thinking flag are both reset, so
				// that later checks see no saved idea.
				fragment.thinking = ""
				fragment.hideKeyboard()
				fragment.setHasThinking(0)
			}
			)
			// The confirm tap is recorded here, apart from the tap that opened the dialog, so each
			// button press is logged on its own.
			SensorsDataAutoTrackHelper.trackViewOnClick(v)
		}
		dialog.setCloseId(R.id.img_close)
		dialog.show("dialog_type_bottom")
		SensorsDataAutoTrackHelper.trackViewOnClick(view)
	}
}
