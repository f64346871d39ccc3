/*
 * Routes the user from a Context to course, live-class, recorded-playback and WeChat screens.
 * Calls that need server data go through CommonUtils.request with three lambdas: the request, a
 * success callback and a failure callback, and screens open only from the success path. The course
 * service status is cached in preferences under one key: startCourseActivity reads it, fetches and
 * stores it when it is missing or a refresh is forced, and picks the course screen from it. Live
 * flows join the course with getJoinCourse before starting the class or playing the recording, and
 * a local broadcast closes floating windows before a player or class screen opens.
 */
@file:JvmName("CourseNavigator")

package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseLandPage
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the cached status; startCourseActivity treats 0 or below as unknown and fetches it.
 */
fun Context.getCourseServiceStatus(): Int =
    getInt(this, "COURSE_SERVICE_STATUS")

/**
 * Written after each successful status fetch so later navigation can skip the network.
 */
fun Context.saveCourseServiceStatus(serviceStatus: Int) {
    editPrefs { putInt("COURSE_SERVICE_STATUS", serviceStatus) }
}

/**
 * Reports leaving a listening-plan exercise, sending quesType as a form field. On success the
 * optional status callback runs. On failure a bottom dialog offers retry, which calls this
 * function again with the same arguments so every failure can show a new dialog, or exit, which
 * runs status without reporting.
 */
fun Context.exitListenPlanExercise(quesType: Int, status: (() -> Unit)?) {
    Log.i("tag", "tag=========$quesType")
    // The request uses applicationContext, while the failure dialog is built on the receiver
    // itself.
    CommonUtils.request(applicationContext, ListenPlanService::class.java,
        {
            it.notifyOutQuesPage(
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("quesType", quesType.toString())
                    .build()
            )
        },
        {
            status?.invoke()
        },
        {
            // lateinit lets the setup lambda passed to the constructor refer to the dialog being
            // built.
            lateinit var dialog: HomeBottomDialog
            // The failure path needs the receiver to be an Activity; any other Context throws
            // ClassCastException here.
            val activity = this as Activity
            val mScreenWidth = activity.window.windowManager.defaultDisplay.width
            dialog = HomeBottomDialog(
                this,
                R.layout.dialog_bottom_listen_plan_exercise_exit,
                mScreenWidth
            ) {
                dialog.findViewById<TextView>(R.id.dialog_title_tv)?.text = "抱歉"
                dialog.findViewById<TextView>(R.id.dialog_content_tv)?.text = "学习时间数据传输出现问题，请重试"
                dialog.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                dialog.findViewById<TextView>(R.id.positive_tv).text = "退出"
                dialog.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                    dialog.dismiss()
                    this@exitListenPlanExercise.exitListenPlanExercise(quesType, status)
                }
                dialog.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                    dialog.dismiss()
                    status?.invoke()
                }
            }
            // Errors from showing the dialog are only printed, and then status is never invoked.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    )
}

/**
 * Plays the recording straight from the list item, without joining the course first.
 */
fun openLivePlayback(context: Context?, bean: LiveListBean.CoursesBean) {
    playRecordedLive(context, bean)
}

/**
 * For loadUrl "base", courseId 7 and source "home" the URL is
 * base?version=112&courseId=7&webview=1&liveorigin=home; a null source is appended as the text
 * null. A null context throws at startActivity.
 */
fun openLiveDetail(context: Context?, bean: LiveListBean.CoursesBean, source: String?, loadUrl: String) {
    val intent = Intent(context, LiveDetailActivity::class.java)
    intent.putExtra("title", bean.name)
    intent.putExtra("status", bean.status)
    intent.putExtra("courseId", bean.courseId)
    intent.putExtra("source", source)
    intent.putExtra(WebViewActivity.urlExtraKey(), loadUrl + "?version=" + 112 + "&" + "courseId=" + bean.courseId + "&webview=1&liveorigin=" + source)
    context!!.startActivity(intent)
}

/**
 * Status 1 opens CourseListActivity2 and any other value opens CourseLandPage. For example, with
 * no argument and a cached 0, the status is fetched; a null serviceStatus from the server is saved
 * as 0, the landing page opens, and the next call fetches again because 0 is still at or below 0.
 */
fun Context.startCourseActivity(serviceStatus: Int? = null, forceFetch: Boolean = false, bundle: Bundle? = null) {
    fun openCourse(status: Int?) {
        // A null status means the cached value is read again at this point.
        val intent = Intent(this, when (status ?: getCourseServiceStatus()) {
            1 -> CourseListActivity2::class.java
            else -> CourseLandPage::class.java
        })
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    val initialStatus = serviceStatus ?: getCourseServiceStatus()
    if (forceFetch || initialStatus <= 0) {
        // The progress dialog is dismissed in both callbacks; on failure no screen opens.
        ProgressDialogHelper.showProgressDialog(this)
        CommonUtils.request(this, UserService::class.java,
            { it.getClassStatus() },
            {
                ProgressDialogHelper.dismissProgressDialog()
                val status = it.serviceStatus ?: 0
                saveCourseServiceStatus(status)
                openCourse(status)
            },
            {
                ProgressDialogHelper.dismissProgressDialog()
            }
        )
        return
    }
    // Passing null means the screen comes from the cached value, so a serviceStatus argument only
    // decides whether a fetch happens.
    openCourse(null)
}

/**
 * The code is copied and the success toast shown before WeChat is launched, so both happen even
 * when WeChat is missing.
 */
fun Context.copyWechatCodeAndOpen(wechatCode: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, wechatCode))
    ToastUtils.showCenterToast(this, "复制成功")
    try {
        val intent = Intent(Intent.ACTION_MAIN)
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK lets the launch work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
    }
}

