/*
 * Runs a home-screen fragment that shows a user's study summary, a banner carousel, shortcut
 * entrances and a stack of feature modules built from a MainPageInfoBean4. When the view is
 * created it sets up the banner, renders any page data cached as JSON in preferences, and wires
 * the entrance buttons. Afterwards getData fetches fresh data from HomeNewService and passes it to
 * initData, which rebuilds the header, banners, tags and module views on every call.
 * setUserVisibleHint and onResume trigger these refreshes, and homeBean and hasWordBookPlan hold
 * the latest state that click handlers read. Navigation helpers open the study activities, some of
 * them only after runtime permission requests for storage and audio recording.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.Manifest
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.callApi
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getPrefBoolean
import com.brarelio.ai.xjenglish.app.utils.getPrefString
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.isAvailable
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.saveCourseServiceStatus
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.trackEvent
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningTypeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.StudyPlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingProgressActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsVocabularyActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningTabListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunListAiiSpaceAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home4CourseView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home4IeltsView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home4ListeningView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home4SpeakingCourseView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home4WordView
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeIeltsHomeworkDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.IeltsPractiseDataReceiver
import com.brarelio.ai.xjenglish.receiver.IntCallback
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_ielts_home4.*

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements IntCallback so the practice-data receiver can call back into it, and
 * ScreenAutoTracker so the analytics SDK can read this screen's title and URL.
 */
class HomeFragment4 : Fragment(), IntCallback, ScreenAutoTracker {

    /**
     * Receives this fragment as its callback; it is registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private val practiseDataReceiver = IeltsPractiseDataReceiver(this)
    /**
     * Latest page data given to initData, from the cache or the network; click handlers and
     * getHomeBean read it later.
     */
    private var homeBean: MainPageInfoBean4? = null
    private var bannerBeanList: ArrayList<BannerBean>? = null

    private var userVisible = false
    /**
     * Set on the first visible hint, so only later visible transitions trigger getData from
     * setUserVisibleHint.
     */
    private var firstVisibleHandled = false
    private var pendingRefresh = false
    private var pageDisposable: Disposable? = null
    private var hasCachedData = false

    private var scoreGuideDialog: AlertDialog? = null
    /**
     * Three states: true or false once known, from the ieltsWord module or a plan-list request;
     * null means unknown, which makes gotoWordList ask the server first.
     */
    private var hasWordBookPlan: Boolean? = null

    /**
     * Assigned in initBanner, which must run before bindBanners uses it, or the lateinit access
     * throws.
     */
    lateinit var disableVerticalScrollListener: View.OnTouchListener

