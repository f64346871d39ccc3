/*
 * Builds and drives the home screen. It restores a cached home-page payload, then refreshes it
 * from the network and renders entrance buttons, a course banner, a live-course banner and a list
 * of course modules from a MainPageInfoBean5. HomeFragment5 keeps the last rendered bean, the
 * banner lists and a tri-state word-book flag as shared state that its click handlers and helper
 * classes read back. Entrance taps go through EntranceOnClickListener, which shows a notice for
 * disabled entrances, tries a deep link, or dispatches on the entrance's typeMark to an activity
 * or a fragment helper. Both banners must be initialised in onViewCreated before any render,
 * because binding reuses the touch listeners created there.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeEntrance
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanExchangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanExchangeSuccessActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeIeltsHomeworkDialog
import java.util.Calendar
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.app.utils.saveCourseServiceStatus
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsVocabularyActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningTabListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunListAiiSpaceAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.HomeMainEntranceView
import com.brarelio.ai.xjenglish.mvp.ui.view.HomeSecondaryEntranceView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home5AICourseView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home5CourseView
import com.brarelio.ai.xjenglish.mvp.ui.view.home.Home5RedBookView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.UserInfoCollectDialog
import com.brarelio.ai.xjenglish.receiver.IeltsPractiseDataReceiver
import com.brarelio.ai.xjenglish.receiver.IntCallback
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import java.io.Serializable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.json.JSONException

/**
 * The value comes from the receiver's guideDialog field. AdCloseClickListener uses it to reach the
 * dialog that showAd opened.
 */
private fun HomeFragment5.getGuideDialog(fragment: HomeFragment5) = guideDialog

/**
 * Shared click callback for every main and secondary entrance view built in renderHomeData. It
 * holds the bean that was rendered when it was created, so a tap acts on that bean until
 * renderHomeData builds a new listener.
 */
class EntranceOnClickListener(
    private val fragment: HomeFragment5,
    val homeBean: MainPageInfoBean5
) : Function1<HomeEntrance?, Unit> {
    /**
     * Handles a tapped entrance in three stages. A disabled entrance shows a notice and stops. A
     * non-blank routePathInApp is tried as a deep link and stops on success. Otherwise typeMark
     * selects a destination. A null entrance passes the first two checks and matches no branch, so
     * nothing happens; an unknown typeMark also does nothing.
     */
    override fun invoke(entrance: HomeEntrance?) {
        // Disabled entrances only show a "not available yet" dialog at the bottom of the screen
        if (entrance?.enabled == false) {
            // Reuses the homework notice dialog class with the title text replaced and the button
            // row hidden, so the dialog only informs and offers no action.
            val dialog = HomeIeltsHomeworkDialog(fragment.activity!!).apply {
                findViewById<TextView>(R.id.text_title).text =
                    "\n\n该功能暂未开放\n\n"
                CommonUtils.hideView(findViewById<RelativeLayout>(R.id.rl_button))
            }
            // Stored on the fragment's lateinit field, so the window changes below and any later
            // access work on this same instance.
            fragment.homeworkDialog = dialog
            fragment.homeworkDialog.show()
            // The window is adjusted after show(), when the dialog window exists. Any failure is
            // printed and the dialog stays visible with its default placement.
            try {
                val dialogWindow = fragment.homeworkDialog.window
                val lp = dialogWindow!!.attributes
                // Copies the activity window's width attribute so the dialog spans the same width.
                // The dialog is then pinned to the bottom and given the ielts_pact animation
                // style.
                lp.width = fragment.activity!!.window.attributes.width // 宽度
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.attributes = lp
                dialogWindow.setWindowAnimations(R.style.ielts_pact)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }

        // An in-app route takes precedence when the fragment can handle it
        if (entrance?.routePathInApp.isNullOrBlank().not())
            // openDeepLink returns false when no activity resolves the route, so control falls
            // through to the typeMark dispatch as a fallback.
            if (fragment.openDeepLink(entrance!!.routePathInApp!!))
                return

        when (entrance?.typeMark) {
            "speakUp" -> fragment.startActivity(
                Intent(
                    fragment.activity,
                    WebViewActivity::class.java
                ).putExtra(WebViewActivity.flagExtraKey(), true)
                    .putExtra(
                        WebViewActivity.urlExtraKey(),
                        "https://live.edu-app.example/live/h5/speakup/adDetail?webview=1"
                    )
            )
            "oneStop399" -> {
                // Users who have already redeemed go straight to the success page. Anyone else
                // opens the exchange page for a result under request code 2000, the code that
                // onActivityResult checks.
                if (homeBean.isRedeemed == true)
                    fragment.startActivity(
                        Intent(
                            fragment.context,
                            IeltsPlanExchangeSuccessActivity::class.java
                        )
                    )
                else {

                    // The exchange page receives a MainPageInfoBean4 filled from this bean's user
                    // name, day count and ieltsData?.copy(). The extra therefore has that type
                    // rather than the MainPageInfoBean5 rendered here.
                    fragment.startActivityForResult(
                        Intent(fragment.context, IeltsPlanExchangeActivity::class.java)
                            .putExtra("homeBean", MainPageInfoBean4().apply {
                                userName = homeBean.userName
                                dayCount = homeBean.dayCount
                                ieltsData = homeBean.ieltsData?.copy()
                            }),
                        2000
                    )
                }
            }
            "testPlan" -> when (homeBean.ieltsData?.isPlanBought) {
                // isPlanBought is nullable, so this when has three cases. True opens a plan page,
                // false opens the guide, and null reloads the bean through fetchHomeData without
                // navigating.
                true -> {
                    // When AppRouter.isFreePrice accepts the target score, the score page opens
                    // with the current and target scores. Otherwise the daily setting is fetched
                    // and decides between two plan pages.
                    if (AppRouter.isFreePrice(homeBean.ieltsData?.targetScore))
                        fragment.startActivity(
                            Intent(
                                fragment.context,
                                IeltsPlanUserScoreActivity::class.java
                            ).putExtra("userScore", homeBean.ieltsData?.currentScore)
                                .putExtra("targetScore", homeBean.ieltsData?.targetScore)
                                .putExtra(
                                    "isEmpired",
                                    homeBean.ieltsData?.isPlanBought == true
                                            && AppRouter.isFreePrice(
                                        homeBean.ieltsData?.targetScore
                                    ).not()
                                )
                        )
                    else {
                        // Load the daily setting to decide which plan page to open
                        ProgressDialogHelper.showProgressDialogWithStyle(fragment.context!!)
                        // The progress dialog shown just before the request is dismissed in both
                        // the success callback and the error callback passed here.
                        CommonUtils.requestService(
                            fragment.context,
                            IeltsService::class.java,
                            { it.getDailySetting() },
                            {
                                ProgressDialogHelper.dismissProgressDialog()
                                // Navigation happens inside CommonUtils.runOnContext with the
                                // fragment's context, after the reply arrives.
                                CommonUtils.runOnContext(fragment.context) {
                                    fragment.startActivity(
                                        when (it.count < 1) {
                                            true -> Intent(
                                                fragment.context,
                                                IeltsPlanSetQuestionRangeActivity::class.java
                                            ).putExtra("dailyCount", it.count)
                                                .putExtra("dailyPart", it.part)
                                                .putExtra("dailyType", it.type)
                                            else -> Intent(
                                                fragment.context,
                                                IeltsPlanDailyActivity::class.java
                                            )
                                        }
                                    )
                                }
                            },
                            { ProgressDialogHelper.dismissProgressDialog() }
                        )
                    }
                }
                // For users without a plan, the guide page gets "no_score" from isFreePrice on the
                // current score. It also gets the score as a Float, which is null when the string
                // is missing or not numeric.
                false -> fragment.startActivity(
                    Intent(fragment.context, IeltsKeyKingGuideActivity::class.java)
                        .putExtra(
                            "no_score",
                            AppRouter.isFreePrice(homeBean.ieltsData?.currentScore)
                        )
                        .putExtra(
                            "userScore",
                            homeBean.ieltsData?.currentScore?.toFloatOrNull()
                        )
                )
                // When the purchase state is unknown, the bean is reloaded and this tap opens no
                // page. The refreshed state is seen only after renderHomeData builds a new
                // listener.
                null -> fragment.fetchHomeData()
            }
            "homework" -> fragment.showHomeworkEntry()
            "listening" -> fragment.openListeningPage()
            "words" -> fragment.openWordsList(null)
            "ninePoints" -> fragment.markAdDisplayed()
            "aiOralEnglish" -> fragment.gotoCourseList(null, "other")
            "ieltsJijing" -> fragment.gotoJiJingHome()
            "ieltsMockExam" -> fragment.gotoExamList()
            "machinePracticeClass" -> {

                // Opens the web view with the flag extra set and a fixed page address. The
                // "speakUp" branch above follows the same pattern with a different address.
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        WebViewActivity::class.java
                    ).putExtra(WebViewActivity.flagExtraKey(), true)
                        .putExtra(
                            WebViewActivity.urlExtraKey(),
                            "https://live.edu-app.example/live/h5/activity/modelTestOn?webview=1"
                        )
                )
            }
        }
    }
}

