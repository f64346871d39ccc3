/*
 * Drives a study-plan home screen: each resume fetches page data through getData, then fills the
 * header scores, membership banner, ability chart and a single step card whose layout depends on
 * the card's type. bindCard resets the shared header views at once and posts applyCardView, so the
 * per-type card builders run later on the UI thread and can override what bindCard set, such as
 * hiding con_bottom. Buttons do one of three things: reload the page for another step index
 * through getData, send a button status to the server with setButtonStatus, or open other
 * activities. Fields such as vipStatus, vipType, realizePage, abilityPage and cardCurIndex are
 * written by each successful reply and read later by click handlers and dialogs. loadService
 * switches the content area between loading, error and content around each request.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.app.utils.CommonUtils.isEmptyText
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.CardInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.ClassInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CrazeInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBeanX
import com.brarelio.ai.xjenglish.mvp.model.entity.PlanInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingReportWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan.WritingPlanMakePlanLoadActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BottomMenuDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import kotlinx.android.synthetic.main.activity_read_plan.*
import kotlinx.android.synthetic.main.plan_basic_layout.view.*
import kotlinx.android.synthetic.main.plan_class_layout.view.*
import kotlinx.android.synthetic.main.plan_craze_layout.view.*
import kotlinx.android.synthetic.main.plan_joined_class.view.*
import kotlinx.android.synthetic.main.plan_level_layout.view.*
import kotlinx.android.synthetic.main.plan_level_success_layout.view.*
import kotlinx.android.synthetic.main.plan_plan_layout.view.*
import kotlinx.android.synthetic.main.plan_plan_success_layout.view.*
import kotlinx.android.synthetic.main.plan_target_item.view.*

class IeltsReadingHomeActivity : AppCompatActivity() {
    // Chart palette fields overwritten for each bar in setChart and read back within the same loop
    // pass.
    private var bgColor: Int? = null
    private var textColor: Int? = null
    private var strokeColor: Int? = null
    // Index of the last requested page step. getData falls back to it when called without an
    // argument, which is how onResume and the LoadSir retry re-request the same step.
    private var tabIndex = 0
    // Set from the planStatus extra in onNewIntent. onResume consumes it once to load step 2
    // instead of tabIndex.
    var planStatus = false
    // Current card position from the last reply, passed to the catalog dialog as its selected
    // entry.
    var cardCurIndex = 0
    // 0 means no membership, 1 active and 2 expired, as updateVipView and the tv_renew handler
    // read it. Only a reply with a non-empty pastDate changes it, so otherwise it keeps its
    // previous value, starting at 0.
    var vipStatus = 0
    // Copied from each reply. It picks the membership icon and is passed to the catalog dialog.
    var vipType = 1
    // Page addresses from the last reply: rl_explain opens abilityPage, and realizePage is handed
    // to the catalog dialog.
    var abilityPage: String? = null
    var realizePage: String? = null
    // Assigned in onCreate before the first onResume, so the showLoading, showSuccess and
    // showError calls made by getData run after it is set.
    lateinit var loadService: LoadService<*>
    // Rebuilt from scratch on each setChart call.
    private val chartList = ArrayList<Chart>()
    // Bar labels matched to ability scores by position: the first score gets the first label, and
    // so on.
    private val chartLabels = listOf("词汇", "语义理解", "审题定位", "阅读速度")
    // Catalog entries from the last reply, shown when ll_catalog is tapped.
    var menuList = ArrayList<MenuBeanX>()
    // Opens the catalog as a bottom dialog configured with the membership state, realizePage and
    // the current card index. Picking an entry reloads the page at that entry's index through
    // getData, converted with toInt().
    private fun showMenuDialog(list: ArrayList<MenuBeanX>) {
        val dialog = BottomMenuDialog()
        dialog.setContext(this)
        dialog.setLayoutId(R.layout.bottom_catalog_item)
        dialog.setVipState(vipStatus)
        dialog.setVipType(vipType)
        dialog.setText(R.id.tv_title, "课程大纲")
        dialog.setMenuList(list)
        dialog.setRealizePage(realizePage)
        dialog.setCurIndex(cardCurIndex)
        dialog.setSelectListener { getData(it.toInt()) }
        dialog.show("dialog_type_bottom")
    }

    //绘制柱状图
    private fun setChart(list: List<Int>) {
        // Turns each ability score into a bar. Scores of 600 or more get the blue palette and
        // lower ones the red palette, and the bar height is the score divided by 1000: 750 gives a
        // blue bar at 0.75, and 420 gives a red bar at 0.42. Clearing first keeps bars from an
        // earlier reply from piling up.
        chartList.clear()
        var index = 0
        for (item in list) {
            val strokeColor: String
            if (item >= 600) {
                bgColor = Color.parseColor("#EFF6FF")
                textColor = Color.parseColor("#FFFFFF")
                strokeColor = "#85B2FE"
            } else {
                bgColor = Color.parseColor("#FFEFEF")
                textColor = Color.parseColor("#FFFFFF")
                strokeColor = "#FFABAB"
            }
            this.strokeColor = Color.parseColor(strokeColor)
            // The !! reads cannot fail here, because both branches above have just assigned these
            // fields.
            val chart = Chart(chartLabels[index], bgColor!!, textColor!!, this.strokeColor!!, item.toFloat() / 1000)
            chartList.add(chart)
            index++
        }
        // Hands the whole rebuilt list to the chart view at once.
        mCustomChartView.setChart(chartList)
    }

    @SuppressLint("SetTextI18n")
    private fun setLevelView(view: View, bean: EvaluationInfoBean) {
        // Binds the not-yet-tested level card: the remaining and monthly test counts, a fixed
        // sentence with one coloured character, and the start button.
        view.tv_level_num.text = "本月剩余测试次数 " + bean.leftTimes + " (每月" + bean.totalTimes + "次)"
        view.tv_level_num.visibility = View.VISIBLE
        val ss = SpannableStringBuilder("测试最快约为5分钟")
        // indexOf finds the first '5' in the fixed sentence, and the span covers only that
        // character.
        val start = ss.indexOf("5")
        val end = start + 1
        val colorSpan = ForegroundColorSpan(Color.parseColor("#307BFE"))
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.tv_test_time.text = ss
        // The start button gets a listener only when reportStatus is 0. For other values, this
        // method gives the button no action.
        if (bean.reportStatus == 0) {
            view.tv_test_start.setOnClickListener {
                //判断是否有未完成的试题
                if (bean.unfinishedEvaId.isNotEmpty() && Integer.parseInt(bean.unfinishedEvaId) != 0) { //有未完成的试题
                    // The ref is created empty and filled after construction. This lets
                    // RetryTestDialogAction, built as a constructor argument, still reach the
                    // dialog once it exists.
                    val commentDialog = kotlin.jvm.internal.Ref.ObjectRef<HomeBottomDialog>()
                    commentDialog.element = HomeBottomDialog(
                        this@IeltsReadingHomeActivity,
                        R.layout.layout_level_dialog,
                        window.windowManager.defaultDisplay.width,
                        RetryTestDialogAction(
                            commentDialog,
                            this@IeltsReadingHomeActivity,
                            bean
                        )
                    )
                    commentDialog.element.show()
                } else { //开始测试评估
                    // Starts a fresh test and forwards the counts, the last test time and the
                    // report fields to the entrance screen. isStart is always 1 here.
                    startActivity(
                        Intent(
                            this@IeltsReadingHomeActivity,
                            ReadingPlanLevelTestEntranceActivity::class.java
                        )
                            .putExtra("isStart", 1)
                            .putExtra("leftTimes", bean.leftTimes)
                            .putExtra("totalTimes", bean.totalTimes)
                            .putExtra("lastTime", bean.lastTime)
                            .putExtra("reportPage", bean.reportPage)
                            .putExtra("reportStatus", bean.reportStatus)
                    )
                }
            }
        }
    }

    // Binds the completed-level card from the newest evaluation, evaList[0], plus a report button.
    @SuppressLint("SetTextI18n")
    private fun bindFinishedLevel(view: View, bean: EvaluationInfoBean) {
        view.tv_level_num_success.text =
            "本月剩余测试次数 " + bean.leftTimes + "（每月" + bean.totalTimes + "次）"
        if (bean.evaList.isNotEmpty() && bean.evaList.size > 0) {
            // The score is shown with one decimal, so "7" becomes "7.0", and an empty score shows
            // "0.0".
            view.tv_level_score.setText(if (isEmptyText(bean.evaList[0].score)) "0.0" else String.format("%.1f", bean.evaList[0].score.toFloat()))
            FontUtils.setTypeface(view.tv_level_score, Font.anton)
            view.tv_level_time.text = bean.evaList[0].date
            view.tv_desc.text = bean.evaList[0].desc
            // Each of the four bars takes one ability value in order (positions 0 to 3), divided
            // by 10 and truncated, so 655 gives 65. A list too short to reach a bar's position
            // sets that bar to 0.
            view.progress_bar_tr.progress =
                if (bean.evaList[0].abilityList.size < 1) 0 else (bean.evaList[0].abilityList[0].toFloat() / 10).toInt()
            view.progress_bar_cc.progress =
                if (bean.evaList[0].abilityList.size < 2) 0 else (bean.evaList[0].abilityList[1].toFloat() / 10).toInt()
            view.progress_bar_lr.progress =
                if (bean.evaList[0].abilityList.size < 3) 0 else (bean.evaList[0].abilityList[2].toFloat() / 10).toInt()
            view.progress_bar_ga.progress =
                if (bean.evaList[0].abilityList.size < 4) 0 else (bean.evaList[0].abilityList[3].toFloat() / 10).toInt()
        }
        // With more than one evaluation, the report button opens the history list; with one, it
        // opens that report directly.
        view.tv_report.setOnClickListener {
            var intent: Intent? = null
            if (bean.evaList.isNotEmpty() && bean.evaList.size > 1) {
                intent = Intent(this@IeltsReadingHomeActivity, IeltsReadTestHistoryActivity::class.java)
            } else {
                // The report URL is reportPage with reportId (from evaList[0].evaId) and loading=0
                // appended through Uri.Builder, which keeps any query parameters reportPage
                // already has.
                intent =
                    Intent(this@IeltsReadingHomeActivity, ReadingReportWebViewActivity::class.java)
                        .putExtra(
                            WebViewActivity.getUrlKey(),
                            Uri.parse(bean.reportPage).buildUpon()
                                .appendQueryParameter(
                                    "reportId",
                                    "" + bean.evaList[0].evaId
                                )
                                .appendQueryParameter("loading", "0")
                                .toString()
                        )
            }
            startActivity(intent)
        }
    }

    // Binds the card for a plan that already exists. The update button reopens plan making with
    // type 1, the same target as the start button on the card shown before a plan exists.
    @SuppressLint("SetTextI18n")
    private fun bindPlanView(view: View, bean: PlanInfoBean) {
        view.tv_plan_desc.text = bean.admitDesc
        view.tv_plan_score.text = bean.score
        view.tv_plan_title.text = bean.desc
        view.tv_update_score.setOnClickListener {
            startActivity(
                Intent(
                    this@IeltsReadingHomeActivity,
                    WritingPlanMakePlanLoadActivity::class.java
                ).putExtra("type", 1)
            )
        }
    }

    // Binds a practice card from its first recommended article, and callers only call it when
    // textRecommend is non-empty. Type 0 sends both start buttons to the recommend screen with the
    // type extra, and type 1 sends them to the real-question screen. Any other type leaves the
    // buttons without an action.
    private fun bindCrazeView(view: View, bean: CrazeInfoBean, type: Int) {
        // tv_target is an activity-level view that bindCard hides on every rebind, and only this
        // practice card shows it again.
        tv_target.visibility = View.VISIBLE
        // The null check lets this method bind a layout that has no tv_finish. The progress text
        // reads, for example, 3/10.
        if (view.tv_finish != null) {
            view.tv_finish.text = "完成度：" + bean.finishCount + "/" + bean.totalCount
        }
        // 推荐文章
        val textRecommendBean = bean.textRecommend[0]
        view.tv_prac_title.text = textRecommendBean.source
        view.tv_theme.text = textRecommendBean.title
        view.tv_content.text = textRecommendBean.firstParagrath
        // The ?. call skips the listener when the inflated layout has no tv_rage_start.
        view.findViewById<TextView>(R.id.tv_rage_start)?.setOnClickListener {
            when (type) {
                0 -> {
                    startActivity(
                        Intent(
                            this@IeltsReadingHomeActivity,
                            IeltsReadingRecommendActivity::class.java
                        ).putExtra("type", type)
                    )
                }
                1 -> {
                    startActivity(
                        Intent(
                            this@IeltsReadingHomeActivity,
                            IeltsReadRealQuestionActivity::class.java
                        )
                    )
                }
            }
        }
        // The target button opens the practice dialog that lists this card's labels.
        tv_target.setOnClickListener { showPracticeDialog(type, bean.labels) }
        // startBtnStatus 0 means not started and 1 means in progress. Any other value leaves the
        // layout's own texts.
        when (textRecommendBean.startBtnStatus) {
            0 -> {
                view.tv_study.text = "开始学习"
                view.tv_new.text = "新文章"
            }
            1 -> {
                view.tv_study.text = "继续学习"
                view.tv_new.text = "进行中"
            }
        }
        view.tv_study.setOnClickListener {
            when (type) {
                0 -> {
                    startActivity(
                        Intent(
                            this@IeltsReadingHomeActivity,
                            IeltsReadingRecommendActivity::class.java
                        ).putExtra("type", type)
                    )
                }
                1 -> {
                    startActivity(
                        Intent(
                            this@IeltsReadingHomeActivity,
                            IeltsReadRealQuestionActivity::class.java
                        )
                    )
                }
            }
        }
    }

    // Binds the join-class card. The add button first sends status 1 to the server through
    // setButtonStatus and then opens the add-teacher screen with type 2. bean may be null, and
    // then Glide is given a null image address.
    private fun bindTeacherView(view: View, bean: ClassInfoBean?) {
        view.tv_add.setOnClickListener {
            setButtonStatus(1)
            startActivity(
                Intent(
                    this@IeltsReadingHomeActivity,
                    ListeningAddTeacherActivity::class.java
                ).putExtra("type", 2)
            )
        }
        view.tv_add_hint.text = "添加助教老师微信，加入班级"
        view.tv_add_title.text = "班级学习"
        Glide.with(view.img_teacher_bg)
            .load(bean?.classImage)
            .apply(RequestOptions().placeholder(R.mipmap.bg_default).centerCrop()).into(view.img_teacher_bg)
    }

    // Binds the joined-class card: the first teacher fills the left column and the second the
    // right, each with a name, an introduction and a head image. Unlike bindTeacherView, entering
    // the class sends no button status.
    private fun bindJoinedClassView(view: View, bean: ClassInfoBean?) {
        view.tv_enter_class.setOnClickListener {
            startActivity(
                Intent(
                    this@IeltsReadingHomeActivity,
                    ListeningAddTeacherActivity::class.java
                ).putExtra("type", 2)
            )
        }
        view.teacher_left.text = bean?.teachers?.get(0)?.name
        view.teacher_right.text = bean?.teachers?.get(1)?.name
        view.introduce_left.text = bean?.teachers?.get(0)?.introduce
        view.introduce_right.text = bean?.teachers?.get(1)?.introduce
        Glide.with(view.img_left)
            .load(bean?.teachers?.get(0)?.headImage)
            .apply(RequestOptions().placeholder(R.mipmap.bg_default).centerCrop())
            .into(view.img_left)
        Glide.with(view.img_right)
            .load(bean?.teachers?.get(1)?.headImage)
            .apply(RequestOptions().placeholder(R.mipmap.bg_default).centerCrop())
            .into(view.img_right)
    }

    /**
     * 动态显示卡片view
     */
    private fun applyCardView(
        mBean: CardInfoBean,
        isCrazyClicked: Boolean,
        defaultView: View
    ): Unit {
        // 未匹配的卡片类型沿用默认卡片
        var view: View = defaultView
        // This method runs from the Runnable posted in bindCard, so it executes after bindCard has
        // returned. Any change it makes to con_bottom or the header overrides bindCard's settings.
        // type picks the card layout and sets the activity-level start hint and button text.
        when (mBean.type) {
            0 -> { //制定计划
                tv_start_hint.text = "阅读水平测试已完成，现在可以开启专属于你的备考计划～"
                tv_start.text = "开始制定备考计划"
                // If no test has been used this month (leftTimes still reaches totalTimes, e.g. 3
                // of 3), the start-test card is shown and the bottom bar hidden. Once at least one
                // test is used (e.g. 2 of 3), the result card is shown instead.
                if (mBean.evaluationInfo.leftTimes >= mBean.evaluationInfo.totalTimes) {
                    // Inflated without a parent; the layout params are supplied when the view is
                    // added to ll_card below.
                    view =
                        LayoutInflater.from(Application.appContext).inflate(R.layout.plan_level_layout, null, false)
                    setLevelView(view, mBean.evaluationInfo)
                    con_bottom.visibility = View.GONE
                } else {
                    view = LayoutInflater.from(Application.appContext).inflate(R.layout.plan_level_success_layout, null, false)
                    bindFinishedLevel(view, mBean.evaluationInfo)
                }
            }
            1 -> { //加入班级制定备考计划
                tv_start_hint.text = "备考计划已制定成功，\n加入班级，联系专属助教~"
                tv_start.text = "加入班级"
                // A card with a plan shows the plan summary. Otherwise it shows the make-plan
                // prompt and hides the bottom bar.
                if (mBean.planInfo.isIsPlaned) {
                    view =
                        LayoutInflater.from(this@IeltsReadingHomeActivity)
                            .inflate(R.layout.plan_plan_success_layout, null, false)
                    bindPlanView(view, mBean.planInfo)
                } else {
                    view =
                        LayoutInflater.from(this@IeltsReadingHomeActivity)
                            .inflate(R.layout.plan_plan_layout, null, false)
                    view.tv_satrt_plan.setOnClickListener {
                        startActivity(
                            Intent(
                                this@IeltsReadingHomeActivity,
                                WritingPlanMakePlanLoadActivity::class.java
                            ).putExtra("type", 1)
                        )
                    }
                    view.tv_plan_read.text = "阅读备考计划"
                    view.tv_plan_hint.text = "根据当前水平和目标，科 \n学制定学习规划"
                    con_bottom.visibility = View.GONE
                }
            }
            2 -> { //加入班级学习
                // nextType 3 names basic reading, and any other value names the craze mode.
                val str = if (mBean.nextType == 3) "基础阅读" else "狂暴阅读"
                tv_start_hint.text = "加入班级已完成，\n前往" + str + "练习吧~"
                tv_start.text = "前往" + str + "练习"
                tv_start.alpha = 0.5f
                // tv_start is fully opaque once classInfo.clicked is true and half transparent
                // before that.
                tv_start.alpha = if (mBean.classInfo.clicked) 1f else 0.5f
                // A joined class shows the teacher pair. Otherwise the hint text is replaced and
                // the join card is shown.
                if (mBean.classInfo.isIsJoined) { // 已加入班级
                    view = LayoutInflater.from(Application.appContext).inflate(R.layout.plan_joined_class, null, false)
                    bindJoinedClassView(view, mBean.classInfo)
                } else {
                    tv_start_hint.text = "成功加入班级后，\n可以前往" + str + "练习"
                    view =
                        LayoutInflater.from(Application.appContext).inflate(R.layout.plan_class_layout, null, false)
                    bindTeacherView(view, mBean.classInfo)
                    // isCrazyClicked is the flag from the response. When it is set, tv_add is
                    // always restyled; otherwise it is restyled only once classInfo.clicked is
                    // true.
                    if (!isCrazyClicked) {
                        if (mBean.classInfo.clicked) {
                            view.tv_add.setBackgroundResource(R.drawable.subtext_solid)
                            view.tv_add.setTextColor(Color.parseColor("#217BFF"))
                        }
                    } else {
                        view.tv_add.setBackgroundResource(R.drawable.subtext_solid)
                        view.tv_add.setTextColor(Color.parseColor("#217BFF"))
                    }
                }
            }
            // Types 3 and 4 take the same shape. Type 3 reads normalPracInfo and binds with type
            // 0, while type 4 reads crazeInfo and binds with type 1. Both hide the bottom bar, and
            // each shows the article card when recommendations exist or the basic intro card when
            // they don't.
            3, 4 -> {
                if (mBean.type == 3) {
                    con_bottom.visibility = View.GONE
                    tv_title.text = "基础阅读练习"
                    tv_subtitle.text = mBean.normalPracInfo.subTile
                    tv_title_hint.text = mBean.normalPracInfo.tags
                    tv_title_hint.setTextColor(Color.parseColor("#5B638C"))
                    if (mBean.normalPracInfo.textRecommend.isNotEmpty()) {
                        view =
                            LayoutInflater.from(Application.appContext)
                                .inflate(R.layout.plan_craze_layout, null, false)
                        bindCrazeView(view, mBean.normalPracInfo, 0)
                        // The header colours differ between the article card and the intro card.
                        tv_subtitle.setTextColor(Color.parseColor("#909AB8"))
                        tv_title.setTextColor(Color.parseColor("#5B6E8C"))
                    } else {
                        view =
                            LayoutInflater.from(Application.appContext)
                                .inflate(R.layout.plan_basic_layout, null, false)
                        // On the intro card, the start button sends status 2 to the server before
                        // opening the recommend screen. The craze branch below sends 3.
                        view.findViewById<TextView>(R.id.tv_rage_start)?.setOnClickListener {
                            setButtonStatus(2)
                            startActivity(
                                Intent(
                                    this@IeltsReadingHomeActivity,
                                    IeltsReadingRecommendActivity::class.java
                                )
                            )
                        }
                        view.img_basic_bg.setImageResource(R.mipmap.plan_basic_english)
                        // Labels are numbered and added after a post; see setLabels.
                        setLabels(view.ll_hint, mBean.normalPracInfo.labels)
                        tv_subtitle.setTextColor(Color.parseColor("#FFA14C"))
                        tv_title.setTextColor(Color.parseColor("#333333"))
                    }
                } else {
                    con_bottom.visibility = View.GONE
                    tv_title.text = "狂暴阅读练习"
                    tv_subtitle.text = mBean.crazeInfo.subTile
                    tv_title_hint.text = mBean.crazeInfo.tags
                    tv_title_hint.setTextColor(Color.parseColor("#5B638C"))
                    if (mBean.crazeInfo.textRecommend.isNotEmpty()) {
                        view =
                            LayoutInflater.from(Application.appContext)
                                .inflate(R.layout.plan_craze_layout, null, false)
                        bindCrazeView(view, mBean.crazeInfo, 1)
                        tv_subtitle.setTextColor(Color.parseColor("#909AB8"))
                        tv_title.setTextColor(Color.parseColor("#5B6E8C"))
                    } else {
                        view =
                            LayoutInflater.from(Application.appContext)
                                .inflate(R.layout.plan_basic_layout, null, false)
                        view.findViewById<TextView>(R.id.tv_rage_start)?.setOnClickListener {
                            setButtonStatus(3)
                            startActivity(
                                Intent(
                                    this@IeltsReadingHomeActivity,
                                    IeltsReadRealQuestionActivity::class.java
                                )
                            )
                        }
                        view.img_basic_bg.setImageResource(R.mipmap.plan_craze_english)
                        setLabels(view.ll_hint, mBean.crazeInfo.labels)
                        tv_subtitle.setTextColor(Color.parseColor("#FFA14C"))
                        tv_title.setTextColor(Color.parseColor("#333333"))
                    }
                }
            }
        }
        // Every branch, including unknown types, adds exactly one view here.
        ll_card.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    // Resets the renew overlay and background, then sets the membership line and icon from
    // vipStatus. For status 0 or 2, the renew overlay and dark background appear only when the
    // card is type 4, or type 3 with an experienced basic practice. For example, status 2 with
    // type 3 and isExperienced false shows no overlay. Any other vipStatus leaves only the reset.
    @SuppressLint("SetTextI18n")
    private fun updateVipView(bean: WritingPlanHomeBean): Unit {
        fl_renew.visibility = View.GONE
        fl_bg.setBackgroundColor(Color.parseColor("#EBF5F9"))
        when (vipStatus) {
            0 -> {
                tv_vip.text = "未开通会员服务"
                img_vip.setImageResource(R.mipmap.vip_icon1)
                if (bean.cardInfo.type == 4 || (bean.cardInfo.type == 3 && bean.cardInfo.normalPracInfo.isExperienced)
                ) {
                    fl_renew.visibility = View.VISIBLE
                    fl_bg.setBackgroundColor(Color.parseColor("#88000000"))
                }
            }
            1 -> {
                // Active members see their expiry date; vipType 1 picks one icon, and any other
                // value the alternate.
                tv_vip.text = bean.pastDate + "到期"
                if (bean.vipType == 1) {
                    img_vip.setImageResource(R.mipmap.vip_icon2)
                } else {
                    img_vip.setImageResource(R.mipmap.vip_icon4)
                }
            }
            2 -> {
                tv_vip.text = "会员已过期"
                if (bean.cardInfo.type == 4 || (bean.cardInfo.type == 3 && bean.cardInfo.normalPracInfo.isExperienced)
                ) {
                    fl_renew.visibility = View.VISIBLE
                    fl_bg.setBackgroundColor(Color.parseColor("#88000000"))
                }
                tv_renew_hint.text = "会员已过期，续费开启写作备考计划"
                tv_renew.text = "立即续费"
                if (bean.vipType == 1) {
                    img_vip.setImageResource(R.mipmap.vip_icon1)
                } else {
                    img_vip.setImageResource(R.mipmap.vip_icon3)
                }
            }
        }
    }

    /**
     * 展示加载
     */
    private fun showLoading() {
        // loadService wraps coordinator, so this swaps that area for the loading layout until
        // showSuccess or showError is called.
        loadService.showCallback(LoadingCallback::class.java)
    }

    /**
     * 展示成功
     */
    private fun showSuccess() {
        loadService.showSuccess()
    }

    /**
     * 展示失败
     */
    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    // Shows a bottom dialog whose title depends on type (0 for basic, anything else for craze),
    // then fills its ll_hint container with the numbered labels. The container is looked up from
    // the builder's dialog after show() is called.
    fun showPracticeDialog(type: Int, mList: List<String>): Unit {
        val build = BottomDialogBuilder()
        build.setContext(this)
        build.setLayoutRes(R.layout.layout_practice_dialog)
        build.setText(R.id.tv_tip_title, if (type == 0) "基础段阅读练习" else "狂暴阅读练习")
        build.show("dialog_type_bottom")
        val baseDialog: Dialog? = build.getDialog()
        val ll_hint = baseDialog?.findViewById<LinearLayout>(R.id.ll_hint)
        setLabels(ll_hint!!, mList)
    }

    // Shows the loading dialog and sends the status to the reading service, and
    // SetButtonStatusSuccess and SetButtonStatusError handle the reply. Callers pass 1 for adding
    // a teacher, 2 for starting basic reading and 3 for starting craze reading.
    fun setButtonStatus(status: Int): Unit {
        LoadingDialogHelper.showLoading(this)
        sendRequestFullWithDefaults(
            IeltsReadingService::class.java,
            SetButtonStatusRequest(status),
            SetButtonStatusSuccess,
            SetButtonStatusError
        )
    }

    // Clears the container at once but adds the new rows in a posted Runnable, so the rows appear
    // on a later UI pass. Each label becomes a row prefixed with its 1-based position, so ["a",
    // "b"] gives "1.a" and "2.b". An empty list leaves the container empty.
    fun setLabels(mView: LinearLayout, mList: List<String>): Unit {
        mView.removeAllViews()
        mView.post(Runnable {
            var i = 0
            while (i <= mList.size - 1) {
                val targetView =
                    LayoutInflater.from(Application.appContext).inflate(R.layout.plan_target_item, null, false)
                targetView.tv_traget.text = "${i + 1}." + mList[i]
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // LayoutParams margins are in pixels, so this gap is 10px whatever the screen
                // density.
                layoutParams.topMargin = 10
                mView.addView(targetView, layoutParams)
                i++
            }
        })
    }

    // Loads the page for a step index and rebinds the screen from the reply. The argument defaults
    // to tabIndex, so a call with no argument repeats the last request. A null argument stores 0
    // in tabIndex but is still sent as null.
    fun getData(index: Int? = tabIndex) {
        tabIndex = index ?: 0
        showLoading()
        Log.i("tag", "index===========$index")
        sendRequestFullWithDefaults(
            WritingService::class.java,
            MainPageInfoRequest(index),
            {
                // Every view below is rewritten on each success, so repeated loads replace the
                // earlier content instead of adding to it.
                showSuccess()
                // The reply's menu is cast to ArrayList and kept as the catalog list.
                menuList = it.menu as ArrayList<MenuBeanX>
                cardCurIndex = it.cardInfo.curIndex
                // Empty scores are shown as "0.0".
                val curScore = if (!isEmptyText(it.curScore)) it.curScore else "0.0"
                val targetScore = if (!isEmptyText(it.targetScore)) it.targetScore else "0.0"
                FontUtils.setTypeface(findViewById(R.id.tv_current_score), Font.anton)
                FontUtils.setTypeface(findViewById(R.id.tv_target_score), Font.anton)
                findViewById<TextView>(R.id.tv_current_score).setText(curScore)
                findViewById<TextView>(R.id.tv_target_score).setText(targetScore)
                // An empty last-study date removes its row (GONE), while an empty evaluation date
                // below only hides its text (INVISIBLE) and keeps its space.
                if (isEmptyText(it.lastLearnDate)) {
                    findViewById<TextView>(R.id.tv_last).setVisibility(View.GONE)
                } else {
                    findViewById<TextView>(R.id.tv_last).setText("最后一次学习时间 " + it.lastLearnDate)
                    findViewById<TextView>(R.id.tv_last).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_time).text = "最新的一次测评于 " + it.lastEvaluationDate
                if (isEmptyText(it.lastEvaluationDate)) {
                    findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                }
                if (!isEmptyText(it.reportPage)) {
                    // Stored only when present, so an empty reportPage leaves the previously saved
                    // address in place.
                    AppConfig.getInstance().putString("writeReportPageUrl", it.reportPage)
                }
                findViewById<TextView>(R.id.tv_score).text = "" + it.abilityIndex
                FontUtils.setTypeface(findViewById(R.id.tv_score), Font.anton)
                // Same 600 threshold as the chart bars: 600 and above is blue, below is red.
                findViewById<TextView>(R.id.tv_score).setTextColor(Color.parseColor(if (it.abilityIndex >= 600) "#3C82FE" else "#FFABAB"))
                if (it.pastDate.isNotEmpty()) {
                    // isIsVip decides between active and expired only when an expiry date exists.
                    if (it.isIsVip) {
                        vipStatus = 1
                    } else {
                        vipStatus = 2
                    }
                }
                // These fields are read later by the dialogs and click handlers. updateVipView, on
                // the next lines, reads the vipStatus set just above.
                vipType = it.vipType
                abilityPage = it.abilityPage
                realizePage = it.realizePage
                updateVipView(it)
                // bindCard posts the card build, so the card appears after this block has
                // finished.
                bindCard(it.isCrazyClicked, it.cardInfo)
                setChart(it.abilityList)
                Glide.with(img_user)
                    .load(it.headImage)
                    .apply(RequestOptions().placeholder(R.mipmap.bg_default).centerCrop())
                    .into(img_user)
                ll_catalog.setOnClickListener {
                    showMenuDialog(menuList)
                }
                // Captured from this reply: tv_start and tv_rage_continue both reload the page at
                // the next step's index until a later reply replaces these listeners.
                val curIndex = it.cardInfo.nextIndex
                tv_start.setOnClickListener {
                    getData(
                        curIndex
                    )
                }
                tv_rage_continue.setOnClickListener {
                    getData(
                        curIndex
                    )
                }
            },
            {
                // Any failure swaps in the error layout. Its reload calls getData() with tabIndex,
                // which already holds the index that failed.
                showError()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan)
        // Registers coordinator with LoadSir, and the reload listener retries with the stored
        // tabIndex. No request starts here; the first load happens in onResume.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.account_empty_layout))
            .build()
            .register(coordinator, Callback.OnReloadListener { getData() })
        invite_tv.setOnClickListener {
            startActivity(
                Intent(
                    this@IeltsReadingHomeActivity,
                    IeltsReadingHomeHistoryActivity::class.java
                )
            )
        }
        // This activity-level add button opens the add-teacher screen directly, without the
        // setButtonStatus call that the card's add button makes.
        tv_add.setOnClickListener {
            startActivity(
                Intent(
                    this@IeltsReadingHomeActivity,
                    ListeningAddTeacherActivity::class.java
                ).putExtra("type", 2)
            )
        }
        // Only statuses 0 and 2 open payment, each with its own RenDialogUtil mode and the same
        // configured int list. An active member (status 1) gets no action.
        tv_renew.setOnClickListener {
            if (vipStatus == 0) { //未开通会员服务
                val dialogType = RenDialogUtil.renewType
                val renewType = AppConfig.getInstance().getIntList(13) as ArrayList<Int>
                RenDialogUtil.startPayment(
                    this@IeltsReadingHomeActivity,
                    dialogType,
                    renewType
                )
            } else if (vipStatus == 2) { //会员已过期
                val paymentMethod = RenDialogUtil.payMethod
                val setMethod = AppConfig.getInstance().getIntList(13) as ArrayList<Int>
                RenDialogUtil.startPayment(
                    this@IeltsReadingHomeActivity,
                    paymentMethod,
                    setMethod
                )
            }
        }
        // Opens abilityPage from the last reply in the writing web view with type 1.
        rl_explain.setOnClickListener {
            startActivity(
                Intent(this@IeltsReadingHomeActivity, WritingWebViewActivity::class.java)
                    .putExtra(
                        WebViewActivity.getUrlKey(),
                        Uri.parse(abilityPage).toString()
                    )
                    .putExtra("type", 1)
            )
        }
        img_back.setOnClickListener { onBackPressed() }
    }

    // Android calls onNewIntent before onResume, so the flag set here is seen by the onResume that
    // follows.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { planStatus = it.getBooleanExtra("planStatus", false) }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before loading, so step 2 is requested once for each intent that
        // carries planStatus=true. Because getData(2) also sets tabIndex to 2, later resumes keep
        // loading step 2.
        if (planStatus) {
            planStatus = false
            getData(index = 2)
        } else {
            getData()
        }
    }

    // Resets the shared header to its default look, clears ll_card and posts applyCardView with a
    // fresh home_item_layout as the fallback card. It then uses isClicked to choose between
    // showing the bottom bar and tv_rage_continue.
    fun bindCard(isCrazyClicked: Boolean, mBean: CardInfoBean) {
        tv_title.text = mBean.title
        tv_subtitle.visibility = View.GONE
        tv_title_hint.visibility = View.VISIBLE
        tv_title_hint.text = "学前预备"
        tv_title_hint.setBackgroundResource(R.mipmap.english_backtips)
        tv_title_hint.setTextColor(Color.parseColor("#FFFFFF"))
        tv_target.visibility = View.GONE
        tv_start.alpha = 1f
        // Types 3 and 4 show the subtitle and use the other hint background, and applyCardView
        // fills in their texts later.
        if (mBean.type == 3 || mBean.type == 4) {
            tv_subtitle.visibility = View.VISIBLE
            tv_title_hint.setBackgroundResource(R.mipmap.rectangle_2865fe20)
        }
        ll_card.removeAllViews()
        val cardView =
            LayoutInflater.from(Application.appContext).inflate(R.layout.home_item_layout, null, false)
        con_bottom.visibility = View.VISIBLE
        // Posting runs the card build on a later UI pass, after the rest of this method has set
        // con_bottom, so applyCardView can still hide con_bottom.
        ll_bg.post(Runnable { applyCardView(mBean, isCrazyClicked, cardView) })
        Log.i("tag", "tag===========" + mBean.isClicked)
        // When isClicked is true, the bottom bar is hidden and tv_rage_continue gets a label based
        // on nextType. For types other than 3 and 4, the early return keeps it visible. Types 3
        // and 4, and any card that is not clicked, fall through and hide it. For example, a
        // clicked type 2 card shows the continue button, while a clicked type 4 card shows
        // neither.
        if (mBean.isClicked) {
            con_bottom.visibility = View.GONE
            tv_rage_continue.visibility = View.VISIBLE
            tv_rage_continue.text =
                if (mBean.nextType == 3) "前往基础阅读模式" else "前往狂暴阅读模式"
            if (mBean.type != 3 && mBean.type != 4) {
                return
            }
        } else {
            con_bottom.visibility = View.VISIBLE
        }
        tv_rage_continue.visibility = View.GONE
    }
}
