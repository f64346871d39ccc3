/*
 * Opens the "my answer" screen for the current question and waits for a result under request code
 * 1003. It passes the question id, a flag that is true when the user is either VIP or a member,
 * and the part.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsMyAnswerActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MyAnswerClickListener(private val view: TextView, private val fragment: IeltsKeyKingPractiseBaseFragment, private val result: VoiceStreamResult) : View.OnClickListener {

	@SensorsDataInstrumented
	override fun onClick(view: View) {
		// this.view is the TextView from the constructor, not the clicked view from the parameter.
		// Its context is used to build the intent.
		val intent = Intent(this.view.context, IeltsMyAnswerActivity::class.java)
		// The id may be null if no question data is loaded, so the extra can be null.
		val questionId = fragment.questionData?.questionInfo?.questionId
		fragment.startActivityForResult(
			intent.putExtra("questionId", questionId)
				.putExtra("isVip", fragment.isVip || fragment.isMember)
				.putExtra("part", fragment.part),
			1003
		)
		SensorsDataAutoTrackHelper.trackViewOnClick(view)
	}
}
