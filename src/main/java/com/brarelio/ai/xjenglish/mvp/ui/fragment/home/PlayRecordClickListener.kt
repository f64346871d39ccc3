/*
 * Plays the user's own recording when the row is tapped. It first stops the user animation and
 * resets the main play animation to its static icon. It then starts playback through the fragment
 * and loops a Lottie animation on this row. If there is no recording, the click is only tracked.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PlayRecordClickListener(private val view: View, private val fragment: IeltsKeyKingPractiseBaseFragment, private val result: VoiceStreamResult) : View.OnClickListener {
	@SensorsDataInstrumented
	override fun onClick(view: View) {
		val lottie = this.view.findViewById<LottieAnimationView>(R.id.user_lav_animation)
		val userRecord = result.userRecord
		if (userRecord != null) {
			fragment.stopUserAnimation()
			// The main play animation is reset so that only one animation looks active while the
			// user's recording plays.
			fragment.view?.findViewById<LottieAnimationView>(R.id.lav_animation_play)?.apply {
				animation?.reset()
				cancelAnimation()
				setImageResource(R.mipmap.ielts_sound)
			}
			fragment.showAnimation(userRecord, null)
			// The lottie view may be absent from this row, in which case playback still starts but
			// nothing is animated.
			lottie?.run {
				setAnimation("playvido/jijingvoide.json")
				loop(true)
				playAnimation()
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view)
	}

}