    /**
     * Walks the view tree depth-first and gives every descendant the shared touch listener; index
     * only skips children at the top level, because recursive calls start from 0.
     */
    private fun disableVerticalScroll(viewGroup: ViewGroup, index: Int = 0) {
        for (i in index until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)
            childView.setOnTouchListener(disableVerticalScrollListener)
            if (childView is ViewGroup) {
                if (childView.childCount > 0) {
                    disableVerticalScroll(childView)
                }
            }
        }
    }

    fun openRedBookHome() {
        // Users who have not seen the guide go there first; once the preference is set, the home
        // screen opens only after storage and recording permissions are granted.
        if (!getPrefBoolean(context!!, "showedRedBookGuide")) {
            startActivity(Intent(context, RedBookGuideActivity::class.java))
        } else {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    startActivity(Intent(context, RedBookHomeActivity::class.java))
                }

                // Runs when the user has chosen never to be asked again; a dialog then points to
                // the system settings.
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                    var requestPermissionDialog: RequestPermissionDialog? = null
                    var permissionSettingsHelper: PermissionSettingsHelper? = null

                    requestPermissionDialog = RequestPermissionDialog(context!!)
                    permissionSettingsHelper = PermissionSettingsHelper(context!!)
                    // The dialog and helper are wrapped in Ref.ObjectRef holders so the click
                    // handler can reach them.
                    requestPermissionDialog.setPermissionListener(PermissionDialogClickHandler(Ref.ObjectRef<RequestPermissionDialog?>().apply { element = requestPermissionDialog },
                            Ref.ObjectRef<PermissionSettingsHelper?>().apply { element = permissionSettingsHelper }))

                    // Only the first match in the list decides the dialog type (2 for recording, 3
                    // for storage); the return leaves the whole callback, so at most one dialog is
                    // shown.
                    permissions.forEach {
                        if (it.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                            requestPermissionDialog.setPermissionType(2)
                            requestPermissionDialog.show()
                            return
                        }
                        if (it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                            requestPermissionDialog.setPermissionType(3)
                            requestPermissionDialog.show()
                            return
                        }
                    }

                }

                override fun onRequestPermissionFailure(permissions: MutableList<String>) {}
            }, RxPermissions(activity!!), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Shared handler for banner taps; it receives the tapped BannerBean and the source label
     * "banner".
     */
    private val adBannerOnClickListener: (BannerBean, String) -> Unit = AdBannerOnClickListener(this)

    fun openWordsListWithIntent(extra: ((Intent) -> Intent)?) {
        val intent = Intent(activity, WordsListActivity::class.java)
        extra?.invoke(intent)
        // Started for a result with the words-study request code so onActivityResult can tell
        // which screen returned.
        startActivityForResult(intent, isForWordsStudy)
    }

    fun openIFunList() {
        // Collects the video IDs shown by the IFun adapter; if the adapter is missing or of
        // another type, it falls back to a one-element array holding an empty string.
        val ids = (ifun_recycler_view?.adapter as? IFunListAiiSpaceAdapter)
                ?.videos?.map { it.videoId!! }?.toTypedArray()
                ?: arrayOf("")
        // 携带一组视频ID过去
        startActivityForResult(Intent(activity, IFunListActivity::class.java)
                .putExtra("videoIdArray", ids), isForIFunStudy)
    }

    fun getMainActivity(): MainActivity2? {
        return activity as? MainActivity2
    }

    /**
     * Shows or hides the banner area, sorts the banners, builds image sources and attaches click
     * handling that depends on how many banners there are.
     */
    private fun bindBanners(finalData: MainPageInfoBean4) {
        if (finalData.banners.isNullOrEmpty()) {
            banner_layout.gone()
        } else {
            banner_layout.visible()
        }

        // bannerBeanList and finalData.banners are the same list object, so the in-place sort
        // below also reorders the list the click handlers index into.
        bannerBeanList = finalData.banners
        if (bannerBeanList == null) return
        if (finalData.banners!!.size > 1) {
            finalData.banners!!.sortWith(BannerRankComparator())
        }
        // Builds one source per banner; a null or empty URL is replaced by the placeholder
        // resource ID, so the list can mix Int and String entries.
        val sources = List(bannerBeanList!!.size) {
            finalData.banners!![it].imageUrl.run {
                if (this.isNullOrEmpty()) {
                    R.mipmap.placeholder_69v38
                } else {
                    this
                }
            }
        }
        // One banner gets a plain click listener and no swipe handling. Several banners use the
        // position-based banner listener, and the swipe listener is set on the banner and on its
        // child views from index 1.
        if (bannerBeanList?.size == 1) {
            banner_course.setOnTouchListener(null)
            banner_course.setOnClickListener {
                adBannerOnClickListener.invoke(bannerBeanList!![0], "banner")
            }
        } else {
            banner_course.setOnBannerListener {
                adBannerOnClickListener.invoke(bannerBeanList!![it], "banner")
            }
            banner_course.setOnTouchListener(disableVerticalScrollListener)
            disableVerticalScroll(banner_course, index = 1)
        }

        banner_course.update(sources)
    }

    /**
     * Loads two placeholder images, sets a 5000 ms auto-play delay, sizes the banner to the screen
     * width, starts it and creates the shared touch listener.
     */
    private fun initBanner() {
        banner_course
                .setImages(ArrayList<Any>().apply {
                    add(R.mipmap.placeholder_69v38)
                    add(R.mipmap.placeholder_69v38)
                })
                .setDelayTime(5000).setImageLoader(BannerImageLoader())

        val width = (context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        // Width minus 5dp on each side, height in a 100:245 ratio. For example, a width of 1080 px
        // at density 3 gives 1080 - 30 = 1050, and 1050 * 100 / 245 = 428 after integer division.
        val bannerWidth = width - 2 * DensityUtils.dip2px(context!!, 5f)
        val bannerHeight = bannerWidth * 100 / 245
        val params = banner_course.layoutParams as RelativeLayout.LayoutParams
        params.height = bannerHeight
        banner_course.layoutParams = params
        // The mask reuses the same params object, so it takes the same height as the banner.
        banner_mask.layoutParams = params
        banner_course.setIndicatorGravity(7)
        banner_course.start()

        // The listener gets a fresh Ref.FloatRef as mutable state that persists between touch
        // events.
        disableVerticalScrollListener = HorizontalSwipeTouchListener(Ref.FloatRef())
        banner_course.setOnTouchListener(disableVerticalScrollListener)
        disableVerticalScroll(banner_course)
    }

    fun openJiJingHome() = startActivity(Intent(context, IeltsJiJingHomeActivity::class.java).putExtra("refresh", true))

    fun openExamList() = startActivity(Intent(context, IeltsExamListActivity::class.java))

    fun openHomework() {
        // Users with the preference flag go to the homework list after a permission check;
        // everyone else gets an explanatory bottom dialog.
        if (getPrefBoolean(activity!!, "isNCStudent")) {

            // 判断vip
            val isUserVip = homeBean?.ieltsData?.isUserVip
            // An unknown VIP status only starts an asynchronous refresh; the intent below is built
            // from whatever homeBean holds when the permission callback runs.
            if (isUserVip == null) {
                getData()
            }

            // 请求获取权限
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    ProgressDialogHelper.showProgressDialogWithStyle(activity!!)
                    ProgressDialogHelper.dismissProgressDialog()

                    // no_score comes from AppRouter.isFreePrice applied to the current score;
                    // isUserVip may be null.
                    startActivity(Intent(activity, IeltsHomeworkListActivity::class.java)
                            .putExtra("no_score", AppRouter.isFreePrice(homeBean?.ieltsData?.currentScore))
                            .putExtra("isUserVip", homeBean?.ieltsData?.isUserVip))
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                    val requestPermissionDialog = RequestPermissionDialog(activity!!)
                    val permissionSettingsHelper = PermissionSettingsHelper(context)
                    requestPermissionDialog.setPermissionListener(PermissionDialogClickHandler(Ref.ObjectRef<RequestPermissionDialog?>().apply { element = requestPermissionDialog },
                            Ref.ObjectRef<PermissionSettingsHelper?>().apply { element = permissionSettingsHelper }))
                    permissions.forEach {
                        if (it.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                            requestPermissionDialog.setPermissionType(2)
                            requestPermissionDialog.show()
                            return
                        }
                        if (it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                            requestPermissionDialog.setPermissionType(3)
                            requestPermissionDialog.show()
                            return
                        }
                    }
                }

                override fun onRequestPermissionFailure(permissions: MutableList<String>) {}
            }, RxPermissions(activity!!),
                    RxErrorHandler.builder()
                            .with(context)
                            .responseErrorListener(ErrorMessageHandler())
                            .build(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        } else {
            // Assigns the lateinit homeworkDialog; the text is set before show, while the window
            // layout changes below are applied after it.
            homeworkDialog = HomeIeltsHomeworkDialog(activity!!)
            homeworkDialog.findViewById<TextView>(R.id.text_title)!!.text = "小主，这是新航道学员专属作业系统，学员请联系助教老师开通；非新航道学员请移驾其他版块"
            homeworkDialog.findViewById<RelativeLayout>(R.id.rl_button).gone()
            homeworkDialog.show()
            // Makes the dialog as wide as the activity window, anchors it to the bottom and sets
            // its animation; any failure here is only logged.
            try {
                val dialogWindow = homeworkDialog.window
                val params = dialogWindow!!.attributes
                params.width = activity!!.window.attributes.width
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.attributes = params
                dialogWindow.setWindowAnimations(R.style.ielts_pact)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getHomeBean() = homeBean

    override fun onCode(code: Int) {}

    /**
     * With a known plan state it routes directly. If the state is unknown, it fetches the plan
     * list, stores whether any book is planned, and calls itself again with the same book.
     */
    fun gotoWordList(book: IeltsWordInfoBean? = null) {
        hasWordBookPlan?.let { hasWordBookPlan ->
            if (hasWordBookPlan) {
                // 已经有预约过计划了
                if (book == null) {
                    // With an existing plan: no book opens the words home, a planned book opens
                    // that book's home, and an unplanned book opens the vocabulary picker
                    // preselecting it.
                    startActivity(Intent(context, IeltsWordsHomeActivity::class.java))
                } else if (book.isPlanned == true) {
                    openWordsHome(book)
                } else {
                    startActivity(Intent(context, IeltsVocabularyActivity2::class.java).putExtra("newBook", true).putExtra("preferBookId", book.bookId))
                }
            } else {
                // 没有预约过任何计划，直接去预约
                startActivity(Intent(context, IeltsVocabularyActivity2::class.java).putExtra("newBook", true).putExtra("preferBookId", book?.bookId))
            }
        } ?: kotlin.run {
            // 这里要检查是否有选了词书的情况，然后才能进入主页
            ProgressDialogHelper.showProgressDialogWithStyle(context!!)
            context?.let {
                // The progress dialog is dismissed in the success path. If bookList is null, the
                // state stays null and the retry call is skipped.
                it.callApi(IeltsService::class.java, IeltsWordPlanRequest, { planList: IeltsWordsPlanListBean ->
                    ProgressDialogHelper.dismissProgressDialog()
                    // 这时候要记录状态
                    planList.bookList?.let { hasPlanned ->
                        setHasWordBookPlan(!hasPlanned.isEmpty())
                        gotoWordList(book)
                    }
                }, WordListErrorHandler)
            }
        }

    }

    /**
     * Rebuilds the whole page from one data object. It is called for cached data in onViewCreated
     * and for every successful getData.
     */
    @SuppressLint("SetTextI18n")
    fun initData(homeBean: MainPageInfoBean4) {
        // Returns before touching any view if the fragment's context is no longer usable.
        if (!context.isAvailable()) {
            return
        }

        this.homeBean = homeBean

        // 清空原来的模块控件
        modules_layout.removeAllViews()

        // 设置 Hi，多少天，模拟考成绩，进步空间，进度，考试描述
        tv_name.text = "Hi," + if (homeBean.userName!!.length > 10) homeBean.userName!!.substring(0, 10) + "..." else homeBean.userName
        tv_study_day.text = "这是坚持学习的第" + homeBean.dayCount + "天"
        tv_start_score.text = homeBean.ieltsData?.initialScore
        tv_target_score.text = homeBean.ieltsData?.targetScore
        tv_mokao_score.text = homeBean.ieltsData?.currentScore
        TypefaceHelper.applyFont(tv_start_score, Font.anton)
        TypefaceHelper.applyFont(tv_target_score, Font.anton)
        TypefaceHelper.applyFont(tv_mokao_score, Font.anton)
        TypefaceHelper.applyFont(tv_day_score, Font.anton)
        pb_all.max = 100
        // A missing finish rate shows as 0 on both the bar (max 100) and the percent label.
        pb_all.progress = homeBean.ieltsData?.finishRate ?: 0
        tv_progress_desc.text = "${homeBean.ieltsData?.finishRate?:0}%"
        tv_title.text = homeBean.ieltsData?.questionInfo
        val changeStr = "${homeBean.ieltsData?.currentDay}/${homeBean.ieltsData?.totalDay}"
        val ss = SpannableString(changeStr)
        val span = RelativeSizeSpan(1.5f)
        // Enlarges only the current-day part by 1.5x. For currentDay 12 and totalDay 30, "12/30"
        // has its first two characters scaled.
        ss.setSpan(span, 0, "${homeBean.ieltsData?.currentDay}".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_day_score.text = ss

        // 判断按钮
        rl_button_enter.setOnClickListener {
            // Plan bought opens the study plan with the summary fields, not bought opens the
            // purchase guide, and an unknown state triggers a refresh.
            if (homeBean.ieltsData?.isPlanBought == true) {
                startActivity(Intent(activity, StudyPlanActivity::class.java)
                        .putExtra("userName", homeBean.userName)
                        .putExtra("dayCount", homeBean.dayCount)
                        .putExtra("currentScore", homeBean.ieltsData?.currentScore)
                        .putExtra("finishRate", homeBean.ieltsData?.finishRate!!)
                        .putExtra("questionInfo", homeBean.ieltsData?.questionInfo)
                        .putExtra("initialScore", homeBean.ieltsData?.initialScore)
                        .putExtra("targetScore", homeBean.ieltsData?.targetScore)

                        .putExtra("currentDay", "${homeBean.ieltsData?.currentDay}")
                        .putExtra("totalDay", "${homeBean.ieltsData?.totalDay}"))
            } else if (homeBean.ieltsData?.isPlanBought == false) {
                startActivity(Intent(context, IeltsKeyKingGuideActivity::class.java)
                        .putExtra("no_score", AppRouter.isFreePrice(homeBean.ieltsData?.currentScore))
                        .putExtra("userScore", homeBean.ieltsData?.currentScore?.toDoubleOrNull()))
            } else {
                getData()
            }
        }

        // 进入进度表
        rl_currentScore.setOnClickListener {
            startActivity(Intent(activity, IeltsJiJingProgressActivity::class.java)
                    .putExtra("name", homeBean.userName)
                    .putExtra("score", homeBean.ieltsData?.currentScore))
        }

        // 入口的标签
        val textViews = arrayOf<TextView?>(
                entrance_ielts_keyking_tag_view,
                entrance_ielts_exam_tag_view,
                entrance_ilisten_tag_view,
                entrance_ielts_words_tag_view,
                entrance_homework_tag_view)
        // Tags are matched to views by position (jijing, mokao, tingli, cihui, zuoye); an empty
        // tag hides its view, a non-empty one sets the text and shows it.
        homeBean.tagObj?.let { tagObj ->
            listOf(tagObj.jijing, tagObj.mokao, tagObj.tingli, tagObj.cihui, tagObj.zuoye).forEachIndexed { index, it ->
                textViews[index]?.run {
                    if (it.isEmptyText()) {
                        gone()
                    } else {
                        text = it
                        visible()
                    }
                }
            }
        }

        // Banners are bound on every refresh, so a new banner set replaces the listeners and
        // sources.
        bindBanners(homeBean)

        // Makes sure an ieltsCourse module is present by appending a default with the largest Int
        // rank. The added module stays in homeBean.modules, so a later call with the same bean
        // does not add a second one.
        homeBean.modules?.apply {
            if (none { it.type == "ieltsCourse" }) {
                homeBean.modules?.add(MainPageBaseModule().apply {
                    type = "ieltsCourse"
                    rank = Int.MAX_VALUE
                    name = "雅思热门课程"
                    intro = "近期最受欢迎的课程等你来体验"
                })
            }
        }
        // 加载所有的模块
        homeBean.modules?.sortedWith(ModuleRankComparator())?.forEach {

            if (it.hidden == true) {
                return@forEach
            }

            when (it.type) {
                "ielts" -> {
                    val jijingView = Home4IeltsView(context!!).bind(it,
                            View.OnClickListener { openJiJingHome() },
                            View.OnClickListener { openExamList() })
                    modules_layout.addView(jijingView)
                }
                "listening" -> {
                    val listeningView = Home4ListeningView(context!!).bindData(it) {
                        // Items that are not ListeningTypeBean give no key and setId 1, which
                        // leads startListeningFromHome to the type-selection screen.
                        val classificationKey = (it as? ListeningTypeBean)?.classcificationKey
                        val setId = (it as? ListeningTypeBean)?.setId ?: 1
                        startListeningFromHome(classificationKey, setId)
                    }
                    modules_layout.addView(listeningView)
                }
                "ieltsWord" -> {
                    // Recomputes the plan state from this module. A null info list resets it to
                    // null, so the next word tap queries the server.
                    hasWordBookPlan = it.info?.any { it.isPlanned == true }
                    val wordView = Home4WordView(context!!).bindData(it) { wordInfo ->
                        gotoWordList(wordInfo as? IeltsWordInfoBean)
                    }
                    modules_layout.addView(wordView)
                }
                "course" -> {
                    val courseView = Home4CourseView(context!!).bindData(it) {
                        gotoCourseList()
                    }
                    modules_layout.addView(courseView)
                }
                "ieltsCourse" -> {
                    // A missing oral-class service status counts as 0 and is saved through the
                    // context for other screens to read.
                    val status = it.oralEnglishClass?.serviceStatus ?: 0
                    val textType = it.oralEnglishClass?.textType

                    context?.let { context ->
                        context.saveCourseServiceStatus(status)
                    }

                    // The cast lets the speaking-course bind methods be chained on the result of
                    // bindData.
                    val courseSpeakingView = (Home4SpeakingCourseView(context!!)
                            .bindData(it) as Home4SpeakingCourseView)
                            .bindOralEnglishClass(it, CourseListEntryBlock(status, textType ?: "", this@HomeFragment4))
                            .bindRedTreasureBook(it) { openRedBookHome() }
                    modules_layout.addView(courseSpeakingView)
                }
            }
        }
        // The synthetic view lookup can return null, and then the floating button block is
        // skipped.
        if (floating_action_iv != null) {
            if (homeBean.isPackageShowed == true) {
                floating_action_iv?.visible()
                // The click listener is chosen from the redeemed flag at bind time;
                // onActivityResult changes only the flag, so the listener changes on the next
                // initData.
                if (homeBean.isRedeemed == true)
                    floating_action_iv?.setOnClickListener(ExchangePlanClickListener(floating_action_iv!!, this, homeBean))
                else
                    floating_action_iv?.setOnClickListener(ExchangeSuccessClickListener(floating_action_iv!!, this, homeBean))
            } else {
                floating_action_iv?.gone()
            }
        }
        // Runs last so the guide dialog appears over a page that is already filled in.
        fristScore()
    }

    fun setHasWordBookPlan(hasWordBookPlan: Boolean?) {
        this.hasWordBookPlan = hasWordBookPlan
    }

    fun gotoCourseList(entranceType: Int? = null, pageType: String? = null) {
        // An absent pageType is sent to analytics as an empty string but put into the bundle as
        // null.
        trackEvent("spokenentrance", CourseListExtrasBlock(pageType ?: ""))
        activity?.let { it.startCourseActivity(entranceType, bundle = Bundle().apply { putString("pageType", pageType) }) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the exchange-plan screen is handled, and isRedeemed is
        // updated only when the extra is present.
        if (requestCode == isForExchangePlan &&
                resultCode == Activity.RESULT_OK) {
            data?.run {
                if (hasExtra("isRedeemed")) {
                    homeBean?.isRedeemed = getBooleanExtra("isRedeemed", false)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ielts_home4, container, false)
        // Registered with the inflater's context; onDestroyView unregisters the same receiver
        // instance, so the two calls must stay paired.
        IeltsPractiseDataReceiver.register(inflater.context, practiseDataReceiver)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IeltsPractiseDataReceiver.unregister(context, practiseDataReceiver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onPause() {
        super.onPause()
        pageDisposable?.dispose()

    }

    override fun onResume() {
        super.onResume()
        // Refreshes on resume only while the fragment is marked visible to the user.
        if (userVisible) {
            getData()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only when known; a null state writes nothing.
        hasWordBookPlan?.let { outState.putBoolean("hasWordBookPlan", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the cached initData, because bindBanners needs the listener created in
        // initBanner.
        initBanner()

        // 这里先加载本地缓存的数据
        try {
            // Any parse or render failure of the cached JSON is caught and just leaves
            // hasCachedData false.
            val homeBeanCache = getPrefString(context!!, "home_page4_cache", null, "home_cache_data")
            if (homeBeanCache != null) {
                val response = ArmsUtils.obtainAppComponentFromContext(context).gson().fromJson(homeBeanCache, MainPageInfoBean4::class.java)
                hasCachedData = true
                initData(response)
            } else {
                hasCachedData = false
            }

        } catch (e: Exception) {
            hasCachedData = false
        }

        // 这里绑定一些操作
        setupEntranceListeners()

    }

    /**
     * Binds the fixed entrance buttons once per view; the analytics view IDs name the words and
     * homework clicks in tracked events.
     */
    fun setupEntranceListeners() {
        // 季景考情报
        entrance_ielts_keyking.setOnClickListener { v ->
            run {
                openJiJingHome()
            }
        }
        // 报考&名校
        entrance_ielts_exam.setOnClickListener { v ->
            run {
                openExamList()
            }
        }
        // iListening
        entrance_ilisten.setOnClickListener { v ->
            run {
                startListeningFromHome()
            }
        }
        // 单词本
        SensorsDataAPI.sharedInstance().setViewID(entrance_ielts_words, "首页_词汇入口点击")
        entrance_ielts_words.setOnClickListener { v ->
            run {
                gotoWordList()
            }
        }
        // 作业
        SensorsDataAPI.sharedInstance().setViewID(entrance_homework, "首页_作业入口点击")
        // 作业
        entrance_homework.setOnClickListener { v ->
            openHomework()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        userVisible = isVisibleToUser

        // Leaving the user's view disposes the page subscription and dismisses the score guide if
        // it is showing.
        if (!isVisibleToUser) {
            pageDisposable?.dispose()
            if (scoreGuideDialog != null && scoreGuideDialog!!.isShowing) {
                scoreGuideDialog?.dismiss()
            }
        }
        // The first time the fragment becomes visible only sets the flag; every later visible hint
        // calls getData.
        if (isVisibleToUser && !firstVisibleHandled) {
            firstVisibleHandled = true
        } else {
            if (isVisibleToUser)
                getData()
        }
    }

    fun getData() {
        // Success hands the response to initData. The request itself is defined by
        // HomePageInfoRequest.
        context.callApi(HomeNewService::class.java, HomePageInfoRequest, { response: MainPageInfoBean4 ->
            initData(response)
        })
    }

    fun fristScore() {
        // The preference defaults to true, so a first launch shows the guide; HomeScoreResetBlock
        // is committed before the dialog is built.
        if (getPrefBoolean(activity!!, "homeScore", true)) {
            // 是第一次进入app
            commitPrefs(activity!!, f = HomeScoreResetBlock)
            // The dialog is shown before its window width is set to the activity window's width,
            // and tapping the guide layout cancels it.
            scoreGuideDialog = AlertDialog.Builder(context!!, R.style.Dialog_Transparent).setView(R.layout.dialog_home_score_guide).create().apply {
                show()
                val attributes = window!!.attributes
                attributes.width = activity!!.window.attributes.width
                window!!.attributes = attributes
            }.apply { findViewById<RelativeLayout>(R.id.layout_guide)!!.setOnClickListener { scoreGuideDialog?.cancel() } }

            scoreGuideDialog?.setOnCancelListener { }
        }
    }

    /**
     * 进入听力列表
     */
    fun startListeningFromHome(type: String? = null, setId: Int = 1) {
        // The extras apply only to the tab-list intent. A blank type or an unusable context opens
        // the type-selection screen with no extras.
        startActivityForResult(if (type.isNullOrBlank() || !context.isAvailable()) Intent(activity, ListeningSelectTypeActivity::class.java) else Intent(context, ListeningTabListActivity::class.java)
                .putExtra("type", type)
                .putExtra("setId", setId), isForListeningStudy)
    }

    /**
     * The book's userIeltsBookId is sent as a String extra named bookId.
     */
    fun openWordsHome(book: IeltsWordInfoBean) = startActivity(Intent(context, IeltsWordsHomeActivity::class.java).putExtra("bookId", book.userIeltsBookId.toString()))

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The escaped dollar sign makes the key the literal text "$title" that the analytics SDK
        // reads.
        properties.put("\$title", "首页")
        return properties
    }

    /**
     * Fixed screen URL reported to the analytics SDK for this page.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/home"
    }

    fun getScoreGuideDialog(): AlertDialog? {
        return scoreGuideDialog
    }

    fun setPendingRefresh(isPendingRefresh: Boolean) {
        this.pendingRefresh = isPendingRefresh
    }

    fun getBannerBeanList(): ArrayList<BannerBean>? {
        return bannerBeanList
    }

    fun setHasCachedData(hasCachedData: Boolean) {
        this.hasCachedData = hasCachedData
    }

    fun setAppFlag() {
        AppRouter.checkNinePointsPurchase(context, true)
    }

    /**
     * 显示作业 弹窗
     */
    lateinit var homeworkDialog: HomeIeltsHomeworkDialog

    companion object {

        /**
         * Request codes for startActivityForResult; in the shown onActivityResult only
         * isForExchangePlan is checked.
         */
        private const val isForExchangePlan = 2000
        private const val isForIFunStudy = 16386
        private const val isForListeningStudy = 0
        private const val isForWordsStudy = 8193
    }
}
