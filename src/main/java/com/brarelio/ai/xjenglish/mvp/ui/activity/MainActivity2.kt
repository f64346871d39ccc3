/*
 * Hosts the app's four-tab main screen: a non-swiping pager of home, prep-plan, course and "mine"
 * fragments, driven by a bottom navigation bar. It also routes incoming push and deep-link intents
 * to other screens. At startup it runs background checks for updates, account merging, channel
 * status and splash ads. The tab-select helpers set the bar's selected item, which fires the
 * navigation listener, which moves the pager, which repaints the status bar and tells each
 * fragment whether it is visible. Account routing waits until the activity is started and the
 * merge check has succeeded.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.copyWechatCodeAndOpen
import com.brarelio.ai.xjenglish.app.utils.BottomNavigationHelper
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeCheckBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePushBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkPushBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PushIntentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListenPlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.AccountMergeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.BindMobileActivity
import com.brarelio.ai.xjenglish.mvp.state.BooleanListener
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CourseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.HomeFragment6
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsPlanAllFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseDetailAbstractFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen

import java.io.File

@SensorsDataIgnoreTrackAppViewScreen
class MainActivity2 : AppCompatActivity() {

    /**
     * Holds the bottom bar's navigation_mine item view, which hosts the red-dot badge; assigned in
     * onCreate before the badge is added.
     */
    lateinit var itemHome: BottomNavigationItemView
    /**
     * Filled in onCreate from the pager adapter so the select helpers can call into the fragment;
     * only this class can reassign it.
     */
    var homeFragment: HomeFragment6? = null
        private set
    /**
     * The pager fragments stay null until onCreate instantiates them, so every call site uses safe
     * calls.
     */
    private var ieltsPlanFragment: IeltsPlanAllFragment? = null
    private var courseFragment: CourseFragment? = null
    var mineFragment: AnotherFragment? = null
        private set
    var myRedPoint: View? = null//我的红点
    /**
     * Path of the downloaded update package. It is saved and restored with instance state so the
     * install can still run after an install-permission round trip that recreated the activity.
     */
    var apkPath: String? = null
    /**
     * True between onStart and onStop; routeByAccountStatus does nothing outside that window.
     */
    private var started: Boolean = false
    /**
     * Becomes true only when the merge check succeeds; an error resets it to false, which blocks
     * routing.
     */
    var accountChecked: Boolean = false
    var accountStatus: String? = null
    var tabCount: Int = 0
    var nChannelChecked = false
    /**
     * Request code compared against the low 16 bits of results in onActivityResult.
     */
    val INSTALL_REQUEST_CODE = 101

    /**
     * Maps each bottom-bar item to a pager index: ielts→0, plan→1, course→2, mine→3. Only the plan
     * fragment gets a visible hint, and only the course fragment gets onValueChanged, so those two
     * can react to tab focus. Returning true lets the bar show the item as selected.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        if (item.itemId == R.id.navigation_ielts) {
            ieltsPlanFragment?.userVisibleHint = false
            courseFragment?.onValueChanged(false)
            findViewById<NoScrollViewPager>(R.id.view_pager).currentItem = 0
            return@OnNavigationItemSelectedListener true
        }
        if (item.itemId == R.id.navigation_ielts_plan) {
            ieltsPlanFragment?.userVisibleHint = true
            courseFragment?.onValueChanged(false)
            findViewById<NoScrollViewPager>(R.id.view_pager).currentItem = 1
            return@OnNavigationItemSelectedListener true
        }
        if (item.itemId == R.id.navigation_course) {
            ieltsPlanFragment?.userVisibleHint = false
            courseFragment?.onValueChanged(true)
            findViewById<NoScrollViewPager>(R.id.view_pager).currentItem = 2
            return@OnNavigationItemSelectedListener true
        }
        if (item.itemId == R.id.navigation_mine) {
            ieltsPlanFragment?.userVisibleHint = false
            courseFragment?.onValueChanged(false)
            findViewById<NoScrollViewPager>(R.id.view_pager).currentItem = 3
            return@OnNavigationItemSelectedListener true
        }
        // Unknown item ids return false, so the bar keeps its current selection and the pager does
        // not move.
        return@OnNavigationItemSelectedListener false
    }

    /**
     * Asks the server whether this account must be merged or bound. On success it stores the
     * status and routes immediately. If the activity is stopped at that moment, onResume routes
     * again later with the stored status.
     */
    private fun checkAccountMerge() {
        CommonUtils.request(this, UserService::class.java,
            request = { it.isUserMergeNeeded() },
            onSuccess = { bean: AccountMergeCheckBean -> accountChecked = true; accountStatus = bean.accountStatus; routeByAccountStatus(accountStatus) },
            onError = { accountChecked = false },
            onComplete = { },
            showErrorToast = false
        )
    }

    /**
     * Starts a version check. The result comes back through UpdateCallback, which can call
     * showUpdate from a worker thread.
     */
    private fun checkUpdate() {
        AppUpdateHelper.checkNewestVersion(this, UpdateCallback(this), true)
    }

    /**
     * Moves the update prompt onto the UI thread, because the callback may arrive on another
     * thread.
     */
    internal fun showUpdate(result: UpdateBean) {
        runOnUiThread(UpdateShowRunnable(this, result))
    }

    /**
     * Routes a launch or new intent. If FROM is "pay_vip", it first switches to the ielts tab.
     * After that the order decides precedence: intent data wins, then an in-app route path, then
     * push_type. So a push carrying a URI never reaches the push_type switch. With no extras, only
     * the intent data is checked.
     */
    private fun handlePushIntent(intent: Intent?) {
        val extras = intent?.extras
        if (extras != null) {
            val from = extras.getString("FROM", "0")
            if (from == "pay_vip") {
                selectIelts()
            }
            // The bean may be absent. Some branches below dereference it with !!, so those push
            // types need push_bean in the extras.
            val bean = extras.getParcelable<PushIntentBean>("push_bean")
            if (intent!!.data != null) {
                AppRouter.handleUrlScheme(this, intent, bean)
                return
            }
            // The route path can come from the bean or from a raw extra, with the bean taking
            // priority. Either way the method returns here, even when nothing can handle the URI.
            if (bean?.routePathInApp != null || extras.get("routePathInApp") != null) {
                val uri = (bean?.routePathInApp ?: extras.get("routePathInApp")).toString()
                val pm = packageManager
                val intentUrl = Intent("android.intent.action.VIEW", Uri.parse(uri))
                // The URI is dispatched only if some installed activity resolves the VIEW intent.
                // An unresolvable path is dropped silently, so no activity-not-found error occurs.
                if (pm.queryIntentActivities(intentUrl, 0).isNotEmpty()) {
                    AppRouter.handleUrlScheme(this, intentUrl, bean)
                }
                return
            }
            // A missing push_type defaults to "0", which matches no branch below, so nothing
            // further happens.
            val push = extras.getString("push_type", "0") ?: return
            when (push) {
                "1", "12" -> {
                    startActivity(Intent(this@MainActivity2, WebViewActivity::class.java).apply { putExtra("key_url", bean!!.contentFlag); flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                }
                "2" -> {
                    val i = Intent(this@MainActivity2, ListenListActivity::class.java)
                    val pushBean = ListenerDetailBean.DataBean().apply { iListenId = bean!!.contentFlag }
                    i.action = "com.mvp.ui.activity.services.music.action"
                    i.putExtra("type", "start_listener")
                    i.putExtra("bean", pushBean)
                    i.putExtra("isNew", true)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                }
                "3" -> {
                    // contentFlag holds JSON for the homework push. startDate is split on "-": the
                    // first part becomes the year extra and the second the month extra. A missing
                    // or non-numeric part gives null instead of throwing.
                    val homeworkPushBean = Gson().fromJson(bean?.contentFlag, IeltsHomeworkPushBean::class.java)
                    val dateArr = homeworkPushBean.startDate?.split("-")
                    startActivity(Intent(this, IeltsHomeworkListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tabIndex", 0).putExtra("homeworkId", homeworkPushBean.homeworkId).putExtra("year", dateArr?.getOrNull(0)?.toIntOrNull()).putExtra("month", dateArr?.getOrNull(1)?.toIntOrNull()))
                }
                "4" -> {
                    val homeworkPushBean = Gson().fromJson(bean?.contentFlag, IeltsHomeworkPushBean::class.java)
                    val dateArr = homeworkPushBean.startDate?.split("-")
                    // Same as type "3", but it opens the list on tab index 1 instead of 0.
                    startActivity(Intent(this, IeltsHomeworkListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tabIndex", 1).putExtra("homeworkId", homeworkPushBean.homeworkId).putExtra("year", dateArr?.getOrNull(0)?.toIntOrNull()).putExtra("month", dateArr?.getOrNull(1)?.toIntOrNull()))
                }
                "5" -> { selectCourse() }
                "6" -> {
                    startActivity(Intent(this, ListeningSelectTypeActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                }
                "7" -> { selectCourseTab1() }
                "8" -> { AppRouter.checkNinePointsPurchase(this, true) }
                "9" -> { val p = Gson().fromJson(bean!!.contentFlag, CoursePushBean::class.java); AppRouter.openLiveLesson(this, p.courseId, p.courseUrl) }
                "10" -> { selectCourseTab2() }
                "11" -> { val p = Gson().fromJson(bean!!.contentFlag, CoursePushBean::class.java); AppRouter.openCourseDetail(this, p.courseId, p.courseUrl) }
                "14" -> { selectIelts() }
                "21b1" -> { selectIeltsPlan(); startActivity(Intent(this@MainActivity2, IeltsJiJingPlanHomeActivity::class.java)) }
                "21b2" -> {
                    // Switches to the plan tab. The callback queued with runWhenReady is empty, so
                    // this type only changes tabs.
                    selectIeltsPlan()
                    CommonUtils.runWhenReady(this@MainActivity2, { })
                }
                "21b3" -> {
                    // Switches to the plan tab, then waits until the activity is ready before
                    // showing UI. With couponTime missing, blank or "7", it shows the full-screen
                    // purchase-success dialog; any other value only shows a toast.
                    selectIeltsPlan()
                    CommonUtils.runWhenReady(this@MainActivity2, {
                        val couponTime = extras.getString("couponTime", null)
                        if (couponTime == null || couponTime.isBlank() || couponTime == "7") {
                            // Sizes the dialog's content to the full display width and height, and
                            // makes the status bar transparent, so the layout fills the screen
                            // behind it.
                            val mWindowManager = this@MainActivity2.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            val width = mWindowManager.defaultDisplay.width
                            val inflate = LayoutInflater.from(this@MainActivity2).inflate(R.layout.dialog_home_ielts_plan_pay_success, null)
                            val dialog = Dialog(this@MainActivity2, R.style.Dialog_AD)
                            dialog.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            val decorView = dialog.window.decorView
                            decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            dialog.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            dialog.window.statusBarColor = Color.TRANSPARENT
                            dialog.setContentView(inflate)
                            inflate.layoutParams.width = width
                            inflate.layoutParams.height = mWindowManager.defaultDisplay.height
                            // The dialog cannot be cancelled by back or by an outside touch. Its
                            // only exit is the add_wechat_tv button, which copies the plan's
                            // exchange code, opens the chat app and dismisses the dialog.
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                            inflate.findViewById<View>(R.id.add_wechat_tv).setOnClickListener { copyWechatCodeAndOpen(getString(R.string.ielts_plan_exchange_wechat)); dialog.dismiss() }
                        } else {
                            CommonUtils.showToast(this@MainActivity2, "支付成功")
                        }
                    })
                }
                "21b4", "21b5" -> {
                    // Unlike "21b3", this dialog is built at once, without runWhenReady, and
                    // always shows for both push types.
                    selectIeltsPlan()
                    val mWindowManager = this@MainActivity2.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val width = mWindowManager.defaultDisplay.width
                    val inflate = LayoutInflater.from(this@MainActivity2).inflate(R.layout.dialog_home_ielts_plan_3day_success, null)
                    val dialog = Dialog(this@MainActivity2, R.style.Dialog_AD)
                    dialog.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    val decorView = dialog.window.decorView
                    decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    dialog.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    dialog.window.statusBarColor = Color.TRANSPARENT
                    dialog.setContentView(inflate)
                    inflate.layoutParams.width = width
                    inflate.layoutParams.height = mWindowManager.defaultDisplay.height
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                    inflate.findViewById<View>(R.id.add_wechat_tv).setOnClickListener { copyWechatCodeAndOpen(getString(R.string.ielts_plan_exchange_wechat)); dialog.dismiss() }
                    // "21b5" reuses the 3-day success layout and only replaces its headline with
                    // the membership text.
                    if (push == "21b5") {
                        inflate.findViewById<TextView>(R.id.tv_open_succ).text = "你已成功开通\n IELTS 备考计划大会员"
                    }
                }
            }
        } else if (intent?.data != null) {
            // Handles a plain deep link that arrived without extras; no bean is passed in this
            // case.
            AppRouter.handleUrlScheme(this, intent)
        }
    }

    /**
     * Acts only while started and after a successful check. Status "0" opens mobile binding and
     * "1" opens account merge; both finish this activity. "2", null or any other value leaves the
     * user on the main screen.
     */
    private fun routeByAccountStatus(status: String?) {
        if (!started) return
        if (!accountChecked) return
        when (status) {
            "0" -> { startBindMobile(); finish() }
            "1" -> { startAccountMerge(); finish() }
            "2" -> { }
        }
    }

    /**
     * Fetches the splash ad quietly, with no error toast. A non-null result goes to
     * SplashAdHandler, and the fade transition is applied over whatever screen it opened.
     */
    fun loadSplashAd() {
        CommonUtils.request(this, HomeNewService::class.java,
            request = { it.getGetSplashAd() },
            onSuccess = { bean -> if (bean != null) { SplashAdHandler(this)(bean); this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out) } },
            showErrorToast = false
        )
    }

    /**
     * Runs f straight away if Application is initialized. Otherwise it first fetches the main-page
     * popup data and passes f to LiveRedPointHandler; on error it still runs f, so the caller's
     * continuation is never skipped for a failed request.
     */
    fun checkUserInfoAndThen(f: () -> Unit) {
        if (!Application.isInitialized) {
            CommonUtils.request(this, UserService::class.java,
                request = { it.checkMainpagePopup() },
                onSuccess = LiveRedPointHandler(this, f),
                onError = { f() }
            )
        } else {
            f()
        }
    }

    /**
     * Checks whether the user is a channel student, skipping the request once nChannelChecked is
     * set. The retry fields below are shared across calls.
     */
    fun checkNChannelStudent() {
        if (nChannelChecked) return
        CommonUtils.request(this, UserService::class.java,
            request = { it.isNCStudent() },
            onSuccess = NChannelStudentHandler(this),
            onError = {
                // retry with a doubled delay until the retry budget runs out
                checkRetries -= 1
                if (checkRetries > 0) {
                    // Each error first decrements checkRetries and then doubles the delay before
                    // retrying. Starting from 10 and 2, the retries wait 4, 8, 16 … seconds, and
                    // the ninth waits 1024 seconds. The decrement that reaches 0 stops the
                    // retries.
                    retryDelay *= 2
                    try {
                        Thread.sleep((retryDelay * 1000).toLong())
                        checkNChannelStudent()
                    } catch (e: java.lang.InterruptedException) {
                        e.printStackTrace()
                    }
                }
            },
            onComplete = { },
            showErrorToast = false
        )
    }

    /**
     * Retry budget and delay in seconds used by checkNChannelStudent; they are never reset, so
     * later calls continue from the reduced budget.
     */
    var checkRetries = 10; var retryDelay = 2

    /**
     * Toggles the badge on the mine item. Before onCreate creates the badge this does nothing.
     */
    fun setRedPointVisible(visible: Boolean) {
        if (visible) { myRedPoint?.let { CommonUtils.showView(it) } } else { myRedPoint?.let { CommonUtils.hideView(it) } }
    }

    fun startBindMobile() {
        // Passes on the isFirstLogin flag from the launching intent. onNewIntent never calls
        // setIntent, so this keeps reading the original launch intent.
        startActivity(Intent(this, BindMobileActivity::class.java).putExtra("isFirstLogin", intent.getBooleanExtra("isFirstLogin", false)))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun startAccountMerge() {
        startActivity(Intent(this, AccountMergeActivity::class.java).putExtra("isFirstLogin", intent.getBooleanExtra("isFirstLogin", false)))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Inside runInActivity, it loads the splash ad on first login and then always runs
     * SplashAdAction.
     */
    fun checkSplashAndAd() {
        CommonUtils.runInActivity(this, {
            val isFirst = intent.getBooleanExtra("isFirstLogin", false)
            if (isFirst) loadSplashAd()
            SplashAdAction(this)()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // These older push extras are handled separately from handlePushIntent, which reads
        // push_type and push_bean. A launch intent carrying both sets could open two screens.
        val pushType = intent.getStringExtra("pushType")
        val contentFlag = intent.getStringExtra("contentFlag")
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this).add("首页", HomeFragment6::class.java, FragmentArgsBuilder().build()).add("备考计划", IeltsPlanAllFragment::class.java, FragmentArgsBuilder().build()).add("课程", CourseFragment::class.java, FragmentArgsBuilder().build()).add("我的", AnotherFragment::class.java, FragmentArgsBuilder().build()).create())
        findViewById<NoScrollViewPager>(R.id.view_pager).adapter = adapter
        // A limit above the four page count keeps every page alive, so the fragment references
        // captured below stay attached while the user switches tabs.
        findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 5
        findViewById<NoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Pages 0, 2 and 3 get dark status-bar text; page 1 gets light text.
                val dark = arrayOf(0, 2, 3).contains(position)
                val immersionBar = ImmersionBar.with(this@MainActivity2).navigationBarEnable(false)
                if (dark) { immersionBar.statusBarDarkFont(true, 0.2f) } else { immersionBar.statusBarDarkFont(false, 0.2f) }
                immersionBar.init()
                // Tells every fragment that implements BooleanListener whether it is now the
                // selected page. The array order must match the adapter's page order.
                for (i in 0 until adapter.count) {
                    val item = arrayOf<Fragment?>(homeFragment, ieltsPlanFragment, courseFragment, mineFragment)[i]
                    if (item is BooleanListener) { item.onValueChanged(position == i) }
                }
            }
        })
        // Selects the first page without animation before the first layout.
        findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(0, false)
        // Instantiating inside a start/finish update pair creates, or after recreation finds, each
        // page's fragment now. The casts then give typed references before any page is shown. The
        // casts depend on the adapter order: home, plan, course, mine.
        adapter.startUpdate(findViewById<NoScrollViewPager>(R.id.view_pager))
        homeFragment = adapter.instantiateItem(findViewById<NoScrollViewPager>(R.id.view_pager), 0) as HomeFragment6
        ieltsPlanFragment = adapter.instantiateItem(findViewById<NoScrollViewPager>(R.id.view_pager), 1) as IeltsPlanAllFragment
        courseFragment = adapter.instantiateItem(findViewById<NoScrollViewPager>(R.id.view_pager), 2) as CourseFragment
        mineFragment = adapter.instantiateItem(findViewById<NoScrollViewPager>(R.id.view_pager), 3) as AnotherFragment
        adapter.finishUpdate(findViewById<NoScrollViewPager>(R.id.view_pager))
        // Sets the initial status-bar style for page 0. onPageSelected does not fire for this
        // first selection, so it has to be set here.
        ImmersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // A null tint list keeps the icons' own colours instead of tinting them.
        findViewById<BottomNavigationView>(R.id.navigation).setItemIconTintList(null)
        itemHome = findViewById<BottomNavigationView>(R.id.navigation).findViewById(R.id.navigation_mine)
        BottomNavigationHelper.disableShiftMode(findViewById<BottomNavigationView>(R.id.navigation))
        // Legacy pushType "1" opens a web page at contentFlag; "2" starts the listening screen for
        // the item id in contentFlag.
        if (pushType == "1") { startActivity(Intent(this, WebViewActivity::class.java).putExtra("key_url", contentFlag)) } else if (pushType == "2") {
            val intent = Intent(this, ListenListActivity::class.java)
            val bean = ListenerDetailBean.DataBean(); bean.iListenId = getIntent().getStringExtra("contentFlag")
            intent.action = "com.mvp.ui.activity.services.music.action"; intent.putExtra("type", "start_listener"); intent.putExtra("bean", bean); intent.putExtra("isNew", true)
            startActivity(intent)
        }
        handlePushIntent(intent)
        // Posting to the pager delays the update check until the main looper next runs, after the
        // first layout.
        findViewById<NoScrollViewPager>(R.id.view_pager).post { checkUpdate() }
        myRedPoint = View(this)
        // A 6dp circle, hidden until setRedPointVisible(true), is added to the mine item.
        myRedPoint!!.layoutParams = ViewGroup.LayoutParams(ArmsUtils.dip2px(this, 6f), ArmsUtils.dip2px(this, 6f))
        myRedPoint!!.setBackgroundResource(R.drawable.bg_cir_ff666c); myRedPoint!!.visibility = View.INVISIBLE
        itemHome.addView(myRedPoint)
        // Waits for the icon to be laid out so its x and width are known. The badge's left margin
        // is iconX + iconW − 8dp, with an 8dp top margin. At density 3, an icon at x=30px that is
        // 72px wide gives 30 + 72 − 24 = 78px. The cast works because addView gives the badge the
        // item view's own frame layout params.
        itemHome.findViewById<ImageView>(R.id.icon).post {
            val iconX = itemHome.findViewById<ImageView>(R.id.icon).x
            val iconW = itemHome.findViewById<ImageView>(R.id.icon).width
            (myRedPoint!!.layoutParams as FrameLayout.LayoutParams).setMargins((iconX + iconW - ArmsUtils.dip2px(myRedPoint!!.context, 8f)).toInt(), ArmsUtils.dip2px(myRedPoint!!.context, 8f), 0, 0)
            myRedPoint!!.requestLayout()
        }
        // These three requests start together, and their callbacks can arrive in any order.
        checkNChannelStudent()
        checkAccountMerge()
        loadSplashAd()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
        // Routes with the stored status, so a merge check that finished while the activity was
        // stopped still takes effect on return.
        routeByAccountStatus(accountStatus)
        // Tells the course fragment it is visible only if the course page (index 2) is current.
        courseFragment?.onValueChanged(findViewById<NoScrollViewPager>(R.id.view_pager)?.currentItem == 2)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * The started flag brackets the visible lifetime that routeByAccountStatus requires.
     */
    override fun onStart() { super.onStart(); started = true }
    override fun onStop() { super.onStop(); started = false }
    override fun onConfigurationChanged(newConfig: Configuration) { super.onConfigurationChanged(newConfig) }
    override fun onDestroy() { super.onDestroy() }

    /**
     * Handles push routing first, then the optional home_jump_detail extra, which maps codes to a
     * plan screen or to specific course and home sub-tabs. Unknown codes are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushIntent(intent)
        val jumpToOtherPage = intent?.getStringExtra("home_jump_detail") ?: return
        when (jumpToOtherPage) {
            "listenPlan" -> { startListenPlan() }
            "24" -> selectCourseTab1()
            "25" -> selectCourseTab2()
            "26" -> selectCourseTab3()
            "27" -> selectHomeTab1()
        }
    }

    override fun onBackPressed() { super.onBackPressed() }

    /**
     * Selecting a bar item fires the navigation listener, which moves the pager, so the fragment's
     * selectPage runs after the tab has switched.
     */
    fun selectIeltsHome() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ielts; homeFragment?.selectPage(0) }
    fun selectIelts() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ielts }
    fun selectIeltsPlan() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ielts_plan }
    fun selectIeltsPlanTab() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ielts_plan }
    fun selectCourse() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_course }
    fun selectCourseTab1() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_course; courseFragment?.selectPage(1) }
    fun selectCourseTab2() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_course; courseFragment?.selectPage(2) }
    fun selectCourseTab3() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_course; courseFragment?.selectPage(3) }
    fun selectHomeTab1() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ielts; homeFragment?.selectPage(1) }
    fun selectCourseTab0() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_course; courseFragment?.selectPage(0) }
    fun selectMine() { findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_mine }
    fun startListenPlan() { startActivity(Intent(this, ListenPlanActivity::class.java)) }
    fun doNothing() {}

    /**
     * Keeps the pending update path across process or configuration recreation; it is restored in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle?) { super.onSaveInstanceState(outState); outState?.putString("apkPath", apkPath) }
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        apkPath = savedInstanceState?.getString("apkPath")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Only the low 16 bits are compared. Requests started from a fragment carry a fragment
            // index in the higher bits, so masking matches them too.
            if ((requestCode and 0xffff) == INSTALL_REQUEST_CODE) {
                println("======获取完安装权限 --> 开始安装APK=======")
                // Without a stored path the install cannot start, so a retry toast is shown
                // instead.
                if (apkPath.isNullOrBlank()) { ToastUtils.showCenterToast(this, "下载更新文件储存失败，请重试"); return }
                AppUpdateHelper.installApk(this, File(apkPath!!))
            } else if ((requestCode and 0xffff) == 0x1000) { selectIeltsHome() }
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            // When install permission is refused, a failure toast is shown and the version check
            // runs again, so the prompt reappears.
            if (requestCode == INSTALL_REQUEST_CODE) { println("======获取完安装权限 --> 禁止安装APK=======")
                ToastUtils.showCenterToast(this, "更新失败，请重试")
                checkUpdate()
            }
        }
    }

    /**
     * Pager adapter backed by a list of course-detail fragments; each page title comes from the
     * fragment's getTitle.
     */
    class MainFragmentAdapter protected constructor() : FragmentPagerAdapter(null) {
        private lateinit var fragments: ArrayList<CourseDetailAbstractFragment>

        /**
         * Page count follows the list size; fragments must be assigned before the adapter is first
         * used.
         */
        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence? = fragments[position].getTitle()

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }
    }
}
