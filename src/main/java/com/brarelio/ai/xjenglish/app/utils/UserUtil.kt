/*
 * Routes the app to course, listening and live-class screens, and turns incoming deep links into
 * started activities. Most navigation methods build an Intent with URL and id extras and start it.
 * Some first fetch course or purchase state through sendRequestFullWithDefaults and choose the
 * screen in the response callback. handlePushIntent requires a stored token, matches the link's
 * path and then either calls another helper here, drives MainActivity2's tab selectors, or
 * rewrites the target Intent before starting it. Without a token it opens the login screen
 * instead.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkPushBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PushIntentBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ALevelDetailWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.UrlSchemeMiddleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningTabListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import java.net.URLDecoder
import java.net.URLEncoder

internal object UserUtil {
    /**
     * 判断输入的数值字符串是否无效
     * @param value 输入的字符串（可能为空）
     * @return 若输入无效返回 true，否则返回 false
     */
    fun isInvalidAmount(value: String?): Boolean {
        // 将字符串转换为浮点数，若解析失败返回 null
        val amount = value?.toFloatOrNull()
        // 若解析失败，直接判定为无效
        if (amount == null) return true
        // 小于 0.01 视为无效
        if (amount < 0.01) return true
        // 空字符串、"0"、"0.0" 或空白视为无效
        if (value == "" || value == "0" || value == "0.0") return true
        // Reaching here means the string parsed as a number, so value is not null.
        return  value.isNullOrBlank()
    }


    /**
     * Builds a minimal CoursesBean carrying only the course id and hands it to openLiveDetail.
     */
    fun gotoLiveCourseDetail(context: Context, courseId:String?,url:String?,isComeFromFree: String? = null) {
        val courseBean = LiveListBean.CoursesBean()
        // A missing or non-numeric id such as "abc" becomes 0.
        courseBean.courseId = courseId?.toIntOrNull() ?: 0
        // A null, empty or whitespace-only url falls back to the fixed live lesson detail page.
        val loadUrl = if (url.isNullOrBlank()) {
            "https://live.app.example/live/h5/liveLessonDetail"
        } else {
            url
        }

        openLiveDetail(context, courseBean, isComeFromFree, loadUrl)
    }
    fun gotoAICourseDetail(context: Context?, courseId: String?, courseUrl: String?) {
        // Returns without doing anything when there is no course id or context, so no request is
        // sent.
        if (courseId == null || context==null) return
        context.sendRequestFullWithDefaults(CourseAllService::class.java,{ it.getDetailOfCourse(courseId) },{
            // A null isBought counts as not bought and leads to the web detail page.
            if (it.isBought==true){
                context.startActivity(
                    Intent(context, AiStudyHomeActivity::class.java)
                        .putExtra("courseId", courseId)
                )
            }else{
                // A blank or null courseUrl is replaced by the default course details page.
                val finalUrl = if (courseUrl.isNullOrBlank()) {
                    "https://live.app.example/live/h5/courseDetails"
                } else courseUrl
                // The URL keeps its existing query and gains webview=1 and courseId; for a course
                // id of 7, "?webview=1&courseId=7" is added to a URL with no query.
                tryAndReport(finalUrl){ url ->
                    context.startActivity(Intent(context, CourseAiWebViewActivity::class.java )
                        .putExtra(WebViewActivity.urlKey,
                            Uri.parse(url).buildUpon()
                                .appendQueryParameter("webview","1")
                                .appendQueryParameter("courseId", courseId)
                                .toString()

                        )
                    )
                }

            }
        })
    }
    /**
     * Only a null courseUrl falls back to the default detail page; an empty string is parsed as
     * given. The course id goes both into the URL query and into the "courseId" extra.
     */
    fun gotoALevelDetail(context: Context, courseId: String, tab: String="1",courseUrl: String?=null){
        val intent= Intent(context, ALevelDetailWebViewActivity::class.java)
            .putExtra(WebViewActivity.urlKey,
                Uri.parse(courseUrl?:"https://live.app.example/live/h5/alevel/detail").
                buildUpon().appendQueryParameter("courseId", courseId).toString())
            .putExtra("courseId", courseId)
        // Only an Activity can receive a result, so request code 102 is used there; any other
        // context starts the screen without expecting a result.
        if (context is Activity){
            context.startActivityForResult(intent, 102)
        }else{
            context.startActivity(intent)
        }
    }

    fun gotoListeningTabList(context: Context?, type:String?=null, newSetId: Int=1, newAiCourseId: Int?=null, title: String?=null)
    { if (!context.isValidContext()) return
        // The non-null assertion smart-casts context for the rest of the method.
        context!!
        // A null or blank type opens the type picker; otherwise the tab list receives the type,
        // set id, course id and title as extras.
        val intent= if(type.isNullOrBlank()||!context.isValidContext()){
            Intent(context, ListeningSelectTypeActivity::class.java)
        }else{
            Intent(context, ListeningTabListActivity::class.java)
                .putExtra("type",type)
                .putExtra("setId",newSetId)
                .putExtra("aiCourseId",newAiCourseId)
                .putExtra("title",title)
        }
        context.startActivity(intent)

    }
    /**
     * isLandOrPurchase picks the landing page (true) or the purchase page (false) when the user
     * has not bought the nine-point content.
     */
    fun gotoListeningNinePoints(context: Context?,isLandOrPurchase: Boolean) {
        if (!context.isValidContext()) return
        // The loading dialog is shown before the request and dismissed in both callbacks passed
        // below.
        LoadingDialogHelper.show(context!!)
        context.sendRequestFullWithDefaults(ListeningService::class.java,{ it.ninePointCheckStatus() },{
            LoadingDialogHelper.dismiss()
            if(it.purchaseStatus==true){
                // Users who have bought the content go straight to the "testNum" tab list with set
                // id 2.
                gotoListeningTabList(context, "testNum",2)
            }else{
                // Both URLs get webview=1 appended; only the one selected by isLandOrPurchase is
                // passed on.
                val url = Uri.parse(it.landingPageUrl).buildUpon()
                    .appendQueryParameter("webview","1").toString()
                val url2 = Uri.parse(it.purchaseUrl).buildUpon()
                    .appendQueryParameter("webview","1").toString()
                context.startActivity(
                    Intent(context, ListeningNinePointsPayWebViewActivity::class.java)
                        .putExtra(WebViewActivity.urlKey,
                            if (isLandOrPurchase) url else url2)
                )
            }
        },{LoadingDialogHelper.dismiss()})

    }



    /**
     * Chooses between entering a class directly and showing its detail page. For example, status
     * 3, isStudentCanInRoomNow true, purchaseStatus 0 and price 99.0 matches no branch, so the
     * detail page opens.
     */
    fun gotoCourseRoom(context: Context?, bean: LiveListBean.CoursesBean, loadUrl: String)  {
        if (!context.isValidContext()) return

        // With status 5, bought courses go to playback and free courses (price 0.0) go through
        // joinAndPlayRecording.
        if (bean.status==5){
            if (bean.purchaseStatus==1) {
                openLivePlayback(context, bean)
                return
            }else if (bean.price==0.0){
                joinAndPlayRecording(context, bean)
                return
            }
        }else{
            // For any other status, entry is only tried while the student may enter the room now:
            // bought courses start the class, and free ones join first.
            if (bean.isStudentCanInRoomNow) {
                if (bean.purchaseStatus==1) {
                    startTicClass(context, bean.courseId)
                    return
                }else if (bean.price==0.0){
                    joinAndStartTicClass(context, bean)
                    return
                }
            }
        }

        // Every case without an early return ends on the live detail page, passing "0" as
        // isComeFromFree.
        openLiveDetail(context, bean, "0", loadUrl)
    }

    /**
     * Any state other than "submit", including an empty string, maps to tab 0.
     */
    fun stateToTabIndex(state: String): Int = when (state) {
        "noSubmit" -> 0
        "submit" -> 1
        else -> 0
    }
    fun isValidTabType(tab: String?): Boolean {
        // Only the exact strings "0", "1" and "2" are accepted; null returns false.
        return tab != null && tab in arrayOf("0", "1", "2")
    }
    fun handlePushIntent(context: Context, intent: Intent?, pushData:PushIntentBean?=null) {
        // A null or empty token sends the user to login instead of following the link.
        var token = SharedPrefUtils.getString(context, "token", null)
        Log.i("tag", "token=====" + intent?.data?.path + "...." + intent?.data)
        if (!TextUtils.isEmpty(token)) {
            // Only ACTION_VIEW intents are routed; a logged-in user's other intents are ignored.
            if (Intent.ACTION_VIEW == intent?.action) {
                // The target reuses the incoming URI under the action named by the app's
                // action_scheme string resource.
                var target = Intent(ArmsUtils.getResources(context).getString(R.string.action_scheme), Uri.parse(intent?.data.toString()))

                val resList = context.packageManager.queryIntentActivities(target, 0)
                // The link counts as valid only if some activity can resolve the target intent.
                var isValid = !resList.isEmpty()

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // /main links are handled in-app by MainActivity2, so they count as valid even
                // when nothing resolves the intent.
                if (intent?.data?.path?.startsWith("/main") == true) {
                    isValid = true
                }
                // /miniProgram is let through even when unresolved. Valid paths not listed in the
                // when below are started with the target unchanged.
                if (intent?.data?.path?.startsWith("/miniProgram") == true
                    || isValid
                ) {
                    when (intent?.data?.path) {
                        "/miniProgram" -> {
                            try {
                                val userName = intent?.data?.getQueryParameter("userName") ?: ""
                                val path = intent?.data?.getQueryParameter("path") ?: ""
                                // A missing or non-numeric miniProgramType becomes 0.
                                val miniProgramType = intent?.data?.getQueryParameter("miniProgramType")?.toIntOrNull()?:0
                                // 调用启动小程序方法

                                launchMiniProgram(context, userName, path, miniProgramType)
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ArmsUtils.snackbarText("解析参数错误")
                                return
                            }

                        }
                        "/liveRoom","/ieltsVocabulary","/planRead","/writting",
                            "/ieltsPlanTest","/backLiveRoom","/aiStudyHome","/listeningNinePoints","/planListen"->{   target=Intent(context, UrlSchemeMiddleActivity::class.java)
                                .putExtra("urlScheme",intent?.data.toString())
                        }
                        "/alevel" -> {
                            // The course id is URL-decoded before use, and a missing one becomes
                            // an empty string.
                            gotoALevelDetail(context, URLDecoder.decode(intent?.data?.getQueryParameter("courseId").orEmpty()), "1",
                                intent?.data?.getQueryParameter("courseUrl")

                            )
                            return
                        }
                        "/courseAiWebView","/LiveDetail" -> {

                             // Decodes courseUrl and appends courseId. The result is URL-encoded
                             // into a "url" parameter added to the original link, which becomes
                             // the target's data.
                             val url = Uri.parse(URLDecoder.decode(intent?.data?.getQueryParameter("courseUrl").orEmpty()))
                                .buildUpon()
                                .appendQueryParameter("courseId", intent?.data?.getQueryParameter("courseId"))
                                .toString()
                            target.data = Uri.parse(   intent?.data?.buildUpon()
                                ?.appendQueryParameter("url", URLEncoder.encode(url))
                                .toString())
                            // The course id is also passed as a plain extra alongside the
                            // rewritten data.
                            target=target.putExtra("courseId",intent?.data?.getQueryParameter("courseId"))
                            }
                        "/systemCourseList"->{
                            // Opens the course screen with pageType "other" and skips starting the
                            // target.
                            context.startCourseActivity(bundle = Bundle().apply { putString("pageType", "other") })
                            return
                        }
                        "/main" -> {
                            // Every branch in /main casts context to MainActivity2, so this path
                            // must be handled from that activity; any other context makes the cast
                            // throw.
                            val tab = intent?.data?.getQueryParameter("tab")
                            if (tab != null) {
                                // A missing subTab and an unknown subTab both end on the tab's
                                // default selection. An unknown or absent tab selects nothing, and
                                // the return below still prevents starting the target.
                                when(tab) {
                                    "home" -> {
                                        when(intent?.data?.getQueryParameter("subTab")){
                                            "englishStore" -> {
                                                (context as MainActivity2).selectHomeTab1()
                                                return
                                            }
                                            null -> {
                                                (context as MainActivity2).selectIeltsHome()
                                                return
                                            }
                                        }
                                        (context as MainActivity2).selectIeltsHome() }
                                    "course" ->  {
                                        when(intent?.data?.getQueryParameter("subTab")){
                                            "englishStore" -> {
                                                (context as MainActivity2).selectHomeTab1()
                                                return
                                            }
                                            "liveCourse" -> {
                                                (context as MainActivity2).selectCourseTab1()
                                                return
                                            }
                                            "classicalCourse" -> {
                                                (context as MainActivity2).selectCourseTab3()
                                                return
                                            }
                                            "aiCourse" -> {
                                                (context as MainActivity2).selectCourseTab2()
                                                return
                                            }
                                            "myCourse" -> {
                                                (context as MainActivity2).selectCourseTab0()
                                                return
                                            }
                                            null -> {
                                                (context as MainActivity2).selectCourse()
                                                return
                                            }
                                        }
                                        (context as MainActivity2).selectCourse() }
                                    "testPlan" -> {
                                        when(intent?.data?.getQueryParameter("subTab")){
                                            "listen" -> {
                                                (context as MainActivity2).startListenPlan()
                                                return
                                            }
                                            null -> {
                                                (context as MainActivity2).selectIeltsPlan()
                                                return
                                            }
                                        }
                                        (context as MainActivity2).selectIeltsPlan()
                                    }
                                    "superVip" -> (context as MainActivity2).selectIeltsPlanTab()
                                    "mine" -> (context as MainActivity2).selectMine()
                                }
                            }

                            return
                        }
                        "/IeltsHomeworkList"->{
                            // The pushed contentFlag JSON is parsed into a homework bean; this
                            // local name shadows the pushData parameter.
                            val pushData=Gson().fromJson(pushData?.contentFlag, IeltsHomeworkPushBean::class.java)
                            // A startDate in year-month-day form is split on "-"; the first two
                            // parts become year and month, and a missing or non-numeric part
                            // yields null.
                            val datas=pushData?.startDate?.split("-")
                            // homeworkId is added only when a bean was parsed; tabIndex comes from
                            // the link's state parameter.
                            if (pushData != null) target.putExtra("homeworkId", pushData.homeworkId)
                            target
                                .putExtra("year",datas?.getOrNull(0)?.toIntOrNull())
                                .putExtra("month", datas?.getOrNull(1)?.toIntOrNull())
                                .putExtra("tabIndex", stateToTabIndex(
                                    intent?.data?.getQueryParameter("state") ?: ""))
                        }
                    }


                    // This is applied again because the target may have been replaced by a new
                    // Intent after the first flag was added.
                    if (context !is Activity) {
                        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(target)

                }


            }
        } else {
            // Without a token the login screen opens, and a MainActivity2 caller is finished so it
            // is not left behind the login screen.
            val intent = Intent(context, LoginActivity3::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            (context as? MainActivity2)?.finish()
        }
    }
}
