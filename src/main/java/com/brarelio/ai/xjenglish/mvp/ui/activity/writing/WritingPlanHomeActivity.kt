/*
 * Shows the writing study-plan home screen. loadData requests the main page info for a card index,
 * then fills in scores, membership state, the current stage card and the ability chart from the
 * response. Card rendering happens in two passes: bindCardInfo sets titles and bottom-bar
 * visibility at once, then posts bindCardView, which inflates a layout by card type and may
 * override those settings. Fields such as loadIndex, vipState, cardIndex, menuList and the page
 * URLs keep values from the latest response for click handlers and the catalog dialog. Level tests
 * start through gotoTest, which asks the server to begin an evaluation and routes to a follow-up
 * screen from the reply.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import com.brarelio.ai.xjenglish.app.utils.CommonUtils.isEmptyText
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.CardInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.ClassInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBeanX
import com.brarelio.ai.xjenglish.mvp.model.entity.PlanInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingSelfEvaluationStartInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestCollectInfoActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestCollectInfoDateActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestCollectInfoScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestSelfEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanLoadActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BottomMenuDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WritingLevelTestEntranceDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MultipartBody

class WritingPlanHomeActivity : AppCompatActivity() {
    /**
     * Registered in onCreate around the coordinator layout, and every show call depends on that
     * registration, so loadData must not run before onCreate.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Membership state read by renderVipInfo, onRenewClick and the catalog dialog. It stays 0
     * until a response carries a non-empty pastDate, then becomes 1 when the response says VIP and
     * 2 otherwise. An empty pastDate leaves the previous value in place.
     */
    var vipState: Int = 0
    var vipType = 1

    private var abilityPageUrl: String? = null
    var realizePageUrl: String? = null

    /**
     * Current card index from the latest response, handed to the catalog dialog through
     * setCurIndex.
     */
    var cardIndex = 0
    /**
     * Index used by the last loadData call; loadData() with no argument and the LoadSir reload
     * both reuse it.
     */
    private var loadIndex = 0

    private var menuList: ArrayList<MenuBeanX> = arrayListOf()

    /**
     * Set through setPlanStatus from onNewIntent, then read and cleared by the next onResume.
     */
    private var planStatus = false

    /**
     * Scratch colors overwritten for each chart point in setChartData; each one is assigned before
     * the non-null assertion in the same iteration.
     */
    private var bgColor: Int? = null
    private var fillColor: Int? = null
    private var strokeColor: Int? = null
    private val chartData = ArrayList<Chart>()
    /**
     * Matched by position to the abilityList entries in setChartData, so the first value gets the
     * first label, the second value the second label, and so on.
     */
    private val chartLabels = listOf("任务完成/回应情况", "连贯与衔接", "词汇丰富程度", "语法多样性及准确性")

    /**
     * These three switch the content shown by the LoadSir wrapper registered in onCreate.
     */
    private fun showLoadingView() = loadService.showCallback(LoadingCallback::class.java)
    private fun showSuccessView() = loadService.showSuccess()
    private fun showErrorView() = loadService.showCallback(ErrorCallback::class.java)

    /**
     * Only wires views and the LoadSir wrapper; the first load comes from onResume, which follows
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_home)
        // Wrapping the coordinator lets LoadSir swap in the loading or error layout. Tapping the
        // error layout calls loadData() again with the stored loadIndex.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.layout_writing_plan_empty))
            .build()
            .register(findViewById<CoordinatorLayout>(R.id.coordinator), Callback.OnReloadListener { loadData() })

        findViewById<TextView>(R.id.tv_add).setOnClickListener { onAddTeacherClick() }
        findViewById<TextView>(R.id.tv_renew).setOnClickListener { onRenewClick() }
        findViewById<RelativeLayout>(R.id.rl_explain).setOnClickListener { onExplainClick() }
        findViewById<TextView>(R.id.invite_tv).setOnClickListener { onInviteClick() }
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackClick() }
        findViewById<LinearLayout>(R.id.ll_catalog).setOnClickListener { onCatalogClick() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A retest intent forwards the evaluation fields straight to the info-collection
            // screen, using 0 for any missing int extra.
            if (it.getBooleanExtra("isRetest", false)) {
                // 重测
                startActivity(
                    Intent(this, WritingPlanLevelTestCollectInfoActivity::class.java)
                        .putExtra("evaluationId", it.getIntExtra("evaluationId", 0))
                        .putExtra("lastOfficalTestScore", it.getStringExtra("lastOfficalTestScore"))
                        .putExtra("lastOfficalTestTime", it.getStringExtra("lastOfficalTestTime"))
                        .putExtra("isStart", it.getIntExtra("isStart", 0))
                        .putExtra("model", it.getIntExtra("model", 0))
                        .putExtra("quesId", it.getIntExtra("quesId", 0))
                        .putExtra("isFinished", it.getIntExtra("isFinished", 0))
                        .putExtra("reportStatus", it.getIntExtra("reportStatus", 0))
                )
            }
            // Runs for every new intent, so an intent without planStatus sets the flag back to
            // false. Android calls onNewIntent before onResume when the activity is brought back,
            // so the value takes effect on that same resume.
            setPlanStatus(it.getBooleanExtra("planStatus", false))
        }

    }

    override fun onResume() {
        super.onResume()
        // Loads card index 2 once after a planStatus intent, then clears the flag so later resumes
        // fall back to the last used index.
        if (planStatus)
            loadData(2)
        else
            loadData()
        planStatus = false
    }

    @SuppressLint("SetTextI18n")
    fun loadData(index: Int? = loadIndex) {
        loadIndex = index ?: 0
        showLoadingView()
        sendRequestFullWithDefaults(WritingService::class.java, {
            it.getMainPageInfo(index ?: 0)
        }, { it: WritingPlanHomeBean ->
            showSuccessView()

            // Kept for the catalog dialog opened by onCatalogClick.
            menuList = it.menu as ArrayList<MenuBeanX>
            cardIndex = it.cardInfo.curIndex

            // Blank scores show as "0.0" instead of empty text.
            val curScore = if (isEmptyText(it.curScore)) "0.0" else it.curScore
            val targetScore = if (isEmptyText(it.targetScore)) "0.0" else it.targetScore

            FontUtils.setFont(findViewById<TextView>(R.id.tv_current_score), Font.anton)
            FontUtils.setFont(findViewById<TextView>(R.id.tv_target_score), Font.anton)
            findViewById<TextView>(R.id.tv_current_score).text = curScore
            findViewById<TextView>(R.id.tv_target_score).text = targetScore

            if (isEmptyText(it.lastLearnDate)) findViewById<TextView>(R.id.tv_last).visibility = View.GONE
            else findViewById<TextView>(R.id.tv_last).run { visibility = View.VISIBLE; text = "最后一次学习时间 ${it.lastLearnDate}" }

            // The text is set even when the date is blank. INVISIBLE then hides it but keeps its
            // space, unlike tv_last, which uses GONE.
            findViewById<TextView>(R.id.tv_time).text = "最新的一次测评于 ${it.lastEvaluationDate}"
            if (isEmptyText(it.lastEvaluationDate)) findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
            else findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE

            // Saved only when non-blank, so an earlier URL stays stored; onReportClick reads it
            // back.
            if (!isEmptyText(it.reportPage)) AppConfig.getInstance().putString("writeReportPageUrl", it.reportPage)

            findViewById<TextView>(R.id.tv_score).text = it.abilityIndex.toString()
            FontUtils.setFont(findViewById<TextView>(R.id.tv_score), Font.anton)
            // At 600 or more the score uses #3C82FE, below that #FFABAB. For example, 600 picks
            // the first color and 599 the second.
            if (it.abilityIndex >= 600) findViewById<TextView>(R.id.tv_score).setTextColor(Color.parseColor("#3C82FE"))
            else findViewById<TextView>(R.id.tv_score).setTextColor(Color.parseColor("#FFABAB"))

            onHomeDataLoaded(it)

            // vipState must be updated before renderVipInfo runs and before the catalog dialog
            // reads it.
            if (it.pastDate.isNotEmpty()) {
                vipState = if (it.isIsVip) 1 else 2
            }
            vipType = it.vipType
            abilityPageUrl = it.abilityPage
            realizePageUrl = it.realizePage

            renderVipInfo(it)

            // crazyClicked decides whether the continue button or the bottom bar shows.
            bindCardInfo(it.isCrazyClicked, it.cardInfo)

            setChartData(it.abilityList)

            // Glide shows the placeholder until the head image loads, then crops the image to fill
            // the circle.
            Glide.with(findViewById<CircleImageView>(R.id.img_user))
                .load(it.headImage)
                .apply(
                    RequestOptions().placeholder(R.mipmap.img_placeholder_default).centerCrop()
                ).into(findViewById<CircleImageView>(R.id.img_user))

            // The next index is captured per response. Both buttons are rebound on every success,
            // so they load the index from the latest reply.
            val nextIndex = it.cardInfo.nextIndex
            findViewById<TextView>(R.id.tv_start).setOnClickListener { loadData(nextIndex) }
            findViewById<TextView>(R.id.tv_rage_continue).setOnClickListener { loadData(nextIndex) }
        }, {
            showErrorView()
        })
    }

    fun onHomeDataLoaded(bean: WritingPlanHomeBean) { }

    /**
     * Resets the renew overlay and background first, so a state change between loads does not
     * leave an old overlay visible. The overlay appears only for card type 99 while vipState is 0
     * or 2.
     */
    private fun renderVipInfo(bean: WritingPlanHomeBean) {
        findViewById<RelativeLayout>(R.id.fl_renew).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(Color.parseColor("#EBF5F9"))
        when (vipState) {
            0 -> {
                findViewById<TextView>(R.id.tv_vip).text = "未开通会员服务"
                findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.ic_writing_vip_none)
                if (bean.cardInfo.type == 99) {
                    findViewById<RelativeLayout>(R.id.fl_renew).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(Color.parseColor("#88000000"))
                }
            }
            1 -> {
                // Members in state 1 see the expiry date from pastDate. vipType 1 picks the first
                // active icon and any other value picks the second.
                findViewById<TextView>(R.id.tv_vip).text = "${bean.pastDate}到期"
                if (bean.vipType == 1) findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.ic_writing_vip_type1_active)
                else findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.ic_writing_vip_type2_active)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_vip).text = "会员已过期"
                if (bean.cardInfo.type == 99) {
                    findViewById<RelativeLayout>(R.id.fl_renew).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(Color.parseColor("#88000000"))
                }
                findViewById<TextView>(R.id.tv_renew_hint).text = "会员已过期，续费开启写作备考计划"
                findViewById<TextView>(R.id.tv_renew).text = "立即续费"
                // In state 2, vipType 1 gets the same icon as state 0.
                if (bean.vipType == 1) findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.ic_writing_vip_none)
                else findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.ic_writing_vip_type2_expired)
            }
        }
    }

    /**
     * Resets the title hint, subtitle and start button alpha on each call, since the same views
     * are reused across loads. Inflating the level-test layout here gives bindCardView a fallback
     * for unknown card types. The post queues bindCardView to run after this method returns, so
     * the bottom-bar visibility set below can be hidden again by bindCardView for types 0, 1 and
     * 99.
     */
    fun bindCardInfo(crazyClicked: Boolean, mBean: CardInfoBean) {
        findViewById<TextView>(R.id.tv_title).text = mBean.title
        findViewById<TextView>(R.id.tv_subtitle).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_hint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_start).alpha = 1f
        when (mBean.menuType) {
            1 -> findViewById<TextView>(R.id.tv_title_hint).text = "学前准备"
            99 -> {
                findViewById<TextView>(R.id.tv_title_hint).visibility = View.GONE
                findViewById<TextView>(R.id.tv_subtitle).visibility = View.VISIBLE
            }
        }
        // Cleared here rather than in bindCardView. Each load queues one posted call that adds one
        // view, so each load shows a single card.
        findViewById<LinearLayout>(R.id.ll_card).removeAllViews()
        var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_level_test, null, false)
        findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ll_bg).post { bindCardView(mBean, this, view, crazyClicked) }
        if (crazyClicked) {
            findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.GONE
            findViewById<TextView>(R.id.tv_rage_continue).visibility = View.VISIBLE
            // When crazyClicked is true, only a type 99 card falls through and hides tv_rage_continue. Every
            // other type keeps it visible, so the continue button shows only for crazyClicked with a non-99
            // card.
            if (mBean.type != 99) return
        } else findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_rage_continue).visibility = View.GONE
    }

    /**
     * Picks the card layout by type and appends it to ll_card. For example, type 0 with leftTimes
     * 3 and totalTimes 3 shows the level-test card and hides the bottom bar; with leftTimes 2 it
     * shows the report card and keeps the bar. Any type other than 0, 1, 2 or 99 adds initalView
     * as inflated, without binding it.
     */
    private fun bindCardView(mBean: CardInfoBean, activity: WritingPlanHomeActivity, initalView: View, crazyClicked: Boolean) {
        val finalView = when (mBean.type) {
            0 -> {
                findViewById<TextView>(R.id.tv_start_hint).text = "写作测试已完成，\n定制专属你的备考计划~"
                findViewById<TextView>(R.id.tv_start).text = "开始制定备考计划"
                if (mBean.evaluationInfo.leftTimes >= mBean.evaluationInfo.totalTimes) {
                    var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_level_test, null, false)
                    bindLevelTestView(view, mBean.evaluationInfo)
                    findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.GONE
                    view
                } else {
                    var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_level_report, null, false)
                    bindReportView(view, mBean.evaluationInfo)
                    view
                }
            }
            1 -> {
                findViewById<TextView>(R.id.tv_start_hint).text = "备考计划已制定成功，\n加入班级，联系专属助教~"
                findViewById<TextView>(R.id.tv_start).text = "加入班级"
                // When no plan is made yet, only the make-plan button shows and the bottom bar is
                // hidden.
                if (!mBean.planInfo.isIsPlaned) {
                    var view = LayoutInflater.from(this).inflate(R.layout.item_writing_plan_make_plan, null, false)
                    view.findViewById<TextView>(R.id.tv_satrt_plan).setOnClickListener {
                        startActivity(Intent(this@WritingPlanHomeActivity, WritingPlanMakePlanLoadActivity::class.java))
                    }
                    findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.GONE
                    view
                } else {
                    var view = LayoutInflater.from(this).inflate(R.layout.item_writing_plan_plan, null, false)
                    bindPlanView(view, mBean.planInfo)
                    view
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_start_hint).text = "加入班级已完成，\n前往狂暴写作模式吧~"
                findViewById<TextView>(R.id.tv_start).text = "前往狂暴写作模式"
                // The start button is dimmed to 0.5 unless the class button was already clicked.
                findViewById<TextView>(R.id.tv_start).alpha = 0.5f
                if (mBean.classInfo.clicked) findViewById<TextView>(R.id.tv_start).alpha = 1f
                // Before the user joins, the hint changes and the add-class card is shown.
                if (!mBean.classInfo.isIsJoined) {
                    findViewById<TextView>(R.id.tv_start_hint).text = "成功加入班级后，\n可以前往狂暴写作模式"
                    var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_add_class, null, false)
                    bindAddClassView(view, mBean.classInfo)
                    // Together these two branches highlight tv_add whenever crazyClicked is true or the class
                    // button was already clicked.
                    if (!crazyClicked && mBean.classInfo.clicked) {
                        view.findViewById<TextView>(R.id.tv_add).setBackgroundResource(R.drawable.writing_add_class_clicked_bg)
                        view.findViewById<TextView>(R.id.tv_add).setTextColor(Color.parseColor("#217BFF"))
                    } else if (crazyClicked) {
                        view.findViewById<TextView>(R.id.tv_add).setBackgroundResource(R.drawable.writing_add_class_clicked_bg)
                        view.findViewById<TextView>(R.id.tv_add).setTextColor(Color.parseColor("#217BFF"))
                    }
                    view
                } else {
                    var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_class, null, false)
                    bindClassView(view, mBean.classInfo)
                    view
                }
            }
            // Card 99 hides the bottom bar and replaces the title set by bindCardInfo, since this
            // posted call runs after it.
            99 -> {
                findViewById<ConstraintLayout>(R.id.con_bottom).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title).text = "雅思写作备考计划"
                var view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_writing_plan_rage, null, false)
                // Shows progress as finishCount/totalCount, for example 3/10.
                view.findViewById<TextView>(R.id.tv_finish)?.text = "完成度：${mBean.crazeInfo.finishCount}/${mBean.crazeInfo.totalCount}"
                view.findViewById<TextView>(R.id.tv_rage_start)?.setOnClickListener {
                    // Reports type 2 to the server and opens the writing screen at once, without
                    // waiting for the reply.
                    updateButtonStatus(2)
                    startActivity(Intent(this, WritingHomeActivity::class.java).putExtra("WritingCompositionMode", WritingCompositionMode.LAZYMODE))
                }
                view
            }
            else -> initalView
        }
        // Match-parent width and wrap-content height, so the card fills the row and grows with its
        // content.
        findViewById<LinearLayout>(R.id.ll_card).addView(finalView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Only reportStatus 0, 1 and 3 change visibility. Other values keep the layout defaults, and
     * tv_level_num stays visible with the remaining count.
     */
    private fun bindLevelTestView(view: View, bean: EvaluationInfoBean) {
        view.findViewById<TextView>(R.id.tv_level_num).text = "剩余测试次数 ${bean.leftTimes}/${bean.totalTimes}"
        view.findViewById<TextView>(R.id.tv_level_num).visibility = View.VISIBLE
        when (bean.reportStatus) {
            0 -> {
                view.findViewById<LinearLayout>(R.id.ll_inital).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_wait).visibility = View.GONE
                // Only status 0 gets a start listener.
                view.findViewById<TextView>(R.id.tv_test_start).setOnClickListener { onStartTestClick(bean) }
            }
            1 -> {
                view.findViewById<LinearLayout>(R.id.ll_inital).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_wait).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_wait).text = "请耐心等候 \n你有一个报告正在生成中..."
                // While a report is generating, the remaining count is hidden.
                view.findViewById<TextView>(R.id.tv_level_num).visibility = View.GONE
            }
            3 -> {
                view.findViewById<LinearLayout>(R.id.ll_inital).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_fail).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_wait).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_wait).text = "对不起，你有一个报告生成失败..."
                // A failed report offers both opening the report page and taking the test again.
                view.findViewById<TextView>(R.id.tv_again_report).setOnClickListener { onReportClick(view, bean) }
                view.findViewById<TextView>(R.id.tv_again).setOnClickListener { onRetestClick(bean) }
            }
        }
    }

    /**
     * An unfinished evaluation id that is non-empty and not 0 opens a choice dialog. Retest shows
     * the entrance dialog; continue calls gotoTest(0), which closes the choice dialog once the
     * server replies successfully. Without an unfinished id, the entrance dialog opens directly.
     */
    private fun onStartTestClick(evaluationInfo: EvaluationInfoBean) {
        if (evaluationInfo.unfinishedEvaId.isNotEmpty() && evaluationInfo.unfinishedEvaId.toInt() != 0) {
            // lateinit lets the setup lambda refer to the dialog variable; the lambda must run
            // only after this assignment completes.
            lateinit var retryAnswerDialog: HomeBottomDialog
            retryAnswerDialog = HomeBottomDialog(this, R.layout.dialog_bottom_2_button, window.windowManager.defaultDisplay.width) {
                retryAnswerDialog.run {
                    setCanceledOnTouchOutside(true)
                    findViewById<TextView>(R.id.title_tv)?.text = "提示"
                    findViewById<TextView>(R.id.content_tv)?.text = "是否继续未完成的测试 ？"
                    findViewById<View>(R.id.line)?.makeGone()
                    findViewById<TextView>(R.id.bottom_left_tv)?.run {
                        text = "重新测试"
                        setTextColor(resources.getColor(R.color.dialog_action_blue))
                        setOnClickListener {
                            retryAnswerDialog.dismiss()
                            WritingLevelTestEntranceDialog(this@WritingPlanHomeActivity, evaluationInfo.leftTimes, 0, false).show()
                        }
                    }
                    findViewById<TextView>(R.id.bottom_right_tv)?.run {
                        text = "继续测试"
                        setOnClickListener {
                            gotoTest(0) { retryAnswerDialog.dismiss() }
                        }
                    }
                }
            }
            retryAnswerDialog.show()
            return
        }
        WritingLevelTestEntranceDialog(this, evaluationInfo.leftTimes, 0, false).show()
    }

    private fun onRetestClick(evaluationInfo: EvaluationInfoBean) {
        WritingLevelTestEntranceDialog(this, evaluationInfo.leftTimes, 0, false).show()
    }

    /**
     * Uses the report URL saved by loadData, or the built-in fallback address when that is blank,
     * then appends page=2 and the id of the first evaluation. evaList must be non-empty.
     */
    private fun onReportClick(targetView: View, evaluationInfo: EvaluationInfoBean) {
        startActivity(Intent(targetView.context, WritingWebViewActivity::class.java)
            .putExtra(WebViewActivity.getUrlKey(), Uri.parse(AppConfig.getInstance().getString("writeReportPageUrl").replaceIfBlank("https://live.app.example/live/h5/writing/report/score/v2"))
            .buildUpon().appendQueryParameter("page", "2").appendQueryParameter("evaluationId", "${evaluationInfo.evaList[0].evaId}").toString()))
    }

    /**
     * Shows the newest evaluation, evaList[0]. Each band score in abilityList maps onto 0 to 100
     * by dividing by 9 and multiplying by 100: "6.5" gives 72.2, truncated to 72, and a blank
     * entry gives 0.
     */
    private fun bindReportView(view: View, bean: EvaluationInfoBean) {
        view.findViewById<TextView>(R.id.tv_level_num_success).text = "剩余测试次数 ${bean.leftTimes}/${bean.totalTimes}"
        if (!bean.evaList.isEmpty() && bean.evaList.size > 0) {
            // A score of "6" is formatted as "6.0".
            view.findViewById<TextView>(R.id.tv_level_score).text = if (isEmptyText(bean.evaList[0].score)) "0.0" else bean.evaList[0].score.toFloat().let { String.format("%.1f", it) }
            view.findViewById<TextView>(R.id.tv_level_time).text = bean.evaList[0].date
            view.findViewById<TextView>(R.id.tv_desc).text = bean.evaList[0].desc
            view.findViewById<ContentLoadingProgressBar>(R.id.progress_bar_tr).progress = if (isEmptyText(bean.evaList[0].abilityList[0])) 0 else (bean.evaList[0].abilityList[0].toFloat() / 9 * 100).toInt()
            view.findViewById<ContentLoadingProgressBar>(R.id.progress_bar_cc).progress = if (isEmptyText(bean.evaList[0].abilityList[1])) 0 else (bean.evaList[0].abilityList[1].toFloat() / 9 * 100).toInt()
            view.findViewById<ContentLoadingProgressBar>(R.id.progress_bar_lr).progress = if (isEmptyText(bean.evaList[0].abilityList[2])) 0 else (bean.evaList[0].abilityList[2].toFloat() / 9 * 100).toInt()
            view.findViewById<ContentLoadingProgressBar>(R.id.progress_bar_ga).progress = if (isEmptyText(bean.evaList[0].abilityList[3])) 0 else (bean.evaList[0].abilityList[3].toFloat() / 9 * 100).toInt()
        }
        // The history link is bound even when evaList is empty.
        view.findViewById<TextView>(R.id.tv_report).setOnClickListener { startActivity(Intent(this, WritiingReportHistoryActivity::class.java)) }
    }

    private fun bindPlanView(view: View, bean: PlanInfoBean) {
        view.findViewById<TextView>(R.id.tv_plan_desc).text = bean.admitDesc
        view.findViewById<TextView>(R.id.tv_plan_score).text = bean.score
        view.findViewById<TextView>(R.id.tv_plan_title).text = bean.desc
        view.findViewById<TextView>(R.id.tv_update_score).setOnClickListener { startActivity(Intent(this, WritingPlanMakePlanLoadActivity::class.java)) }
    }

    /**
     * Tapping join sends type 1 to updateButtonStatus and opens the teacher screen with type 1.
     */
    private fun bindAddClassView(view: View, bean: ClassInfoBean?) {
        view.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            updateButtonStatus(1)
            startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1))
        }
        Glide.with(view.findViewById<ImageView>(R.id.img_teacher_bg))
            .load(bean?.classImage)
            .apply(RequestOptions().placeholder(R.mipmap.img_placeholder_default).centerCrop()).into(view.findViewById<ImageView>(R.id.img_teacher_bg))
    }

    private fun bindClassView(view: View, bean: ClassInfoBean?) {
        view.findViewById<TextView>(R.id.tv_enter_class).setOnClickListener { startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1)) }
        // getOrNull means a list with fewer than two teachers leaves the missing side's text null
        // instead of throwing.
        view.findViewById<TextView>(R.id.teacher_left).text = bean?.teachers?.getOrNull(0)?.name
        view.findViewById<TextView>(R.id.teacher_right).text = bean?.teachers?.getOrNull(1)?.name
        view.findViewById<TextView>(R.id.introduce_left).text = bean?.teachers?.getOrNull(0)?.introduce
        view.findViewById<TextView>(R.id.introduce_right).text = bean?.teachers?.getOrNull(1)?.introduce
        Glide.with(view.findViewById<ImageView>(R.id.img_left))
            .load(bean?.teachers?.getOrNull(0)?.headImage)
            .apply(RequestOptions().placeholder(R.mipmap.img_placeholder_default).centerCrop()).into(view.findViewById<ImageView>(R.id.img_left))
        Glide.with(view.findViewById<ImageView>(R.id.img_right))
            .load(bean?.teachers?.getOrNull(1)?.headImage)
            .apply(RequestOptions().placeholder(R.mipmap.img_placeholder_default).centerCrop()).into(view.findViewById<ImageView>(R.id.img_right))
    }

    /**
     * Opens the same teacher screen as the class cards, but does not call updateButtonStatus.
     */
    private fun onAddTeacherClick() { startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1)) }
    /**
     * Opens payment only for states 0 and 2, with a different mode for each; state 1 does nothing.
     */
    private fun onRenewClick() { when (vipState) { 0 -> RenDialogUtil.startPayment(this, RenDialogUtil.payMethod, AppConfig.getInstance().getIntList(12) as ArrayList<Int>); 2 -> RenDialogUtil.startPayment(this, RenDialogUtil.renewType, AppConfig.getInstance().getIntList(12) as ArrayList<Int>) } }
    /**
     * Uses the ability page URL from the last successful load.
     */
    private fun onExplainClick() { startActivity(Intent(this, WritingWebViewActivity::class.java).putExtra(WebViewActivity.getUrlKey(), Uri.parse(abilityPageUrl).toString()).putExtra("type", 1)) }
    private fun onInviteClick() { startActivity(Intent(this, MyWritingCompositionActivity::class.java).putExtra("title", "历史写作")) }
    private fun onBackClick() { onBackPressed() }
    private fun onCatalogClick() { showMenuDialog(menuList) }

    /**
     * Sends isStart as a form field to start an evaluation, then routes by the reply. A null or 0
     * hasTakenOfficalTest goes to info collection; otherwise model 1 opens the writing screen in
     * test mode and model 2 the self-test entrance. Any other model picks, in order: type
     * selection if the flag is 2 or a test time exists, the date screen if only a score exists,
     * else the score screen, started for result with request code 10. Example: flag 1, model 0,
     * blank time, score "6.5" gives the date screen.
     */
    fun gotoTest(isStart: Int, callback: (() -> Unit)?) {
        LoadingDialogHelper.show(this)
        sendRequestFullWithDefaults(WritingService::class.java, {
            it.startEvaluation(MultipartBody.Builder().addFormDataPart("isStart", isStart.toString()).build())
        }, { it: WritingSelfEvaluationStartInfoBean ->
            runIfActivityAlive { LoadingDialogHelper.dismiss(); callback?.invoke()
                when {
                    it.hasTakenOfficalTest == null || it.hasTakenOfficalTest == 0 ->
                        startActivity(Intent(this@WritingPlanHomeActivity, WritingPlanLevelTestCollectInfoActivity::class.java).putExtra("evaluationId", it.evaluationId).putExtra("lastOfficalTestScore", it.lastOfficalTestScore).putExtra("lastOfficalTestTime", it.lastOfficalTestTime).putExtra("isStart", isStart).putExtra("model", it.model).putExtra("quesId", it.quesId).putExtra("isFinished", it.isFinished).putExtra("reportStatus", it.reportStatus))
                    it.model == 1 ->
                        startActivity(Intent(this@WritingPlanHomeActivity, WritingHomeActivity::class.java).putExtra("WritingCompositionMode", WritingCompositionMode.TESTMODE).putExtra("evaluationId", it.evaluationId).putExtra("lastOfficalTestScore", it.lastOfficalTestScore).putExtra("lastOfficalTestTime", it.lastOfficalTestTime).putExtra("isStart", isStart).putExtra("model", 1).putExtra("quesId", it.quesId).putExtra("isFinished", it.isFinished).putExtra("reportStatus", it.reportStatus))
                    it.model == 2 ->
                        startActivity(Intent(this@WritingPlanHomeActivity, WritingPlanLevelTestSelfEntranceActivity::class.java).putExtra("evaluationId", it.evaluationId).putExtra("lastOfficalTestScore", it.lastOfficalTestScore).putExtra("lastOfficalTestTime", it.lastOfficalTestTime).putExtra("isStart", isStart).putExtra("model", 2).putExtra("quesId", it.quesId).putExtra("isFinished", it.isFinished).putExtra("reportStatus", it.reportStatus))
                    else -> {
                        val intent = if (it.hasTakenOfficalTest == 2 || !it.lastOfficalTestTime.isNullOrBlank()) Intent(this@WritingPlanHomeActivity, WritingPlanLevelTestSelectTypeActivity::class.java) else if (!it.lastOfficalTestScore.isNullOrBlank()) Intent(this@WritingPlanHomeActivity, WritingPlanLevelTestCollectInfoDateActivity::class.java) else Intent(this@WritingPlanHomeActivity, WritingPlanLevelTestCollectInfoScoreActivity::class.java)
                        startActivityForResult(intent.putExtra("evaluationId", it.evaluationId).putExtra("lastOfficalTestScore", it.lastOfficalTestScore).putExtra("lastOfficalTestTime", it.lastOfficalTestTime).putExtra("isStart", isStart).putExtra("model", it.model).putExtra("quesId", it.quesId).putExtra("isFinished", it.isFinished).putExtra("reportStatus", it.reportStatus), 10)
                    }
                } }
        }, { runIfActivityAlive { LoadingDialogHelper.dismiss() } })
    }

    /**
     * Builds the catalog dialog from the stored menu and state. Choosing an item loads that index
     * through loadData, which also stores it as loadIndex.
     */
    private fun showMenuDialog(list: ArrayList<MenuBeanX>) = BottomMenuDialog().apply { setContext(this@WritingPlanHomeActivity); setLayoutId(R.layout.dialog_bottom_menu); setVipState(this@WritingPlanHomeActivity.vipState); setVipType(this@WritingPlanHomeActivity.vipType); setMenuList(list); setRealizePage(this@WritingPlanHomeActivity.realizePageUrl); setCurIndex(this@WritingPlanHomeActivity.cardIndex); setSelectListener { loadData(it.toInt()) }; show("dialog_type_bottom") }
    /**
     * Posts type as a form field, and the loading dialog closes whether the request succeeds or
     * fails. Called with 1 from the join-class button and 2 from the rage card.
     */
    fun updateButtonStatus(type: Int) {
        LoadingDialogHelper.show(this)
        sendRequestFullWithDefaults(WritingService::class.java, { it.setUserStat(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", type.toString()).build()) }, { LoadingDialogHelper.dismiss() }, { LoadingDialogHelper.dismiss() })
    }
    /**
     * These setters replace the stored menu, the ability page URL and the plan flag;
     * setPlanStatus(true) makes the next onResume load index 2.
     */
    fun setMenuList(g: ArrayList<MenuBeanX>) { menuList = g }
    fun setAbilityPageUrl(n: String?) { abilityPageUrl = n }
    fun setPlanStatus(i: Boolean) { planStatus = i }
    /**
     * Rebuilds the chart from scratch on each load. A value of 600 or more takes the first color
     * set, anything lower the second, and the value is scaled by 1/1000: 650 becomes 0.65 with
     * stroke #85B2FE, and 420 becomes 0.42 with stroke #FFABAB.
     */
    private fun setChartData(list: List<Int>) {
        chartData.clear()
        list.forEachIndexed { index, i ->
            val value = i.toFloat()
            if (value >= 600f) {
                bgColor = Color.parseColor("#EFF6FF")
                fillColor = Color.parseColor("#FFFFFF")
                strokeColor = Color.parseColor("#85B2FE")
            } else {
                bgColor = Color.parseColor("#FFEFEF")
                fillColor = Color.parseColor("#FFFFFF")
                strokeColor = Color.parseColor("#FFABAB")
            }
            // Each point carries its label, three colors and the scaled value, in abilityList
            // order.
            chartData.add(Chart(chartLabels[index], bgColor!!, fillColor!!, strokeColor!!, value / 1000))
        }
        findViewById<CustomChartView>(R.id.mCustomChartView).setChart(chartData)
    }
}
