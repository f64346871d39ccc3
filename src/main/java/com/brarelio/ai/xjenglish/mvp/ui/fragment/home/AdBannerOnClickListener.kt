/*
 * Routes a tapped home banner to the screen its action code names, and reports most taps to
 * analytics with the page name appended to the event name. AdBannerOnClickListener is called as a
 * two-argument function with the banner and the page name. Each action code opens an activity,
 * switches a tab of the main activity or calls a navigation method on the fragment. Two codes
 * first show a progress dialog and start a network request. For "22b" the result comes back
 * through CallbackListener, which either opens the evaluation history or closes the dialog and
 * shows an error toast. A null action, or one with no matching branch, does nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PreferenceUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.UserQuizStatusPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryEntranceWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.StudyPlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import java.io.Serializable
import java.util.Properties

/**
 * The fragment is held as a public property so CallbackListener can reach its activity and context
 * after the request returns. Activity and context are looked up through the fragment at call time,
 * so the branches using !! require the fragment to be attached or they throw.
 */
internal class AdBannerOnClickListener(val fragment: HomeFragment4) :
        Function2<BannerBean, String?, Unit> {
    override fun invoke(bannerBean: BannerBean, pageName: String?) {
        // A null action returns at once, and an action string matching no branch passes through
        // without effect. Event names embed pageName through a string template, so a null page
        // name gives names such as "ilisten_null".
        when (bannerBean.action ?: return) {
            "21b1" -> {
                // Every extra is read with safe calls, so a missing home bean or missing IELTS
                // data puts null extras. currentDay and totalDay are the exception: toString() is
                // called on the nullable value, so they become the string "null".
                val data = fragment.getHomeBean()?.ieltsData
                fragment.startActivity(
                        Intent(fragment.activity, StudyPlanActivity::class.java)
                                .putExtra("userName", fragment.getHomeBean()?.userName)
                                .putExtra("dayCount", fragment.getHomeBean()?.dayCount)
                                .putExtra("currentScore", data?.currentScore)
                                .putExtra("finishRate", data?.finishRate)
                                .putExtra("questionInfo", data?.questionInfo)
                                .putExtra("initialScore", data?.initialScore)
                                .putExtra("targetScore", data?.targetScore)
                                .putExtra("currentDay", data?.currentDay.toString())
                                .putExtra("totalDay", data?.totalDay.toString())
                )
            }
            "21b" -> {
                // no_score carries whatever boolean AppRouter.isFreePrice returns for the current
                // score. userScore is that score parsed as an Int, so "6" gives 6, while "6.5" or
                // a missing score gives null.
                val data = fragment.getHomeBean()?.ieltsData
                fragment.startActivity(
                        Intent(
                                fragment.context,
                                IeltsKeyKingGuideActivity::class.java
                        ).putExtra("no_score",
                                AppRouter.isFreePrice(data?.currentScore))
                                .putExtra("userScore", data?.currentScore?.toIntOrNull())
                )
            }
            "21c" -> {
                fragment.openExamList()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "ielts_exam_list_$pageName",
                        null
                )
            }
            "10a" -> {
                val intent = Intent(fragment.context, ListenListActivity::class.java)
                // The listening screen gets a fresh detail bean. The only field set here is
                // iListenId, taken from the banner target, and it is sent along with the type and
                // isNew flags.
                val bean = ListenerDetailBean.DataBean()
                bean.iListenId = bannerBean.target
                intent.putExtra("type", "start_listener")
                intent.putExtra("bean", bean)
                intent.putExtra("isNew", true)
                // Request code 16391 identifies this launch when a result comes back. The other
                // request codes used in this listener are 16387 and 4096.
                fragment.startActivityForResult(intent, 16391)
                val properties = Properties()
                properties.setProperty("id", bannerBean.target)
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "ilisten_detail_$pageName",
                        properties
                )
            }
            "9a" -> {
                // The token is appended with "&", so the target is expected to already carry a
                // query string. A target of "page?id=5" with stored token "abc" opens
                // "page?id=5&token=abc". With no stored token, the URL ends in "&token=".
                fragment.startActivity(
                        Intent(
                                fragment.activity,
                                WebViewActivity::class.java
                        ).putExtra(
                                "key_url",
                                bannerBean.target + "&token="
                                        + PreferenceUtils.getString(
                                        fragment.activity!!,
                                        "token",
                                        ""
                                )
                        )
                )
                val properties = Properties()
                // The tracked id is always empty in this branch, unlike 10a and 11a, which send
                // the banner target.
                properties.setProperty("id", "")
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "iwords_detail_$pageName",
                        properties
                )
            }
            "11a" -> {
                // The video id comes straight from the banner target, and request code 16387 marks
                // the return from this screen.
                fragment.startActivityForResult(
                        Intent(
                                fragment.context,
                                IFunDetailActivity2::class.java
                        )
                                .putExtra("videoId", bannerBean.target),
                        16387
                )
                val properties = Properties()
                properties.setProperty("id", bannerBean.target)
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "ifun_detail_$pageName",
                        properties
                )
            }
            "12a" -> {
                // This branch ignores the banner target and always opens the fixed course
                // introduction page.
                fragment.startActivity(
                        Intent(
                                fragment.context,
                                WebViewActivity::class.java
                        )
                                .putExtra(
                                        WebViewActivity.KEY_URL,
                                        "https://www.app.example/course.html"
                                )
                )
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "studycourse_introduce_$pageName",
                        null
                )
            }
            "22d" -> {
                // The coupon list is opened for a result under request code 4096 and carries no
                // extras.
                fragment.startActivityForResult(
                        Intent(
                                fragment.activity,
                                CouponListActivity::class.java
                        ), 4096
                )
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "coupon_list_$pageName",
                        null
                )
            }
            "22b" -> {
                // The dialog is shown before the request and stays up until CallbackListener
                // dismisses it. The listener gets this instance and the page name, so the callback
                // can reach the fragment and tag its event.
                ProgressDialogHelper.showProgressDialogWithStyle(fragment.activity!!)
                UserQuizStatusPresenter().requestUserQuizStatus(
                        fragment.context,
                        CallbackListener(this, pageName)
                )
            }
            "15" -> {
                // Action codes 15, 16 and 10 all call startListeningFromHome, but only 10 also
                // records an event.
                fragment.startListeningFromHome()
            }
            "16" -> {
                fragment.startListeningFromHome()
            }
            "30" -> {
                // Either URL falls back to its fixed default when the banner leaves it null.
                // context!! requires the fragment to be attached.
                EnglishStoryEntranceWebViewActivity.start(
                        fragment.context!!,
                        bannerBean.storyH5Url
                                ?: "https://live.app.example/live/h5",
                        bannerBean.storyShareH5Url
                                ?: "https://story.app.example/live/h5"
                )
                // The config fetch runs after the story screen is started, and the empty callback
                // discards its result.
                CommonUtils.fetchConfig("englishStoryInit") { }
            }
            "9" -> {
                fragment.openWordsListWithIntent(AddShowTypeIntentFunction)
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "iwords_$pageName",
                        null
                )
            }
            "10" -> {
                fragment.startListeningFromHome()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "ilisten_$pageName",
                        null
                )
            }
            "11" -> {
                fragment.openIFunList()
                AnalyticsTracker.trackCustomEvent(fragment.context, "ifun_$pageName", null)
            }
            "13" -> {
                // The progress dialog is shown before the request. This branch does not close it
                // and leaves that to the handlers passed to requestService.
                ProgressDialogHelper.showProgressDialogWithStyle(fragment.context!!)
                CommonUtils.requestService(
                        fragment.context,
                        EvluationPartOneService::class.java,
                        GetUserQuizStatusQuery,
                        OpenEvaluationHomeFunction(this),
                        DismissOnErrorFunction
                )
            }
            "22" -> {
                // Tab switches go through the main activity. When getMainActivity returns null the
                // switch is skipped, but the event is still tracked.
                fragment.getMainActivity()?.selectMine()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "show_home_mine_$pageName",
                        null
                )
            }
            "23" -> {
                fragment.getMainActivity()?.selectCourse()
            }
            "24" -> {
                fragment.getMainActivity()?.selectCourseTab1()
            }
            "21" -> {
                fragment.getMainActivity()?.selectIelts()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "show_home_ielts_$pageName",
                        null
                )
            }
            "20" -> {
                fragment.getMainActivity()?.selectIeltsHome()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "show_home_home_$pageName",
                        null
                )
            }
            "31" -> {
                fragment.setAppFlag()
            }
            "12" -> {
                fragment.gotoCourseList()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "studycourse_$pageName",
                        null
                )
            }
            "14" -> {
                fragment.openJiJingHome()
            }

            "7" -> {
                fragment.openRedBookHome()
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "redbook_$pageName",
                        null
                )
            }
            "0" -> {
                // Action 0 opens the target URL as given. Action 1 below differs only by also
                // passing the whole banner under KEY_H5_BEAN and by its event name.
                fragment.startActivity(
                        Intent(
                                fragment.activity,
                                WebViewActivity::class.java
                        )
                                .putExtra(
                                        WebViewActivity.KEY_URL,
                                        bannerBean.target
                                )
                )
                val properties = Properties()
                // Both web branches track the target URL rather than an id.
                properties.setProperty("url", bannerBean.target)
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "webView0_$pageName",
                        properties
                )
            }
            "1" -> {
                fragment.startActivity(
                        Intent(
                                fragment.activity,
                                WebViewActivity::class.java
                        )
                                .putExtra(
                                        WebViewActivity.KEY_URL,
                                        bannerBean.target
                                )
                                .putExtra(WebViewActivity.KEY_H5_BEAN, bannerBean as Serializable)
                )
                val properties = Properties()
                properties.setProperty("url", bannerBean.target)
                AnalyticsTracker.trackCustomEvent(
                        fragment.context,
                        "webView1_$pageName",
                        properties
                )
            }
        }
    }

}

