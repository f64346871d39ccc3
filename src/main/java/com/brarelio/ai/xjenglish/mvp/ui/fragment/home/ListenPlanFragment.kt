/*
 * Fetches the listening-plan home data each time the fragment resumes and draws it as a score
 * header, a circular progress ring, a skill chart and a vertical list of course cards. loadData
 * wraps the request in LoadSir loading and error states, fills the score fields, then calls
 * renderMainInfo to pick one of three account states (powerStatus 0, 1 or 2) and setChartData to
 * build the chart. It then refills the shared cardList that the inner adapter reads.
 * renderMainInfo also sets touchLocked, which the coordinator's touch listener returns so touches
 * are blocked while the plan is locked. Taps on cards and on the main button open activities by
 * card type and by whether a card is unlocked or finished, and unfinished stage tests go through
 * startEvaluation's storage-permission request first. onViewCreated must run before loadData,
 * because it creates loadService, the layout manager and the adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenMainpageInfo
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLectureWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLevelTestActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningPlanInviteActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningPlanSignActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListenPlanResultWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningEvaluationPrevActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions

class ListenPlanFragment : Fragment() {
    /**
     * Forwards the hidden-state change to the analytics helper after the framework has updated its
     * own state.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    private var initialized = false

    /**
     * LoadSir wrapper around fl_root, created in onViewCreated; calling loadData before that would
     * hit the uninitialised lateinit and throw.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Kept so loadData can scroll to the last-studied card; it stays null until onViewCreated
     * assigns it, and the safe call in loadData then skips the scroll.
     */
    var layoutManager: LinearLayoutManager? = null
        private set

    /**
     * Cleared and rebuilt by every setChartData call, then handed to the chart view as a whole.
     */
    private val chartList = java.util.ArrayList<Chart>()
    /**
     * Scratch colours that setChartData overwrites on each iteration before reading them with !!,
     * so they are set whenever they are used.
     */
    private var chartBgColor: Int? = null
    private var chartFillColor: Int? = null

    private var chartLineColor: Int? = null

    /**
     * Chart labels matched to score entries by index, with the first score taking the first label,
     * so the score list may hold at most five entries.
     */
    private val skillLabels = listOf("词汇", "干扰信息排除", "语义理解", "审题定位", "辨音")

    /**
     * Switches the plan area between three layouts by powerStatus: 0 shows the join pitch, 1 shows
     * the plan (split further by whether the level test is done and a target exists), and 2 shows
     * the renewal prompt. It also rebinds both action buttons so their listeners capture this
     * info. Because loadData runs on every resume, each render replaces the previous listeners
     * with ones bound to fresh data.
     */
    private fun renderMainInfo(info: ListenMainpageInfo) {
        val scoreTarget = info.userStatus.scoreTarget
        // The evaluation-date header changes only when both current and target scores are present;
        // otherwise tv_top_hint keeps the text a branch below, or an earlier render, gave it.
        if (info.userStatus.scoreCurrent.isNotEmpty() && info.userStatus.scoreTarget.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_top_hint).text =
                "分数评估于${info.userStatus.lastUpdateScore}"
        }
        when (info.userStatus.powerStatus) {
            0 -> {
                // Highlights the payCount text. The span starts at index 2, just after the
                // two-character prefix, and ends at the first "用". For payCount 1200 the string
                // begins "已有1200+用", so indices 2 to 7 colour "1200+".
                val smb =
                    SpannableString("已有${info.payCount}+用户加入计划，听力学习效率翻倍")

                smb.setSpan(
                    ForegroundColorSpan(
                        android.graphics.Color.parseColor("#4272FF")
                    ),
                    2,
                    smb.indexOf("用"),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<ConstraintLayout>(R.id.con_no_plan).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.con_plan).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_number).text = smb

            }

            // powerStatus 1 has three sub-states, checked in this order: no level-test report yet,
            // a report but no target score, and both present. Only the last one unlocks touches
            // and shows the course list.
            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.con_no_plan).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.con_plan).visibility = View.VISIBLE
                // With no test report the card shows the lock image on a darker background, and
                // touchLocked is set to true so the coordinator consumes touches.
                if (info.userStatus.intestReportCount == 0) {
                    requireView().findViewById<TextView>(R.id.tv_goto).text =
                        "去测试"
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        "需要完成测试才能对能力进行评估"

                    requireView().findViewById<ImageView>(R.id.img_lock)
                        .setImageResource(R.mipmap.img_listen_lock)
                    touchLocked = true
                    requireView().findViewById<TextView>(R.id.tv_top_hint).text =
                        "需要完成测试才能对能力进行评估"
                    requireView().findViewById<TextView>(R.id.tv_hint).text =
                        "30分钟测试你的听力水平\n完成可解锁专属定制课程"
                    requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(
                        Color.parseColor(
                            "#4C4F6D"
                        )
                    )

                } else {
                    // A test report exists but no target score is set, so the user is pointed to
                    // making a plan and the screen stays locked.
                    if (scoreTarget.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_goto).text =
                            "去制定学习计划"
                        requireView().findViewById<TextView>(R.id.tv_time).text =
                            "能力评估于" + info.userDailyStatus.date
                        requireView().findViewById<TextView>(R.id.tv_hint).text =
                            "2分钟制定目标分数\n完成即可解锁专属听力课程"
                        requireView().findViewById<ImageView>(R.id.img_lock)
                            .setImageResource(R.mipmap.img_listen_lock)
                        requireView().findViewById<TextView>(R.id.tv_top_hint).text =
                            "需要制定计划才能展示目标分数"
                        touchLocked = true
                        requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(
                            Color.parseColor(
                                "#4C4F6D"
                            )
                        )

                    } else {
                        // Full plan state: the course list appears, the view_bg overlay is hidden
                        // and touches are released.
                        requireView().findViewById<RecyclerView>(R.id.vertical_recyclerView).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_goto).text =
                            "开始学习"
                        requireView().findViewById<TextView>(R.id.tv_time).text =
                            "能力评估于" + info.userDailyStatus.date
                        requireView().findViewById<ConstraintLayout>(R.id.view_bg).visibility =
                            View.GONE
                        touchLocked = false
                        requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(
                            Color.parseColor(
                                "#EBF5F9"
                            )
                        )

                        //检测是否需要展示签到弹窗
                        if (!info.userDailyStatus.isSignState && info.userDailyStatus.cumulateLearnTime >= 15 * 60 * 1000) {

                            // Shown when the day is not yet signed and cumulateLearnTime reaches
                            // 15 * 60 * 1000 = 900000, which is fifteen minutes if the field
                            // counts milliseconds. renderMainInfo runs on every resume, so the
                            // dialog appears again after each return to this screen until the sign
                            // state changes.
                            val dialog =
                                Dialog(context, R.style.Theme_Dialog_From_Center)
                            dialog.setContentView(R.layout.dialog_listening_plan_sign_available)
                            dialog.show()

                            // The OK button closes the dialog before opening the sign-in screen,
                            // so the old dialog is not still showing when the user comes back.
                            dialog.findViewById<android.view.View>(R.id.dialog_ok_tv)
                                .setOnClickListener {
                                    dialog.dismiss()
                                    val intent = Intent(
                                        this.activity,
                                        ListeningPlanSignActivity::class.java
                                    )
                                    startActivity(intent)
                                }

                        }

                    }
                }
            }

            // Expired state: the plan area is shown but covered by view_bg, the course list is
            // hidden and the main button leads to the payment page.
            2 -> {
                requireView().findViewById<ConstraintLayout>(R.id.con_no_plan).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.con_plan).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.view_bg).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.vertical_recyclerView).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_goto).text =
                    "立即续费"
                requireView().findViewById<TextView>(R.id.tv_hint).text =
                    "亲亲，你需续费才能继续享受每日练习哦"
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    "能力评估于" + info.userDailyStatus.date
                requireView().findViewById<ImageView>(R.id.img_lock).setImageResource(R.mipmap.img_listen_pig)
                touchLocked = true
                requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(
                    Color.parseColor(
                        "#4C4F6D"
                    )
                )

            }

        }
        // Users who already have a test report go straight to making a plan. Others get a web
        // page: landingPageUrl when the server sends one, otherwise a fixed fallback address.
        requireView().findViewById<TextView>(R.id.tv_order_plan).setOnClickListener {
            val intent = if (info.userStatus.intestReportCount > 0) {
                Intent(
                    this.activity,
                    ListenMakePlanActivity::class.java
                )
            } else {
                Intent(
                    this.activity,
                    WebViewActivity::class.java
                ).putExtra(
                    WebViewActivity.urlKey(),
                    info.landingPageUrl ?: "https://live.app.example/live/h5/listen/examination/freeGet?webview=1"
                )
            }
            startActivity(intent)

        }
        // Routes the main button by the powerStatus captured at render time; status 0 and any
        // unknown status do nothing here.
        requireView().findViewById<TextView>(R.id.tv_goto).setOnClickListener {
            when (info.userStatus.powerStatus) {
                //未开通服务
                0 -> {
                }
                //进行中
                1 -> {
                    //尚未完成测试
                    if (info.userStatus.intestReportCount == 0) {

                        // With no test report yet, the level test comes before anything else.
                        startActivity(
                            Intent(
                                this.activity,
                                ListenPlanLevelTestActivity::class.java
                            )
                        )
                    } else {

                        //没有目标分数
                        if (scoreTarget.isNullOrEmpty()) {

                            // A report exists but there is no target, so plan creation comes next.
                            startActivity(
                                Intent(
                                    this.activity,
                                    ListenMakePlanActivity::class.java
                                )
                            )
                        } else {
                            // cardTypeLast decides how the last-studied card resumes. Type 0 opens
                            // the lesson detail directly. Types 1 and 2 need the card's finished
                            // flag, so they search cardList for a matching cardId.
                            when (info.userStatus.cardTypeLast) {
                                0 -> {
                                    // The document lesson screen receives both the card id and
                                    // setTypeOfLastCard.
                                    startActivity(
                                        Intent(
                                            this.activity,
                                            ListenPlanLearnDetailActivity::class.java
                                        )
                                            .putExtra(
                                                "cardId", info.userStatus.cardIdLast
                                            )
                                            .putExtra(
                                                "type", info.userStatus.setTypeOfLastCard
                                            )
                                    )
                                }
                                //精听课
                                1 -> {
                                    //列表循环找到这节课

                                    for (it in info.cardList) {
                                        // If no card in cardList matches, the tap does nothing.
                                        // Every match launches an activity, so duplicate ids would
                                        // start several.
                                        if (it.cardId == info.userStatus.cardIdLast) {
                                            // A lecture that was finished once reopens its web
                                            // page, with the card id both as a URL query parameter
                                            // and as an extra. An unfinished lecture goes to the
                                            // exercise screen with lectureType "1".
                                            if (it.isHasFinishedOnce) {
                                                startActivity(
                                                    Intent(
                                                        this.activity,
                                                        ListenPlanLectureWebViewActivity::class.java
                                                    )
                                                        .putExtra(
                                                            WebViewActivity.urlKey(),
                                                            Uri.parse("https://live.app.example/live/h5/listen/examination/lecturePort")
                                                                .buildUpon()
                                                                .appendQueryParameter(
                                                                    "cardId",
                                                                    info.userStatus.cardIdLast.toString()
                                                                )
                                                                .toString()
                                                        )
                                                        .putExtra(
                                                            "cardId", info.userStatus.cardIdLast
                                                        )
                                                )
                                            } else {
                                                startActivity(
                                                    Intent(
                                                        this.activity,
                                                        ListeningPlanExerciseActivity::class.java
                                                    )
                                                        .putExtra(
                                                            "cardId", info.userStatus.cardIdLast
                                                        )
                                                        .putExtra(
                                                            "lectureType", "1"
                                                        )
                                                )
                                            }

                                        }
                                    }


                                }
                                //测试
                                2 -> {
                                    for (it in info.cardList) {
                                        if (it.cardId == info.userStatus.cardIdLast) {
                                            // A finished stage test shows its report page. An
                                            // unfinished one goes through startEvaluation, which
                                            // asks for storage permission first.
                                            if (it.isHasFinishedOnce) {
                                                startActivity(
                                                    Intent(
                                                        this.activity,
                                                        ListenPlanResultWebViewActivity::class.java
                                                    )
                                                        .putExtra(
                                                            WebViewActivity.urlKey(),
                                                            Uri.parse("https://live.app.example/live/h5/listen/examination/report?pagetype=stage")
                                                                .buildUpon()
                                                                .appendQueryParameter(
                                                                    "cardId",
                                                                    info.userStatus.cardIdLast.toString()
                                                                )
                                                                .toString()
                                                        )
                                                        .putExtra("cardId", info.userStatus.cardIdLast)
                                                )
                                            } else {
                                                // The card id is passed on so the evaluation screen
                                                // opens for this test.
                                                startEvaluation(info.userStatus.cardIdLast)

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                2 -> {

                    // Renewal opens payPageUrl with payId=listentest and payCate=listentest added
                    // to its query string.
                    startActivity(
                        Intent(
                            this.activity,
                            WebViewActivity::class.java
                        ).putExtra(
                            WebViewActivity.urlKey(),
                           Uri.parse(info.payPageUrl).buildUpon()
                               .appendQueryParameter("payId","listentest")
                               .appendQueryParameter("payCate","listentest")
                               .toString()
                                    ?: "https://live.app.example/live/h5/paysubmit?payId=listentest&payCate=payCate&webview=1")
                    )
                }

                else -> {
                }
            }
        }
    }

    /**
     * Turns percentage strings into chart entries. Each entry takes the label at its index, blue
     * tones for even indices and red tones for odd ones, and a value of the score divided by 100,
     * so "80" becomes 0.8. Every entry must parse as a number, and there can be at most five
     * entries, one per label. An empty list leaves an empty chart.
     */
    private fun setChartData(list: List<String>) {
        chartList.clear()
        list.forEachIndexed { index, s ->
            val name = skillLabels[index]
            if (index % 2 == 0) {
                chartBgColor = Color.parseColor("#EFF6FF")
                chartFillColor = Color.parseColor("#FFFFFF")
                chartLineColor = Color.parseColor("#85B2FE")
            } else {
                chartBgColor = Color.parseColor("#FFEFEF")
                chartFillColor = Color.parseColor("#FFFFFF")
                chartLineColor = Color.parseColor("#FFABAB")
            }
            chartList.add(
                Chart(
                    name,
                    chartBgColor!!,
                    chartFillColor!!,
                    chartLineColor!!,
                    s.toFloat() / 100
                )
            )
        }
        (requireView().findViewById<CustomChartView>(R.id.mCustomChartView)).setChart(chartList)

    }

    /**
     * Shows the loading state, requests the home data and, on success, renders in order: scores,
     * remaining lessons, progress, plan state, chart, then the card list. On failure it shows the
     * error state, whose reload action calls this method again.
     */
    private fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        // In onSuccess, an empty current or target score shows as "?". Remaining lessons are
        // cardCountTotal minus cardCountPassed, so 40 total and 12 passed gives 28, with "?" when
        // the total is 0. The progress number is enlarged 2.1 times over its full length, so a
        // progress of 65 shows as a large "65".
        CommonUtils.requestService(
            context,
            ListenPlanService::class.java,
            ListenMainpageRequest,
            onSuccess = {
                loadService.showSuccess()
                //渲染UI
                val foobar = "?"
                val current =
                    if (it.userStatus.scoreCurrent.isNullOrEmpty()) foobar else {
                        // The display font is applied only when a real score exists, so the "?"
                        // placeholder is left in the view's current typeface.
                        TypefaceHelper
                            .applyFont(requireView().findViewById(R.id.tv_current_score), Font.anton)
                        it.userStatus.scoreCurrent
                    }
                val target =
                    if (it.userStatus.scoreTarget.isNullOrEmpty()) foobar else {
                        TypefaceHelper
                            .applyFont(requireView().findViewById(R.id.tv_target_score), Font.anton)
                        it.userStatus.scoreTarget
                    }
                requireView().findViewById<TextView>(R.id.tv_current_score).text =
                    current
                requireView().findViewById<TextView>(R.id.tv_target_score).text =
                    target

                val still = if (it.userStatus.cardCountTotal == 0) foobar else
                    (it.userStatus.cardCountTotal - it.userStatus.cardCountPassed).toString()
                requireView().findViewById<TextView>(R.id.tv_finish_need).text =
                    "距目标预计还需${still}课时"
                requireView().findViewById<CircularProgressView>(R.id.progress_study)
                    .setProgress(it.userStatus.currentProgress)
                val number = SpannableString(
                    it.userStatus.currentProgress.toString()
                )
                number.setSpan(
                    RelativeSizeSpan(2.1f),
                    0,
                    it.userStatus.currentProgress.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.text_course_progress_percentage)
                    .setText(number)
                renderMainInfo(it)
                setChartData(it.userDailyStatus.alilityList)

                cardList.clear()
                cardList.addAll(it.cardList)
                it.cardList.forEachIndexed { index, cardListBean ->

                    if (cardListBean.cardId == it.userStatus.cardIdLast) {
                        // The +1 skips the spacer header at adapter position 0, so the card with
                        // cardIdLast at list index 3 scrolls to adapter position 4 and sits at the
                        // top. If several cards match, the last one wins.
                        layoutManager?.scrollToPositionWithOffset(index + 1, 0)
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.vertical_recyclerView).adapter?.notifyDataSetChanged()
            },
            onError = {
                loadService.showCallback(ErrorCallback::class.java)
            })
    }

    /**
     * Inflates the layout only; all view setup waits for onViewCreated, where requireView() is
     * available.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listen_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloading on every resume keeps the page current after the user returns from any screen
     * opened here, such as a test, a lesson or the payment page.
     */
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        loadData()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Copies a fixed text to the clipboard, confirms with a toast, then tries to open the launcher
     * activity of the external app named by the ComponentName. If that app is not installed,
     * startActivity throws ActivityNotFoundException and the user sees an install hint instead.
     * The copied text stays on the clipboard either way.
     */
    fun openWeChatWithInvite() {

        val clip: ClipData = ClipData.newPlainText(null, "demo_wechat_id")
        (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        ToastUtils.showCenterToast(activity, "复制成功")
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK starts the external app in its own task instead of on this app's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            ToastUtils.showCenterToast(activity, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * Builds everything loadData and renderMainInfo rely on: loadService, the layout manager, the
     * adapter with its spacer header and footer, the scroll and touch listeners, and the fixed
     * click handlers.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The LoadSir registration swaps fl_root's content for the loading or error view, and the
        // reload listener lets a tap on the error view retry loadData.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(
                requireView().findViewById<FrameLayout>(R.id.fl_root),
                Callback.OnReloadListener {
                    loadData()
                })
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.vertical_recyclerView).layoutManager =
            layoutManager
        // The header is an empty 1dp by 40dp view that adds space above the first card, and the
        // footer is 1dp by 130dp and adds room below the last card. The header shifts every card
        // by one position, which both onBindViewHolder and loadData's scroll account for.
        ListenPlanHomeCourseAdapter(cardList).also {
            it.addHeaderView(
                View(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            DensityUtils.dpToPx(
                                this.context,
                                1f
                            ),
                            DensityUtils.dpToPx(this.context, 40f)
                        )
                }
            )
            it.addFooterView(
                View(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            DensityUtils.dpToPx(
                                this.context,
                                1f
                            ),
                            DensityUtils.dpToPx(
                                this.context,
                                130f
                            )
                        )
                }
            )
            // Stores the adapter in the field; the assignment below attaches this same instance to
            // the list.
            adapter = it
        }


        requireView().findViewById<RecyclerView>(R.id.vertical_recyclerView).adapter =
            adapter
        // 添加到微信
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            openWeChatWithInvite()
        }

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no
        // background movement on scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator)
                .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    // 随纵向滚动平移背景
                    if (requireView().findViewById<FrameLayout>(R.id.fl_bg) != null) {
                        // Moves the background down by the scroll amount, capped at its own
                        // height. With a height of 600px, scrollY 250 gives 250 and scrollY 900
                        // gives 600.
                        requireView().findViewById<FrameLayout>(R.id.fl_bg).translationY =
                            minOf(
                                requireView().findViewById<FrameLayout>(R.id.fl_bg).height,
                                scrollY
                            ).toFloat()
                    }

                }
        }
        // When touchLocked is true the listener consumes the event, so the coordinator's own
        // onTouchEvent does not run while the plan is locked. renderMainInfo flips this flag.
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator)
            .setOnTouchListener { _, _ ->
                touchLocked
            }

        initialized = true
        // The sign-in and invite entries are fixed and do not depend on loaded data.
        requireView().findViewById<TextView>(R.id.sign_tv).setOnClickListener {
            startActivity(
                Intent(
                    this.context,
                    ListeningPlanSignActivity::class.java
                )
            )
        }
        requireView().findViewById<TextView>(R.id.invite_tv).setOnClickListener {
            startActivity(
                Intent(
                    this.context,
                    ListeningPlanInviteActivity::class.java
                )
            )
        }
        // Tells the analytics helper about the created view after all setup above is done.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Forwards visibility hints from pager-style hosts to the analytics helper.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Starts true, so touches stay blocked before the first successful load; only the fully
     * unlocked plan state in renderMainInfo sets it to false.
     */
    var touchLocked = true
        private set

    /**
     * The adapter holds this same list, so loadData refills it in place with clear and addAll
     * instead of replacing it, then notifies the adapter.
     */
    val cardList = ArrayList<ListenMainpageInfo.CardListBean>()

    /**
     * Assigned in onViewCreated, and it is also the instance attached to vertical_recyclerView.
     */
    lateinit var adapter: ListenPlanHomeCourseAdapter

    /**
     * Lays out the cards between an optional header and footer. The view type encodes the card
     * type and, for stage tests, the type of the card just before, so each row picks a start, end
     * or full connector layout.
     */
    inner class ListenPlanHomeCourseAdapter(private var data: ArrayList<ListenMainpageInfo.CardListBean>) :
        RecyclerView.Adapter<ListenPlanHomeCourseViewHolder>() {

        private var headerView: View? = null

        private var footerView: View? = null

        /**
         * Negative types so the header and footer never clash with the card view types 0, 1, 10
         * and 11.
         */
        private val headerType = -1

        private val footerType = -2

        /**
         * Only one header is kept, so a second call replaces the view.
         */
        fun addHeaderView(header: View) {
            headerView = header
            notifyItemInserted(0)
        }

        /**
         * The footer takes the last position; itemCount already includes it when
         * notifyItemInserted runs.
         */
        fun addFooterView(footer: View) {
            footerView = footer
            notifyItemInserted(itemCount - 1)
        }

        /**
         * Header and footer are checked first. Otherwise the card at position - 1 decides, an
         * offset that assumes a header. Document cards (type 0) map to 1, lecture cards (type 1)
         * to 0, and stage tests (type 2) depend on the card before them: 10 after a lecture, 11
         * after a document, 0 otherwise. At positions 1 and 2 a stage test always gets 10. For
         * example, with a header a stage test at position 4 checks data[2].
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0 && headerView != null)
                return headerType
            if (position == itemCount - 1 && footerView != null)
                return footerType
            return when (data[position - 1].type) {
                0 -> {
                    1
                }
                1 -> {
                    0
                }
                2 -> {
                    if (position > 2)
                        when (data[position - 2].type) {
                            0 -> 11
                            1 -> 10
                            else -> 0
                        }
                    else
                        10
                }
                else -> 0
            }
        }


        /**
         * Counts the cards plus one for each header or footer that is set, so six cards with both
         * give 8.
         */
        override fun getItemCount(): Int {
            fun haveHeader(): Boolean {
                return headerView != null
            }

            fun haveFooter(): Boolean {
                return footerView != null
            }
            return if ((!haveHeader() && !haveFooter()))
                data.size
            else
                if ((!haveHeader() && haveFooter()) || (haveHeader() && !haveFooter()))
                    data.size + 1
                else
                    data.size + 2
        }

        /**
         * The second parameter, though named position, receives the view type from
         * getItemViewType. The header and footer reuse their single views. Type 1 uses the end
         * layout, 10 the full start layout, 11 the full end layout, and 0 or any other value the
         * plain start layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, position: Int): ListenPlanHomeCourseViewHolder {
            if (headerView != null && position == headerType) {
                return ListenPlanHomeCourseViewHolder(headerView!!)
            }
            if (footerView != null && position == footerType) {
                return ListenPlanHomeCourseViewHolder(footerView!!)
            }
            val inflater = LayoutInflater.from(parent.context)
            return ListenPlanHomeCourseViewHolder(
                inflater.inflate(
                    when (position) {
                        1 -> {
                            R.layout.item_listening_plan_home_course_layout_end
                        }
                        10 -> {
                            R.layout.item_listening_plan_home_course_layout_start_full
                        }
                        11 -> {
                            //收尾单个课程卡片样式
                            R.layout.item_listening_plan_home_course_layout_end_full
                        }

                        else -> {
                            //每个课程卡片起始
                            R.layout.item_listening_plan_home_course_layout_start
                        }
                    }, parent, false
                )
            )
        }

        /**
         * The header and footer need no binding. When a header exists, a card's index is its
         * position minus one, and only the first card gets waveEnabled true, so it alone runs the
         * wave animation.
         */
        override fun onBindViewHolder(holder: ListenPlanHomeCourseViewHolder, position: Int) {
            if (getItemViewType(position) == headerType) {

            } else if (getItemViewType(position) == footerType) {

            } else {
                holder.bindCard(
                    position - (if (headerView == null) 0 else 1),
                    data[position - (if (headerView == null) 0 else 1)],
                    position == (if (headerView == null) 0 else 1)
                )
            }
        }
    }

    inner class ListenPlanHomeCourseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each card type inflates its own content layout into item_card after removing what an
         * earlier binding put there, because holders are recycled across card types. Type 0 is a
         * document lesson, 1 a lecture, 2 a stage test and -1 a video trial card; any other type
         * leaves item_card as it was.
         */
        fun bindCard(position: Int, card: ListenMainpageInfo.CardListBean, waveEnabled: Boolean) {
            when (card.type) {
                //文档课
                0 -> {
                    itemView.findViewById<CardView>(R.id.item_card).removeAllViews()
                    LayoutInflater.from(
                        itemView.context
                    ).inflate(
                        R.layout.item_listening_plan_home_course_lesson,
                        itemView.findViewById(R.id.item_card),
                        true
                    ).run {
                        //课程名
                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).text =
                            card.title
                        //是否完成
                        findViewById<TextView>(R.id.tv_finish).text =
                            if (card.isHasFinishedOnce) "已完成" else "未完成"
                        //是否锁定
                        if (card.isHasUnlock) {
                            // An unlocked lesson shows either the finished mark or the progress
                            // ring, with progressMax used both as the ring value and as the number
                            // beside it.
                            findViewById<ImageView>(R.id.img_lock).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_unlock).visibility = View.VISIBLE
                            if (card.isHasFinishedOnce) {
                                findViewById<ConstraintLayout>(R.id.con_progress).visibility =
                                    View.GONE
                                findViewById<ImageView>(R.id.img_finish).visibility = View.VISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.con_progress).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.img_finish).visibility = View.GONE
                                findViewById<CircularProgressView>(R.id.progress_bar).visibility =
                                    View.VISIBLE
                                findViewById<CircularProgressView>(R.id.progress_bar).setProgress(
                                    card.progressMax
                                )
                                findViewById<TextView>(R.id.tv_progress).text =
                                    card.progressMax.toString()
                            }

                        } else {
                            findViewById<ImageView>(R.id.img_lock).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_unlock).visibility = View.GONE
                        }

                        //简介文案的覆盖和换行
                        findViewById<LinearLayout>(R.id.ielts_plan_card_description_layout).removeAllViews()
                        // The container is emptied just above so rebinding does not add
                        // duplicates. Each quesGroupInfo line then becomes its own right-aligned
                        // 10sp TextView with a 4dp top margin.
                        card.quesGroupInfo.forEach { text ->
                            findViewById<LinearLayout>(R.id.ielts_plan_card_description_layout).addView(
                                TextView(this.context).apply {
                                    textSize = 10f
                                    setTextColor(Color.parseColor("#4F4F4F"))
                                    this.gravity = Gravity.RIGHT
                                    this.text = text
                                },
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    setMargins(
                                        0,
                                        DensityUtils.dpToPx(this@run.context, 4f),
                                        0,
                                        0

                                    )
                                }
                            )
                        }


                    }
                    // Only unlocked lessons open; a locked one shows a toast asking the user to
                    // study in order.
                    itemView.findViewById<CardView>(R.id.item_card).setOnClickListener {
                        //判断是否解锁
                        if (card.isHasUnlock) {
                            startActivity(
                                Intent(
                                    itemView.context,
                                    ListenPlanLearnHomeActivity::class.java
                                )
                                    .putExtra(
                                        "cardId", card.cardId
                                    )
                            )
                        } else {
                            ToastUtils.showCenterToast(context, "暂未解锁测试，请按顺序进行学习")
                        }
                    }
                }
                //精听课
                1 -> {
                    itemView.findViewById<CardView>(R.id.item_card).removeAllViews()
                    LayoutInflater.from(
                        itemView.context
                    ).inflate(
                        R.layout.item_listening_plan_home_course_test,
                        itemView.findViewById(R.id.item_card),
                        true
                    ).run {
                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).text =
                            card.title
                        findViewById<TextView>(R.id.ielts_plan_card_lock_tv).text =
                            if (card.isHasUnlock) "已解锁" else "待解锁"
                        // Pads the lecture number to two digits: 7 gives "LECTURE 07" and 12 gives
                        // "LECTURE 12".
                        findViewById<TextView>(R.id.ielts_plan_card_description_tv).text =
                            if (card.lectureNum > 9) "LECTURE " + card.lectureNum else "LECTURE 0" + card.lectureNum

                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).setTextColor(
                            Color.parseColor(
                                "#949494"
                            )
                        )
                        // This when overwrites the lock label set above and also picks the icon. A
                        // locked card shows the lock image and "待解锁". An unlocked, finished card
                        // shows "等级" plus testResultLevel in darker colours. An unlocked,
                        // unfinished card shows "待测试".
                        findViewById<TextView>(R.id.ielts_plan_card_lock_tv).text = when {
                            !card.isHasUnlock -> {
                                //没有解锁的情况
                                findViewById<ImageView>(R.id.img_level)
                                    .setImageResource(R.mipmap.img_lecture_lock)
                                "待解锁"
                            }
                            else -> {
                                //解锁了的情况
                                findViewById<ImageView>(R.id.img_level)
                                    .setImageResource(R.mipmap.img_level_test)
                                if (card.isHasFinishedOnce) {
                                    findViewById<TextView>(R.id.ielts_plan_card_description_tv).setTextColor(
                                        Color.parseColor(
                                            "#4F4F4F"
                                        )
                                    )
                                    findViewById<TextView>(R.id.ielts_plan_card_title_tv).setTextColor(
                                        Color.parseColor(
                                            "#353535"
                                        )
                                    )
                                    findViewById<TextView>(R.id.ielts_plan_card_lock_tv).setTextColor(
                                        Color.parseColor(
                                            "#307BFE"
                                        )
                                    )
                                    "等级" + card.testResultLevel
                                } else {
                                    findViewById<TextView>(R.id.ielts_plan_card_title_tv).setTextColor(
                                        Color.parseColor(
                                            "#949494"
                                        )
                                    )
                                    "待测试"
                                }
                            }
                        }
                    }
                    // Uses the same routing as the main button for lectures: a finished lecture
                    // reopens its page with cardId in both the URL and the extras, and an
                    // unfinished one goes to the exercise screen with cardId, type and lectureType
                    // "1".
                    itemView.findViewById<CardView>(R.id.item_card)
                        .setOnClickListener {
                            if (card.isHasUnlock) {

                                if (card.isHasFinishedOnce) {
                                    startActivity(
                                        Intent(
                                            itemView.context,
                                            ListenPlanLectureWebViewActivity::class.java
                                        )
                                            .putExtra(
                                                WebViewActivity.urlKey(),
                                                Uri.parse("https://live.app.example/live/h5/listen/examination/lecturePort")
                                                    .buildUpon()
                                                    .appendQueryParameter(
                                                        "cardId", card.cardId.toString()
                                                    )
                                                    .toString()
                                            )
                                            .putExtra("cardId", card.cardId)
                                    )
                                } else {
                                    startActivity(
                                        Intent(
                                            itemView.context,
                                            ListeningPlanExerciseActivity::class.java
                                        )
                                            .putExtra(
                                                "cardId", card.cardId
                                            )
                                            .putExtra(
                                                "type", card.type
                                            )
                                            .putExtra(
                                                "lectureType", "1"
                                            )
                                    )
                                }
                            } else {
                                ToastUtils.showCenterToast(context, "暂未解锁测试，请按顺序进行学习")
                            }
                        }

                }
                //阶段测试
                2 -> {
                    itemView.findViewById<CardView>(R.id.item_card).removeAllViews()
                    LayoutInflater.from(
                        itemView.context
                    ).inflate(
                        R.layout.item_listening_plan_home_course_test2,
                        itemView.findViewById(R.id.item_card),
                        true
                    ).run {
                        // The active colours are set first, and the locked branch below turns them
                        // grey.
                        findViewById<TextView>(R.id.score_tv).text = card.scoreRange + "分"
                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).text =
                            card.title
                        findViewById<TextView>(R.id.score_tv).setTextColor(
                            Color.parseColor(
                                "#307BFE"
                            )
                        )
                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).setTextColor(
                            Color.parseColor(
                                "#353535"
                            )
                        )
                        // Three states, checked in order. A locked card shows only the lock row.
                        // An unlocked, unfinished card shows the explanation text. A finished card
                        // shows testResultScore and a passed or not-passed label from
                        // isTestHasPass.
                        when {
                            !card.isHasUnlock -> {
                                findViewById<TextView>(R.id.score_tv).setTextColor(
                                    Color.parseColor(
                                        "#A4A4A4"
                                    )
                                )
                                findViewById<TextView>(R.id.ielts_plan_card_title_tv).setTextColor(
                                    Color.parseColor(
                                        "#A4A4A4"
                                    )
                                )
                                findViewById<LinearLayout>(R.id.ll_lock).visibility = View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.con_score).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.ielts_plan_card_description_tv).visibility =
                                    View.GONE
                            }
                            // gradeNum is written in Chinese numerals through toChineseNumeral, so
                            // 3 becomes "三".
                            !card.isHasFinishedOnce -> {
                                //如果未完成则展示对应的说明
                                findViewById<TextView>(R.id.ielts_plan_card_description_tv).text =
                                    "恭喜你完成第" + this@ListenPlanFragment.toChineseNumeral(
                                        card.gradeNum
                                    ) + "阶段学习，\n该测试将检验你的学习成果，为确保结\n果准确性请一次性完成"

                                findViewById<LinearLayout>(R.id.ll_lock).visibility = View.GONE
                                findViewById<ConstraintLayout>(R.id.con_score).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.ielts_plan_card_description_tv).visibility =
                                    View.VISIBLE
                            }
                            else -> {
                                findViewById<TextView>(R.id.ielts_plan_card_score_tv).text =
                                    card.testResultScore
                                if (card.isTestHasPass) {
                                    findViewById<TextView>(R.id.ielts_plan_card_pass_tv).text =
                                        "已通过"
                                    findViewById<TextView>(R.id.ielts_plan_card_pass_tv).setTextColor(
                                        Color.parseColor("#307BFE")
                                    )
                                } else {
                                    findViewById<TextView>(R.id.ielts_plan_card_pass_tv).text =
                                        "未通过"
                                    findViewById<TextView>(R.id.ielts_plan_card_pass_tv).setTextColor(
                                        Color.parseColor("#FFABAB")
                                    )
                                }

                            }
                        }


                    }
                    // A finished test opens the stage report with cardId as both a query parameter
                    // and an extra. An unfinished one goes through startEvaluation, and a locked
                    // one shows a toast.
                    itemView.findViewById<CardView>(R.id.item_card)
                        .setOnClickListener {
                            if (card.isHasUnlock) {

                                if (card.isHasFinishedOnce) {
                                    startActivity(
                                        Intent(
                                            itemView.context,
                                            ListenPlanResultWebViewActivity::class.java
                                        )
                                            .putExtra(
                                                WebViewActivity.urlKey(),
                                                Uri.parse("https://live.app.example/live/h5/listen/examination/report?pagetype=stage&webview=1")
                                                    .buildUpon()
                                                    .appendQueryParameter(
                                                        "cardId", card.cardId.toString()
                                                    )
                                                    .toString()
                                            )
                                            .putExtra("cardId", card.cardId)
                                    )
                                } else {
                                    startEvaluation(card.cardId)
                                }
                            } else {
                                ToastUtils.showCenterToast(context, "暂未解锁测试，请按顺序进行学习")
                            }
                        }
                }

                -1 -> {
                    // Trial cards show only the title and the fixed "视频课" label, and no click
                    // handler is set for them here.
                    itemView.findViewById<CardView>(R.id.item_card).removeAllViews()
                    LayoutInflater.from(
                        itemView.context
                    ).inflate(
                        R.layout.item_listening_plan_home_course_trail,
                        itemView.findViewById(R.id.item_card),
                        true
                    ).run {
                        findViewById<TextView>(R.id.ielts_plan_card_title_tv).text =
                            card.title
                        findViewById<TextView>(R.id.ielts_plan_card_description_tv).text =
                            "视频课"

                    }
                }
            }
            // The wave is started or stopped on every bind, so a recycled holder that was first in
            // the list stops animating once it shows another card.
            if (waveEnabled) {
                CommonUtils.startWave(itemView.findViewById(R.id.background_wave))
            } else {
                CommonUtils.stopWave(itemView.findViewById(R.id.background_wave))
            }
        }

    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before opening the evaluation intro with cardId and testType
     * 1. A plain denial does nothing, so tapping again asks again. A permanent denial shows a
     * dialog that offers the app settings. The activity!! calls require the fragment to be
     * attached.
     */
    fun startEvaluation(cardId: Int) {
        val callback: PermissionUtil.RequestPermission =
            object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    startActivity(
                        Intent(
                            activity,
                            ListeningEvaluationPrevActivity::class.java
                        ).putExtra("cardId", cardId).putExtra("testType", 1)
                    )
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {

                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    // activity!! throws if the fragment has detached by the time this callback
                    // arrives.
                    val requestPermissionDialog = RequestPermissionDialog(activity!!)
                    val permissionHelper = PermissionSettingsHelper(activity!!)
                    requestPermissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                        override fun OnCancel() {
                            requestPermissionDialog.dismiss()
                        }

                        override fun OnSetting() {
                            requestPermissionDialog.dismiss()
                            permissionHelper.openAppSettings()
                        }
                    })
                    // The dialog appears only when the permanently denied list contains the
                    // storage permission, matched ignoring case, and break keeps it to a single
                    // showing.
                    for (permission in permissions) {
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                            requestPermissionDialog.setPermissionType(3)
                            requestPermissionDialog.show()
                            break
                        }
                    }
                }
            }

        // Errors in the permission stream go to the RxErrorHandler from the app component.
        PermissionUtil.requestPermission(
            callback,
            RxPermissions(activity!!),
            ArmsUtils.obtainAppComponentFromContext(activity!!).rxErrorHandler(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    }


    /**
     * Builds a Chinese numeral by pairing each digit, from least significant up, with its place
     * unit, then tidies the zeros. Numbers 10 to 19 drop the leading one: 12 gives "十二", and 10
     * gives "十零", which is trimmed to "十". Zero and negative numbers skip the loop and return an
     * empty string.
     */
    fun toChineseNumeral(number: Int): String {
        val chinese = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        // The units repeat 十, 百, 千 inside the 万 and 亿 groups. Twelve entries cover twelve digits,
        // more than an Int can hold.
        val units = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")

        var result = ""

        if (number in 10..19) {
            result = units[1] + chinese[number % 10]
        } else {
            var num = number
            var i = 0
            // For 105 the loop builds "五", then "零十五", then "一百零十五".
            while (num > 0) {
                result = chinese[num % 10] + units[i] + result
                num /= 10
                i++
            }
        }

        // 整理"零"：去掉"零"后的单位、合并连续的"零"、去掉末尾的"零"
        result = result.replace("零[千百十]".toRegex(), "零")
        // After the first rule, 105 reads "一百零五". For 10000 the raw "一万零千零百零十零" becomes "一万零零零零",
        // runs of zeros shrink to one, and the trailing zero is dropped, giving "一万". Zeros
        // directly before 万 or 亿 are absorbed into that unit.
        result = result.replace("零+万".toRegex(), "万")
        result = result.replace("零+亿".toRegex(), "亿")
        // When 亿 is followed directly by an empty 万 group, the 万 becomes a zero placeholder.
        result = result.replace("亿万".toRegex(), "亿零")
        result = result.replace("零+".toRegex(), "零")
        result = result.replace("零$".toRegex(), "")

        return result
    }

    /**
     * Delegates to the shared share helper and reloads the home data in its callback, so the page
     * refreshes after the share flow calls back.
     */
    fun shareCourse() {
        CommonUtils.shareCourse(context) {
            loadData()
        }
    }
}
