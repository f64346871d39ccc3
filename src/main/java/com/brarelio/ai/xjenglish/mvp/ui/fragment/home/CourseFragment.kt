/*
 * Builds the course screen: a ViewPager of four child fragments under a MagicIndicator tab strip
 * whose titles grow and shrink as the pager scrolls. onViewCreated creates the
 * FragmentPagerItemAdapter and stores it in pagerAdapter, and the navigator reads its page count
 * and titles from that same field, so the adapter has to be set before the navigator is attached.
 * getPagerAdapter and selectPage let other code reach the pages. The class also answers the
 * analytics SDK's screen-tracking callbacks with a fixed URL and title, and logs an event whenever
 * the first page is selected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.state.BooleanListener
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveCalendarActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseAIFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseBoutiqueFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.CourseMineFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.cardstackview.internal.DensityUtil
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import kotlinx.android.synthetic.main.fragment_course.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.json.JSONException
import org.json.JSONObject

class CourseFragment : Fragment(), BooleanListener, ScreenAutoTracker{

    /**
     * Null until onViewCreated runs, and replaced with a new adapter each time the view is created
     * again.
     */
    private var pagerAdapter: FragmentPagerItemAdapter? = null

    /**
     * Returns null if called before onViewCreated.
     */
    fun getPagerAdapter(): FragmentPagerItemAdapter? {
        return pagerAdapter
    }

    /**
     * The safe call ignores the request while the synthetic view lookup yields null, for example
     * before onCreateView. The position is passed to the pager without a range check.
     */
    fun selectPage(position: Int) {
        view_pager?.setCurrentItem(position)
    }

    /**
     * Required by BooleanListener; the value is ignored.
     */
    override fun onValueChanged(value: Boolean) {

    }

    /**
     * A fixed identifier that the analytics SDK reports for this screen.
     */
    override fun getScreenUrl(): String {
       return "jingxiaoai://page/course"
    }

    /**
     * Builds a new object on every call, holding only the reserved title property.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "课程")
        return properties
    }

    /**
     * Inflates without attaching, because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_course,container,false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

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
        // Opens LiveCalendarActivity with a plain explicit intent that carries no extras.
        tv_calendar.setOnClickListener {
            startActivity(Intent(context,LiveCalendarActivity::class.java))
        }
        // The order of the add calls sets the page indices, so CourseMineFragment is page 0, the
        // page that onPageSelected checks for.
        var pagerItems = FragmentPagerItems.with(activity)
                .add("我的课程", CourseMineFragment::class.java)
                .add("公开课", CourseLiveFragment::class.java)
                .add("AI课", CourseAIFragment::class.java)
                .add("精品课", CourseBoutiqueFragment::class.java)
                .create()

        // childFragmentManager makes this fragment the owner of the page fragments, so they follow
        // its lifecycle.
        pagerAdapter = FragmentPagerItemAdapter(childFragmentManager,pagerItems)
        con_english_bg.visibility = View.GONE
        view_pager.adapter = pagerAdapter
        // With four pages, a limit of 4 keeps every page alive once it has been created, so
        // switching tabs does not rebuild any of them.
        view_pager.offscreenPageLimit = 4

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads the field on each call and falls back to 0 when it is null.
                return pagerAdapter?.count?:0
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // line width is given explicitly below
                indicator.mode = 2
                // The indicator is a 24dp by 3dp bar with rounded ends, drawn in the app's main
                // color.
                indicator.lineWidth = DensityUtil.dpToPx(context,24f).toFloat()
                indicator.lineHeight = DensityUtil.dpToPx(context,3f).toFloat()
                indicator.setColors(resources.getColor(R.color.app_main_color))
                indicator.roundRadius = 5f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Each call inflates tab_magic_course into a new title view. The TextView found in
                // it is captured by the listener and the click handler below.
                val pagerTitleView = CommonPagerTitleView(activity)
                pagerTitleView.setContentView(R.layout.tab_magic_course)
                val titleView = pagerTitleView.findViewById<TextView>(R.id.tv_megic_title);
                titleView.text = pagerAdapter?.getPageTitle(index)
                pagerTitleView.onPagerTitleChangeListener = object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        titleView.typeface = Typeface.DEFAULT_BOLD
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleView.typeface = Typeface.DEFAULT
                    }

                    // Each title view has its own listener, so the width is captured on the first
                    // onLeave call and reused afterwards. Later frames then scale from that
                    // captured width, not from a width this method has already changed.
                    var preLeaveIndex : Int = -1
                    var preLeaveWidth : Int = 0
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        if (preLeaveIndex != index) {
                            preLeaveWidth = titleView.width
                        }
                        preLeaveIndex = index

                        // The pivot sits at the bottom-left corner, so the text grows up and to
                        // the right while its left edge and bottom stay in place.
                        titleView.pivotX = 0f
                        titleView.pivotY = titleView.height.toFloat()

                        // Falls in a straight line from 1.35 at leavePercent 0 to 1.0 at 1; for
                        // example, 0.5 gives 1.175.
                        var scale = -0.35000002f * leavePercent + 1.35f

                        //大小变换
                        titleView.scaleX = scale
                        titleView.scaleY = scale

                        //宽度固定处理
                        val params = titleView.layoutParams
                        // scaleX does not change the space the view takes in layout, so the layout
                        // width is scaled too; for example, a captured width of 100 at scale 1.175
                        // gives 117.
                        var paramWidth =  (preLeaveWidth * scale).toInt()

                        // The first tab uses 1 − 0.2 × leavePercent instead, so a width of 100
                        // becomes 100 at 0, 90 at 0.5 and 80 at 1.
                        if (index == 0) {
                            paramWidth = (preLeaveWidth * (1f+-0.20000005f*leavePercent)).toInt()
                        }
                        params.width = paramWidth
                        titleView.layoutParams = params
                    }

                    // These fields work like the leave fields but are kept separate, so entering
                    // and leaving don't overwrite each other's captured width.
                    var preEnterIndex : Int = -1
                    var preEnterWidth : Int = 0
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        if (preEnterIndex != index) {
                            preEnterWidth = titleView.width
                        }
                        preEnterIndex = index

                        titleView.pivotX = 0f
                        titleView.pivotY = titleView.height.toFloat()

                        // Rises from 1.0 at enterPercent 0 to 1.35 at 1; at 0.5 the scale is
                        // 1.175, so a captured width of 100 becomes 117.
                        var scale = 0.35000002f * enterPercent + 1f

                        //大小变换
                        titleView.scaleX = scale
                        titleView.scaleY = scale

                        val params = titleView.layoutParams
                        params.width = (preEnterWidth * scale).toInt()
                        titleView.layoutParams = params
                    }
                }

                // Tapping a title only moves the pager. The indicator and title effects then
                // follow through the bind below.
                titleView.setOnClickListener {
                    view_pager.setCurrentItem(index)
                }

                return pagerTitleView
            }
        }

        magic_indicator.navigator = commonNavigator

        // bind adds its own pager listener, which drives onSelected, onEnter and onLeave above.
        // setOnPageChangeListener fills a separate slot, so both listeners receive events.
        ViewPagerHelper.bind(magic_indicator,view_pager);
        view_pager.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Fires each time the first tab becomes the selected page.
                if (position == 0){
                    AnalyticsTracker.trackEvent("liveEntrance")
                }
            }
        })

    }

}
