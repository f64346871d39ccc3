package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.LayoutInflater
import android.view.View
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import kotlinx.android.synthetic.main.view_ielts_homework_teacher_review_audio.view.*

class TeacherReviewClickListener(
    private val review: IeltsHomeworkTeacherReview,
    private val reviewView: View,
    private val fragment: IeltsKeyKingPractisePart1Fragment,
    private val inflater: LayoutInflater,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Stops whatever is playing first, then sets the lock so that the next reset gives
            // this review's view the report icon.
            if (fragment.mediaPlayer.isPlaying) {
                fragment.stopUserAnimation()
            }
            fragment.animationLocked = true
            fragment.showAnimation(
                review.url!!, reviewView.lav_animation_teacher
            )
        }

}
