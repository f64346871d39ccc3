/*
 * Supplies star images for a rating bar. A star's state comes from maxStar + 1 - stepRating: 0 or
 * less is full, exactly 0.5 is half, and anything else is empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.widget.ImageView
import com.example.xlhratingbar_lib.IRatingView
import com.brarelio.ai.xjenglish.R

class CourseListRatingView : IRatingView {

    // States: 2 = full, 1 = half, 0 = empty
    override fun getCurrentState(stepRating: Float, star: Int, maxStar: Int): Int {
        // With maxStar 5, a stepRating of 6 gives 0 (full) and 5.5 gives 0.5 (half).
        val select = maxStar + 1 - stepRating
        return when {
            select <= 0 -> 2
            select > 0.5 -> 0
            select.toDouble() == 0.5 -> 1
            else -> 0

        }
    }

    override fun getStateRes(index: Int, status: Int): Int {
        // The half state falls through to the empty image as well.
        if (status==2) return R.mipmap.star_course_list_full;
        else if (status==0)  return R.mipmap.star_course_list_empty;
        else return R.mipmap.star_course_list_empty


    }

    override fun getRatingView(context: Context, index :Int,  status:Int):ImageView {
        return ImageView(context)
    }

}