/**
 * Builds the WeChat API with the app id from resources and sends a mini-program launch request,
 * with id as the mini-program user name; the result of sendReq is not checked.
 */
fun launchMiniProgram(context: Context, id: String, path: String, miniprogramType: Int) {
    val iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id))
    val req = WXLaunchMiniProgram.Req()
    req.userName = id
    req.path = path
    req.miniprogramType = miniprogramType
    iwxapi.sendReq(req)
}

/**
 * Opens the class screen directly; joinAndStartTicClass joins the course first.
 */
fun startTicClass(context: Context?, courseId: Int) {
    startTicClassActivity(context, courseId)
}

/**
 * Joins the course, then fetches its details and plays the recording.
 */
fun joinAndPlayRecording(context: Context?, bean: LiveListBean.CoursesBean) {
    joinThenPlayRecording(context, bean)
}

/**
 * Fetches course details by id and plays the recording, without joining.
 */
fun playRecordingById(context: Context?, courseId: Int) {
    fetchAndPlayRecording(context, courseId)
}

/**
 * Joins the course, then opens the class screen.
 */
fun joinAndStartTicClass(context: Context?, bean: LiveListBean.CoursesBean) {
    joinThenStartTicClass(context, bean)
}

private fun startTicClassActivity(context: Context?, courseId: Int) {
    // 发送本地广播，关闭所有悬浮窗口
    val intent1 = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
    intent1.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
    LocalBroadcastUtils.sendLocalBroadcast(context, intent1)
    val intent = Intent(context, TICClassMainActivity::class.java)
    // The course id is sent as a string, with SOURCE fixed to "0".
    intent.putExtra("COURSEID", courseId.toString())
    intent.putExtra("SOURCE", "0")
    context!!.startActivity(intent)
}

/**
 * Leaves with a toast when there is no recording URL. Only courseId is passed to the player here,
 * unlike fetchAndPlayRecording, which also passes the URL and teacher details.
 */
private fun playRecordedLive(context: Context?, bean: LiveListBean.CoursesBean) {
    if (bean.recordResourseUrl == null || bean.recordResourseUrl!!.isEmpty()) {
        if (context != null) CommonUtils.showToast(context, "视频正在上传中，请稍后再来哦~")
        return
    }
    // 发送本地广播，关闭所有悬浮窗口
    val intent1 = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
    intent1.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
    LocalBroadcastUtils.sendLocalBroadcast(context, intent1)
    val intent = Intent(context, SuperPlayerActivity::class.java)
    intent.putExtra("courseId", bean.courseId.toString())
    context!!.startActivity(intent)
    // The playback analytics event is recorded only after the player has been started.
    try {
        val jsonObject = JSONObject()
        jsonObject.put("source", "0")
        AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

/**
 * Loads course info by id; the success work is passed to CommonUtils.runWhenReady with the same
 * context, and failure shows a retry toast.
 */
private fun fetchAndPlayRecording(context: Context?, courseId: Int) {
    if (context == null) return
    CommonUtils.request(context, LiveService::class.java,
        { it.getCourseInfo(courseId.toString()) },
        { detail ->
            CommonUtils.runWhenReady(context) {
                // An empty or missing recording URL means nothing opens and only the upload toast
                // shows.
                if (detail.recordResourseUrl == null || detail.recordResourseUrl!!.isEmpty()) {
                    CommonUtils.showToast(context, "视频正在上传中，请稍后再来哦~")
                    return@runWhenReady
                }
                val intent1 = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                intent1.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                LocalBroadcastUtils.sendLocalBroadcast(context, intent1)
                val avatar = detail.teacherProfilePicUrl
                val name = detail.teacherName
                val videoUrl = detail.recordResourseUrl
                val intent = Intent(context, SuperPlayerActivity::class.java)
                intent.putExtra("courseId", courseId.toString())
                intent.putExtra("avatar", avatar)
                intent.putExtra("name", name)
                intent.putExtra("videoUrl", videoUrl)
                context.startActivity(intent)
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("source", "0")
                    AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        },
        {
            CommonUtils.showToast(context, "数据错误请重试")
        }
    )
}

/**
 * The class screen opens only after the join request succeeds.
 */
private fun joinThenStartTicClass(context: Context?, bean: LiveListBean.CoursesBean) {
    if (context == null) return
    CommonUtils.request(context, LiveService::class.java,
        { it.getJoinCourse(bean.courseId.toString()) },
        {
            startTicClass(context, bean.courseId)
        },
        {
            CommonUtils.showToast(context, "数据错误请重试")
        }
    )
}

/**
 * Playback is fetched only after the join succeeds, so a failed join shows a toast and opens
 * nothing.
 */
private fun joinThenPlayRecording(context: Context?, bean: LiveListBean.CoursesBean) {
    if (context == null) return
    CommonUtils.request(context, LiveService::class.java,
        { it.getJoinCourse(bean.courseId.toString()) },
        {
            playRecordingById(context, bean.courseId)
        },
        {
            CommonUtils.showToast(context, "数据错误请重试")
        }
    )
}
