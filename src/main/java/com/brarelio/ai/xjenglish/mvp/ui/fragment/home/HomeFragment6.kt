/*
 * Hosts a two-page ViewPager and a MagicIndicator tab strip, and passes calls from outside on to
 * the child pages. Most public methods fetch page 0 from the adapter and cast it to HomeFragment5,
 * so they do nothing until onViewCreated has built the adapter. The tab callbacks share
 * selectedIndex and bgTabSelected. Selecting the tab at bgTabIndex shows a background layout and
 * turns all titles white, and deselecting it turns them back to black. onEnter and onLeave scale
 * each title between 1.0 and 1.35 as the pager scrolls.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean
import com.brarelio.ai.xjenglish.mvp.state.BooleanListener
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseEnglishStoryFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.cardstackview.internal.DensityUtil
import com.brarelio.ai.xjenglish.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeFragment6 : Fragment(),BooleanListener {
    /**
     * Stays null until onViewCreated runs. Every forwarding method uses safe calls, so calls made
     * before then are silently ignored.
     */
    var adapter: FragmentPagerItemAdapter? = null
        private set
    /**
     * Written by onSelected and read in onDeselected, which skips recoloring whichever index was
     * last stored here.
     */
    var selectedIndex = 0
    /**
     * Reads null when page 0 is missing or is not a HomeFragment5. The setter maps null to false
     * through `value == true`.
     */
    var homeFlagA: Boolean?
        get() = (adapter?.getPage(0) as? HomeFragment5)?.adEnabled
        set(value) { (adapter?.getPage(0) as? HomeFragment5)?.adEnabled = value == true }
    /**
     * Unlike homeFlagA, a null value is passed through to the page unchanged.
     */
    var homeFlagB: Boolean?
        get() = (adapter?.getPage(0) as? HomeFragment5)?.dailyAdFlag
        set(value) { (adapter?.getPage(0) as? HomeFragment5)?.dailyAdFlag = value }
    /**
     * True only while the tab at bgTabIndex is selected. onDeselected checks it so it does not
     * darken a title while the white-on-background style is in effect.
     */
    var bgTabSelected = false
    /**
     * Index 1 is the second page added in onViewCreated, the CourseEnglishStoryFragment.
     */
    var bgTabIndex = 1

    //首页-广告跳转
    val adBannerClickHandler: ((BannerBean, String?)->Unit)? = { bannerBean, fromType ->
        val fragment = adapter?.getPage(0) as? HomeFragment5
        fragment?.adBannerClickHandler?.invoke(bannerBean, fromType)
    }

    /** 更新用户信息收集状态 */
    fun updateCollectStatus(status: UserInfoCollectStatusBean) {
        val frag = adapter?.getPage(0) as? HomeFragment5
        frag?.showUserInfoCollect(status)
    }
    
    /** 通知首个子fragment按类型加载广告 */
    fun filterByType(type: String) {
        val frag = adapter?.getPage(0) as? HomeFragment5
        frag?.loadAd(type)
    }
    
    /**
     * Forwards to the last page, which is index 1 with the two pages added below. Nothing happens
     * unless that page implements BooleanListener.
     */
    override fun onValueChanged(signedToday: Boolean) {
        adapter?.let {
            val fragment = it.getPage(it.count - 1)
            (fragment as? BooleanListener)?.onValueChanged(signedToday)
        }
    }

    /** 跳转到指定页面 */
    fun selectPage(position: Int) {
        // view is null before onCreateView and after the view is destroyed, so the call is then a
        // no-op.
        view?.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(position)
    }

    /** 刷新首页内容 */
    fun refreshContent() {
        (adapter?.getPage(0) as? HomeFragment5)?.fetchHomeData()
        (adapter?.getPage(1) as? CourseEnglishStoryFragment)?.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home6, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * hidden 当前fragment是否可见 ,true 不可见 , false 可见
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager, so the pages are nested in this fragment. The add order fixes
        // page 0 as HomeFragment5 and page 1 as CourseEnglishStoryFragment, which every getPage
        // cast depends on.
        adapter = FragmentPagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems.with(activity)
                .add("IELTS", HomeFragment5::class.java)
                .add("中国故事", CourseEnglishStoryFragment::class.java)
                .create())
        
        val conEnglishBg = requireView().findViewById<ConstraintLayout>(R.id.con_english_bg)
        // Hidden at start. It is shown only from onSelected when the tab at bgTabIndex becomes
        // selected.
        conEnglishBg.visibility = View.GONE

        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // A limit of 4 is more than the two pages, so the ViewPager keeps both pages alive while
        // either one is offscreen.
        requireView().findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(4)

        //magic  indicator
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Returns 0 while adapter is null, so no tabs are built.
                return adapter?.count ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 28dp width set next, not at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineWidth(DensityUtil.dp2px(context, 28.0f).toFloat())
                indicator.setLineHeight(DensityUtil.dp2px(context, 5.0f).toFloat())
                indicator.setColors(resources.getColor(R.color.app_main_color))
                indicator.setRoundRadius(5f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(activity)
                commonPagerTitleView.setContentView(R.layout.tab_magic_course)
                val textView = commonPagerTitleView.findViewById<TextView>(R.id.tv_megic_title)
                textView.text = adapter?.getPageTitle(index)
                // 进入与离开时各自记录的下标和起始宽度
                var currentIndex = -1
                var leaveIndex = -1
                var enterFullWidth  = 0
                var leaveFullWidth  = 0
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        bgTabSelected = false
                        if(index == bgTabIndex)bgTabSelected = true
                        selectedIndex = index
                        textView.setTextColor(Color.parseColor("#333333"))
                        textView.setTypeface(Typeface.DEFAULT_BOLD)
                        // The cast holds because getIndicator always returns a LinePagerIndicator.
                        val linePagerIndicator = commonNavigator.pagerIndicator as LinePagerIndicator
                        if(index == bgTabIndex){
                            requireView().findViewById<ConstraintLayout>(R.id.con_english_bg).visibility = View.VISIBLE
                            for (i in 0..totalCount - 1){
                                val pagerTitle = commonNavigator.getPagerTitleView(i) as CommonPagerTitleView
                                val text = pagerTitle.findViewById<TextView>(R.id.tv_megic_title)
                                text.setTextColor(Color.parseColor("#99FFFFFF"))
                            }
                            linePagerIndicator.setColors(Color.parseColor("#99FFFFFF"))
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                        }else{
                            // Leaving a non-background tab only resets the line color here.
                            // onDeselected of the background tab resets the title colors.
                            linePagerIndicator.setColors(resources.getColor(R.color.app_main_color))
                        }
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        //选中状态时文字变大的效果
                        if (currentIndex != index) {
                            // The width is captured only when an entry for a new index starts,
                            // before the width is enlarged. Later frames then scale from the
                            // unscaled width.
                            enterFullWidth = textView.width
                        }
                        currentIndex = index
                        // A bottom-left pivot makes the text grow up and to the right, so the
                        // bottom edge stays put.
                        textView.pivotX = 0f
                        textView.pivotY = textView.height.toFloat()
                        // For example, enterPercent 0.5 gives 1 + 0.35 × 0.5 = 1.175.
                        val scale = 1.0f + ((1.35f - 1.0f) * enterPercent)
                        textView.scaleX = scale
                        textView.scaleY = scale
                        var layoutParams = textView.layoutParams as ViewGroup.LayoutParams
                        // scaleX does not change the measured width, so the layout width is
                        // enlarged to match. For example, a 100px title at scale 1.175 becomes
                        // 117px wide, keeping the scaled text from overlapping its neighbour.
                        layoutParams.width = (enterFullWidth * scale).toInt()
                        textView.setLayoutParams(layoutParams)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        // While the background tab is selected, titles keep the white set by
                        // onSelected instead of turning dark.
                        if(!bgTabSelected)textView.setTextColor(Color.parseColor("#333333"))
                        textView.setTypeface(Typeface.DEFAULT)
                        // Leaving the background tab turns every title except the newly selected
                        // one black, then hides the background.
                        if(index == bgTabIndex){
                            for (i in 0..totalCount - 1){
                                if(i != selectedIndex){
                                    val pagerTitle = commonNavigator.getPagerTitleView(i) as CommonPagerTitleView
                                    val text = pagerTitle.findViewById<TextView>(R.id.tv_megic_title)
                                    text.setTextColor(resources.getColor(R.color.black))
                                }
                            }
                            requireView().findViewById<ConstraintLayout>(R.id.con_english_bg).visibility = View.GONE
                        }
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        //选中状态时文字变大的效果
                        if (leaveIndex != index) {
                            // Captured at the start of a leave, when the title is still widened
                            // from its last enter.
                            leaveFullWidth = textView.width
                        }
                        leaveIndex = index
                        textView.pivotX = 0f
                        textView.pivotY = textView.height.toFloat()
                        // Runs from 1.35 down to 1.0. For example, leavePercent 0.5 gives 1.35 −
                        // 0.35 × 0.5 = 1.175.
                        val scale = 1.35f + ((1.0f - 1.35f) * leavePercent)
                        textView.scaleX = scale
                        textView.scaleY = scale
                        var layoutParams = textView.layoutParams as ViewGroup.LayoutParams
                        // currentIndex is the index this title last entered. In the usual case, a
                        // 135px captured width gives 135 / 1.35 × 1.175 ≈ 117px at half leave.
                        // When currentIndex is 0, the factor is 1 − 0.2 × leavePercent, reaching
                        // 0.8 of the captured width at a full leave.
                        layoutParams.width = if(currentIndex == 0) (leaveFullWidth * (1.0f + ((1.5f - 1.7f) * leavePercent))).toInt() else  (leaveFullWidth / 1.35f * scale).toInt()
                        textView.setLayoutParams(layoutParams)
                    }

                })
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // index is the one captured from getTitleView, so tapping a title switches
                        // the pager to that title's page.
                        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
                    }

                })
                return commonPagerTitleView

            }
        })
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(commonNavigator)
        // The binding forwards the pager's scroll and selection events to the indicator, which in
        // turn fires the title-change callbacks above.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator),requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
