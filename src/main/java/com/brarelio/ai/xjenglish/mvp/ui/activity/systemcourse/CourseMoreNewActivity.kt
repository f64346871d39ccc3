/*
 * Shows course levels as swipeable pages, one CourseListFragment per level, with a tab strip and a
 * pay button whose label and target depend on evaluation status and VIP state. onCreate wires the
 * pager, the tabs and MyAdapter over courseListItems, then calls loadCourseData, which fetches
 * courseMoreNew through CommonService, refreshes the adapter and picks a page. The same reload
 * runs from onNewIntent and from every onActivityResult, so coming back from the purchase or
 * evaluation screens refreshes the data. currentPosition is shared by the page-change listener and
 * loadCourseData, so a reload keeps the user's page when no target is requested.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListItem
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseListAdapter
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseListFragment
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver
import kotlinx.android.synthetic.main.activity_course_more_new.*

class CourseMoreNewActivity : FragmentActivity() {
    // Index of the selected page, written by the page-change listener and by loadCourseData, and
    // reused after a reload when no course id or valid level is requested.
    var currentPosition = 0
    // Decides both the pay button label and which screen the button opens.
    private var evaluated = false

    // The same list instance is handed to MyAdapter in onCreate; loadCourseData clears and refills
    // it, and it is searched when jumping to a course id.
    val courseListItems = ArrayList<CourseListItem>()
    // Taken from the last response and forwarded to the purchase screen and to each page fragment.
    private var userVip = false

    // Not evaluated gives the evaluation label whatever vip is; evaluated with vip true gives the
    // renew label; evaluated with vip false or null gives the open label. The click listener is
    // replaced on each call, so the latest call decides the target.
    private fun setPayButtonText(vip: Boolean?) {
        val button = bt_course_more_pay
        button.text = if (evaluated) if (vip == true) "续费会员" else "开通会员" else "测评解锁课程"
        button.setOnClickListener {
            if (evaluated) {
                AnalyticsTracker.trackCustomEvent(this, "OpenVIP", null)

                val intent = Intent(this, BuyVipActivity2::class.java)
                intent.putExtra("isUserVip", userVip)
                // Both branches use request code 4097; onActivityResult ignores the code and
                // result and simply reloads.
                startActivityForResult(intent, 4097)
            } else {
                val intent = Intent(this, EvluationHomeActivity::class.java)
                startActivityForResult(intent, 4097)
            }
        }
    }

    // The defaults "-1" and -1, a null id from a missing extra, or an out-of-range level all mean
    // "no target", which keeps the current page.
    fun loadCourseData(destinyCourseId: String? = "-1", destinyCourseLevel: Int? = -1) {
        requestService(this, CommonService::class.java,
                { it.courseMoreNew },
                {
                    // The response can arrive after the activity is gone, and the views are then
                    // left alone.
                    if (!isActivityAlive(this)) {
                        return@requestService
                    }

                    userVip = it.isUserVip ?: false
                    // The label uses the validity of vipKind, while the flag sent to the purchase
                    // screen comes from isUserVip.
                    setPayButtonText(AppRouter.isValidType(it.vipKind))
                    // The button stays INVISIBLE from onCreate until the first successful load.
                    bt_course_more_pay.visibility = View.VISIBLE

                    courseListItems.clear()
                    courseListItems.addAll(it.courseList ?: ArrayList())

                    (viewPager.adapter as MyAdapter).updateCourses((it.courseList as? ArrayList<CourseListItem>) ?: ArrayList(), userVip)
                    // Rebinding the tab strip makes its titles follow the new page count.
                    viewPagerTab.setViewPager(viewPager)
                    viewPager.adapter!!.notifyDataSetChanged()

                    // A requested course id wins over a requested level; otherwise the current page is kept
                    var destinyCourseLevel2 = destinyCourseLevel ?: -1
                    // A non-numeric id such as "abc" also becomes -1; the number is only used for
                    // this sign check, and the lookup below compares the original string.
                    val destinyCourseId2: Int = destinyCourseId?.toIntOrNull() ?: -1
                    if (destinyCourseId2 < 0) {
                        // Example: level 2 with 4 levels selects page 2; level 5 with 4 levels
                        // falls through and keeps currentPosition if it is still below 4.
                        if (destinyCourseLevel2 >=0 && destinyCourseLevel2 < (it.courseList?.size ?: 0)) {
                            viewPager.currentItem = destinyCourseLevel2
                            currentPosition = destinyCourseLevel2
                        } else if ((it.courseList?.size ?: 0) > currentPosition) {
                            viewPager.currentItem = currentPosition
                        }
                    } else {
                        // Finds the first level whose courses contain a matching courseId; if none
                        // matches, the next line falls back to page 0.
                        val level = courseListItems.indexOfFirst { it ->
                            it.courses?.any { it.courseId == destinyCourseId } == true
                        }
                        destinyCourseLevel2 = if (level >= 0) level else 0


                        val destinyLevel = destinyCourseLevel2
                        viewPager.currentItem = destinyLevel
                        currentPosition = destinyLevel
                    }
                    // Sent after every successful load, whether or not a target was given.
                    sendBroadcast(Intent(CourseProgressUpdatedReceiver.actionUpdatedStudyStatusAndCourse))
                },
                { error: Throwable ->
                    showToast(error.toString())
                })
    }

    // When the activity was opened with SOURCE set to SOURCE_COURSE_LIST, closing it by any path
    // brings MainActivity2 forward with CLEAR_TOP and a FROM extra.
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

    // Reloads with the default arguments, so the current page is kept.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loadCourseData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_more_new)

        // Must be read before setPayButtonText below, which depends on it.
        evaluated = intent.getBooleanExtra(KEY_EVALUATION_STATUS, false)

        iv_course_more_back.setOnClickListener { finish() }
        iv_course_more_about.setOnClickListener { startActivity(Intent(this, WebViewActivity::class.java).putExtra(WebViewActivity.getUrlKey(), "https://app.example/course.html")) }
        // Initial label from the intent's VIP flag; the first load replaces it.
        setPayButtonText(intent.getBooleanExtra(KEY_IS_FORMAL_VIP, false))

        val button = bt_course_more_pay
        button.visibility = View.INVISIBLE
        tab_name.setTypeface(TypefaceHelper.getDefaultTypeface(this))
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        }
        // The same listener is registered on the pager and the tab strip, so currentPosition
        // follows both swipes and tab taps.
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPagerTab.setOnPageChangeListener(pageChangeListener)

        // Pages within 9 of the current one stay attached, so their fragments are not destroyed
        // while swiping.
        viewPager.offscreenPageLimit = 9
        // Built over the still-empty courseListItems, so the pager starts with zero pages until
        // the load fills it.
        viewPager.adapter = MyAdapter(supportFragmentManager, this, courseListItems)
        viewPagerTab.setViewPager(viewPager)
        loadCourseData(intent.getStringExtra(KEY_DESTINY_COURSE_ID), intent.getIntExtra(KEY_SHOW_COURSE_TYPE, -1))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Updated before the reload, whose callback recomputes the button label from it.
        evaluated = intent?.getBooleanExtra(KEY_EVALUATION_STATUS, false) ?: false
        loadCourseData(intent?.getStringExtra(KEY_DESTINY_COURSE_ID), intent?.getIntExtra(KEY_SHOW_COURSE_TYPE, -1))
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, "CourseMoreNewActivity")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so after recreation the saved value replaces the one read from the
        // intent; the next load re-applies the label.
        evaluated = savedInstanceState?.getBoolean(KEY_EVALUATION_STATUS) ?: false
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, "CourseMoreNewActivity")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean(KEY_EVALUATION_STATUS, evaluated)
    }

    class MyAdapter(fm: FragmentManager, context: Context, responseList: ArrayList<CourseListItem>) : FragmentPagerAdapter(fm) {
        /**
         * Assigned at the end of updateCourses, which init calls, so getPageTitle has a list from
         * construction on.
         */
        lateinit var responseList: ArrayList<CourseListItem>
        private var fragments = ArrayList<Fragment>()

        init {
            updateCourses(responseList)
        }

        fun updateCourses(responseList: ArrayList<CourseListItem>, isUserVip: Boolean = false) {
            // Example: 4 levels followed by 4 levels refreshes the existing fragments in place; 4
            // followed by 5, or any empty list, rebuilds them. On the in-place path only course
            // lists are passed, and each fragment keeps the isUserVip it was created with.
            if (responseList.size != fragments.size || responseList.size <= 0) {
                fragments.clear()
                responseList.forEach {
                    var frag: CourseListFragment = CourseListFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("data", it)
                    bundle.putBoolean("isUserVip", isUserVip)
                    frag.arguments = bundle
                    fragments.add(frag)
                }
            } else {
                for (i in 0 until fragments.size) {
                    // A fragment whose adapter is not yet created is skipped by the safe cast on
                    // the next line.
                    var frag: CourseListFragment = fragments[i] as CourseListFragment
                    (frag.adapter as? CourseListAdapter)?.refreshData((responseList[i]?.courses as? ArrayList<CourseBean>) ?: ArrayList())
                }
            }
            this.responseList = responseList
            notifyDataSetChanged()
        }


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemId(position: Int): Long {
            // The id is tied to the fragment instance, so rebuilt fragments get new ids and
            // FragmentPagerAdapter does not reattach the old ones it stored under earlier ids.
            return System.identityHashCode(fragments[position]).toLong()
        }

        override fun getItemPosition(obj: Any): Int {
            // Fragments dropped by a rebuild report POSITION_NONE, so the ViewPager removes them
            // on notifyDataSetChanged.
            val index = fragments.indexOf(obj)
            return if (index >= 0) index else PagerAdapter.POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The tab title is the level field of that page's item.
            return responseList[position].level
        }

    }

    companion object {

        /**
         * Used both as an intent extra and as the saved-state key for evaluated.
         */
        private const val KEY_EVALUATION_STATUS = "evaluationStatus"
        private const val KEY_IS_FORMAL_VIP = "isFormalVIP"
        private const val KEY_DESTINY_COURSE_ID = "destinyCourseId"
        private const val KEY_SHOW_COURSE_TYPE = "showCourseType"

    }

}
