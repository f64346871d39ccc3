/*
 * Shows a course tab that requests the course list through CourseService each time the fragment
 * resumes. On success it fills a RecyclerView of courses, then rebuilds a LinearLayout container
 * with up to three extra cards: spoken course, story entrance and red book entrance, each inflated
 * from the course item layout. A LoadSir LoadService wraps the scroll view, shows loading until
 * the first result, shows an error page on failure and refetches on reload. onViewCreated must
 * register mLoadService before fetchData runs, because both request callbacks use it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getPrefBoolean
import com.brarelio.ai.xjenglish.app.utils.getPrefString
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.saveCourseServiceStatus
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.ChineseStoryInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageCourseInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryEntranceWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.AssembleWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.StudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TagViewBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.cardstackview.internal.DensityUtil
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONArray

/**
 * Holds no course data between fetches; each successful response rebuilds the adapter and the
 * extra cards from scratch.
 */
class CourseCourseFragment : Fragment() {
    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException,
     * so fetchData must not run before the view is created.
     */
    lateinit var mLoadService: LoadService<*>
    /**
     * Replaced with a new CourseAdapter on every successful fetch rather than updated in place.
     */
    private var adapter: CourseAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_course, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadingCallback is the default, so the scroll view shows loading from registration until
        // showSuccess is called; the reload listener lets the error page retry the same request.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(view.findViewById<ScrollView>(R.id.scroll_view), object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    fetchData()
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun fetchData() {
        // When the fragment has no context (detached), no request is made and the current screen
        // stays as it is.
        context?.run {

            // request receives the service class, a selector picking the courseList call, a
            // success handler and an error handler; both handlers switch to the UI through
            // runWithContext.
            request<CourseService, CourseListBean>(
                    CourseService::class.java,
                    { service -> service.courseList },
                    { courseListBean ->
                        runWithContext(context) {
                            mLoadService.showSuccess()
                            renderCourseList(courseListBean)
                            // Clearing the container before adding cards keeps repeated fetches
                            // (one per onResume) from stacking duplicates; the three calls below
                            // then fix the card order as talk, story, red book.
                            view!!.findViewById<LinearLayout>(R.id.container_layout).removeAllViews()
                            renderTalkCard(courseListBean)
                            renderStoryEntrance(courseListBean.chineseStoryInfo)
                            renderRedBookEntrance(courseListBean.redTreasureBook)
                        }
                    },
                    { error ->
                        runWithContext(context) {
                            // Only the error page is shown; its reload listener is the way back to
                            // fetchData.
                            mLoadService.showCallback(ErrorCallback::class.java)
                        }
                    }
            )

        }
    }


