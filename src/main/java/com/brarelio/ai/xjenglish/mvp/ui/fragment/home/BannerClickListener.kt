/*
 * Turns a home-banner tap into one action, chosen by the banner's action code string, in
 * HomeFragment3. invoke reads the action from the BannerBean, and a when on that code picks the
 * action: open an activity with the banner's target as an extra, call a method on the fragment, or
 * switch a tab of the main activity. Most branches then log an event whose name ends with the
 * suffix s. The "13" and "22b" branches first fetch the user's quiz status over the network,
 * behind a progress dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.os.Parcelable
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.callService
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.UserQuizStatusPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenRuleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import java.io.Serializable
import java.util.Properties

/**
 * Handles a banner click by its action code and records the click as an analytics event.
 */
class HomeFragment3BannerClickListener(private val fragment: HomeFragment3): Function2<BannerBean, String?, Unit> {
    /**
     * s is only used as the suffix of event names, so a null s logs names ending in "null", e.g.
     * "webView0_null"; with s = "home", code "0" logs "webView0_home".
     */
    override fun invoke(bannerBean: BannerBean, s: String?) {
        // A banner whose action is null is ignored: no navigation and no event.
        val type: String = bannerBean.getAction()?.let { it } ?: return
        // Codes with no branch, and the empty "21a", "22a" and "22c" branches, fall through
        // silently with no event.
        when (type) {
            "0" -> {
                // Both "0" and "1" open WebViewActivity on the banner target; "1" also passes the
                // whole banner as a Serializable under BEAN_KEY.
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        WebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.urlKey(),
                        bannerBean.getTarget()
                    )
                )
                // The target URL is logged as the "url" property, so events for different banners
                // can be told apart.
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "webView0_$s",
                    Properties().apply { setProperty("url", bannerBean.getTarget()) })

            }

            "1" -> {
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        WebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.urlKey(),
                        bannerBean.getTarget()
                    ).putExtra(WebViewActivity.BEAN_KEY, bannerBean as Serializable)
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "webView1_$s",
                    Properties().apply { setProperty("url", bannerBean.getTarget()) })
            }

            "7" -> {
                // Permission checks and the next step are left to the fragment; the event is
                // logged right away, even if permission is later refused.
                fragment.requestRedBookPermission()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "redbook_$s",
                    null
                )
            }

            "8" -> {
                fragment.checkRecordPermissions()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "italk_$s",
                    null
                )
            }

            "9" -> {
                // The lambda receives the intent the fragment builds and adds showType "2" before
                // it is started.
                fragment.startWordsList {
                    it.putExtra("showType", "2")
                }
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "iwords_$s",
                    null
                )
            }

            "10" -> {
                fragment.openListenDetail()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ilisten_$s",
                    null
                )
            }

            "11" -> {
                fragment.openIFunList()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ifun_$s",
                    null
                )
            }

            "12" -> {
                // The SOURCE extra is set to "SOURCE_COURSE_LIST" when the course list is opened
                // from a banner.
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        CourseListActivity2::class.java
                    ).putExtra("SOURCE", "SOURCE_COURSE_LIST")
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "studycourse_$s",
                    null
                )
            }

            "13" -> {
                // context!! needs the fragment to be attached when the banner is tapped; a
                // detached fragment throws here before the request starts.
                ProgressDialogHelper.showProgressDialogWithStyle(fragment.context!!)
                // callService takes three lambdas: the request on the service, a success handler
                // given the result, and a failure handler. This branch logs no event.
                fragment.context.callService(
                    EvluationPartOneService::class.java,
                    { evluationService -> evluationService.getUserQuizStatus() },
                    { bean ->
                        val context = fragment.context
                        // The context is read again inside the callback because the fragment may
                        // have been detached while the request ran.
                        if (context != null) {
                            runWithContext(context) {
                                ProgressDialogHelper.dismissProgressDialog()
                                val intent = Intent(
                                    fragment.context,
                                    EvluationHomeActivity::class.java
                                )
                                // The result is put in as a Parcelable, so EvluationHomeActivity
                                // must read it back under the same key "userQuizStatusBean".
                                intent.putExtra(
                                    "userQuizStatusBean",
                                    bean as Parcelable?
                                )
                                fragment.startActivity(intent)
                            }
                        }
                    },
                    { ProgressDialogHelper.dismissProgressDialog() })
            }

            "20" -> {
                // If getMainActivity() returns null the tab switch is skipped, but the event below
                // is still logged.
                fragment.getMainActivity()?.selectIeltsHome()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "show_home_home_$s",
                    null
                )
            }

            "21" -> {
                fragment.getMainActivity()?.selectIelts()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "show_home_ielts_$s",
                    null
                )
            }

            "22" -> {
                fragment.getMainActivity()?.selectMine()
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "show_home_mine_$s",
                    null
                )
            }

            "23" -> {
                // Unlike the other tab switches, "23" logs no event.
                fragment.getMainActivity()?.selectCourse()
            }

            "21a" -> {}
            "8a" -> {
                // Here the lambda is the follow-up run by checkRecordPermissions, so
                // SpokenRuleActivity only opens when that method invokes it.
                fragment.checkRecordPermissions {
                    fragment.startActivity(
                        Intent(
                            fragment.context,
                            SpokenRuleActivity::class.java
                        )
                    )
                }
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "italk_rule_$s",
                    null
                )
            }
            "9a" -> {
                // The token is appended with "&", so the target must already carry a query string:
                // a target ending in "?id=5" with token "abc" gives "?id=5&token=abc". A missing
                // token leaves "&token=" with nothing after it. activity!! needs the fragment to
                // be attached.
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        WebViewActivity::class.java
                    ).putExtra(
                        "key_url",
                        (bannerBean.getTarget() + "&token=" + getString2(fragment.activity!!, "token", ""))
                    )
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "iwords_detail_$s",
                    Properties().apply { setProperty("id", "") })
            }

            "10a" -> {
                // The bean carries only iListenId, set from the banner target; the result comes
                // back to the fragment under request code 16391.
                val intent3 = Intent(
                    fragment!!.context,
                    ListenListActivity::class.java
                )
                val bean = ListenerDetailBean.DataBean()
                bean.iListenId = bannerBean!!.getTarget()
                intent3.putExtra("type", "start_listener")
                // The bean goes in as Serializable under "bean", next to type "start_listener" and
                // isNew true.
                intent3.putExtra("bean", bean as Serializable)
                intent3.putExtra("isNew", true)
                fragment!!.startActivityForResult(intent3, 16391)
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ilisten_detail_$s",
                    Properties().apply { setProperty("id", bannerBean.getTarget()) })
            }

            "11a" -> {
                // The target is passed as the videoId, and the result comes back to the fragment
                // under request code 16387.
                fragment.startActivityForResult(
                    Intent(
                        fragment.context,
                        IFunDetailActivity2::class.java
                    )
                        .putExtra("videoId", bannerBean.getTarget()), 16387
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ifun_detail_$s",
                    Properties().apply { setProperty("id", bannerBean.getTarget()) })
            }

            "12a" -> {
                // The URL is fixed in code, so the banner's target plays no part in this branch.
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        WebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.urlKey(),
                        "https://www.courses.example/course.html"
                    )
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "studycourse_introduce_$s",
                    null
                )
            }

            "22a" -> {}
            "21b" -> {
                // isVip is true only when the target is exactly "1"; any other value, or a null
                // target, gives false.
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        IeltsWebViewActivity::class.java
                    ).putExtra(
                        "fromType",
                        0
                    ).putExtra(
                        "isVip",
                        bannerBean.getTarget() == "1"
                    )
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ielts_plan_$s",
                    null
                )
            }

            "21c" -> {
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        IeltsExamListActivity::class.java
                    )
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "ielts_exam_list_$s",
                    null
                )
            }

            "22b" -> {
                // Same pattern as "13" but through UserQuizStatusPresenter with a callback object,
                // and it needs an attached activity at tap time.
                ProgressDialogHelper.showProgressDialogWithStyle(fragment.activity!!)
                val userQuizStatusPresenter =
                    UserQuizStatusPresenter()
                userQuizStatusPresenter.requestUserQuizStatus(fragment.context,
                    object : UserQuizStatusPresenter.QuizStatusCallback {
                        override fun onSuccess(userQuizStatusBean: UserQuizStatusBean) {
                            // The activity may have been finished while the request ran; if it
                            // was, the result is dropped.
                            if (DensityUtils.isActivityAlive(fragment.activity)) {
                                // runOnUiThread puts the dialog dismissal, navigation and logging
                                // on the main thread, whatever thread calls onSuccess.
                                fragment.activity!!.runOnUiThread {
                                    ProgressDialogHelper.dismissProgressDialog()
                                    val intent = Intent(
                                        fragment.activity,
                                        EvluationHistoryActivity::class.java
                                    )
                                    intent.putExtra(
                                        "userQuizStatusBean",
                                        userQuizStatusBean as Parcelable
                                    )
                                    fragment.startActivity(intent)
                                    // The event is logged only after a successful fetch and
                                    // navigation, not on the tap itself.
                                    AnalyticsTracker.trackCustomEvent(
                                        fragment.context,
                                        "evaluation_list_$s",
                                        null
                                    )
                                }
                            }
                        }

                        // On failure the dialog is dismissed before and outside the liveness
                        // check, and a short toast asking the user to retry is shown only while
                        // the activity is alive.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            ProgressDialogHelper.dismissProgressDialog()
                            if (DensityUtils.isActivityAlive(fragment.activity)) {
                                fragment.activity!!.runOnUiThread(Runnable {
                                    Toast.makeText(
                                        fragment.activity,
                                        "网络连接失败，请重试",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                })
                            }
                        }
                    })
            }

            "22c" -> {}
            "22d" -> {
                // The coupon list is opened for a result under request code 4096, so the
                // fragment's result handling receives it.
                fragment.startActivityForResult(
                    Intent(
                        fragment.activity,
                        CouponListActivity::class.java
                    ), 4096
                )
                AnalyticsTracker.trackCustomEvent(
                    fragment.context,
                    "coupon_list_$s",
                    null
                )
            }

            else -> {}
        }
    }
}
