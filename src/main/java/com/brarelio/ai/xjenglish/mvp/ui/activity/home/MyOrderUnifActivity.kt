/*
 * Sets up a four-tab order pager whose tabs are drawn by a MagicIndicator CommonNavigator.
 * setupViewPager first builds the FragmentPagerItemAdapter and stores it in pagerAdapter; the
 * navigator adapter then reads tab count and titles from it, and ViewPagerHelper.bind keeps the
 * indicator in step with the pager. Tapping a title sets the pager's current item, and
 * PageTitleChangeListener changes that title's typeface as tabs are selected and deselected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseBoutiqueFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseMineFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseLiveFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.cardstackview.internal.DimensUtils
import kotlinx.android.synthetic.main.activity_my_order_unif.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MyOrderUnifActivity : AppCompatActivity() {

    /**
     * Readable from outside but assigned only in setupViewPager, so it is null until onCreate has
     * run.
     */
    var pagerAdapter: FragmentPagerItemAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_unif)
        setupViewPager()
    }


    private fun setupViewPager() {
        val fragmentManager = supportFragmentManager

        val pages = FragmentPagerItems.with(this@MyOrderUnifActivity)
        // The two middle tabs share the CourseLiveFragment class but are separate entries, at
        // positions 1 and 2, each with its own title.
        pages.add("全部订单", CourseMineFragment::class.java)
        pages.add("待付款", CourseLiveFragment::class.java)
        pages.add("已付款", CourseLiveFragment::class.java)
        pages.add("已关闭", CourseBoutiqueFragment::class.java)

        pagerAdapter = FragmentPagerItemAdapter(
                fragmentManager, pages.build()
        )
        view_pager.adapter = pagerAdapter
        view_pager.offscreenPageLimit = 3

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Falls back to 0 tabs while pagerAdapter is null; here it is set before the navigator
            // is built, so the count is 4.
            override fun getCount(): Int = pagerAdapter?.count ?: 0
            override fun getIndicator(context: Context): IPagerIndicator {
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 24dp instead of the
                // title's width; dpToPx gives pixels that are turned into Float, while roundRadius
                // 5f is a raw pixel value with no dp conversion.
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = DimensUtils.dpToPx(context, 24f).toFloat()
                    lineHeight = DimensUtils.dpToPx(context, 3f).toFloat()
                    setColors(resources.getColor(R.color.main))
                    roundRadius = 5f
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // A new title view is built for each index from tab_title_layout; its tv_title
                // shows the adapter's page title and gets its own PageTitleChangeListener.
                val commonPagerTitleView = CommonPagerTitleView(this@MyOrderUnifActivity)
                commonPagerTitleView.setContentView(R.layout.tab_title_layout)
                val textView = commonPagerTitleView.findViewById<TextView>(R.id.tv_title)
                textView.text = pagerAdapter?.getPageTitle(index)
                commonPagerTitleView.onPagerTitleChangeListener = PageTitleChangeListener(textView)
                textView.setOnClickListener {
                    // Moving the pager here lets the bound indicator follow through the pager's
                    // page-change events.
                    view_pager.currentItem = index
                }
                return commonPagerTitleView
            }
        }
        magic_indicator.navigator = commonNavigator
        // Registers the indicator with view_pager so scrolling and page selection drive the
        // underline and the title listeners.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
