/*
 * Shows an IELTS study-plan home screen. It fetches the page data through IeltsService every time
 * the activity resumes and fills the score, study period, hint and three part-progress rings from
 * the response. A LoadSir service on root_layout switches between loading, error and success
 * states around each request. onCreate must run first, because it sets mLoadService and
 * popupwindow, which getData and showPopupWindow use. Data flows getData → setHomeBean → initData
 * on the UI thread → updatePartProgress and then showPopupWindow, which shows each distinct alert
 * text at most once, remembered in preferences under "alertContent".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentTextBar2
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsRefreshPopup
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlin.math.abs

class IeltsJiJingPlanHomeActivity : AppCompatActivity() {

    private var homeBean: IeltsHomeBean? = null

    /**
     * Assigned in onCreate; getData and the reload listener both rely on it being set, and reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * Receives the latest response from getData's success callback before the switch to the UI
     * thread.
     */
    fun setHomeBean(homeBean: IeltsHomeBean?) {
        this.homeBean = homeBean
    }

    /**
     * Turns a popup width or height into a MeasureSpec so the content can be measured before it is
     * shown. WRAP_CONTENT becomes UNSPECIFIED, which lets the content pick its own size; any other
     * value becomes EXACTLY with that size, e.g. 300 gives EXACTLY|300.
     */
    private fun toMeasureSpec(layoutParam: Int): Int {
        val mode = if (layoutParam == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(layoutParam), mode)
    }


    /**
     * Created once in onCreate with this activity and reused for every alert.
     */
    lateinit var popupwindow: IeltsRefreshPopup

    /**
     * Shows the alert above layout_score only when the server flag is true and the text differs
     * from the last one stored, so a repeated text never pops up again even across launches.
     */
    fun showPopupWindow(isShow: Boolean, alertContent: String) {

        if (isShow.not()) return

        // The same alert is shown only once
        if (alertContent == getString2(this, "alertContent", null)) return

        // The text is stored before the showing check below, so it counts as seen even if a popup
        // is already up and this text is never displayed.
        commitPrefs(this) {
            putString("alertContent", alertContent)
        }

        val contentView = popupwindow.contentView
        val contentMeasureWidth: Int =
            toMeasureSpec(popupwindow.width)
        val contentMeasureHeight: Int =
            toMeasureSpec(popupwindow.height)
        // The offsets below need the content's measured size, which stays zero until measure runs.
        contentView.measure(contentMeasureWidth, contentMeasureHeight)

        popupwindow?.let {
            if (it.isShowing.not()) {

                it.setMessage(alertContent)
                // sw is the screen width minus 36dp, and xOffset centres the content within it.
                // Example at density 3 on a 1080px screen: sw = 1080 − 108 = 972; content 600px
                // wide gives xOffset = 372 / 2 = 186.
                val sw = ArmsUtils.getScreenWidth(this) -
                        ArmsUtils.dip2px(this, 36F)
                // showAsDropDown places the popup below the anchor, so this negative offset lifts
                // it by 94dp plus its own height. Example at density 3 with 150px content: −(282 +
                // 150) = −432.
                val yOffset =
                    -(ArmsUtils.dip2px(this, 94F) + it.contentView.measuredHeight)
                val xOffset = abs(sw - it.contentView.measuredWidth) / 2

                // With Gravity.START the x offset is measured from the anchor's start edge.
                PopupWindowCompat.showAsDropDown(
                    it, findViewById(R.id.layout_score),
                    xOffset, yOffset, Gravity.START
                )
            }
        }
    }

    /**
     * Sets up the listeners that do not depend on server data: back closes the screen, and the
     * plan-details link opens the web view with fromType 0 and isVip true. initData attaches the
     * same link listener again.
     */
    fun initView() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }

        findViewById<TextView?>(R.id.goto_plan_history_tv)?.also {

            CommonUtils.setOnTrackClick(it, "DetailsOfThePreparationPlan") {
                startActivity(
                    Intent(this, IeltsWebViewActivity::class.java)
                        .putExtra(
                            "fromType",
                            0
                        ).putExtra("isVip", true)
                )
            }
        }
    }

    /**
     * Fills the screen from one response; getData calls it on the UI thread after each successful
     * fetch, so it runs again on every resume and re-attaches all listeners.
     */
    fun initData(ieltsHomeBean: IeltsHomeBean) {

        // Only an explicit false stops here; a null isUserVip continues as if the user were VIP.
        // Non-VIP users keep whatever the layout shows by default.
        if (ieltsHomeBean.isUserVip == false) return

        findViewById<TextView?>(R.id.goto_plan_history_tv)?.also {
            CommonUtils.visible(it)
        }
        findViewById<TextView?>(R.id.goto_plan_history_tv)?.also {

            CommonUtils.setOnTrackClick(it, "DetailsOfThePreparationPlan") {
                startActivity(
                    Intent(this, IeltsWebViewActivity::class.java)
                        .putExtra(
                            "fromType",
                            0
                        ).putExtra("isVip", true)
                )
            }

        }


        findViewById<View?>(R.id.layout_ielts_plan_score_num)?.also {
            it.setBackgroundResource(R.drawable.bg_radius8_ffffff_and_stroke_eeeeee)
        }

        findViewById<TextView?>(R.id.exam_score)?.also {
            it.text = ieltsHomeBean.lastExamScore
        }
        findViewById<TextView?>(R.id.exam_score)?.also {
            it.setFont(Font.poppins_medium)
        }
        findViewById<TextView?>(R.id.exam_target)?.also {
            it.text = ieltsHomeBean.targetScore
        }


        findViewById<TextView?>(R.id.study_period)?.also {
            it.text = "${ieltsHomeBean.dayCount}/${ieltsHomeBean.duration}"
        }

        findViewById<TextView?>(R.id.plan_hint)?.also {
            it.text = ieltsHomeBean.alertText
        }


        // Shared by the ring, check icon and label of Part 1, and opens the plan list with
        // selectPart 1.
        val gotoPlanPart1ListActivity = {

            startActivity(
                Intent(this, IeltsJiJingPlanListActivityActivity::class.java)
                    .putExtra("selectPart", 1)
            )
        }
        findViewById<CirclePercentTextBar2?>(R.id.progress_part1)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart1") {
                gotoPlanPart1ListActivity.invoke()
            }
        }

        findViewById<ImageView?>(R.id.complete_part1)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart1") {
                gotoPlanPart1ListActivity.invoke()
            }
        }

        findViewById<TextView?>(R.id.tv_progress_part1)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart1") {
                gotoPlanPart1ListActivity.invoke()
            }
        }

        // Part 2 and Part 3 views both use this lambda, so both open the list with selectPart 2
        // and report the same "PaidPart2Part3" tracking key.
        val gotoPlanPart2ListActivity = {

            startActivity(
                Intent(this, IeltsJiJingPlanListActivityActivity::class.java)
                    .putExtra("selectPart", 2)
            )
        }
        findViewById<CirclePercentTextBar2?>(R.id.progress_part2)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }

        findViewById<ImageView?>(R.id.complete_part2)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }

        findViewById<TextView?>(R.id.tv_progress_part2)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }
        findViewById<CirclePercentTextBar2?>(R.id.progress_part3)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }

        findViewById<ImageView?>(R.id.complete_part3)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }

        findViewById<TextView?>(R.id.tv_progress_part3)?.also {
            CommonUtils.setOnTrackClick(it, "PaidPart2Part3") {
                gotoPlanPart2ListActivity.invoke()
            }
        }
        // The hint text is set above in any case; this only decides whether the view is shown.
        if (CommonUtils.isEmptyText(ieltsHomeBean.alertText)) {
            findViewById<TextView?>(R.id.plan_hint)?.apply {
                CommonUtils.gone(this)
            }
        } else {
            findViewById<TextView?>(R.id.plan_hint)?.apply {
                CommonUtils.visible(this)
            }
        }

        findViewById<TextView?>(R.id.plan_history_tv)?.also {
            CommonUtils.setOnTrackClick(it, "HistoryforExamination") {

                startActivity(
                    Intent(this, IeltsKeyKingPlanHistoryActivity::class.java)
                )
            }
        }

        // No selectPart extra is passed here, unlike the ring and label clicks.
        findViewById<TextView?>(R.id.goto_study_tv)?.also {
            CommonUtils.setOnTrackClick(it, "TodaysExaminationPreparationPlan") {
                startActivity(
                    Intent(this, IeltsJiJingPlanListActivityActivity::class.java)
                )
            }
        }

        // Must run before the alert lookup below, because its elvis return leaves initData when no
        // alert text exists.
        updatePartProgress(ieltsHomeBean)
        // Without alert content no popup is shown; a missing show flag counts as false.
        val alertContent = ieltsHomeBean.questionInfo?.alertContent ?: return
        showPopupWindow(ieltsHomeBean.questionInfo?.isAlertShow == true, alertContent)
    }

    /**
     * Shows the loading state, then requests the main page info. On success it stores the bean and
     * switches to the UI thread to show the content and call initData; on failure it shows
     * ErrorCallback, whose reload listener calls getData again.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)

        CommonUtils.request(this, IeltsService::class.java, { it.getIeltsJijingMainPageInfo() }, {
            setHomeBean(it)
            CommonUtils.runOnUi(this) {
                mLoadService.showSuccess()
                initData(it)
            }
        }, {
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Applies the same rules to each of the three parts. Counts arrive as strings and are parsed
     * with toIntOrNull, so a missing part, a non-numeric value or a negative target hides that
     * part's whole layout. Otherwise progress = finished × 100 / target as a Float, e.g. 3 of 12
     * gives 25.0.
     */
    fun updatePartProgress(ieltsHomeBean: IeltsHomeBean) {
        // Update Part 1 progress
        val part1 = ieltsHomeBean.partInfo?.part1
        val part1FinishedCount = part1?.finishedCount?.toIntOrNull()
        val part1TargetCount = part1?.targetCount?.toIntOrNull()
        // run with return@run lets one part bail out without leaving the method, so the later
        // parts are still updated.
        kotlin.run {

            if (part1FinishedCount == null || part1TargetCount == null || part1TargetCount < 0) {

                findViewById<ConstraintLayout?>(R.id.layout_progress_part1)?.also {
                    CommonUtils.gone(it)
                }
                return@run
            }

            val part1Progress = part1FinishedCount.toFloat() * 100 / part1TargetCount


            // A target of 0 always lands here: 2/0 gives Infinity, which passes the first test,
            // and 0/0 gives NaN, which fails it but passes finished >= target. Over-complete
            // counts such as 15/12 also show the check icon.
            if (part1Progress >= 100F || part1FinishedCount >= part1TargetCount) {

                findViewById<ImageView?>(R.id.complete_part1)?.also {
                    CommonUtils.visible(it)
                }

                findViewById<CirclePercentTextBar2?>(R.id.progress_part1)?.also {
                    CommonUtils.invisible(it)
                }

            } else {

                findViewById<ImageView?>(R.id.complete_part1)?.also {
                    CommonUtils.gone(it)
                }
                findViewById<CirclePercentTextBar2?>(R.id.progress_part1)?.also {
                    CommonUtils.visible(it)
                }
            }

            findViewById<ConstraintLayout?>(R.id.layout_progress_part1)?.also {
                CommonUtils.visible(it)
            }
            // The ring is animated and labelled even when the complete branch hid it, with the
            // label reading finished/target, e.g. "3/12".
            findViewById<CirclePercentTextBar2?>(R.id.progress_part1)?.animateProgress(part1Progress)
            findViewById<CirclePercentTextBar2?>(R.id.progress_part1)?.text = "$part1FinishedCount/$part1TargetCount"
        }

        // Same rules as Part 1, using the part2 views.
        val part2 = ieltsHomeBean.partInfo?.part2
        val part2FinishedCount = part2?.finishedCount?.toIntOrNull()
        val part2TargetCount = part2?.targetCount?.toIntOrNull()
        kotlin.run {

            if (part2FinishedCount == null || part2TargetCount == null || part2TargetCount < 0) {

                findViewById<ConstraintLayout?>(R.id.layout_progress_part2)?.also {
                    CommonUtils.gone(it)
                }
                return@run
            }

            val part2Progress = part2FinishedCount.toFloat() * 100 / part2TargetCount

            if (part2Progress >= 100F || part2FinishedCount >= part2TargetCount) {

                findViewById<ImageView?>(R.id.complete_part2)?.also {
                    CommonUtils.visible(it)
                }
                findViewById<CirclePercentTextBar2?>(R.id.progress_part2)?.also {
                    CommonUtils.invisible(it)
                }

            } else {
                findViewById<ImageView?>(R.id.complete_part2)?.also {
                    CommonUtils.gone(it)
                }
                findViewById<CirclePercentTextBar2?>(R.id.progress_part2)?.also {
                    CommonUtils.visible(it)
                }
            }
            findViewById<ConstraintLayout?>(R.id.layout_progress_part2)?.also {
                CommonUtils.visible(it)
            }
            findViewById<CirclePercentTextBar2?>(R.id.progress_part2)?.animateProgress(part2Progress)
            findViewById<CirclePercentTextBar2?>(R.id.progress_part2)?.text = "$part2FinishedCount/$part2TargetCount"
        }


        // Same rules as Part 1, using the part3 views.
        val part3 = ieltsHomeBean.partInfo?.part3
        val part3FinishedCount = part3?.finishedCount?.toIntOrNull()
        val part3TargetCount = part3?.targetCount?.toIntOrNull()
        kotlin.run {

            if (part3FinishedCount == null || part3TargetCount == null || part3TargetCount < 0) {
                findViewById<ConstraintLayout?>(R.id.layout_progress_part3)?.also {
                    CommonUtils.gone(it)
                }
                return@run
            }

            val part3Progress = part3FinishedCount.toFloat() * 100 / part3TargetCount

            if (part3Progress >= 100F || part3FinishedCount >= part3TargetCount) {

                findViewById<ImageView?>(R.id.complete_part3)?.also {
                    CommonUtils.visible(it)
                }


                findViewById<CirclePercentTextBar2?>(R.id.progress_part3)?.also {
                    CommonUtils.invisible(it)
                }

            } else {

                findViewById<ImageView?>(R.id.complete_part3)?.also {
                    CommonUtils.gone(it)
                }
                findViewById<CirclePercentTextBar2?>(R.id.progress_part3)?.also {
                    CommonUtils.visible(it)
                }
            }

            findViewById<ConstraintLayout?>(R.id.layout_progress_part3)?.also {
                CommonUtils.visible(it)
            }

            findViewById<CirclePercentTextBar2?>(R.id.progress_part3)?.animateProgress(part3Progress)

            findViewById<CirclePercentTextBar2?>(R.id.progress_part3)?.text = "$part3FinishedCount/$part3TargetCount"
        }
    }

    /**
     * Fetching here rather than in onCreate refreshes the progress each time the user returns from
     * a list or history screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * setContentView must come first because every findViewById below depends on it. The first
     * fetch happens in onResume, which follows onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_ji_jing_plan_home)

        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build().register(
                findViewById<LinearLayout>(R.id.root_layout),
                object : Callback.OnReloadListener {
                    // LoadSir calls this when the user taps the shown callback view, such as the
                    // error page.
                    override fun onReload(v: View?) {

                        getData()
                    }
                })

        // Created before any fetch can finish, since initData may reach showPopupWindow.
        popupwindow = IeltsRefreshPopup(this)
        initView()
    }
}
