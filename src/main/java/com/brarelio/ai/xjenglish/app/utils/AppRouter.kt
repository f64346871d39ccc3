/*
 * Routes the app's navigation: it turns deep-link intents into tab switches on the main screen or
 * launches of other activities, and opens live, AI and listening courses according to a course's
 * status, purchase state and price. handleUrlScheme first requires a stored token, then an
 * ACTION_VIEW intent whose target resolves, before it dispatches on the URI path. The course
 * helpers stop early when isNetworkAvailable reports false. openCourseDetail and
 * checkNinePointsPurchase pick their destination inside the success callback of context.request.
 * The "/main" branches cast the context to MainActivity2, so those links only work when handled
 * from that activity.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkPushBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PushIntentBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.UrlSchemeMiddleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningTabListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import java.io.Serializable
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 应用路由导航器
 * 统一处理页面跳转逻辑
 */
object AppRouter {

    /**
     * A page named in a link is opened, with the token and the JS bridge, only when it is https on the app's own web hosts.
     */
    fun isOwnWebUrl(url: String?) = listOf("https://www.service.example/", "https://live.app.example/").any { url.orEmpty().startsWith(it) }
    
    /**
     * 处理URL Scheme路由
     */
    fun handleUrlScheme(context: Context, intent: Intent?, bean: PushIntentBean? = null) {
        val token = getString(context, "token", null)
        Log.i("tag", "token=====${intent?.data?.path}....${intent?.data}")
        
        // TextUtils.isEmpty treats null and "" alike, so any missing token opens LoginActivity3,
        // and when the caller is MainActivity2 that activity is finished as well.
        if (TextUtils.isEmpty(token)) {
            context.startActivity(Intent(context, LoginActivity3::class.java))
            (context as? MainActivity2)?.finish()
            return
        }
        
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            // The action comes from R.string.action_package and the data is the incoming URI; this
            // intent is both the resolvability probe and the intent launched by the course,
            // homework and fallback branches.
            val scheme = Intent(com.jess.arms.utils.ArmsUtils.getResources(context).getString(R.string.action_package), Uri.parse(intent.data.toString()))
            val packageManager = context.packageManager
            val queryIntentActivities: List<ResolveInfo> = packageManager.queryIntentActivities(scheme, 0)
            // callable is true when at least one activity answers the probe intent, or when the
            // path is "/main", which is handled in-process.
            val callable = queryIntentActivities.isNotEmpty() || intent.data?.path.equals("/main")
            
            // "/miniProgram" passes even when nothing resolves; any other unresolved link is
            // dropped without feedback.
            if (!(intent.data?.path.equals("/miniProgram") || callable)) {
                return
            }
            
            when (intent.data?.path) {
                "/main" -> {
                    // A missing tab parameter ends handling, and an unrecognised tab value does
                    // nothing; a missing or unknown subTab falls to each group's else default.
                    when (intent.data?.getQueryParameter("tab") ?: return) {
                        "home" -> {
                            when (intent.data?.getQueryParameter("subTab")) {
                                "englishStore" -> (context as MainActivity2).selectHomeTab1()
                                else -> (context as MainActivity2).selectIeltsHome()
                            }
                        }
                        "course" -> {
                            when (intent.data?.getQueryParameter("subTab")) {
                                "englishStore" -> (context as MainActivity2).selectHomeTab1()
                                "myCourse" -> (context as MainActivity2).selectCourseTab0()
                                "liveCourse" -> (context as MainActivity2).selectCourseTab1()
                                "aiCourse" -> (context as MainActivity2).selectCourseTab2()
                                "classicalCourse" -> (context as MainActivity2).selectCourseTab3()
                                else -> (context as MainActivity2).selectCourse()
                            }
                        }
                        "testPlan" -> {
                            when (intent.data?.getQueryParameter("subTab")) {
                                "listen" -> (context as MainActivity2).startListenPlan()
                                else -> (context as MainActivity2).selectIeltsPlan()
                            }
                        }
                        "mine" -> (context as MainActivity2).selectMine()
                        "superVip" -> (context as MainActivity2).selectIeltsPlanTab()
                    }
                }
                "/systemCourseList" -> {
                    // The "other" pageType is handed to startCourseActivity as the only bundle
                    // entry.
                    val bundle = Bundle()
                    bundle.putString("pageType", "other")
                    context.startCourseActivity(bundle = bundle)
                }
                "/liveRoom", "/ieltsVocabulary", "/ieltsPlanTest", "/backLiveRoom", "/aiStudyHome", "/listeningNinePoints", "/planListen" -> {
                    // These paths are not interpreted here; the whole link string is forwarded as
                    // the "urlScheme" extra for UrlSchemeMiddleActivity to handle.
                    context.startActivity(
                        Intent(context, UrlSchemeMiddleActivity::class.java)
                            .putExtra("urlScheme", intent.data.toString())
                    )
                }
                "/courseAiWebView", "/LiveDetail", "/alevel" -> {
                    val courseUrl = Uri.parse(URLDecoder.decode(intent.data.getQueryParameter("courseUrl").orEmpty()).takeIf { isOwnWebUrl(it) } ?: return)
                        .buildUpon()
                        .appendQueryParameter("courseId", intent.data.getQueryParameter("courseId"))
                    // That course URL is re-encoded and appended as "url" to the original link,
                    // and the result becomes the data of the probe intent, so the target activity
                    // receives both the link and the page to load.
                    val buildUpon = intent.data.buildUpon()
                        .appendQueryParameter("url", URLEncoder.encode(courseUrl.toString()))
                    scheme.setData(Uri.parse(buildUpon.toString()))
                    context.startActivity(scheme.putExtra("courseId", intent.data.getQueryParameter("courseId")))
                }
                "/IeltsHomeworkList" -> {
                    // contentFlag comes from the push payload as JSON; with no bean the parse
                    // yields null and no homeworkId extra is added.
                    val homeworkBean = com.google.gson.Gson().fromJson(bean?.contentFlag, IeltsHomeworkPushBean::class.java)
                    // startDate is split on "-", with the first part used as year and the second
                    // as month; a missing or non-numeric part puts a null extra.
                    val split: List<String>? = homeworkBean?.startDate?.split("-")
                    if (homeworkBean != null) scheme.putExtra("homeworkId", homeworkBean.homeworkId)
                    // tabIndex is 1 only when the state query parameter is "submit", otherwise 0.
                    context.startActivity(
                        scheme
                            .putExtra("year", split?.getOrNull(0)?.toIntOrNull())
                            .putExtra("month", split?.getOrNull(1)?.toIntOrNull())
                            .putExtra("tabIndex", parseHomeworkState(intent.data.getQueryParameter("state")))
                    )
                }
                "/miniProgram" -> {
                    // Any exception while reading the parameters or launching is caught and
                    // printed, so a malformed mini-program link cannot crash the caller.
                    try {
                        val userName: String = intent.data.getQueryParameter("userName")
                        val path: String = intent.data.getQueryParameter("path")
                        // A non-numeric miniProgramType falls back to 0.
                        val miniProgramType = intent.data.getQueryParameter("miniProgramType").toIntOrNull() ?: 0
                        launchMiniProgram(context, userName, path, miniProgramType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        com.jess.arms.utils.ArmsUtils.snackbarText("")
                    }
                }
                else -> {
                    // Paths not listed above are launched with the probe intent unchanged; it is
                    // already known to resolve.
                    context.startActivity(scheme)
                }
            }
        }
    }
    
