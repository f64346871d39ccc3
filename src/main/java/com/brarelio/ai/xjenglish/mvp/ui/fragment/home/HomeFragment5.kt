package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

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

private fun HomeFragment5.getGuideDialog(fragment: HomeFragment5) = guideDialog

class EntranceOnClickListener(
    private val fragment: HomeFragment5,
    val homeBean: MainPageInfoBean5
) : Function1<HomeEntrance?, Unit> {
    /**
     * A null entrance passes every check below and matches no typeMark, so it does nothing.
     */
    override fun invoke(entrance: HomeEntrance?) {
        // Disabled entrances only show a "not available yet" dialog at the bottom of the screen
        if (entrance?.enabled == false) {
            val dialog = HomeIeltsHomeworkDialog(fragment.activity!!).apply {
                findViewById<TextView>(R.id.text_title).text =
                    "\n\n该功能暂未开放\n\n"
                CommonUtils.hideView(findViewById<RelativeLayout>(R.id.rl_button))
            }
            fragment.homeworkDialog = dialog
            fragment.homeworkDialog.show()
            // The dialog is already showing at this point, so a failure while adjusting its window
            // is only logged.
            try {
                val dialogWindow1 = fragment.homeworkDialog.window
                val lp1 = dialogWindow1!!.attributes
                // Matches the activity window's width so the bottom dialog spans the screen.
                lp1.width = fragment.activity!!.window.attributes.width // 宽度
                dialogWindow1.setGravity(Gravity.BOTTOM)
                dialogWindow1.attributes = lp1
                dialogWindow1.setWindowAnimations(R.style.ielts_pact)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }

        // An in-app route takes precedence when the fragment can handle it
        if (entrance?.routePathInApp.isNullOrBlank().not())
            // If openDeepLink returns false, handling falls through to the typeMark routing below.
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
                // A null isRedeemed is treated as not redeemed and opens the exchange page.
                if (homeBean.isRedeemed == true)
                    fragment.startActivity(
                        Intent(
                            fragment.context,
                            IeltsPlanExchangeSuccessActivity::class.java
                        )
                    )
                else {

                    // Request code 2000 identifies the result of the exchange page.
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
                true -> {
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
                        // The progress dialog is dismissed on both success and failure. A daily
                        // count below 1 opens the question-range setup with the current part and
                        // type; otherwise the daily plan page opens.
                        CommonUtils.requestService(
                            fragment.context,
                            IeltsService::class.java,
                            { it.getDailySetting() },
                            {
                                ProgressDialogHelper.dismissProgressDialog()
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
                // no_score is set when the current score counts as a free price for
                // AppRouter.isFreePrice.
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
                // When the purchase state is unknown, the home data is fetched again instead of
                // navigating.
                null -> fragment.fetchHomeData()
            }
            "homework" -> fragment.showHomeworkEntry()
            "listening" -> fragment.openListeningPage()
            "words" -> fragment.openWordsList()
            "ninePoints" -> fragment.markAdDisplayed()
            "aiOralEnglish" -> fragment.gotoCourseList(null, "other")
            "ieltsJijing" -> fragment.gotoJiJingHome()
            "ieltsMockExam" -> fragment.gotoExamList()
            "machinePracticeClass" -> {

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

class BannerSnapshotTask(
    private val context: Context?,
    private val ref: Ref.ObjectRef<View?>,
    private val imageView: ImageView
) : Runnable {
    override fun run() {
        // With no context the snapshot is skipped entirely.
        context?.apply {
            // Render the banner view into a bitmap once it has been laid out
            CommonUtils.runOnContext(this) {
                // ref.element must be assigned before this task runs.
                ref.element!!.apply {
                    // Bitmap.createBitmap throws on a zero width or height, so nothing is drawn
                    // until the view has been laid out with a real size.
                    if (width > 0)
                        if (height > 0)
                            imageView.setImageBitmap(
                                Bitmap.createBitmap(
                                    width, height,
                                    Bitmap.Config.ARGB_8888
                                ).apply {
                                    Canvas(this).run {
                                        // Canvas has no draw(Canvas), so this call resolves to the
                                        // outer View and renders the view into the bitmap through
                                        // the new canvas.
                                        draw(this)
                                    }
                                }
                            )
                }
            }
        }
    }
}

object AdDateWriter : (SharedPreferences.Editor) -> Unit {
    /**
     * Only stages the value on the editor; the caller must still apply or commit it.
     */
    override fun invoke(editor: SharedPreferences.Editor) {
        val date = Calendar.getInstance()
        editor.putString(
            "HOME_SHOW_AD_DATE",
            "${date.get(Calendar.YEAR)}-" +
                    "${date.get(Calendar.MONTH) + 1}-" +
                    "${date.get(Calendar.DAY_OF_MONTH)}"
        )
    }
}

class AdCloseClickListener(private val fragment: HomeFragment5) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When no guide dialog exists, this does nothing.
        fragment.getGuideDialog(fragment)?.dismiss()
    }
}

class AdJsonConfigurer(val bannerBean: BannerBean) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.let {
            it.put("adID", bannerBean.advertId)
            // version is written only when it is non-null; adID is always put.
            bannerBean.version?.apply { it.put("version", this) }
        }
    }
}
