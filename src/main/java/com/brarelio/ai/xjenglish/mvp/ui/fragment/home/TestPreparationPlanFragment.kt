/*
 * Sets up a two-page ViewPager with a MagicIndicator tab strip, one page per plan fragment. The
 * pager adapter is created first because the navigator adapter reads its page count and titles.
 * Each tab uses TitleStyleListener to bold and scale its title, and a tap on a title switches the
 * page. ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.cardstackview.internal.DensityUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TestPreparationPlanFragment : Fragment() {
    /**
     * It is null before onViewCreated, and the navigator then reports zero tabs.
     */
    var pagerAdapter: FragmentPagerItemAdapter? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_test_preparation_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pages are held by childFragmentManager, so they belong to this fragment. The builder's
        // order is the page and tab order.
        pagerAdapter =
            FragmentPagerItemAdapter(childFragmentManager, FragmentPagerItems.with(activity)
            .add("口语",IeltsPlanFragment::class.java)
            .add("听力", ListenPlanFragment::class.java)

                .build())
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter= object : CommonNavigatorAdapter(){
            // The count follows the pager adapter, so adding a page in the builder above also adds
            // a tab.
            override fun getCount(): Int {
                return pagerAdapter?.count ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth, here 24 dp by 5 dp,
                    // instead of sizing it to the title.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = DensityUtil.dp2px(context, 24f).toFloat()
                    lineHeight = DensityUtil.dp2px(context, 5f).toFloat()
                    setColors(this@TestPreparationPlanFragment.resources.getColor(R.color.app_main_color))
                    setPadding(20,0,0,0)
                    roundRadius = 5f
                }
                return indicator
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {

                val titleView = CommonPagerTitleView(activity).apply {
                    setContentView(R.layout.tab_magic_plan_home)
                    // The title text is taken from the pager adapter for this index, so tabs and
                    // pages stay matched.
                    val title = findViewById<TextView>(R.id.tv_megic_title).apply {
                        text = pagerAdapter?.getPageTitle(index)
                    }
                    // The listener receives only the title TextView, so only the text is bolded
                    // and scaled.
                    onPagerTitleChangeListener = TitleStyleListener(title)
                    title.setOnClickListener {
                        // requireView() is resolved when the tap happens, after the view exists.
                        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    }
                }
                return titleView
            }

        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Without this binding the indicator would not follow swipes; the tab taps above only move
        // the pager.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator),requireView().findViewById<ViewPager>(R.id.view_pager))
    }




}