    /**
     * 打开直播课程
     */
    fun openCourse(context: Context?, bean: LiveListBean.CoursesBean, loadUrl: String) {
        // Without a network nothing opens.
        if (!isNetworkAvailable(context)) {
            return
        }
        when {
            // For status 5, a bought course (purchaseStatus 1) opens playback, a price of exactly
            // 0.0 goes through joinAndPlayRecording, and anything else opens the detail page with
            // source "0".
            bean.status == 5 -> {
                when {
                    bean.purchaseStatus == 1 -> {
                        openLivePlayback(context, bean)
                    }
                    bean.price == 0.0 -> {
                        joinAndPlayRecording(context, bean)
                    }
                    else -> {
                        openLiveDetail(context, bean, "0", loadUrl)
                    }
                }
            }
            // When the room is open to students, the same purchase-then-price order chooses
            // between startTicClass, joinAndStartTicClass and the detail page.
            bean.isStudentCanInRoomNow -> {
                when {
                    bean.purchaseStatus == 1 -> {
                        startTicClass(context, bean.courseId)
                    }
                    bean.price == 0.0 -> {
                        joinAndStartTicClass(context, bean)
                    }
                    else -> {
                        openLiveDetail(context, bean, "0", loadUrl)
                    }
                }
            }
            else -> {
                // Courses neither at status 5 nor open for entry always land on the detail page.
                openLiveDetail(context, bean, "0", loadUrl)
            }
        }
    }
    
    /**
     * 打开听力练习选择页面
     */
    fun openListeningTab(context: Context?, type: String? = null, setId: Int = 1, aiCourseId: Int? = null, title: String? = null) {
        if (isNetworkAvailable(context).not()) {
            return
        }
        // A null or blank type opens ListeningSelectTypeActivity instead of the list, and the
        // other arguments are ignored.
        val intent = if (type.isNullOrBlank().not() && isNetworkAvailable(context)) {
            Intent(context, ListeningTabListActivity::class.java)
                .putExtra("type", type)
                .putExtra("setId", setId)
                .putExtra("aiCourseId", aiCourseId as Serializable?)
                .putExtra("title", title)
        } else {
            Intent(context, ListeningSelectTypeActivity::class.java)
        }
        context!!.startActivity(intent)
    }
    
