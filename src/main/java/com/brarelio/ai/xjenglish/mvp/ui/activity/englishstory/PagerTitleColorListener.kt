/*
 * Restyles one tab title as the pager selection moves: the selected title turns bold in one color,
 * and deselected titles return to the default typeface in another color.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class PagerTitleColorListener(private val view: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onDeselected(index: Int, total: Int) {
        view.setTypeface(Typeface.DEFAULT);
        view.setTextColor(Color.parseColor("#666666"))
    }

    /**
     * Partial swipe progress is ignored, so styles switch only when the selection itself changes.
     */
    override fun onLeave(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, total: Int) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(Color.parseColor("#F33342"))
    }

    override fun onEnter(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {

    }
}
