/*
 * Builds a tabbed pager of guidance stages for one course type. onCreate reads the type and title
 * from the Intent, then requests the stage list from CourseAllService. When the response arrives,
 * its stages are appended to stages and setupTabs creates one EnglishStoryGuideFragment page per
 * stage, passing each page the type and its stage number. A MagicIndicator navigator reads from
 * the same adapter to draw the tab titles, and binding it to the ViewPager keeps tabs and pages in
 * step.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.GuidanceCoursesBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory.EnglishStoryGuideFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.ArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.brarelio.cardstackview.internal.DimensUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import okhttp3.MultipartBody
import java.util.ArrayList

class EnglishStoryGuideActivity : AppCompatActivity() {
    /**
     * Read once in onCreate from the type extra, with a default of 0; it must be set before
     * loadCourseStages, because both the request and every page's arguments use it.
     */
    var courseType = 0
        private set

    /**
     * Filled only by the response callback, so tab order follows the order of stages in the
     * response; a second load would append to the list rather than replace it.
     */
    val stages = ArrayList<GuidanceCoursesBean.CurrentTypeStagesBean>()

    private fun loadCourseStages() {
        // The stage form field comes from the stage extra, defaulting to 1, while the type field
        // uses courseType; setupTabs runs only from the callback that receives the response bean,
        // so the pager stays empty until data arrives.
        sendRequestFullWithDefaults(CourseAllService::class.java, { service ->
            service.getGuidanceCoursePageInfo(
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("type", courseType.toString())
                    .addFormDataPart("stage", intent.getIntExtra("stage", 1).toString())
                    .build()
            )
        }, { bean ->
            stages.addAll(bean.currentTypeStages)
            setupTabs()
        })
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun setupTabs() {
        Log.i("tag","type=========1====="+courseType+"......"+intent.getIntExtra("stage", 1))
        val pages = FragmentPagerItems.with(this)
        
        for (stage in stages) {
            val name = stage.title
            val args = ArgsBuilder()
            args.putInt("type", courseType)
            args.putInt("stage", stage.stage)
            pages.add(name, EnglishStoryGuideFragment::class.java, args.build())
        }

        // The adapter must be stored in the field before the navigator is built, because getCount
        // and getTitleView read the count and titles from pagerAdapter.
        pagerAdapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        // 初始化CommonNavigator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // With no adapter yet, the navigator shows zero tabs.
                return pagerAdapter?.count ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineWidth = DimensUtils.dpToPx(context, 36f).toFloat()
                indicator.lineHeight = DimensUtils.dpToPx(context, 6f).toFloat()

                indicator.setColors(this@EnglishStoryGuideActivity.resources.getColor(R.color.dialog_action_blue));
                indicator.roundRadius = 5f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title inflates its own item layout, and the listener restyles its text when
                // the pager selects or deselects that index.
                val titleView = CommonPagerTitleView(this@EnglishStoryGuideActivity)
                titleView.setContentView(R.layout.item_english_story_guide_title)
                val textView = titleView.findViewById<TextView>(R.id.tv_title)
                textView.textSize = 12f  // 设置文字大小
                textView.text = pagerAdapter?.getPageTitle(index)
                
                titleView.setOnPagerTitleChangeListener(PagerTitleColorListener(textView))
                // Tapping a title jumps the pager to the index the navigator passed in; for
                // example, tapping the third title sets currentItem to 2.
                textView.setOnClickListener(View.OnClickListener { view ->
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                })
                return titleView
            }
        }
        // With adjust mode off, the titles keep their own widths instead of sharing the
        // indicator's width equally.
        commonNavigator.isAdjustMode = false
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Binding forwards pager scroll and selection events to the indicator, so the line and the
        // title styles follow swipes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
    }

    var pagerAdapter: FragmentPagerItemAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story_guide)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.navigationBarEnable(true).init()
        courseType = intent.getIntExtra("type", 0)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { view -> onBackClick(view) }
        (findViewById<TextView>(R.id.tv_update)).setText(intent.getStringExtra("mTitle")+"参选指导")

        loadCourseStages()
    }
}
