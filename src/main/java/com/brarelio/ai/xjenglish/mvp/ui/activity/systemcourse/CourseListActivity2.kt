/*
 * Shows the course catalogue as one ViewPager page per course level, with a tab strip whose titles
 * come from each level's name. onCreate attaches a MyAdapter over the still-empty courseItems list
 * and then calls loadCourseData. loadCourseData fetches the course list, hands it to the adapter,
 * rebinds the tabs and chooses a page from a target course id, a target level index or the
 * remembered currentPage. Every CourseCallback method, onActivityResult and onNewIntent reload
 * through that same path. loadStatusData separately swaps the welfare images according to the
 * user's payment status.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListItem
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesByLevelBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.PaySuccessActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseListAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseListFragment2
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.widget.anim.ImageAnimator
import com.brarelio.ai.xjenglish.receiver.CourseCallback
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_course_list_2.*
import org.json.JSONException
import org.json.JSONObject

class CourseListActivity2 : FragmentActivity(), CourseCallback, ScreenAutoTracker {

    /**
     * Holds one CourseListFragment2 per CourseListItem and serves them to the pager; the page
     * count is the size of fragments.
     */
    inner class MyAdapter(fm: FragmentManager,
                          context: Context,
                          responseList: ArrayList<CourseListItem>) : FragmentPagerAdapter(fm) {

        /**
         * This is declared above init because init calls setCourseData, which reads fragments;
         * moved below init, it would still be null during that call.
         */
        private val fragments = ArrayList<Fragment>()

        /**
         * Shadows the constructor parameter, and init sets it through setCourseData, so
         * getPageTitle never sees it uninitialised.
         */
        lateinit var responseList: ArrayList<CourseListItem>

        init {
            setCourseData(responseList)
        }

        /**
         * When the new list has as many levels as there are fragments and at least one, the
         * existing fragments are kept and only their list adapters get the new courses. Otherwise
         * every fragment is rebuilt from a fresh argument bundle. For example, 3 levels followed
         * by 3 levels updates in place, 3 followed by 4 rebuilds all four, and an empty list
         * clears the pager. Reused fragments keep their old isUserVip, evaluationStatus and
         * pageType arguments.
         */
        fun setCourseData(responseList: ArrayList<CourseListItem>,
                          isUserVip: Boolean = false,
                          evaluationStatus: Boolean = true) {
            // Read from the activity's current intent on every call, so fragments built after
            // onNewIntent get the new pageType.
            val pageType = intent.getStringExtra("pageType")
            if (responseList.size == fragments.size && responseList.size > 0) {
                fragments.indices.forEach {
                    val fragment2 = fragments[it] as CourseListFragment2
                    // The safe cast yields null if the fragment has no CourseListAdapter2 yet, and
                    // that page's update is then skipped.
                    val adapter = fragment2.adapter as? CourseListAdapter2?
                    adapter?.replaceData(responseList[it].courses as ArrayList<CourseBean>)
                }
            } else {
                fragments.clear()
                responseList.forEach {
                    val newInstance = CourseListFragment2()
                    val bundle = Bundle()
                    // Each item is cast to Serializable, and an item that is not Serializable
                    // throws here.
                    bundle.putSerializable("data", it as Serializable)
                    bundle.putBoolean("isUserVip", isUserVip)
                    bundle.putBoolean("evaluationStatus", evaluationStatus)
                    bundle.putString("pageType", pageType)
                    newInstance.arguments = bundle
                    fragments.add(newInstance)
                }
            }
            this.responseList = responseList
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // responseList is the same size as fragments, so each position has a title, and a null
            // level shows an empty tab label.
            return responseList[position].level ?: ""
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private lateinit var progressReceiver: CourseProgressUpdatedReceiver

    /**
     * Asks the server whether the user has paid; isPayed equal to 0 shows the welfare images, and
     * any other value shows the save-money images.
     */
    private fun loadStatusData() {
        CommonUtils.request(this, CommonService::class.java, {
            it.isPayedVip()
        }, {
            if (it.isPayed == 0) {
                findViewById<ImageView>(R.id.img_welfare).setImageResource(R.mipmap.img_welfare)
                findViewById<ImageView>(R.id.img_welfare_put).setImageResource(R.mipmap.img_welfare_put)
            } else {
                findViewById<ImageView>(R.id.img_welfare).setImageResource(R.mipmap.img_save_money)
                findViewById<ImageView>(R.id.img_welfare_put).setImageResource(R.mipmap.img_save_money_put)
            }
        })
    }

    /**
     * Both page-change listeners update this index, and loadCourseData falls back to it when no
     * target is given, so a reload stays on the same level.
     */
    var currentPage: Int = 0

    /**
     * The defaults "-1" and -1 mean there is no target. For example, with no course id and level 2
     * among 3 levels, page 2 opens. With level 5 among 3 levels, it falls back to currentPage if
     * that is still in range.
     */
    fun loadCourseData(destinyCourseId: String? = "-1", destinyCourseLevel: Int? = -1) {
        CommonUtils.request(this, CommonService::class.java, {
            it.getCourseMoreNew()
        }, {
            // Drops the response if the activity is no longer alive, so nothing touches views that
            // are gone.
            if (!CommonUtils.isAlive(this)) {
                return@request
            }
            isUserVip = it.isUserVip == true

            // courseItems is refilled because the course-id search below runs over it.
            courseItems.clear()
            courseItems.addAll(it.courseList ?: ArrayList())

            val adapter = viewPager?.adapter as MyAdapter?
            adapter?.setCourseData(it.courseList as? ArrayList<CourseListItem> ?: ArrayList(), isUserVip)

            // Rebinding makes the tab strip pick up the new page count and titles.
            viewPagerTab?.setViewPager(viewPager)
            viewPager?.adapter?.notifyDataSetChanged()

            var destinyCourseLevel = destinyCourseLevel ?: -1
            // A non-numeric id such as "abc" becomes -1 and is handled as if no course were given.
            var destinyCourseId2 = destinyCourseId?.toIntOrNull() ?: -1
            if (destinyCourseId2 < 0) {
                // 无课程配置
                if (destinyCourseLevel >= 0 && destinyCourseLevel < it.courseList?.size ?: 0) {
                    // 有整阶配置
                    viewPager?.currentItem = destinyCourseLevel
                    // Stored as well, so a later reload without a target returns to this level.
                    currentPage = destinyCourseLevel
                } else {
                    // 没有课程类型配置，使用缓存跳转页面
                    if (it.courseList?.size ?: 0 > currentPage) viewPager?.currentItem = currentPage
                }
            } else {
                // 有课程配置
                destinyCourseLevel = courseItems.indexOfFirst {
                    it.courses?.any { it.courseId == destinyCourseId } == true
                }
                if (destinyCourseLevel < 0) destinyCourseLevel = 0
                viewPager?.currentItem = destinyCourseLevel
                currentPage = destinyCourseLevel
            }
            // Sent only after the page has been chosen.
            sendBroadcast(Intent(CourseProgressUpdatedReceiver.actionUpdated))
        }, {
            CommonUtils.toast(this, it.toString())
        })
    }


    /**
     * All three callbacks reload with the default arguments, so the page is restored from
     * currentPage.
     */
    override fun onCoursesByLevel(coursesByLevelBean: CoursesByLevelBean) {
        loadCourseData()
    }

    override fun onCourses(courseBeanList: MutableList<CourseBean>) {
        loadCourseData()
    }

    override fun onEmpty() {
        loadCourseData()
    }

    /**
     * When the activity was opened with SOURCE equal to SOURCE_COURSE_LIST, MainActivity2 is
     * brought back with CLEAR_TOP before closing. The back button goes through this too.
     */
    override fun finish() {
        val intent = Intent()
        if ("SOURCE_COURSE_LIST" == this.intent.getStringExtra("SOURCE")) {
            intent.setClass(this, MainActivity2::class.java)
            intent.putExtra("FROM", "SOURCE_COURSE_LIST")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        super.finish()
    }

    /**
     * The screen URL and title below supply the properties used for screen tracking.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/course_home"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        val propertyMap = JSONObject()
        propertyMap.put("\$title", "口语课首页")
        return propertyMap
    }

    /**
     * Reloads after any result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loadCourseData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list_2)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.view_bar))
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init()

        // Kept in fields and written out again in onSaveInstanceState.
        suggestLevel = intent?.getStringExtra(suggestLevelKey)
        vipTime = intent?.getStringExtra(vipTimeKey)

        findViewById<ImageView>(R.id.iv_course_more_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.iv_course_more_about).setOnClickListener {
            startActivity(Intent(this, PaySuccessActivity::class.java)
                    .putExtra("isFromCourseList", true))
        }
        // Tapping the collapsed welfare strip hides it, shows the full welfare image and animates
        // it in.
        findViewById<LinearLayout>(R.id.ll_put).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_put).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_welfare).visibility = View.VISIBLE
            ImageAnimator.start(findViewById<ImageView>(R.id.img_welfare))
        }
        findViewById<TextView>(R.id.tab_name).setFont(Font.transat_black)

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }

        })
        findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }

        })
        findViewById<ViewPager>(R.id.viewPager).apply {
            // Keeps up to 9 pages on each side of the current one alive, so pages within that
            // distance are not destroyed while swiping.
            offscreenPageLimit = 9
            // courseItems is still empty here, so the pager begins with no pages until the first
            // load returns.
            adapter = MyAdapter(supportFragmentManager, this@CourseListActivity2, courseItems)
        }
        findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setViewPager(viewPager)
        // The first load applies any target course id or level passed in the launching intent.
        loadCourseData(intent.getStringExtra(destinyCourseIdKey), intent.getIntExtra(showCourseTypeKey, -1))

        // Listens for three course-progress actions; onDestroy unregisters it through
        // CourseProgressUpdatedReceiver.unregister.
        progressReceiver = CourseProgressUpdatedReceiver(this).also {
            registerReceiver(it, IntentFilter().apply {
                addAction(CourseProgressUpdatedReceiver.actionUpdatedByLevel)
                addAction(CourseProgressUpdatedReceiver.actionUpdatedByCourse)
                addAction(CourseProgressUpdatedReceiver.actionUpdatedStudyStatusAndCourse)
            })
        }
        findViewById<ImageView>(R.id.img_welfare).setOnClickListener {
            startActivity(Intent(this, CourseOralPullNewActivity::class.java))
        }
        loadStatusData()
    }

    override fun onDestroy() {
        super.onDestroy()
        CourseProgressUpdatedReceiver.unregister(this, progressReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent must run before the reload, because setCourseData and finish read extras from
        // the activity's current intent.
        setIntent(intent)
        suggestLevel = intent?.getStringExtra(suggestLevelKey)
        vipTime = intent?.getStringExtra(vipTimeKey)
        loadCourseData(intent?.getStringExtra(destinyCourseIdKey), intent?.getIntExtra(showCourseTypeKey, -1))
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Takes these values again from the intent extras, not from the restored bundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        suggestLevel = intent?.getStringExtra(suggestLevelKey)
        vipTime = intent?.getStringExtra(vipTimeKey)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString(suggestLevelKey, suggestLevel)
        outState?.putString(vipTimeKey, vipTime)
    }

    /**
     * Extra keys for this screen; destinyCourseIdKey and showCourseTypeKey select the page opened
     * on launch or on a new intent.
     */
    companion object ExtraKeys {
        const val KEY_FROM_COURSE = "fromCourse"
        val key = "key"
        val fromKey = "from"
        val fromHomeKey = "fromHome"
        val hasLevelKey = "hasLevel"
        val extraKey = "extra"
        val extraFromLocked = "fromLocked"
        val destinyCourseIdKey = "destinyCourseId"
        val showCourseTypeKey = "showCourseType"
        val levelKey = "courseLevel"
        private val suggestLevelKey: String = "suggestLevel"
        private val vipTimeKey: String = "vipTime"
        val isFormalVipKey: String = "isFormalVIP"
        val evaluationStatusKey: String = "evaluationStatus"
        private val evaluationLevelKey: String = "evaluationLevel"
    }

    /**
     * Mirrors the last loaded course list and is the list searched when choosing a page by course
     * id.
     */
    val courseItems: ArrayList<CourseListItem> = ArrayList()

    private var suggestLevel: String? = null
    private var vipTime: String? = null
    /**
     * Set from each response and passed to newly built fragments as their isUserVip argument.
     */
    private var isUserVip: Boolean = false
}