/**
 * Runnable that paints the view held in ref into a new bitmap and shows that bitmap in imageView.
 * ref is read only when run executes, so the caller may fill it after the task is created.
 */
class BannerSnapshotTask(
    private val context: Context?,
    private val ref: Ref.ObjectRef<View?>,
    private val imageView: ImageView
) : Runnable {
    override fun run() {
        // A null context skips all work. Otherwise the drawing is handed to
        // CommonUtils.runOnContext with that context.
        context?.apply {
            // Render the banner view into a bitmap once it has been laid out
            CommonUtils.runOnContext(this) {
                // ref.element must be set by this point, since it is dereferenced with !!. A view
                // with zero width or height is skipped; for example, a 0×120 view leaves imageView
                // unchanged, because the bitmap needs two positive sides.
                ref.element!!.apply {
                    if (width > 0)
                        if (height > 0)
                            imageView.setImageBitmap(
                                Bitmap.createBitmap(
                                    width, height,
                                    Bitmap.Config.ARGB_8888
                                ).apply {
                                    // Inside run, draw(this) resolves to the outer view's
                                    // draw(Canvas). It paints the view onto the canvas that is
                                    // backed by the new bitmap, and the bitmap is then set on
                                    // imageView.
                                    Canvas(this).run {
                                        draw(this)
                                    }
                                }
                            )
                }
            }
        }
    }
}

/**
 * Writes today's date under HOME_SHOW_AD_DATE in the same year-month-day form that loadAd builds.
 * A daily ad check on the same day then finds an equal string.
 */
object AdDateWriter : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        val date = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so January is
        // written as 1, not 01, matching loadAd exactly.
        editor.putString(
            "HOME_SHOW_AD_DATE",
            "${date.get(Calendar.YEAR)}-" +
                    "${date.get(Calendar.MONTH) + 1}-" +
                    "${date.get(Calendar.DAY_OF_MONTH)}"
        )
    }
}

/**
 * Click handler that dismisses the fragment's guide dialog when one exists. A null dialog is
 * ignored through the safe call.
 */
class AdCloseClickListener(private val fragment: HomeFragment5) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.getGuideDialog(fragment)?.dismiss()
    }
}

/**
 * Puts the ad id into the given JSON object under "adID", and adds "version" only when the bean's
 * version is non-null.
 */
class AdJsonConfigurer(val bannerBean: BannerBean) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.let {
            it.put("adID", bannerBean.advertId)
            bannerBean.version?.apply { it.put("version", this) }
        }
    }
}

/**
 * Home page fragment. It implements IntCallback so the practise receiver can be built with it, and
 * ScreenAutoTracker so analytics can read its screen URL and track properties.
 */
class HomeFragment5 : Fragment(), IntCallback, ScreenAutoTracker {

