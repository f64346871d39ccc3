/*
 * Plays one teacher review audio on click. It first stops any audio the fragment is playing, then
 * hands the review's url and the row's teacher animation view to showAnimation. The url must be
 * non-null, and the fragment builds rows only for non-blank urls.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview

class TeacherReviewAudioClickListener(
    private val review: IeltsHomeworkTeacherReview,
    private val teacherReviewView: View,
    private val fragment: IeltsKeyKingPractisePart2Fragment,
    private val inflater: LayoutInflater
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mediaPlayer.isPlaying) {
            fragment.stopUserAnimation()
        }
        fragment.showAnimation(
            review.url!!,
            teacherReviewView.findViewById<LottieAnimationView>(R.id.lav_animation_teacher)
        )
    }
}
