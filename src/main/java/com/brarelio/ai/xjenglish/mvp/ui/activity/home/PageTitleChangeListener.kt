/*
 * Switches one tab title's typeface as the navigator reports its state: a selected tab gets
 * Typeface.DEFAULT, a deselected tab gets DEFAULT_BOLD, and the enter and leave progress callbacks
 * change nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.graphics.Typeface
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class PageTitleChangeListener(val textView: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        textView.typeface = Typeface.DEFAULT
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

}