/**
 * Results may arrive off the main thread, so UI work is posted only while the activity is alive.
 */
internal class CallbackListener(private val listener: AdBannerOnClickListener, private val tag: String?) : UserQuizStatusPresenter.QuizStatusCallback{
    /**
     * Only the bean is captured here. The history screen is opened later on the UI thread by
     * OpenEvaluationHistory.
     */
    override fun onSuccess(userQuizStatusBean : UserQuizStatusBean) {
        if (DensityUtils.isActivityAlive(listener.fragment.activity)) {
            listener.fragment.activity!!.runOnUiThread(OpenEvaluationHistory(userQuizStatusBean))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        // Dismissed before the alive check, so a failed request closes the dialog even when no
        // toast can be shown.
        ProgressDialogHelper.dismissProgressDialog()
        if (DensityUtils.isActivityAlive(listener.fragment.activity)) {
            listener.fragment.activity!!.runOnUiThread(NetworkErrorToast())
        }
    }

    /**
     * Shows a short toast saying the connection failed and asking the user to retry. It uses
     * whatever activity the fragment holds when the runnable runs.
     */
    private inner class NetworkErrorToast : Runnable {
        override fun run() {
            Toast.makeText(listener.fragment.activity, "网络连接失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Passes the status bean to the history screen under the key "userQuizStatusBean" and tags the
     * event with the page name kept in tag.
     */
    private inner class OpenEvaluationHistory(private val bean: UserQuizStatusBean) : Runnable {
        override fun run() {
            // On success the dialog is closed only here, that is, only if the activity was alive
            // when posting.
            ProgressDialogHelper.dismissProgressDialog()
            val intent = Intent(listener.fragment.activity, EvluationHistoryActivity::class.java)
            intent.putExtra("userQuizStatusBean", bean)
            listener.fragment.startActivity(intent)
            AnalyticsTracker.trackCustomEvent(listener.fragment.context, "evaluation_list_$tag", null)
        }
    }
}