    /**
     * loadAd returns at once while this is false, which is its initial value.
     */
    var adEnabled = false
    /**
     * onResume requests the daily ad only when this is exactly false. The initial null skips the
     * request just as true does.
     */
    var dailyAdFlag: Boolean? = null
    /**
     * Set true once home data has been parsed from cache or received from the network. Set false
     * when the cache is absent or cannot be read.
     */
    var cacheLoaded: Boolean = false
    /**
     * Tri-state flag. Null means not yet known and makes bindBookIfNotHas fetch the word plan list
     * first. renderHomeData always sets it to true or false.
     */
    var hasWordBookPlan: Boolean? = null
    /**
     * Last bean accepted by renderHomeData. showHomeworkEntry reads it for VIP and score extras.
     */
    var homeBean: MainPageInfoBean5? = null
        private set
    /**
     * Same list object as homeBean.banners and sorted in place by bindCourseBanner. Click
     * positions and banner[0] therefore index the order the banner displays.
     */
    var banners: ArrayList<BannerBean>? = null
        private set
    /**
     * Live courses shown in the live banner, indexed by banner click position.
     */
    var liveBannerBeanList: ArrayList<LiveListBean.CoursesBean>? = null
        private set
    private var alertDialog: AlertDialog? = null
    var liveH5Url: String? = null
    var aiCourseH5Url: String? = null
    private var userInfoCollectDialog: UserInfoCollectDialog? = null
    /**
     * Last value passed to setUserVisibleHint. onResume refreshes only while it is true.
     */
    private var userVisible = false
    /**
     * Makes the first visible hint only report to analytics, while later hints also refetch data.
     */
    private var visibleTracked: Boolean = false
    var pendingRefresh = false
    /**
     * Dialog showing the current ad. loadAd refuses to open another ad while it is showing.
     */
    var guideDialog: Dialog? = null

    /**
     * Assigned by an entrance tap on a disabled entrance or by showHomeworkEntry. Reading it
     * before either has run throws, because it is lateinit.
     */
    lateinit var homeworkDialog: HomeIeltsHomeworkDialog

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it receives broadcasts only
     * while the fragment has a view.
     */
    private val practiseReceiver = IeltsPractiseDataReceiver(this)
    /**
     * Both touch listeners are created in initCourseBanner and initLiveBanner. The bind methods
     * reapply them, so the init calls must run before any render.
     */
    lateinit var disableVerticalScrollListener: View.OnTouchListener
    lateinit var disableLiveVerticalScrollListener: View.OnTouchListener

    /**
     * Live item views keyed by courseId. bindLiveBanner fills it, and the live banner's image
     * loader reads it to snapshot each item.
     */
    val liveItemViews = SparseArray<View>(2)
    val adBannerClickHandler: (BannerBean, String?) -> Unit = AdBannerClickHandler(this)

