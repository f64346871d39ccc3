/*
 * Gives rating stars three looks, full, half and empty, from the star_redbook_chapter_list images,
 * each drawn in a new plain ImageView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.widget.ImageView

import com.example.xlhratingbar_lib.IRatingView
import com.brarelio.ai.xjenglish.R

class RedBookChapterListRatingView : IRatingView {
    override fun getCurrentState(rating: Float, numStars: Int, index: Int): Int {
        // With rating 1.5, index 0 gives st = -0.5 (full), index 1 gives 0.5 (half) and index 2
        // gives 1.5 (empty). Gaps strictly between 0 and 0.5, such as rating 1.7 at index 1, are
        // shown as empty.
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
            0 -> return R.mipmap.star_redbook_chapter_list_empty
            2 -> return R.mipmap.star_redbook_chapter_list_full
            1 -> return R.mipmap.star_redbook_chapter_list_half
            else -> return R.mipmap.star_redbook_chapter_list_empty
        }
    }

    override fun getRatingView(context: Context, numStars: Int, index: Int): ImageView {
        return ImageView(context)
    }
}