    /**
     * 打开课程详情（AI课程）
     */
    fun openCourseDetail(context: Context?, courseId: String?, courseUrl: String?) {
        // With a null courseId or context nothing happens, and no request is made.
        if (courseId != null && context != null) {
            // The purchase check runs on the course detail request; a bought course goes to
            // AiStudyHomeActivity, and any other isBought value, including null, goes to the web
            // detail page.
            context.request(CourseAllService::class.java,
                { service -> service.getDetailOfCourse(courseId) },
                { courseDetail ->
                    if (courseDetail.isBought == true) {
                        // 已购买，进入AI学习主页
                        context.startActivity(
                            Intent(context, com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity::class.java)
                                .putExtra("courseId", courseId)
                        )
                    } else {
                        // 未购买，跳转到课程详情页
                        val baseUrl = if (courseUrl.isNullOrBlank()) {
                            "https://live.courses.example/live/h5/courseDetails"
                        } else {
                            // A blank or null courseUrl uses the built-in courseDetails page;
                            // either way courseId is appended as a query parameter.
                            courseUrl
                        }
                        baseUrl.let {
                            context.startActivity(
                                Intent(context, com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity::class.java)
                                    .putExtra(WebViewActivity.urlKey(), Uri.parse(it).buildUpon()
                                        .appendQueryParameter("", "1")
                                        .appendQueryParameter("courseId", courseId)
                                        .toString())
                            )
                        }
                    }
                }
            )
        }
    }
    
    /**
     * 打开直播课详情
     */
    fun openLiveLesson(context: Context?, courseId: String?, courseUrl: String?, source: String? = null) {
        // Only courseId is set on the bean, and a missing or non-numeric id becomes 0.
        val bean = LiveListBean.CoursesBean()
        bean.courseId = courseId?.toIntOrNull() ?: 0
        val baseUrl = if (courseUrl.isNullOrBlank()) {
            "https://live.courses.example/live/h5/liveLessonDetail"
        } else {
            courseUrl
        }
        // The bean and either the given URL or the default liveLessonDetail page go to
        // openLiveDetail along with source.
        openLiveDetail(context, bean, source, baseUrl)
    }
    
    /**
     * 检查九分听力购买状态并跳转
     */
    fun checkNinePointsPurchase(context: Context?, isLandOrPurchase: Boolean) {
        // The progress dialog is shown before the request and dismissed in both the success and
        // failure callbacks, so it never stays on screen after the call completes.
        if (isNetworkAvailable(context) == false) {
            return
        }
        ProgressDialogHelper.showProgressDialogWithStyle(context!!)
        context.request(ListeningService::class.java,
            { it.ninePointCheckStatus() },
            {
                ProgressDialogHelper.dismissProgressDialog()
                // A confirmed purchase opens the listening list with type "testNum" and setId 2;
                // any other purchaseStatus opens the pay page.
                if (it.purchaseStatus == true) {
                    openListeningTab(context, "testNum", 2)
                } else {
                    context.startActivity(
                        Intent(context, ListeningNinePointsPayWebViewActivity::class.java)
                            .putExtra(WebViewActivity.urlKey(),
                                isLandOrPurchase.ifTrue(Uri.parse(it.landingPageUrl).buildUpon()
                                    .appendQueryParameter("", "")
                                    .toString())
                                    .otherwise(Uri.parse(it.purchaseUrl).buildUpon()
                                        .appendQueryParameter("", "")
                                        .toString()))
                    )
                }
            },
            { ProgressDialogHelper.dismissProgressDialog() }
        )
    }
    
    /**
     * 检查是否为 "0"、"1"、"2" 之一
     */
    fun isValidType(planType: String?): Boolean {
        // The match is exact, so null, " 1" or "01" return false.
        return planType in listOf("0", "1", "2")
    }
    
    /**
     * 判断价格是否为免费
     */
    fun isFreePrice(price: String?): Boolean {
        // Any numeric price below 0.01 counts as free, so "0.005" and also "-3" return true, while
        // "1" returns false.
        return if (price?.toFloatOrNull()?.let { it < 0.01 } == true) {
            true
        } else if (price == "" || price == "0" || price == "0.0") {
            true
        } else {
            // Null or blank prices count as free, and a non-numeric string such as "abc" is not
            // free.
            price.isNullOrBlank()
        }
    }
    
    /**
     * 解析作业状态
     */
    fun parseHomeworkState(state: String): Int {
        // Only "submit" maps to 1; every other state maps to 0, which the homework link uses as
        // tabIndex.
        return when(state) {
            "submit" -> 1
            else -> 0
        }
    }
}
