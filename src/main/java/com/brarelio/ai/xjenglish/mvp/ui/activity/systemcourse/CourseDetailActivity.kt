/*
 * Shows one course's detail screen. A CourseBean comes from the launching intent and fills the
 * header. CourseDetailLoader then fetches a CourseDetailBean, and CourseDetailLoadCallback applies
 * it to the views, the two pager fragments and the start button. courseDetailBean stays null until
 * the first successful load, and updateStartButton and the like handler treat null as not loaded.
 * The detail is reloaded on create, on pull-to-refresh and after any returning child activity, and
 * finish hands both beans back as the result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CourseDetailLoader
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.ResultCallback
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseDetailAbstractFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseDetailInfoFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseDetailLessonFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver
import kotlinx.android.synthetic.main.activity_course_detail.*

class CourseDetailActivity : FragmentActivity() {
    // Set from the intent in onCreate and again from saved state in onRestoreInstanceState; every
    // later method reads it, so it must be assigned before loadCourseDetail or finish runs.
    lateinit var courseBean : CourseBean
    // Null until CourseDetailLoadCallback.onResult stores a response, or until saved state
    // restores one.
    var courseDetailBean : CourseDetailBean? = null
    val infoFragment = CourseDetailInfoFragment()
    val lessonFragment = CourseDetailLessonFragment()

    // One callback instance serves every load, whether it comes from create, refresh or activity
    // result.
    private val loadCallback = CourseDetailLoadCallback()

    // False until the first successful onResult; while false, updateStartButton may switch the
    // pager tab, so later reloads leave the user's chosen tab alone.
    var inited = false

    // Reloads for any request or result code, so progress changed in a child screen shows up on
    // return.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        loadCourseDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_course_detail)

        //设置状态栏高度
        var statusBarHeight = -1
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is absent, which leaves statusBarHeight at -1.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        // The status bar is made translucent below, so the back button needs a top margin of the
        // bar's height; without a known height, fitsSystemWindows lets the system pad it instead.
        if (statusBarHeight!= -1){
            val backLayoutParams = back.layoutParams as ViewGroup.LayoutParams
            // Copying into FrameLayout params keeps the old width and height while making
            // setMargins available.
            val newBackLp = FrameLayout.LayoutParams(backLayoutParams)
            newBackLp.setMargins(0, statusBarHeight, 0, 0)
            back.layoutParams = newBackLp
        } else {
            back.fitsSystemWindows = true
        }

        var window = window
        var attrs = window.attributes
        // Adds the translucent-status flag so content draws under the status bar, which is why the
        // back button is offset above.
        attrs.flags = attrs.flags or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS

        // The pager is set up before courseBean is checked, so the tabs exist even when the early
        // return below fires. Page 0 is infoFragment and page 1 is lessonFragment.
        viewPager.adapter = CourseInfoFragmentAdapter(supportFragmentManager, this, infoFragment, lessonFragment)
        viewPagerTab.setViewPager(viewPager)
        viewPager.adapter!!.notifyDataSetChanged()

        courseBean = intent.getParcelableExtra("courseBean")

        // Without a course id, only a toast is shown; no listeners are set and no load starts.
        if (courseBean.courseId == null) {
            CommonUtils.showToast(this, "获取课程信息失败，请退出重试")
            return
        }

        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val width = display.width

        cover.layoutParams.width = width
        // Keeps the cover at a 160:120 ratio, e.g. a width of 1080 gives a height of 810.
        cover.layoutParams.height = width * 120 / 160

        // Shows only the placeholder until onResult loads horizontalImage into the same view.
        Glide.with(this)
                .load(R.mipmap.placeholder_160x120)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.placeholder_160x120)
                        .centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .into(cover)

        title_tv.text = courseBean.topic
        title_tv.typeface = TypefaceHelper.getDefaultTypeface(this)
        description.text = courseBean.title

        back.setOnClickListener {
            onBackPressed()
        }

        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadCourseDetail()
            }
        })

        // courseDetailBean is still null here, so this disables the button until the first load
        // finishes.
        updateStartButton()

        // Always sends true to setCourseLike; the success handler flips the local state instead of
        // reading it back from the server.
        like_image_view.setOnClickListener {
            CourseDetailLoader().setCourseLike(true, this,
                    courseBean.courseId ?: "0",
                    success = {
                        ProgressDialogHelper.dismissProgressDialog()

                        runOnUi {
                            if (courseDetailBean != null){
                                // Toggles the stored flag locally; with no detail loaded, nothing
                                // is stored and isLiked below reads false.
                                courseDetailBean!!.isLiked = courseDetailBean!!.isLiked == false
                            }

                            val isLiked = courseDetailBean?.isLiked == true

                            if (isLiked){
                                like_image_view.setImageResource(R.mipmap.like_heart_on_detail)
                            } else {
                                like_image_view.setImageResource(R.mipmap.like_heart_on_detail_uncheck)
                            }

                            // The count changes only when the shown text parses as an integer,
                            // e.g. "12" becomes "13" after liking and "11" after unliking.
                            val likeNum = tv_like_num.text.toString().toIntOrNull()
                            if (likeNum == null) {
                                return@runOnUi
                            }

                            tv_like_num.text = if (isLiked) (likeNum + 1).toString()
                            else (likeNum - 1).toString()
                        }
                    },
                    error = {
                        e : Throwable, s : String? ->
                            ProgressDialogHelper.dismissProgressDialog()

                            runOnUi {
                                // Prefers the server message over the exception text.
                                CommonUtils.showToast(this, s ?: e.toString())
                            }
                    })
        }

        loadCourseDetail()
    }

    // Runs after onCreate, so the saved beans replace the one read from the intent.
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        courseBean = savedInstanceState?.getSerializable("courseBean") as CourseBean
        courseDetailBean = savedInstanceState?.getSerializable("courseDetailBean") as CourseDetailBean?

        inited = savedInstanceState?.getBoolean("inited") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable("courseBean", courseBean)
        outState?.putSerializable("courseDetailBean", courseDetailBean)
        outState?.putBoolean("inited", inited)
    }

    // The progress dialog takes over from the pull-to-refresh spinner, which is stopped at once.
    // Both callback paths dismiss the dialog, and courseId must be non-null here.
    fun loadCourseDetail(){
        // 这里还需要显示一个进度弹窗
        ProgressDialogHelper.showProgressDialog(this)

        swipe_refresh_layout?.isRefreshing = false

        val courseDetailLoader = CourseDetailLoader()
        courseDetailLoader.loadCourseDetail(this, courseBean.courseId!!, loadCallback)
    }

    // Returns early with the button disabled while no detail is loaded.
    fun updateStartButton(){
        if (courseDetailBean == null) {
            start_button.isEnabled = false

            return
        }

        start_button.isEnabled = true

        // Status "0" or "2", or progress of at least 100, picks the start label and the info tab.
        // Otherwise the continue label and the lesson tab are used: e.g. status "1" with progress
        // "40" continues on tab 1. Progress that does not parse counts as 0.
        if (arrayOf("0", "2").contains(courseBean.studyStatus) ||
                (courseDetailBean?.studyProgress?.toIntOrNull() ?: 0) >= 100) {
            start_button.text = "跟着小鲸开始学习"

            start_button.setOnClickListener({
                lessonFragment.enterCurrentPart(courseBean, courseDetailBean!!)
            })

            if (!inited){
                viewPager.currentItem = 0
            }
        } else {
            start_button.text = "跟着小鲸继续学习"

            start_button.setOnClickListener({
                lessonFragment.enterCurrentPart(courseBean, courseDetailBean!!)
            })

            if (!inited){
                viewPager.currentItem = 1
            }
        }
    }

    // Applies a loaded detail, or reports a failure, and always ends by clearing the dialog and
    // the spinner.
    private inner class CourseDetailLoadCallback : ResultCallback<CourseDetailBean>{
        override fun onFailure(e: Throwable, s: String?) {
            ProgressDialogHelper.dismissProgressDialog()

            swipe_refresh_layout?.isRefreshing = false

            runOnUi {
                CommonUtils.showToast(this@CourseDetailActivity, s ?: e.toString())
            }
        }

        override fun onResult(response: CourseDetailBean) {
            runOnUi {
                // Stored first so updateStartButton and the like handler see a non-null detail.
                courseDetailBean = response
                tv_like_num.text = response.likedCount.toString()
                tv_study_num.text = response.finishedCount.toString()

                Glide.with(this@CourseDetailActivity)
                        .load(response.horizontalImage)
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.placeholder_160x120)
                                .centerCrop())
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(cover)

                infoFragment.bindCourseDetail(response)

                // Must run before inited becomes true so the first load can still pick the pager
                // tab.
                updateStartButton()

                lessonFragment.updatePartStates(courseBean, response)

                inited = true

                val progress = courseDetailBean?.studyProgress?.toIntOrNull()?: 0

                // The rating and like button appear only for status "2" or progress of at least
                // 100, e.g. "100". Otherwise they are made INVISIBLE, so the layout keeps their
                // space.
                if (courseBean.studyStatus == "2" || progress >= 100) {
                    like_image_view.visibility = View.VISIBLE
                    star_layout.visibility = View.VISIBLE

                    star_layout.rating = CommonUtils.toRatingScore(response.courseScore)

                    if (courseDetailBean?.isLiked == true) {
                        like_image_view.setImageResource(R.mipmap.like_heart_on_detail)
                    } else {
                        like_image_view.setImageResource(R.mipmap.like_heart_on_detail_uncheck)
                    }
                } else {
                    like_image_view.visibility = View.INVISIBLE
                    star_layout.visibility = View.INVISIBLE
                }

                ProgressDialogHelper.dismissProgressDialog()

                swipe_refresh_layout?.isRefreshing = false

                // Sent after every successful load so listeners of this action can refresh the
                // study status.
                sendBroadcast(Intent(CourseProgressUpdatedReceiver.actionUpdatedStudyStatusAndCourse))
            }
        }
    }

    // Serves the given fragments as pages in argument order, taking each tab title from the
    // fragment itself.
    class CourseInfoFragmentAdapter( fm: FragmentManager, context: Context, vararg fragment : CourseDetailAbstractFragment ) : FragmentPagerAdapter(fm) {
        private val fragmentList : ArrayList<CourseDetailAbstractFragment> = ArrayList<CourseDetailAbstractFragment>()

        init {
            fragmentList.addAll(fragment)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentList[position].title
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // Always returns RESULT_OK with both beans, and courseDetailBean may still be null here.
    override fun finish() {

        var intent = Intent()
        intent.putExtra("courseBean", courseBean as Parcelable)
        intent.putExtra("courseDetailBean", courseDetailBean as Parcelable?)

        setResult(Activity.RESULT_OK, intent)

        // The literal comes first so a missing SOURCE extra just compares false. In that case the
        // same result intent is reused to open MainActivity2 with clear-top, carrying the course
        // id and the progress, which defaults to "0".
        if ("SOURCE_MAINACTIVITY" == getIntent().getStringExtra("SOURCE")){
            intent.setClass(this, MainActivity2::class.java)

            intent.putExtra("FROM", "system_course")

            intent.putExtra("CoursePartNum", courseBean.courseId)
            intent.putExtra("CourseProgress", courseDetailBean?.studyProgress ?: "0")

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            startActivity(intent)
        }


        super.finish()
    }
}
