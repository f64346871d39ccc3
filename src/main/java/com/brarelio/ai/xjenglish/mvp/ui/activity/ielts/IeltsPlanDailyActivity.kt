/*
 * Shows a daily IELTS speaking plan: it loads the plan from HomeNewService, fills the score and
 * progress labels, draws a five-day score chart and lists practice themes in a horizontal
 * RecyclerView. Server flags pick one of three states: a renew card for an expired plan, a
 * range-setting card once the chosen parts are finished, or the theme list. Swiping either edge of
 * refreshLayout calls loadMoreData, which fetches a new batch of themes and replaces the list.
 * Item clicks are routed by itemType: 1 is a theme, 2 the quiz tip card, 3 the empty placeholder.
 * Returning from practice, or from range setting with result 102, reloads the whole screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.copyWechatCodeAndOpen
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runWithActivity
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBeanNew
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_ielts_plan_daily.*
import okhttp3.MultipartBody
import java.io.Serializable
import java.util.ArrayList
import xiao.free.horizontalrefreshlayout.RefreshCallBack
import xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader

 /**
  * Implements RefreshCallBack so that refreshLayout can report edge pulls to this activity.
  */
 class IeltsPlanDailyActivity : TitleActivity(), RefreshCallBack {
    /**
     * A pull from either edge does the same thing: it fetches a new batch of themes rather than
     * paging.
     */
    override fun onRightRefreshing() {
        loadMoreData()
    }

    override fun onLeftRefreshing() {
        loadMoreData()
    }
    /**
     * Assigned in initData before the first loadData call, because showLoading, showContentView
     * and showErrorView all go through it.
     */
    lateinit var loadService: LoadService<*>
    private var adapter: IeltsPlanDailyAdapter? = null
    /**
     * Set to true after the first successful loadMoreData; from then on loadData no longer inserts
     * the quiz tip card.
     */
    var loadingMore = false
    /**
     * Kept in a field so the placeholder dialog's own click listener can dismiss it after copying
     * the WeChat code.
     */
    var dialog: CommonDialog? = null


    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_plan_daily, null)
    }

    /**
     * The list handed to the adapter at construction; after the first successful load the adapter
     * works on items instead, via setNewData.
     */
    private val initialItems = ArrayList<IeltsPlanInfoBeanNew.QuestionThemesBean>()
    /**
     * Scales each score to 0..1 between the lowest and highest score. For example, scores 5.5, 6.0
     * and 6.5 give min 5.5, range 1.0 and heights 0, 0.5 and 1. If all scores are equal, every
     * point gets 0 to avoid dividing by zero. An empty list returns early and leaves the previous
     * chart in place.
     */
    private fun buildChart(maxList: List<IeltsPlanInfoBeanNew.FiveDaysScoreBean>) {
        if (maxList.isEmpty()) return
        chartItems.clear()
        scores.clear()
        for (beanNew in maxList) {
            scores.add(beanNew.score.toFloat())
        }
        // The early return rules out an empty list, so the 0f fallbacks for min and max are never
        // reached.
        val maxDate = scores.max() ?: 0f
        val minValue = scores.min() ?: 0f
        val distanceScore = maxDate - minValue
        // Each score is scaled to 0..1 between the lowest and the highest score
        for (item in maxList) {
            val chart = Chart(item.date, item.score, if (maxDate == minValue) 0f else (item.score.toFloat() - minValue) / distanceScore)
            chartItems.add(chart)
        }
        customIeltsChartView.setChart(chartItems)
    }

    /**
     * Full reload. It clears both item lists, shows the loading view, then on success fills the
     * header, the cards and the list and rebuilds the chart. On failure it shows the LoadSir error
     * view, whose retry calls this method again.
     */
    private fun loadData() {
        items.clear()
        initialItems.clear()
        showLoading()
        requestService(HomeNewService::class.java, {
            it.getGetIeltsPlanInfoNew()
        }, { it: IeltsPlanInfoBeanNew ->
            showContentView()
            runWithActivity {
                tv_now_score.text = it.currentScore
                tv_percet.text = it.finishRate.toString()
                tv_number.text = "${it.finishedCount}/${it.totalCount}"
                tv_month.text = it.questionInfo
                tv_now_day.text = it.currentDay.toString()
                tv_total_day.text = it.totalDay.toString()
                // The cards and the list are first reset to the default state, so a reload that
                // follows an expired or finished state starts from the plain list view.
                card_setting.visibility = View.GONE
                card_reset.visibility = View.GONE

                rcy_push.visibility = View.VISIBLE
                val url = getString2(this, "profilePicUrl", "")
                Glide.with(img_user).load(url)
                        .apply(RequestOptions().placeholder(R.mipmap.ico_my).centerCrop())
                        .into(img_user)
                // An expired plan hides the list and shows the renew card, with the last VIP start
                // date shown with its dashes turned into slashes.
                if (it.isIsEmpired) {
                    card_reset.visibility = View.VISIBLE
                    card_setting.visibility = View.GONE

                    rcy_push.visibility = View.GONE
                    val startDateRemeve2 = it.lastVipStartDate.replace("-", "/")
                    tv_time.text = "开启日期:$startDateRemeve2"
                } else if (it.settingPart == 0 && it.isIsPart1Finished && it.isIsPart2Finished || it.settingPart == 1 && it.isIsPart1Finished || it.settingPart == 2 && it.isIsPart2Finished) {
                    card_setting.visibility = View.VISIBLE
                    card_reset.visibility = View.GONE
                    rcy_push.visibility = View.GONE

                } else {
                    // No themes yields a single type 3 placeholder item, which opens the contact
                    // dialog when its child is clicked.
                    if (it.questionThemes.isEmpty()) {
                        val addItem = IeltsPlanInfoBeanNew.QuestionThemesBean(3)
                        items.add(addItem)
                    } else {
                        for (item in it.questionThemes) {
                            item.itemType = 1
                            items.add(item)
                        }
                        // The quiz tip goes in as the third card when there are at least three
                        // themes; otherwise it goes at the end. With five themes it lands at index
                        // 2, and the last three themes shift to indices 3 to 5.
                        if (it.isQuizShow && !loadingMore) {
                            val planTips = IeltsPlanInfoBeanNew.QuestionThemesBean(2)
                            if (it.questionThemes.size >= 3) {
                                items.add(2, planTips)
                            } else {
                                items.add(planTips)
                            }
                        }
                    }
                    // The adapter is updated only in this list branch; in the expired and finished
                    // branches the list is hidden and keeps its old data.
                    adapter?.setNewData(items)
                }
                // Kept so it can be passed as targetDate to the practice screen.
                targetDate = it.nowDate
                // Counts successful full loads, starting from 1.
                pageIndex++
                buildChart(it.fiveDaysScore)
            }
        }, {
            showErrorView()
        })
    }

    /**
     * Sets up the horizontal list with a header view inflated from item_empty_plan. It also
     * installs one child-click listener that reads the clicked bean from the adapter's data and
     * branches on its itemType.
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcy_push.layoutManager = linearLayoutManager
        adapter = IeltsPlanDailyAdapter(initialItems)
        val planTips = LayoutInflater.from(this).inflate(R.layout.item_empty_plan, null, false)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_plan, null, false)
        adapter!!.addHeaderView(planTips, -1, LinearLayout.HORIZONTAL)
        rcy_push.adapter = adapter
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as IeltsPlanInfoBeanNew.QuestionThemesBean
            when (bean.itemType) {
                1 -> {
                    // The third label names the part the theme belongs to
                    val labels = bean.themeInfo.labels
                    // The part is "1" only when the third label is "part1" or "part 1". Null
                    // labels, fewer than three labels or any other text give "2".
                    val part = if ("part1" == labels?.getOrNull(2) || "part 1" == labels?.getOrNull(2)) "1" else "2"
                    when (view.id) {
                        // After confirmation, the theme name is posted as a multipart form field
                        // named "theme" to add the theme to the blacklist.
                        R.id.img_close -> {
                            AlertDialog.Builder(this)
                                    .setTitle("是否加入黑名单")
                                    .setPositiveButton("确定") { dialoginterface, i ->
                                        requestService(HomeNewService::class.java, {
                                            it.modifyIeltsBlackList(
                                                    MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("theme", bean.themeInfo.theme)
                                                            .build())
                                        }, {
                                            // The index is looked up again when the response
                                            // arrives, since the list may have been replaced while
                                            // the dialog and request were pending. If the bean is
                                            // gone, nothing is removed.
                                            val current = this@IeltsPlanDailyActivity.adapter?.data?.indexOf(bean) ?: -1
                                            if (current >= 0) this@IeltsPlanDailyActivity.adapter?.remove(current)
                                            this@IeltsPlanDailyActivity.adapter?.notifyDataSetChanged()
                                            // Removing the last theme triggers a fresh batch, so
                                            // the list is not left empty.
                                            if (adapter.data.size == 0) {
                                                loadMoreData()
                                            }
                                            ToastUtils.showCenterToast(this, "添加黑名单成功")
                                        })

                                    }
                                    .setNegativeButton("取消") { dialog, which ->
                                        dialog?.dismiss()
                                    }.create().show()
                        }
                        R.id.tv_plan_start -> {
                            // Practice needs storage and audio permissions. On success it starts
                            // the practice screen. On a plain denial nothing happens. On a
                            // never-ask-again denial an explanation dialog is shown that can open
                            // the app settings.
                            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                                override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                                }

                                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                                    val dialog = RequestPermissionDialog(this@IeltsPlanDailyActivity)
                                    val settingsHelper = PermissionSettingsHelper(this@IeltsPlanDailyActivity)
                                    dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                                        override fun OnCancel() {
                                            if (dialog.isShowing) dialog.dismiss()
                                        }

                                        override fun OnSetting() {
                                            if (dialog.isShowing) dialog.dismiss()
                                            settingsHelper.openSettings()
                                        }
                                    })
                                    // Only the first recognised permission in the denied list gets
                                    // a dialog; the return stops the loop so a single dialog is
                                    // shown.
                                    for (permission in permissions) {
                                        when {
                                            permission.equals(
                                                    Manifest.permission.RECORD_AUDIO, true) -> {
                                                dialog.setPermissionType(2)
                                                dialog.show()
                                                return
                                            }
                                            permission.equals(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, true) -> {
                                                dialog.setPermissionType(3)
                                                dialog.show()
                                                return
                                            }
                                            else -> continue
                                        }
                                    }
                                }

                                override fun onRequestPermissionSuccess() {

                                    val questionType = bean.questions
                                    // If the converted question list is not Serializable, the safe
                                    // cast sends null as the "data" extra.
                                    val data = IeltsKeyKingPractiseActivity.fromQuestionList(questionType)
                                    // Request code 1001 makes onActivityResult reload the plan
                                    // whatever result the practice screen returns.
                                    startActivityForResult(Intent(this@IeltsPlanDailyActivity, IeltsKeyKingPractiseActivity::class.java).putExtra("part", part)
                                            .putExtra("theme", bean.themeInfo.theme ?: "")
                                            .putExtra("data", data as? Serializable).putExtra("isInterceptError", true)
                                            .putExtra("questionType", "0")
                                            .putExtra("isVIP", true)
                                            .putExtra("targetDate", targetDate)
                                            .putExtra("position", 0), 1001)
                                }
                            }, RxPermissions(this@IeltsPlanDailyActivity), ArmsUtils.obtainAppComponentFromContext(this@IeltsPlanDailyActivity).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
                            )
                        }
                    }
                }
                // The quiz tip card opens the exam list.
                2 -> {
                    startActivity(Intent(this, IeltsExamListActivity::class.java))
                }
                // The placeholder card opens a bottom dialog whose button copies the WeChat code
                // from resources and then closes the dialog.
                3 -> {
                    dialog = CommonDialog.Builder()
                            .withContext(this@IeltsPlanDailyActivity)
                            .withLayoutId(R.layout.dialog_share_teacher_2)
                            .addClickListener(R.id.tv_add_wechat, View.OnClickListener {
                                copyWechatCodeAndOpen(getString(R.string.ielts_plan_exchange_wechat))
                                dialog?.dismiss()
                            })
                            .build().show("dialog_type_bottom")
                }
            }
        }

    }

    /**
     * Backing list for the adapter after a load; loadData and loadMoreData both clear and refill
     * it.
     */
    val items = ArrayList<IeltsPlanInfoBeanNew.QuestionThemesBean>()
    /**
     * Empty until the first successful loadData.
     */
    var targetDate = ""
    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContentView() {
        loadService.showSuccess()
    }

    private fun showErrorView() {
        loadService.showCallback(ErrorCallback::class.java)
    }
    /**
     * The order matters: LoadSir is registered on con_root and the RecyclerView is set up before
     * loadData, because loadData uses both. The LoadSir retry callback also calls loadData.
     */
    override fun initData() {
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback(R.layout.empty_course_load))
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(con_root) { loadData() }
        TypefaceHelper.applyFont(tv_now_score, Font.anton)
        TypefaceHelper.applyFont(tv_number, Font.anton)
        TypefaceHelper.applyFont(tv_percet, Font.anton)
        TypefaceHelper.applyFont(tv_now_day, Font.anton)
        TypefaceHelper.applyFont(tv_total_day, Font.anton)
        initRecyclerView()
        loadData()
        // Turns the title bar's right side into a gray-outlined "contact teacher" text button next
        // to a settings icon.
        rl_title_right.visibility = View.VISIBLE
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.mipmap.img_plan_setting)
        view_cut_line.visibility = View.GONE
        tv_title_right.text = "联系老师"
        tv_title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        tv_title_right.setTextColor(Color.parseColor("#666666"))
        tv_title_right.setBackgroundResource(R.drawable.bg_text_gray_line)
        tv_title_right.gravity = Gravity.CENTER
        tv_title_right.setPadding(DensityUtils.dp2px(tv_title_right.context, 16f), DensityUtils.dp2px(tv_title_right.context, 6f), DensityUtils.dp2px(tv_title_right.context, 16f), DensityUtils.dp2px(tv_title_right.context, 6f))
        // Builds a new bottom dialog on each click, titled and labelled in code, whose button
        // copies the WeChat code and closes it.
        tv_title_right.setOnClickListener {
            val b = DialogBuilder()
            b.setContext(this)
            b.setLayoutId(R.layout.dialog_add_teacher_wechat)
            b.setText(R.id.tv_title, "联系老师")
            b.setText(R.id.tv_subtitle, "遇到问题先别慌，小蓝老师帮你忙")
            b.setText(R.id.tv_add_wechat, "复制微信号")
            b.setClickListener(R.id.tv_add_wechat, View.OnClickListener {
                this@IeltsPlanDailyActivity.copyWechatCodeAndOpen(getString(R.string.ielts_plan_exchange_wechat))
                b.dismiss() })
            b.setCloseId(R.id.img_close)
            b.show("dialog_type_bottom")
        }
        // The settings icon and the setting card both open range setting with request code 101;
        // only result code 102 from it triggers a reload.
        iv_title_right.setOnClickListener {
            startActivityForResult(Intent(this@IeltsPlanDailyActivity, IeltsPlanSetQuestionRangeActivity::class.java).putExtra("fromPlanDaily", true), 101)
        }
        tv_history.setOnClickListener {
            startActivity(Intent(this, IeltsPlanHistoryActivity::class.java).putExtra("isVip", true))
        }
        card_reset.setOnClickListener {
            startActivity(Intent(this, BuyIeltsPlanActivityActivity::class.java))
        }
        card_setting.setOnClickListener {
            startActivityForResult(Intent(this@IeltsPlanDailyActivity, IeltsPlanSetQuestionRangeActivity::class.java).putExtra("fromPlanDaily", true), 101)

        }
        // Opens a bottom dialog that explains the daily score.
        rl_show.setOnClickListener {
            val b = DialogBuilder()
            b.setContext(this)
            b.setLayoutId(R.layout.dialog_daily_score_show)
            b.setCloseId(R.id.img_close)
            b.show("dialog_type_bottom")

        }
        // Registers this activity for edge-pull callbacks and attaches a loading header to the
        // refresh layout.
        refreshLayout.setRefreshCallback(this)
        refreshLayout.setRefreshHeader(LoadingRefreshHeader(this),
                1)

    }

    /**
     * Reloads after any return from practice (1001), or after range setting (101) returns 102.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 || (requestCode == 101 && resultCode == 102)) {
            loadData()
        }
    }


    /**
     * Fetches a new batch of themes. Both the success and failure paths end the refresh animation,
     * so the pull indicator never stays stuck. On success the list is replaced with the returned
     * themes, all typed as 1, without a quiz tip or placeholder, and scrolled back to the start.
     */
    fun loadMoreData() {
        requestService(HomeNewService::class.java, {
            it.getRefreshPlanQuestions()
        }, { it: IeltsPlanInfoBeanNew ->
            refreshLayout.onRefreshComplete()
            rcy_push.scrollToPosition(adapter!!.itemCount - 1)
            items.clear()
            // Both flags are checked on their own; if both are true, the new-plan check runs
            // second and leaves the setting card visible.
            if (it.isIsEmpired) {
                card_reset.visibility = View.VISIBLE
                card_setting.visibility = View.GONE
                rcy_push.visibility = View.GONE
            }
            if (it.isIsNewPlanNeeded) {
                card_setting.visibility = View.VISIBLE
                card_reset.visibility = View.GONE
                rcy_push.visibility = View.GONE
            }
            // The inner it shadows the response here and refers to each returned theme.
            it.returnData.forEach {
                it.itemType = 1
                items.add(it)
            }

            adapter?.setNewData(items)
            adapter?.notifyDataSetChanged()
            rcy_push?.scrollToPosition(0)
            // Marks that a batch was fetched, which stops later full reloads from inserting the
            // quiz tip.
            loadingMore = true
        }, {
            refreshLayout.onRefreshComplete()
        })

    }

    var pageIndex: Int = 1
    /**
     * Reusable buffers for buildChart, cleared at the start of each non-empty rebuild.
     */
    private val chartItems = ArrayList<Chart>()
    private val scores = ArrayList<Float>()
    private val calendars = mutableMapOf<String, Calendar>()
}
