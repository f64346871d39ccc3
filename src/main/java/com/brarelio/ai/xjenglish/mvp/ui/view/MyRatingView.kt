/*
 * Gives per-star state and image for an IRatingView rating bar. Only state 2 gets the full
 * feedback star; states 0 and 1 both get the empty one, so half stars look empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.widget.ImageView

import com.example.xlhratingbar_lib.IRatingView
import com.brarelio.ai.xjenglish.R

class MyRatingView : IRatingView {
    override fun getCurrentState(rating: Float, numStars: Int, index: Int): Int {
        // With rating 2.5, index 1 gives st = -0.5 (full), index 2 gives 0.5 (half) and index 3
        // gives 1.5 (empty).
        val st = index + 1 - rating
        when {
            st <= 0// 星星全亮
            -> return 2
            st.toDouble() == 0.5// 星星半亮
            -> return 1
            st > 0.5 // 星星全灭
            -> return 0
            else// 星星全灭
            -> return 0
        }
    }

    override fun getStateRes(index: Int, state: Int): Int {
        when (state) {
            0 -> return R.mipmap.star_evaluation_feedback_empty
            2 -> return R.mipmap.star_evaluation_feedback_full
            else -> return R.mipmap.star_evaluation_feedback_empty
        }
    }

    override fun getRatingView(context: Context, numStars: Int, index: Int): ImageView {
        return ImageView(context)
    }
}
