/*
 * Animates a tab title as the pager moves. The title scales from 1.0 to 1.35 while its page is
 * entered and back down while the page is left. It is bold only while selected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.graphics.Typeface
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleStyleListener constructor(private val titleView: TextView): CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        titleView.typeface = Typeface.DEFAULT_BOLD

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // 字体开始缩小
        val scale = 1.35f + (1.0f - 1.35f) * leavePercent
        titleView.scaleX = scale
        titleView.scaleY = scale
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView.typeface = Typeface.DEFAULT
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // 字体开始变大
        val scale = 1.0f + (1.35f - 1.0f) * enterPercent
        titleView.scaleX = scale
        titleView.scaleY = scale
    }
}
