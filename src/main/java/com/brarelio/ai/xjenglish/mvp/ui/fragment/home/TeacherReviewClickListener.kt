/*
 * Click handler for one teacher review item that may stop the user's animation, sets the
 * fragment's playState and animationView, and then starts the review's animation from its url.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TeacherReviewClickListener(
        private val teacherReviewView: View,
        private val review: IeltsHomeworkTeacherReview,
        private val fragment: IeltsKeyKingPractisePart3Fragment,
        private val inflater: LayoutInflater
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // stopUserAnimation is called only while the fragment's MediaPlayer reports isPlaying;
        // otherwise the step is skipped.
        if (fragment.getMediaPlayer().isPlaying) {
            fragment.stopUserAnimation()
        }
        fragment.playState = 1
        // animationView is assigned this item's lav_animation_teacher view before showAnimation
        // runs, so the fragment's field and the animated view are the same.
        fragment.animationView = teacherReviewView.findViewById<LottieAnimationView>(R.id.lav_animation_teacher)
        // review.url must be non-null, because the !! throws otherwise; the click is tracked only
        // after the animation call returns.
        fragment.showAnimation(review.url!!, teacherReviewView.findViewById<LottieAnimationView>(R.id.lav_animation_teacher))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
