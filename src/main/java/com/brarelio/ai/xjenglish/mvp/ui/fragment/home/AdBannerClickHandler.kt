/*
 * Routes a tap on a home-screen banner to an in-app page, a main-screen tab or a web page, and
 * usually reports an analytics event for it. The class implements the function type (BannerBean,
 * String?) -> Unit, so an instance can be passed wherever that callback is expected. Each branch
 * works through the host fragment: it starts activities, calls its navigation helpers or reaches
 * its main activity. Three branches ("13", the non-free path of "21b1", and "22b") show a progress
 * dialog and then start a request. They pass this handler to a callback object, which can reach
 * the fragment through the public `fragment` property.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryEntranceWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.UserQuizStatusPresenter
import java.io.Serializable
import java.util.Properties

/**
 * 首页广告位 Banner 的点击分发：配置了应用内路由时优先走路由，
 * 否则按 bean.action 打开对应页面，并按 actionText 上报统计事件。
 */
class AdBannerClickHandler(private val host: HomeFragment5) : (BannerBean, String?) -> Unit {
    /**
     * Read-only public view of the private host, so objects that are given this handler can still
     * reach the fragment.
     */
    val fragment: HomeFragment5 get() = host


  /**
   * A non-empty route path always wins over the action. A bean with a route path and action "0"
   * opens only the deep link, with no WebView and no event. actionText only ends event names, and
   * a null value turns into the text "null", as in "webView0_null".
   */
  override fun invoke(bean: BannerBean, actionText: String?) {
        // 配置了应用内路由时直接走路由
        if (!CommonUtils.isEmptyText(bean.routePathInApp)) {
            // The non-null assertion depends on the emptiness check just above having returned
            // false for the same property.
            host.openDeepLink(bean.routePathInApp!!); return
        }
        // A null action ends here with no navigation and no event. A non-null action not listed
        // below also does nothing, because this `when` is a statement without an else branch.
        val action = bean.action ?: return
        when (action) {
            "0" -> {
                host.startActivity(Intent(host.activity,WebViewActivity::class.java).putExtra(WebViewActivity.URL_KEY, bean.target))
                val p = Properties()
                p.setProperty("url", bean.target)
                AnalyticsTracker.trackCustomEvent(host.context, "webView0_$actionText", p)
            }
            "1","35" ->{
                // Differs from "0" only in also passing the whole bean under BEAN_KEY and in the
                // "webView1_" event prefix.
                host.startActivity(
                    Intent(host.activity,WebViewActivity::class.java)
                        .putExtra(WebViewActivity.URL_KEY, bean.target)
                        .putExtra(WebViewActivity.BEAN_KEY, bean)
                )
                val p = Properties()
                p.setProperty("url", bean.target)
                AnalyticsTracker.trackCustomEvent(host.context, "webView1_$actionText", p)
            }
            "7" -> {
                host.checkRedBookGuide()
                AnalyticsTracker.trackCustomEvent(host.context, "redbook_$actionText", null)
            }
            "9" -> {
                host.openWordsList { it }
                AnalyticsTracker.trackCustomEvent(host.context, "iwords_$actionText", null)
            }
            "10" -> {
                host.openListeningPage()
                AnalyticsTracker.trackCustomEvent(host.context, "ilisten_$actionText", null)
            }
            "11"-> {
                host.openIFunList()
                AnalyticsTracker.trackCustomEvent(host.context, "ifun_$actionText", null)
            }
            "12" -> {
                host.gotoCourseList(type = "other")
                AnalyticsTracker.trackCustomEvent(host.context, "studycourse_$actionText", null)
            }
            "13" -> {
                // The dialog is shown before the request and is not dismissed anywhere in this
                // method. Closing it is left to the navigator and error-handler objects passed to
                // fetchWithRetry.
                ProgressDialogHelper.showProgressDialogWithStyle(host.context!!)
                CommonUtils.fetchWithRetry(host.context, EvluationPartOneService::class.java, QuizStatusFetcher,
                    EvaluationHomeNavigator(this), LoadingDismissOnErrorAlt)
            }
            "14" -> {
                host.gotoJiJingHome()
            }
            "15" -> {
                // "15" and "16" reuse the word-list and listening pages like "9" and "10", but
                // they report no event.
                host.openWordsList(null)
            }
            "16" -> {
                host.openListeningPage()
            }
            "20" -> {
                // If findMainActivity returns null, no tab is switched, yet the event below is
                // still reported.
                host.findMainActivity()?.selectIeltsHome()
                AnalyticsTracker.trackCustomEvent(host.context, "show_home_home_$actionText", null)
            }
            "21" -> {
                host.findMainActivity()?.selectIelts()
                AnalyticsTracker.trackCustomEvent(host.context, "show_home_ielts_$actionText", null)
            }
            "22" -> {
                host.findMainActivity()?.selectMine()
                AnalyticsTracker.trackCustomEvent(host.context, "show_home_mine_$actionText", null)
            }
            "23" -> {
                host.findMainActivity()?.selectCourse()
            }
            "24" -> {
                host.findMainActivity()?.selectCourseTab1()
            }
            "30" -> {
                // Each fallback URL is used only when the matching bean field is null.
                EnglishStoryEntranceWebViewActivity.start(host.context!!, bean.storyH5Url?: "https://live.app.example/live/h5", bean.storyShareH5Url?:"https://story.app.example/live/h5")
                CommonUtils.runOnInit("englishStoryInit", { })
            }
            "31" -> {
                host.markAdDisplayed()
            }
            "32" -> {
                AppRouter.openLiveLesson(host.context, bean.courseId, bean.courseUrl)
            }
            "33"-> {
                host.findMainActivity()?.selectCourseTab2();
            }
            "34"-> {
                AppRouter.openCourseDetail(host.context, bean.courseId, bean.courseUrl)
            }
            "21b"-> {
                val intent = Intent(host.context, IeltsKeyKingGuideActivity::class.java)
                // "no_score" comes from isFreePrice on the current score. The score itself goes
                // through toFloatOrNull, so a missing or non-numeric score such as "abc" becomes a
                // null extra. The cast selects the Serializable overload of putExtra, because the
                // Float overload cannot take null.
                intent.putExtra("no_score",AppRouter.isFreePrice(host.homeBean?.ieltsData?.currentScore));
                intent.putExtra("userScore",host.homeBean?.ieltsData?.currentScore?.toFloatOrNull() as Serializable?);
                host.startActivity(intent);
            }
            "21b1"-> {
                // When isFreePrice holds for the target score, the score screen opens at once with
                // the raw string scores. Otherwise the daily setting is fetched first, behind a
                // progress dialog.
                if (AppRouter.isFreePrice(host.homeBean?.ieltsData?.targetScore)) {
                    val intent3 = Intent(host.context, IeltsPlanUserScoreActivity::class.java)
                        .putExtra("userScore",host.homeBean?.ieltsData?.currentScore)
                        .putExtra("targetScore",host.homeBean?.ieltsData?.targetScore)
                        .putExtra("isEmpired",(host.homeBean?.ieltsData?.isPlanBought==true&&!AppRouter.isFreePrice(host.homeBean?.ieltsData?.targetScore)))
                    host.startActivity(intent3)
                } else {
                    ProgressDialogHelper.showProgressDialogWithStyle(host.context!!)
                    CommonUtils.fetchWithRetry(host.context, IeltsService::class.java,
                        DailySettingFetcher, DailySettingHandler(this), LoadingDismissOnError)
                }
            }
            "21c" -> {
                host.gotoExamList()
                AnalyticsTracker.trackCustomEvent(host.context, "ielts_exam_list_$actionText",null)

            }
            "22b" -> {
                // Unlike the other dialog branches, this one needs host.activity to be non-null.
                // The callback gets both this handler and actionText.
                ProgressDialogHelper.showProgressDialogWithStyle(host.activity!!)
                UserQuizStatusPresenter().requestUserQuizStatus(host.context, QuizStatusCallback(this, actionText))
            }
            "22d" -> {
                // Started for a result, so the outcome returns to the host fragment's
                // onActivityResult under request code 4096.
                host.startActivityForResult(Intent(host.activity, CouponListActivity::class.java), 4096)
                AnalyticsTracker.trackCustomEvent(host.context, "coupon_list_$actionText", null)
            }
            "9a" -> {
                // The token is appended with "&token=", so target is expected to already carry a
                // query string. A missing stored token falls back to the given default.
                host.startActivity(Intent(host.activity, WebViewActivity::class.java).putExtra("key_url", bean.target + "&token=" + SharedPrefsUtils.getString(host.activity!!, "token", "")))
                AnalyticsTracker.trackCustomEvent(host.context, "iwords_detail_$actionText", Properties().apply { setProperty("id", "") })
            }
            "10a" -> {
                val it = Intent(host.context, ListenListActivity::class.java)
                // Only iListenId is set on the new DataBean. The listen page gets it with type
                // "start_listener" and isNew true, and its result comes back under request code
                // 16391.
                val joDataBean = ListenerDetailBean.DataBean().apply { iListenId = bean.target }
                it.putExtra("type", "start_listener")
                it.putExtra("bean", joDataBean)
                it.putExtra("isNew", true)
                host.startActivityForResult(it, 16391)
                AnalyticsTracker.trackCustomEvent(host.context, "ilisten_detail_$actionText", Properties().apply { setProperty("id", bean.target) })
            }
            "11a" -> {
                // The banner target is passed as the video id, and the result returns under
                // request code 16387.
                host.startActivityForResult(Intent(host.context, IFunDetailActivity2::class.java)
                    .putExtra("videoId", bean.target),16387)
                AnalyticsTracker.trackCustomEvent(host.context, "ifun_detail_$actionText", Properties().apply { setProperty("id", bean.target) })
            }
            "12a" -> { //课程页
                host.startActivity(Intent(host.context,WebViewActivity::class.java)
                    .putExtra(WebViewActivity.URL_KEY, "https://www.app.example/course.html"))
                AnalyticsTracker.trackCustomEvent(host.context, "studycourse_introduce_$actionText", null)
            }
            // 这些 action 暂无处理
            "8", "8a", "21a", "22a", "22c" -> {}
        }

    }
}
