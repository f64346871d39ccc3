/*
 * Hosts two writing tabs in a ViewPager. Both tabs are WritingSmallCompositionFragment instances,
 * told apart by their "type" argument, with a tab strip built from the indicator library's
 * CommonNavigator. initViewPager creates the pager adapter first. It then builds a navigator
 * adapter that reads its page count and titles from the pager adapter, and finally binds the
 * indicator to the pager so swipes and tab taps stay in sync. A selected tab title grows, turns
 * bold and darkens; it shrinks back and lightens when left.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.fragment.writing.WritingSmallCompositionFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_writing_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class WritingHomeActivity : AppCompatActivity() {
    var pagerAdapter: FragmentPagerItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_home)
        initViewPager()
        iv_title_left.setOnClickListener {
            onBackPressed()
        }
    }


    private fun initViewPager() {
        // Tab order is "大作文" with type 2 first, then "小作文" with type 1. Each fragment receives its
        // number through its arguments bundle.
        pagerAdapter = FragmentPagerItemAdapter(supportFragmentManager,
                FragmentPagerItems.with(this).add("大作文", WritingSmallCompositionFragment::class.java, Bundler().putInt("type", 2).get()).add("小作文", WritingSmallCompositionFragment::class.java, Bundler().putInt("type", 1).get()).create()
        )
        view_pager.adapter = pagerAdapter

        // Count and titles are read from pagerAdapter, so it must be assigned before this
        // navigator is attached; otherwise getCount returns 0.
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return pagerAdapter?.count ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null draws no indicator line under the tabs, so selection is shown
                // only by the title styling below.
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(this@WritingHomeActivity)
                // Each tab gets its own inflated layout, and tvTitle is captured by the listener
                // below so every tab styles only its own text.
                commonPagerTitleView.setContentView(R.layout.tab_magic_plan_home)
                val tvTitle = commonPagerTitleView.findViewById<TextView>(R.id.tv_megic_title)
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tvTitle.text = pagerAdapter?.getPageTitle(index)
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tvTitle.typeface = Typeface.DEFAULT_BOLD
                        tvTitle.setTextColor(Color.parseColor("#333333"))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // Scale interpolates from 1.35 down to 1.0 as the page is swiped away. For
                        // example, leavePercent 0.5 gives 1.35 - 0.35 * 0.5 = 1.175.
                        tvTitle.scaleX = 1.35f + (1.0f - 1.35f) * leavePercent
                        tvTitle.scaleY = 1.35f + (1.0f - 1.35f) * leavePercent
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // This mirrors onLeave, growing from 1.0 to 1.35 as the page comes in, so
                        // one tab shrinks while its neighbour grows during a swipe.
                        tvTitle.scaleX = 1.0f + (1.35f - 1.0f) * enterPercent
                        tvTitle.scaleY = 1.0f + (1.35f - 1.0f) * enterPercent
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvTitle.typeface = Typeface.DEFAULT
                        tvTitle.setTextColor(Color.parseColor("#666666"))
                    }
                }
                // Tapping a title only moves the pager; the bound helper then updates the strip.
                tvTitle.setOnClickListener { view_pager.currentItem = index }
                return commonPagerTitleView
            }
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = commonNavigatorAdapter
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and page-selection events to the indicator. Those events
        // drive onEnter, onLeave, onSelected and onDeselected above.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