    /**
     * Only request code 2000, sent by the oneStop399 exchange page, is examined, and only for an
     * OK result that carries data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.hasExtra("isRedeemed")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the home layout without attaching it. The practise receiver is registered with
        // the inflater's context, and onDestroyView balances that registration.
        val view = inflater.inflate(R.layout.fragment_home5, container, false)
        IeltsPractiseDataReceiver.register(inflater.context, practiseReceiver)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregisters the same receiver instance that onCreateView registered, so each view
        // lifetime has one registration.
        IeltsPractiseDataReceiver.unregister(context, practiseReceiver)
    }

    fun onSetupComplete() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A Bundle cannot store a null Boolean, so the flag is written only once it is known.
        if (hasWordBookPlan != null) {
            outState.putBoolean("hasWordBookPlan", hasWordBookPlan!!)
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The banners are set up before the cache is rendered, because bindCourseBanner and
        // bindLiveBanner use the lateinit touch listeners created here.
        initCourseBanner()
        initLiveBanner()


        // Cached JSON from an earlier response is rendered at once, so the page has content before
        // the network reply. Any exception, including a parse failure or a missing context, only
        // marks the cache as not loaded.
        try {
            val os = getString2(
                context!!,
                "home_page5_cache",
                null,
                "home_cache_data"
            )
            if (os != null)
            {
                // Parses with the app component's Gson into the same bean type the network call
                // returns.
                val model = ArmsUtils.obtainAppComponentFromContext(context).gson().fromJson(os, MainPageInfoBean5::class.java)
                cacheLoaded = true
                liveH5Url = model.liveH5Url
                aiCourseH5Url = model.aiCourseH5Url
                // renderHomeData returns at once when there is no network, so cached content is
                // shown only while online.
                renderHomeData(model)
            } else cacheLoaded = false
        } catch (_: Exception) {
            cacheLoaded = false
        }

        onSetupComplete()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initCourseBanner() {
        // Starts the course banner with two placeholder images so it has pages before data
        // arrives. bindCourseBanner later replaces them through update.
        val bannerImageLoader = HomeBannerImageLoader()
        val ids = ArrayList<Any>()
        ids.add(R.mipmap.placeholder_69v38)
        ids.add(R.mipmap.placeholder_69v38)
        requireView().findViewById<Banner>(R.id.banner_course).setImages(ids);
        requireView().findViewById<Banner>(R.id.banner_course).setDelayTime(5000);
        requireView().findViewById<Banner>(R.id.banner_course).setImageLoader(bannerImageLoader);
        // Height follows the usable width at 245:100. For example, with 980 px left after the 5 dp
        // margin on each side, the height is 980 × 100 / 245 = 400 px. Integer division drops any
        // fraction.
        var screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        screenWidth -= 2 * DensityUtils.dpToPx(requireContext(), 5.0f)
        val params = requireView().findViewById<Banner>(R.id.banner_course)
            .layoutParams as FrameLayout.LayoutParams
        params.height = screenWidth * 100 / 245
        requireView().findViewById<Banner>(R.id.banner_course)
            .setLayoutParams(params)
        requireView().findViewById<Banner>(R.id.banner_course)
            .setIndicatorGravity(BannerConfig.RIGHT)
        requireView().findViewById<Banner>(R.id.banner_course).start()

        // The FloatRef is state that the touch listener keeps across events, starting at 0.
        val touchSlopX = Ref.FloatRef()
        touchSlopX.element = 0f
        disableVerticalScrollListener = TouchSlopInterceptor(touchSlopX)
        requireView().findViewById<Banner>(R.id.banner_course)
            .setOnTouchListener(disableVerticalScrollListener)
        // The listener is also put on every descendant, so touches on inner banner pages reach it
        // too.
        applyTouchListener(
            requireView().findViewById<Banner>(R.id.banner_course),
            disableVerticalScrollListener
        )
    }

    private fun initLiveBanner() {
        // Handles each item in one of two ways. Plain ids, such as the placeholder resource, load
        // through Glide with center crop. Live-course beans are drawn from their pre-inflated item
        // view.
        val bannerImageLoader = object : ImageLoader() {

            override fun displayImage(context: Context, courseBean: Any, imageView: ImageView) {
                if (courseBean !is LiveListBean.CoursesBean) {
                    Glide.with(context).load(R.mipmap.placeholder_69v38)
                        .apply(RequestOptions().centerCrop()).into(imageView)
                } else {
                    val ref = Ref.ObjectRef<View>()
                    // A courseId with no registered view leaves ref empty. post is then skipped,
                    // and the ImageView keeps whatever it showed before.
                    ref.element = liveItemViews[courseBean.courseId]
                    // post defers the snapshot until after the view's queued layout, so a view
                    // that has been laid out has a real size.
                    ref.element?.post(Runnable {
                        ref.element?.let {
                            // 尺寸为0时先测量并布局，再把直播条目渲染成图片
                            if (it.width <= 0 || it.height <= 0) {
                                it.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                                it.layout(
                                    0, 0, it.measuredWidth, it.measuredHeight
                                )
                            }

                            // The bitmap matches the item view's size. Glide then center-crops it
                            // into the banner's ImageView.
                            val image = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
                            it.draw(Canvas(image))
                            Glide.with(context).load(image)
                                .apply(RequestOptions().centerCrop()).into(imageView)
                        }
                    })
                }
            }
        }
        val ids = ArrayList<Any>()
        ids.add(R.mipmap.placeholder_69v38)
        ids.add(R.mipmap.placeholder_69v38)
        requireView().findViewById<Banner>(R.id.live_banner_view).setImages(ids);
        requireView().findViewById<Banner>(R.id.live_banner_view).setDelayTime(5000);
        requireView().findViewById<Banner>(R.id.live_banner_view).setImageLoader(bannerImageLoader);
        var screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        screenWidth -= 2 * DensityUtils.dpToPx(requireContext(), 5.0f)
        val params = requireView().findViewById<Banner>(R.id.live_banner_view)
            .getLayoutParams() as FrameLayout.LayoutParams
        // With 1029 px available, the height is 1029 × 158 / 343 = 474 px.
        params.height = screenWidth * 158 / 343
        requireView().findViewById<Banner>(R.id.live_banner_view)
            .setLayoutParams(params)
        requireView().findViewById<Banner>(R.id.live_banner_view)
            .setIndicatorGravity(BannerConfig.RIGHT)
        requireView().findViewById<Banner>(R.id.live_banner_view).start();

        val touchSlopX = Ref.FloatRef()
        touchSlopX.element = 0f
        // Uses the same touch scheme as the course banner, but with SwipeInterceptListener and its
        // own FloatRef.
        disableLiveVerticalScrollListener = SwipeInterceptListener(touchSlopX)
        requireView().findViewById<Banner>(R.id.live_banner_view)
            .setOnTouchListener(disableLiveVerticalScrollListener)
        applyTouchListener(
            requireView().findViewById<Banner>(R.id.live_banner_view),
            disableLiveVerticalScrollListener
        )
    }

    /**
     * Fragment可见状态发生变化的回调
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // userVisible is updated first, so onResume sees the current value.
        userVisible = isVisibleToUser

        // Hiding the page dismisses an open alertDialog, so it does not stay on screen once the
        // page is hidden.
        if(!isVisibleToUser && alertDialog != null && alertDialog!!.isShowing){
            alertDialog?.dismiss()
        }

        // The first visible call only reports to analytics. Every later visible call also
        // refetches home data, so returning to this page refreshes it.
        if (isVisibleToUser && !visibleTracked) {
            visibleTracked = true
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        } else {
            if (isVisibleToUser) {
                fetchHomeData()
            }
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()

        // A fragment that resumes while not visible to the user neither fetches data nor requests
        // ads.
        if (userVisible) {
            fetchHomeData()
            if(dailyAdFlag == false)
                loadAd(AdType.daily.name)

        }

        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun applyTouchListener(group: ViewGroup, start: Int, listener: View.OnTouchListener) {
        // Sets the listener on children from index start onward and recurses into nested groups
        // from index 0, so start affects only the top level. With start 1, the group's first
        // direct child and its subtree keep their earlier listeners.
        for (i in start until group.childCount) {
            val child = group.getChildAt(i)
            child.setOnTouchListener(listener)
            if (child is ViewGroup && child.childCount > 0) {
                applyTouchListener(child, listener)
            }
        }
    }

    private fun applyTouchListener(group: ViewGroup, listener: View.OnTouchListener) {
        applyTouchListener(group, 0, listener)
    }

    internal fun findMainActivity(): MainActivity2? {
        return activity as? MainActivity2
    }

    internal fun showAd(adBean: BannerBean, resId: String? = null) {
        // Runs only when CommonUtils.runIfOnline lets the block run. It builds a dialog that
        // contains only the ad image. Tapping the image passes the ad to adBannerClickHandler with
        // a null second argument, then closes the dialog.
        CommonUtils.runIfOnline(context) {
            val imageView = ImageView(context)
            Glide.with(imageView.context).load(adBean.imageUrl).into(imageView)
            imageView.setOnClickListener {
                adBannerClickHandler(adBean, null)
                guideDialog?.dismiss()
            }
            // Replaces guideDialog with the new dialog. loadAd checks this field, and
            // AdCloseClickListener dismisses it.
            guideDialog = Dialog(imageView.context).apply {
                setContentView(imageView)
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    fun openListeningPage(typeId: String? = null, setId: Int = 1) {
        // A blank or null typeId, or no network, opens the type selector. Otherwise the tab list
        // opens for that type and setId, which defaults to 1. Request code 0.
        startActivityForResult(
            if (typeId.isNullOrBlank() || !CommonUtils.isNetworkAvailable(context)) Intent(
                activity, ListeningSelectTypeActivity::class.java
            ) else
                Intent(context, ListeningTabListActivity::class.java)
                    .putExtra("type", typeId)
                    .putExtra("setId", setId),
            0
        )
    }

    fun openWordsList(onConfig: ((Intent)-> Intent)?) {
        val intent = Intent(activity, WordsListActivity::class.java)
        // onConfig may change the intent in place. Its return value is ignored, and the same
        // intent is started under request code 8193.
        onConfig?.invoke(intent)
        startActivityForResult(
            intent,
            8193
        )
    }

    private fun bindCourseBanner(homeBean: MainPageInfoBean5) {
        // Shows or hides the banner card depending on whether banners exist. A null list stops
        // after hiding. An empty list continues and updates the banner with no images.
        if (homeBean.banners.isNullOrEmpty()) {
            CommonUtils.goneView(requireView().findViewById<CardView>(R.id.banner_layout))
        } else {
            CommonUtils.showView(requireView().findViewById<CardView>(R.id.banner_layout))
        }
        banners = homeBean.banners ?: return
        val imagePaths = ArrayList<Any>(banners!!.size)

        // BannerRankComparator sorts the bean's own list, which banners also refers to, so images
        // and click targets stay aligned.
        if (homeBean.banners!!.size > 1) {
            homeBean.banners!!.sortWith(BannerRankComparator())
        }

        for (string in homeBean.banners!!) {
            val url = string.imageUrl

            // A null or empty imageUrl gets the placeholder, so every banner keeps its slot and
            // positions still match the banners list.
            imagePaths.add(
                if (url == null || url.isEmpty())
                    R.mipmap.placeholder_69v38
                else
                    url
            )
        }
        // With one banner, the whole view is clickable and opens banners[0], and the banner's own
        // touch listener is removed. With several banners, the banner reports the tapped position
        // and the touch listener is reapplied to children from index 1.
        if (banners?.size == 1) {
            requireView().findViewById<Banner>(R.id.banner_course)
                .setOnTouchListener(null)
            requireView().findViewById<Banner>(R.id.banner_course)
                .setOnClickListener(BannerClickListener(this))
        } else {
            requireView().findViewById<Banner>(R.id.banner_course)
                .setOnBannerListener(BannerClickListener2(this))
            requireView().findViewById<Banner>(R.id.banner_course)
                .setOnTouchListener(disableVerticalScrollListener)
            applyTouchListener(
                requireView().findViewById<Banner>(R.id.banner_course),
                1,
                disableVerticalScrollListener
            )
        }

        requireView().findViewById<Banner>(R.id.banner_course).update(imagePaths)
    }

    private fun bindLiveBanner(homeBean: MainPageInfoBean5) {
        // Old entries and item views are removed first, so the image loader never finds a view
        // from an earlier render.
        liveItemViews.clear()
        // 清除旧结构
        val layoutLiveItems = requireView().findViewById<FrameLayout>(R.id.live_banners_layout)
        layoutLiveItems?.removeAllViews()

        if (homeBean.liveCoursesUnfinish.isNullOrEmpty()) {
            CommonUtils.goneView(requireView().findViewById<TextView>(R.id.live_banner_title_tv))
            CommonUtils.goneView(requireView().findViewById<CardView>(R.id.live_banner_layout))
        } else {
            CommonUtils.showView(requireView().findViewById<TextView>(R.id.live_banner_title_tv))
            CommonUtils.showView(requireView().findViewById<CardView>(R.id.live_banner_layout))
        }
        // A null list, or one that is not an ArrayList, becomes an empty list.
        liveBannerBeanList = homeBean.liveCoursesUnfinish as? ArrayList<LiveListBean.CoursesBean> ?: ArrayList()

        val bitmapImagePaths = ArrayList<Any>(liveBannerBeanList!!.size)
        // 调整indicator底部距离
        val indicator = requireView().findViewById<Banner>(R.id.live_banner_view)
            .findViewById<View>(R.id.circleIndicator)
        val indicatorLp = indicator.layoutParams as ViewGroup.MarginLayoutParams
        indicatorLp.bottomMargin = DensityUtils.dpToPx(indicator.context, 10f)
        // 创建直播结构
        homeBean.liveCoursesUnfinish?.forEach { bean ->
            val itemViewTemp = LayoutInflater.from(context).inflate(
                R.layout.layout_home5_live_item, null, false
            )
            // Each item view is registered by courseId and added to live_banners_layout, so it can
            // be laid out there before the image loader draws it. The loader measures any view
            // that has not been laid out.
            liveItemViews.put(bean.courseId, itemViewTemp)
            requireView().findViewById<FrameLayout>(R.id.live_banners_layout).addView(itemViewTemp)
            // The bean itself goes into the list, not an image path. This makes the live image
            // loader take its snapshot path for the item.
            bitmapImagePaths.add(bean)
            itemViewTemp.findViewById<TextView>(R.id.teacher_name_tv)?.let {
                val teachers = bean.teacher
                it.text = teachers.getOrNull(0)?.name
            }
            itemViewTemp.findViewById<TextView>(R.id.live_description)?.text = bean.name
            itemViewTemp.findViewById<TextView>(R.id.start_time_tv)?.text = "开课时间：${bean.fromTime}"
            // The booking count shows only at 50 or more. For example, 49 hides the line, and 50
            // shows "已有50人预约", meaning 50 people have booked.
            if (bean.count >= 50) {
                itemViewTemp.findViewById<TextView>(R.id.order_num_tv)?.text = "已有${bean.count}人预约"
                itemViewTemp.findViewById<TextView>(R.id.order_num_tv)?.let { CommonUtils.showView(it) }
            } else {
                itemViewTemp.findViewById<TextView>(R.id.order_num_tv)?.let { CommonUtils.hideView(it) }
            }
            bean.isStudentCanInRoomNow
            // Status 2 shows the booking state, and 4 or 5 shows an "enter live" button. Any other
            // status leaves the button and icons as the inflated layout defines them.
            when (bean.status) {
                2 -> {
                    itemViewTemp.findViewById<ImageView>(R.id.live_status_icon)?.let { imageView -> CommonUtils.goneView(imageView) }
                    // 显示预约
                    if (bean.isOrder) {
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.text = "已预约"
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.setTextColor(Color.parseColor("#8B8B8B"))
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.setBackgroundResource(R.drawable.bg_radius_16_ffffff_border_1_8b8b8b)
                        itemViewTemp.findViewById<ImageView>(R.id.live_icon)?.let { imageView -> CommonUtils.goneView(imageView) }
                    } else {
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.text = "去预约"
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.setTextColor(Color.parseColor("#007BFF"))
                        itemViewTemp.findViewById<Button>(R.id.enter_live)?.setBackgroundResource(R.drawable.bg_radius_16_ffffff_border_1_72a4ff)
                        // 可预约才显示的item
                        itemViewTemp.findViewById<ImageView>(R.id.live_icon)?.let { imageView -> CommonUtils.showView(imageView) }
                        itemViewTemp.findViewById<ImageView>(R.id.live_icon)?.setImageResource(R.mipmap.home_living_booking_title_text_icon)
                    }
                }
                4, 5 -> {
                    itemViewTemp.findViewById<Button>(R.id.enter_live)?.text = "进入直播"
                    itemViewTemp.findViewById<Button>(R.id.enter_live)?.setTextColor(Color.parseColor("#007BFF"))
                    itemViewTemp.findViewById<Button>(R.id.enter_live)?.setBackgroundResource(R.drawable.bg_radius_16_ffffff_border_1_72a4ff)
                    // 可进入才显示的item
                    itemViewTemp.findViewById<ImageView>(R.id.live_status_icon)?.let { imageView -> CommonUtils.showView(imageView) }
                    itemViewTemp.findViewById<ImageView>(R.id.live_icon)?.let { CommonUtils.showView(it) }
                    itemViewTemp.findViewById<ImageView>(R.id.live_icon)?.setImageResource(R.mipmap.home_living_title_text_icon)
                }
            }
            // tag
            bean.label?.getOrNull(0).let {
                if (it.isNullOrBlank()) {
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_0)?.let { textView -> CommonUtils.goneView(textView) }
                } else {
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_0)?.let { textView -> CommonUtils.showView(textView) }
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_0)?.text = it
                }
            }
            bean.label?.getOrNull(1).let {
                if (it.isNullOrBlank()) {
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_1)?.let { textView -> CommonUtils.goneView(textView) }
                } else {
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_1)?.let { textView -> CommonUtils.showView(textView) }
                    itemViewTemp.findViewById<TextView>(R.id.tv_tag_1)?.text = it
                }
            }

            // Each item gets its own thread running a TeacherAvatarLoader. The loader holds the
            // item view, the bean, the fragment and the shared image list.
            val teacherJob = TeacherAvatarLoader(itemViewTemp, bean, this, bitmapImagePaths)
            Thread(teacherJob).start()
        }

        // With one course, a tap opens liveBannerBeanList[0]. homeBean.liveH5Url is dereferenced
        // with !! at tap time, so it must be non-null then.
        if (liveBannerBeanList?.size == 1) {
            requireView().findViewById<Banner>(R.id.live_banner_view)
                .setOnTouchListener(null)
            requireView().findViewById<Banner>(R.id.live_banner_view)
                .setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        AppRouter.openCourse(
                            context, liveBannerBeanList!![0],
                            homeBean.liveH5Url!!
                        )
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
        } else {
            // With several courses, a tap opens the course at the tapped position, read from
            // liveBannerBeanList when clicked.
            requireView().findViewById<Banner>(R.id.live_banner_view)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        AppRouter.openCourse(
                            context, liveBannerBeanList!![position],
                            homeBean.liveH5Url!!
                        )
                    }
                })
            requireView().findViewById<Banner>(R.id.live_banner_view)
                .setOnTouchListener(disableLiveVerticalScrollListener)
            applyTouchListener(
                requireView().findViewById<Banner>(R.id.live_banner_view),
                1,
                disableLiveVerticalScrollListener
            )
        }
        requireView().findViewById<Banner>(R.id.live_banner_view)
            .setOnPageChangeListener(LiveBannerPageListener())
        // Hands the bean list to the banner, which calls the image loader for each bean.
        requireView().findViewById<Banner>(R.id.live_banner_view).update(bitmapImagePaths)
    }

    internal fun openIFunList() {
        // Collects video ids from the iFun list adapter and opens the full list under request code
        // 16386. Each videoId is dereferenced with !!. Without that adapter, a one-element array
        // is sent instead.
        val viewRv = view?.findViewById<RecyclerView>(R.id.ifun_recycler_view)
        val adapter = viewRv?.adapter as? IFunListAiiSpaceAdapter
        val videoIdArray = adapter?.videos?.map {
            it.videoId!!
        }?.toTypedArray() ?: Array(1) { "" }

        startActivityForResult(
            Intent(activity, IFunListActivity::class.java)
                .putExtra("videoIdArray", videoIdArray), 16386
        )
    }

    internal fun checkRedBookGuide() {
        val context = requireContext()
        // While showedRedBookGuide is false, the guide page opens and nothing else happens. Once
        // the flag is set, storage and microphone permissions are requested, and success opens the
        // red book home.
        val showedRedBookGuide = getBoolean3(context, "showedRedBookGuide")
        if (!showedRedBookGuide) {
            startActivity(Intent(getContext(), RedBookGuideActivity::class.java))
            return
        }
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionFailure(permissions: MutableList<String>) {

            }

            // A permanently denied permission shows a dialog for the first microphone (type 2) or
            // storage (type 3) entry in the denied list. Other permissions are skipped.
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                var requestPermissionDialog: RequestPermissionDialog? = null
                var permissionSettingsHelper: PermissionSettingsHelper? = null
                requestPermissionDialog = RequestPermissionDialog(requireContext())
                requestPermissionDialog?.setPermissionListener(object :
                    RequestPermissionDialog.PermissionListener {
                    override fun OnCancel() {
                        requestPermissionDialog?.dismiss()
                    }

                    override fun OnSetting() {
                        requestPermissionDialog?.dismiss()
                        permissionSettingsHelper?.openSettings()
                    }
                })
                // Assigned after the dialog listener is set. OnSetting reads the variable when
                // tapped, and by then it holds the helper.
                permissionSettingsHelper = PermissionSettingsHelper(requireContext())
                for (permission in permissions) {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                        // 麦克风
                        requestPermissionDialog?.setPermissionType(2)
                        requestPermissionDialog?.show()
                        break
                    } else if (permission.equals(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true
                        )
                    ) {
                        // 存储
                        requestPermissionDialog?.setPermissionType(3)
                        requestPermissionDialog?.show()
                        break
                    }
                }
            }

            override fun onRequestPermissionSuccess() {
                startActivity(Intent(getContext(), RedBookHomeActivity::class.java))
            }

        }, RxPermissions(activity!!),
            ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getScreenUrl(): String {
        // Screen identifier that the analytics SDK reads through ScreenAutoTracker.
        return "jingxiaoai://page/home"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        // Sets the page title "首页" (home page) under the $title key. The dollar sign is escaped so
        // Kotlin does not read it as a template.
        jsonObject.put("\$title", "首页")
        return jsonObject
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onCode(code: Int) {
    }

    fun fetchHomeData() {
        // Requests the home page info. On success it records the two H5 URLs before rendering, so
        // renderHomeData's module views see the new aiCourseH5Url. No error callback is passed
        // here.
        CommonUtils.requestService(context, HomeNewService::class.java, {
            service: HomeNewService -> service.getGetHomePageInfo5()
        },{ data: MainPageInfoBean5 ->
            cacheLoaded = true
            liveH5Url = data.liveH5Url
            aiCourseH5Url = data.aiCourseH5Url
            renderHomeData(data)
        })
    }

    fun bindBookIfNotHas(bean: IeltsWordInfoBean? = null) {
        // Works through the tri-state hasWordBookPlan. Known true opens the words home, the book's
        // own home when it is planned, or the vocabulary picker for an unplanned book. Known false
        // opens the picker with the book as preference. Unknown falls through to a fetch.
        hasWordBookPlan?.let {
            if (it) {
                if (bean == null) {
                    startActivity(
                        Intent(context, IeltsWordsHomeActivity::class.java)
                    )
                } else {
                    if(bean.isPlanned == true) {
                        gotoWordsHome(bean)
                    }
                    else {
                        startActivity(
                            Intent(context, IeltsVocabularyActivity2::class.java)
                                .putExtra("newBook", true)
                                .putExtra("preferBookId", bean.bookId as Serializable?)
                        )
                    }
                }
            } else {
                startActivity(
                    Intent(
                        context, IeltsVocabularyActivity2::class.java
                    ).putExtra("newBook", true)
                        .putExtra("preferBookId", bean?.bookId as Serializable?)
                )
            }
            return
        }
        // For the unknown state, the plan list is fetched. A non-null bookList sets the flag, so
        // the recursive call takes a known branch and does not fetch again. A null bookList ends
        // after the progress dialog closes.
        ProgressDialogHelper.showProgressDialog(context!!)
        context?.let { ctx ->
            CommonUtils.requestService(ctx, IeltsService::class.java, {
                ms: IeltsService -> ms.getIeltsWordPlanList()},
                {planList: IeltsWordsPlanListBean ->
                    ProgressDialogHelper.dismissProgressDialog()
                    planList.bookList?.let {
                        hasWordBookPlan = it.isNotEmpty()
                        bindBookIfNotHas(bean)
                    }
                },
                {ProgressDialogHelper.dismissProgressDialog()}
            )
        }
    }

    fun gotoWordsHome(book: IeltsWordInfoBean) {
        // Passes the user's book id as a string extra named "bookId".
        startActivity(
            Intent(
                context, IeltsWordsHomeActivity::class.java
            ).putExtra("bookId", "${book.userIeltsBookId}")
        )
    }

    fun renderHomeData(homeBean: MainPageInfoBean5) {
        // Offline calls return before anything changes, including homeBean. Otherwise the bean's
        // flags are copied into Application fields, entrance rows and modules are rebuilt from
        // scratch, and both banners are rebound.
        if (!CommonUtils.isNetworkAvailable(context))
            return

        this.homeBean = homeBean
        // A null flag becomes false here, so after any render hasWordBookPlan is known.
        hasWordBookPlan = homeBean.hasWordBookPlan == true
        Application.hasWordBookPlan = homeBean.hasWordBookPlan
        Application.isPlanBought = homeBean.ieltsData?.isPlanBought

        requireView().findViewById<LinearLayout>(R.id.main_entrances_layout)?.let{it.removeAllViews()}
        requireView().findViewById<LinearLayout>(R.id.secondary_entrances_layout)?.let{it.removeAllViews()}
        val onClickLis = EntranceOnClickListener(this, homeBean)

        // Each entrance view carries its HomeEntrance as its tag.
        val initData: (View, HomeEntrance) -> Unit = { view, entrance ->
            view.tag = entrance
        }

        // Weight 1 on each entrance splits the row's spare width equally; for example, three
        // entrances each get one third of it.
        homeBean.mainEntrances?.forEach { bean ->
            requireView().findViewById<LinearLayout>(R.id.main_entrances_layout).addView(
                HomeMainEntranceView(requireContext()).apply {
                    bindEntrance(bean, onClickLis)
                    initData(this, bean)
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f }
            )
        }

        homeBean.deputyEntrances?.forEach { bean ->
            requireView().findViewById<LinearLayout>(R.id.secondary_entrances_layout).addView(
                HomeSecondaryEntranceView(requireContext()).apply {
                    bindEntrance(bean, onClickLis)
                    initData(this, bean)
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f }
            )
        }

        bindCourseBanner(homeBean)
        bindLiveBanner(homeBean)

        // Tapping the plan block asks the host to select the IELTS plan, but only when the host is
        // a MainActivity2.
        requireView().findViewById<View>(R.id.ielts_799_plan_layout)
            ?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    findMainActivity()?.selectIeltsPlan()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

        // Modules are rebuilt in hotCourses order. Entries with a null or unrecognised type are
        // skipped.
        requireView().findViewById<LinearLayout>(R.id.modules_layout)?.removeAllViews()
        if(!homeBean.hotCourses.isNullOrEmpty()) {
            homeBean.hotCourses?.let {
                for (hotCourse in it) {
                    val type = hotCourse.type ?: continue
                    when (type) {
                        "oralEnglishClass" -> {
                            // The course service status is saved before the course view is built,
                            // with 0 used when it is null.
                            context?.saveCourseServiceStatus(hotCourse.serviceStatus ?: 0)
                            requireView().findViewById<LinearLayout>(R.id.modules_layout)?.also { layout ->
                                layout.addView(
                                    Home5CourseView(requireContext()).bindData(
                                        hotCourse
                                    ) {
                                        gotoCourseList()
                                    }.also { SensorsDataAPI.sharedInstance().setViewID(it, "首页_点击口语课") }
                                )
                            }
                        }

                        "redBook" -> {
                            requireView().findViewById<LinearLayout>(R.id.modules_layout)?.also { layout ->
                                layout.addView(
                                    Home5RedBookView(requireContext()).bindData(
                                        hotCourse
                                    ) {
                                        checkRedBookGuide()
                                    }.also { SensorsDataAPI.sharedInstance().setViewID(it, "首页_点击红宝书") }
                                )
                            }
                        }

                        "aiForeignTcOralEnglish"-> {
                            requireView().findViewById<LinearLayout>(R.id.modules_layout)?.also { layout ->
                                layout.addView(
                                    Home5AICourseView(requireContext()).bindData(hotCourse, aiCourseH5Url ?: "") {}
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadAd(type: String) {
        // && binds tighter than ||, so this returns when ads are disabled, or when an ad dialog
        // exists and is showing.
        if (!adEnabled || guideDialog != null && (guideDialog as Dialog).isShowing) return
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based. The unpadded result matches the string AdDateWriter
        // stores.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val year = calendar[Calendar.YEAR]
        val todayDate = "$year-$month-$day"

        if (type == AdType.daily.name) {
            // Only the daily type checks the stored date. Any other type always goes on to request
            // an ad.
            if (getString2(context!!, "HOME_SHOW_AD_DATE", "") == todayDate) return
        }

        context?.let {
            // The fetched BannerBean goes straight to showAd, which itself checks that the device
            // is online.
            CommonUtils.requestService(
                it,
                HomeNewService::class.java,
                { svc: HomeNewService -> svc.getAdInfo(type) },
                { banner: BannerBean -> showAd(banner) })
        }
    }

    fun markAdDisplayed() {
        AppRouter.checkNinePointsPurchase(context, true)
    }

    fun gotoCourseList(childId: Int? = null, type: String? = null) {
        // Reports the spokenentrance event with the entrance type, then opens the course activity
        // with pageType. Nothing opens when the fragment has no activity.
        CommonUtils.reportEvent("spokenentrance") { it.put("entrance", type) }
        activity?.let {
            val bundle = Bundle().apply { putString("pageType", type) }
            it.startCourseActivity(childId, bundle = bundle)
        }
    }

    fun openDeepLink(url: String): Boolean {
        // Resolves the URL as an ACTION_VIEW intent. Only when at least one activity matches is it
        // handed to AppRouter.handleUrlScheme. The return value tells the caller whether to fall
        // back.
        val pckManager = activity!!.packageManager
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val activities = pckManager.queryIntentActivities(intent, 0)
        val isIntentSafe = activities.isNotEmpty()

        if(isIntentSafe)
            AppRouter.handleUrlScheme(activity!!, intent)

        return isIntentSafe
    }

    fun showHomeworkEntry() {
        // Students with the isNCStudent flag get permission-gated access to the homework list.
        // Everyone else sees an informational bottom dialog.
        if (getBoolean3(activity!!, "isNCStudent")) {
            val userInfo = homeBean?.ieltsData?.isUserVip
            // A missing VIP flag triggers a refetch, but the permission flow continues at once
            // with the current bean.
            if (userInfo == null) fetchHomeData()
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                    val requestPermissionDialog = RequestPermissionDialog(activity!!)
                    val permissionSettingsHelper = PermissionSettingsHelper(context)
                    requestPermissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() = requestPermissionDialog.dismiss()

                            override fun OnSetting() {
                                requestPermissionDialog.dismiss()
                                permissionSettingsHelper.openSettings()
                            }
                        })

                    // The first denied permission that is microphone (2) or storage (3) picks the
                    // dialog type and shows it. Other permissions are skipped by continue.
                    for (permission in permissions) {
                        val type =
                            if (permission.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) 2
                            else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) 3
                            else continue

                        requestPermissionDialog.setPermissionType(type)
                        requestPermissionDialog.show()
                        return
                    }
                }

                override fun onRequestPermissionSuccess() {
                    ProgressDialogHelper.showProgressDialog(activity!!)
                    ProgressDialogHelper.dismissProgressDialog()
                    startActivity(
                        Intent(
                            this@HomeFragment5.activity,
                            IeltsHomeworkListActivity::class.java
                        ).apply {
                                // The extras come from homeBean at the moment permission succeeds,
                                // so a refetch that finished by then is reflected.
                                putExtra("no_score", AppRouter.isFreePrice(homeBean?.ieltsData?.currentScore))
                                putExtra("isUserVip", homeBean?.ieltsData?.isUserVip as Serializable?)
                            }
                    )
                }
            },
            RxPermissions(activity!!),
            RxErrorHandler.builder()
                .with(context)
                .responseErrorListener(ErrorMessageHandler())
                .build(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
            )
        } else {
            homeworkDialog = HomeIeltsHomeworkDialog(activity!!)
            val view = homeworkDialog.findViewById<TextView>(R.id.text_title)
            // The notice says the homework system is only for enrolled students, who should ask
            // their teaching assistant to enable it.
            view.setText("小主，这是新航道学员专属作业系统，学员请联系助教老师开通；非新航道学员请移驾其他版块")
            CommonUtils.goneView(homeworkDialog.findViewById<RelativeLayout>(R.id.rl_button))
            homeworkDialog.show()

            try {
                // Uses the same bottom placement, activity width and ielts_pact animation as the
                // disabled-entrance notice. A failure is printed and the dialog stays shown.
                val window = homeworkDialog.getWindow()
                val attributes = window!!.getAttributes()

                attributes.width = activity!!.window.attributes.width
                window.setGravity(Gravity.BOTTOM)
                window.setAttributes(attributes)
                window.setWindowAnimations(R.style.ielts_pact)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun gotoJiJingHome() {
        startActivity(
            Intent(
                context, IeltsJiJingHomeActivity::class.java
            ).apply { putExtra("refresh", true) }
        )
    }

    fun gotoExamList() {
        startActivity(
            Intent(
                context, IeltsExamListActivity::class.java
            )
        )
    }

    fun showUserInfoCollect(bean: UserInfoCollectStatusBean) {
        // Dismisses any earlier collection dialog, so only the newest one stays on screen.
        userInfoCollectDialog?.dismiss()
        userInfoCollectDialog = UserInfoCollectDialog(requireContext(), bean).apply {
                show()
            }
    }

}

/**
 * Click handler for the single-banner case. It sends banners[0] to the ad click handler with
 * "banner" as the source, and records an adBanner stat.
 */
class BannerClickListener(
    val fragment: HomeFragment5
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // banners must be non-null here. In this file, bindCourseBanner attaches this listener
        // only after assigning a list with exactly one item.
        fragment.adBannerClickHandler.invoke(fragment.banners!![0], "banner")
        CommonUtils.runWithStatJson("adBanner", BannerStatusJsonFiller(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