    private fun renderCourseList(courseListBean: CourseListBean) {
        // Precondition: coursesInfo must be an ArrayList at runtime, otherwise this cast throws.
        val courseList = courseListBean.coursesInfo as ArrayList<CoursesInfo>
        view!!.findViewById<RecyclerView>(R.id.rcy_course).layoutManager = LinearLayoutManager(context)
        // The list sits inside a ScrollView, so its own nested scrolling is turned off and the
        // outer view does the scrolling.
        view!!.findViewById<RecyclerView>(R.id.rcy_course).isNestedScrollingEnabled=false
        adapter = CourseAdapter(R.layout.item_rcy_course, courseList)

        view!!.findViewById<RecyclerView>(R.id.rcy_course).adapter = adapter
        adapter?.notifyDataSetChanged()
        // Only taps on btn_study are handled; other child clicks in the row do nothing here.
        adapter?.setOnItemChildClickListener { adapter1, view, position ->
            if (view.id == R.id.btn_study) {
                val courseInfo = adapter1.data[position] as CoursesInfo
                // The curriculum id is written with commit (synchronous) before any navigation, so
                // the opened screen can read it straight away.
                editPrefs(context!!, "study_cache_sharepreferences_file") {
                    putInt("study_home_curriculumid_id", courseInfo.curriculumId)
                    commit()

                    // Dispatch on buyState. For 0 and 2, StudyHomeActivity opens with the
                    // curriculum id. For 1, a web view opens on the ground page keyed by
                    // assemblyId. For -1, the camp page opens keyed by curriculumId, but only
                    // while the end date passes the check; otherwise a toast appears. For any
                    // other value, only the pref write happens.
                    when (courseInfo.buyState) {
                        0 -> {
                            with(Intent(context, StudyHomeActivity::class.java)) {
                                with(StudyHomeActivity) {
                                    putExtra(curriculumIdKey, courseInfo.curriculumId)
                                }
                                startActivity(this)
                            }
                        }
                        1 -> {
                            // The token comes from prefs with an empty default, so a missing token
                            // still builds a URL, with an empty token parameter.
                            val url = "https://www.course-app.example/camp/ground/?token=${getPrefString(context!!, "token", "")}&assemblyId=${courseInfo.assemblyId}" + "&platform=androidApp"
                            with(Intent(context, AssembleWebViewActivity::class.java)) {
                                putExtra(AssembleWebViewActivity.getUrlExtraKey(), url)
                                startActivity(this)
                            }
                        }
                        2 -> {
                            with(Intent(context, StudyHomeActivity::class.java)) {
                                with(StudyHomeActivity) {
                                    putExtra(curriculumIdKey, courseInfo.curriculumId)
                                }
                                startActivity(this)
                            }
                        }
                        -1 -> {
                            // Decided by DateHelper.isNotBeforeToday on the course's endDate; when
                            // it returns false, no page opens.
                            if (DateHelper.isNotBeforeToday(courseInfo.endDate)) {
                                val url = "https://www.course-app.example/camp/?token=${getPrefString(context!!, "token", "")}&curriculumId=${courseInfo.curriculumId}" + "&platform=androidApp"
                                with(Intent(context, AssembleWebViewActivity::class.java)) {
                                    putExtra(AssembleWebViewActivity.getUrlExtraKey(), url)
                                    startActivity(this)
                                }
                            } else {
                                // Toast text says the course has ended.
                                context.showToast("该课程已结束")
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 渲染口语课程
     */
    private fun renderTalkCard(courseListBean: CourseListBean) {
        // With no spoken-course info the card is skipped entirely, so the container may hold fewer
        // than three cards.
        if (courseListBean.iTalkInfo == null) return
        // Inflated without a parent; its layout params are supplied at addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)
        // Label by serviceStatus: 1 gives "enter course", 2 gives "renew now", and any other
        // value, null included, gives "view details".
        view.findViewById<TextView>(R.id.tv_status).text = when (courseListBean.iTalkInfo?.serviceStatus) {
            1 -> {
                "进入课程"
            }
            2 -> {
                "马上续购"
            }
            else -> {
                "查看详情"
            }
        }

        view.context?.run {
            // Runs on every render, before any click, so the stored status follows the latest
            // response.
            saveCourseServiceStatus(courseListBean.iTalkInfo!!.serviceStatus)
        }

        view.findViewById<CardView>(R.id.card_course_quota).setOnClickListener {
            // Tracks the tap with entrance "课程" and the current textType as pageType.
            CommonUtils.trackEvent("spokenentrance") { json ->
                json.put("entrance", "课程")
                json.put("pageType", courseListBean.iTalkInfo!!.textType)
            }
            view.context?.run {
                // The status is read at click time from the bean captured by this listener, and
                // passed to startCourseActivity along with a bundle carrying pageType.
                val serviceStatus = courseListBean.iTalkInfo!!.serviceStatus

                with(Bundle()) {
                    putString("pageType", courseListBean.iTalkInfo!!.textType)
                    this@run.startCourseActivity(serviceStatus, bundle = this)
                }
            }
        }

        view.findViewById<TextView>(R.id.tv_course_level).text = "口语课"

        view.findViewById<TextView>(R.id.tv_course_quota).text = "${courseListBean.iTalkInfo!!.learningCount}人在学习"

        // The sign field is handed to TagViewBuilder here, while the red book card parses its sign
        // inline.
        TagViewBuilder.renderJsonTags(requireContext(), courseListBean.iTalkInfo!!.sign, view.findViewById<FlexboxLayout>(R.id.flex_answer))

        view.findViewById<TextView>(R.id.tv_course_jingxiaoai).text = courseListBean.iTalkInfo!!.title

        view.findViewById<TextView>(R.id.tv_course_ai).text = courseListBean.iTalkInfo!!.subTitle

        Glide.with(view)
                .load(courseListBean.iTalkInfo!!.imageUrl)
                .apply(
                        RequestOptions()
                                .placeholder(R.mipmap.ico_bg_course_oral)
                                .error(R.mipmap.ico_bg_course_oral)
                )
                .into(view.findViewById<ImageView>(R.id.speaking_course_cover))

        // Qualified with the fragment name because the local val view (the inflated card) shadows
        // the fragment's own view.
        val containerLayout = this@CourseCourseFragment.view!!.findViewById<LinearLayout>(R.id.container_layout)
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The 16dp top margin spaces each card from the one above; the story and red book cards
        // use the same value.
        params.topMargin = DensityUtils.dpToPx(context, 16F)
        containerLayout.addView(view, params)
    }

    /**
     * 渲染故事课程入口
     */
    fun renderStoryEntrance(course: ChineseStoryInfo?) {
        // A null story info adds no card.
        if (course == null) return
        val view = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)
        view.findViewById<TextView>(R.id.tv_course_level).text = "晋级名单"
        // The story card has no learner count, so that text is hidden.
        view.findViewById<TextView>(R.id.tv_course_quota).hide()
        view.findViewById<TextView>(R.id.tv_status).text = "观看课程"
        // Unlike the other cards, the placeholder and error images differ here.
        Glide.with(view.context)
                .load(course.imageUrl)
                .apply(
                        RequestOptions()
                                .placeholder(R.mipmap.english_story_course_entrance)
                                .error(R.mipmap.ico_course_quota)
                )
                .into(view.findViewById<ImageView>(R.id.speaking_course_cover))
        // Tapping the card body opens the story entrance web view, falling back to fixed URLs when
        // the response leaves either URL null, and tracks the event with source 1.
        view.setOnClickListener {
            EnglishStoryEntranceWebViewActivity.start(view.context, course.storyH5Url
                    ?: "https://live.course-app.example/live/h5", course.storyShareH5Url
                    ?: "https://story.course-app.example/live/h5")
            CommonUtils.trackEvent("englishStoryInit") {
                it.put("source", 1)
            }
        }

        // tv_status has its own click listener, so a tap on it opens the story list instead of
        // reaching the card's listener.
        view.findViewById<TextView>(R.id.tv_status).setOnClickListener { _ ->
            val intent = Intent(view.context, EnglishStoryListActivity::class.java)
            startActivity(intent)
        }
        val containerLayout = this@CourseCourseFragment.view!!.findViewById<LinearLayout>(R.id.container_layout)
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.topMargin = DensityUtils.dpToPx(context, 16F)
        containerLayout.addView(view, params)
    }

    /**
     * 渲染红宝书
     */
    fun renderRedBookEntrance(course: MainPageCourseInfoBean?) {
        // A null red book info adds no card.
        if (course == null) return
        val view = LayoutInflater.from(context).inflate(R.layout.item_rcy_course, null, false)
        view.findViewById<TextView>(R.id.tv_course_jingxiaoai).text = course.name
        view.findViewById<TextView>(R.id.tv_course_ai).text = course.intro
                ?: "掌握口语7分的核心技巧"
        view.findViewById<TextView>(R.id.tv_course_level).text = course.labelText
                ?: "红宝书"
        view.findViewById<TextView>(R.id.tv_course_quota).hide()
        // btnText has no fallback text, unlike intro and labelText above.
        view.findViewById<TextView>(R.id.tv_status).text = course.btnText
        // sign must be JSON array text: for example ["A","B"] yields two tags. Any other text
        // throws JSONException, which nothing here catches.
        val jsonArray = JSONArray(course.sign)
        val flexAnswer = view.findViewById<FlexboxLayout>(R.id.flex_answer)
        // Clears whatever the inflated layout already holds in flex_answer, so only the parsed
        // tags remain.
        flexAnswer.removeAllViews()
        for (i in 0 until jsonArray.length()) {
            val text = jsonArray.get(i).toString()
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only right and bottom margins of 5dp are set, so tags wrap with gaps between them
            // and none on the left or top.
            layoutParams.setMargins(0, 0, DensityUtil.dpToPx(view.context, 5f), DensityUtil.dpToPx(view.context, 5f))
            TextView(view.context).apply {
                setBackgroundResource(R.drawable.bg_text_white)
                this.text = text
                setTextColor(context.resources.getColor(R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                // Horizontal padding is 12dp converted to pixels, while the vertical 5 is raw
                // pixels.
                setPadding(
                        DensityUtil.dpToPx(context, 12F),
                        5,
                        DensityUtil.dpToPx(context, 12F),
                        5
                )
                gravity = Gravity.CENTER
                this.layoutParams = layoutParams
            }.let {
                // Looks up the same FlexboxLayout already held in flexAnswer.
                view.findViewById<FlexboxLayout>(R.id.flex_answer).addView(it)

            }
        }

        Glide.with(view.context)
                .load(course.imageUrl)
                .apply(
                        RequestOptions()
                                .placeholder(R.mipmap.ico_course_quota)
                                .error(R.mipmap.ico_course_quota)
                )
                .into(view.findViewById<ImageView>(R.id.speaking_course_cover))
        view.setOnClickListener {
            // Unless the showedRedBookGuide pref reads true, the guide opens and no permission
            // request is made.
            if (!getPrefBoolean(view.context!!, "showedRedBookGuide")) {
                startActivity(Intent(view.context, RedBookGuideActivity::class.java))
            } else {
                // Asks for storage and microphone together; RedBookHomeActivity opens only on
                // success, and an ordinary denial does nothing.
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        startActivity(Intent(view.context, RedBookHomeActivity::class.java))
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {

                    }

                    // Runs when a permission was denied with "never ask again"; the dialog offers
                    // cancel or opening the settings page.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        var dialog: RequestPermissionDialog? = null
                        var settingsHelper: PermissionSettingsHelper? = null
                        dialog = RequestPermissionDialog(view.context!!)
                        dialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (dialog!!.isShowing) {
                                    dialog?.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (dialog!!.isShowing) {
                                    dialog?.dismiss()
                                }
                                settingsHelper?.openSettings()
                            }
                        })
                        // Assigned after the listener is set but before the dialog is shown, so
                        // OnSetting sees a non-null helper.
                        settingsHelper = PermissionSettingsHelper(view.context!!)
                        // Only the first matching permission in list order picks the dialog type
                        // (2 for microphone, 3 for storage), and break keeps the dialog from being
                        // shown twice.
                        for (permission in permissions) {
                            if (permission.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                                ///没麦克风权限
                                dialog?.setPermissionType(2)
                                dialog?.show()
                                break
                            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                                ///没存储权限
                                dialog?.setPermissionType(3)
                                dialog?.show()
                                break
                            }
                        }

                    }
                }, RxPermissions(activity!!), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

            }

        }

        val containerLayout = this@CourseCourseFragment.view!!.findViewById<LinearLayout>(R.id.container_layout)
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.topMargin = DensityUtils.dpToPx(context, 16F)
        containerLayout.addView(view, params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only calls super; kept as an override point.
     */
    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from a course screen refreshes the list and
        // rebuilds the cards; onViewCreated has already set mLoadService by this point.
        fetchData()
    }
}
