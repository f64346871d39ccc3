/*
 * Hosts the live course detail page in a WebView and connects it to native actions. onCreate and
 * onNewIntent take courseId from a deep-link query parameter or from an int extra. onResume asks
 * the page to refresh and fetches course info from LiveService into share, teacher and operation
 * fields. The page calls the @JavascriptInterface methods to show the teacher WeChat dialog, buy
 * the course, enter the live class or watch the replay, and each of these uses the stored
 * courseId. Before it opens a live class or a replay, the activity sends a local broadcast that
 * closes the other player's floating windows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyLiveActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.LiveBottomTeacherDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import org.json.JSONException
import org.json.JSONObject

/**
 * H5直播详情页
 */
class LiveDetailActivity : WebViewActivity(), ScreenAutoTracker {

    /**
     * Holds the dialog that was shown last, so that its own click listener can dismiss it. Each
     * call to showTeacherDialog replaces it with a new instance.
     */
    var teacherDialog: LiveBottomTeacherDialog? = null
    var purchaseStatus: Int = 0
    var price: Double = 0.0
    private var pendingUrl: String = ""

    var shareImg : String = ""
    var shareTitle : String = ""
    var shareDesc : String = ""

    var teacherName: String = ""
    var teacherAvatar: String = ""
    /**
     * wechatId and detailContent keep these defaults until loadLiveDetail succeeds. A dialog
     * opened before that shows and copies these values.
     */
    var wechatId: String = "wx_demo_001"
    var detailImg: String = ""
    var detailContent: String = "请及时添加老师微信,回复【直播课】即可领取更多福利~"

    var payWxNum : String = ""
    var payImg : String = ""
    var payContent : String = ""

    /**
     * Stays 0 when the launching intent carries no course id. That 0 is still sent to the service
     * and put into every started activity's extras.
     */
    private var courseId = 0
    var recordUrl = ""

    var permissionDialog: RequestPermissionDialog? = null
    var settingsHelper: PermissionSettingsHelper? = null
    private var placeholderText=""


    /**
     * Fetches the course by id and copies its fields into this activity. The dialog and the
     * clipboard code read those fields later, so they see the latest values that arrived. On
     * failure it only shows a toast and leaves the old values in place.
     */
    private fun loadLiveDetail(id: Int) {
        CommonUtils.requestService(this, LiveService::class.java, {
            it.getCourseInfo(id.toString())
        }, { bean: LiveDetailBean ->
            CommonUtils.runIfAlive(this) {
                purchaseStatus = bean.purchaseStatus
                price = bean.price
                recordUrl = bean.recordResourseUrl

                bean.shareSetting.run {
                    shareImg = img
                    shareTitle = title
                    shareDesc = desc
                }

                teacherName = bean.teacherName
                teacherAvatar = bean.teacherProfilePicUrl

                // The detail-page block feeds showTeacherDialog and onWechatClick. The pay-page
                // block is stored in separate fields.
                bean.operationSetting.run {
                    detailPage.run {
                        wechatId = wxNum
                        detailImg = img
                        detailContent = content
                    }

                    payPage.run {
                        payWxNum = wxNum
                        payImg = img
                        payContent = content

                    }
                }
            }
        }, {
            CommonUtils.showToast(this, "数据错误请退出重试")
        })
    }


    /**
     * Fetches the course again instead of using the cached recordUrl. The decision to start the
     * player therefore rests on the server's current record URL.
     */
    private fun goToSuperPlayer(id : Int){
        CommonUtils.requestService(this,LiveService::class.java,{
            it.getCourseInfo(id.toString())
        },{
            CommonUtils.runIfAlive(this){
                // A null or empty URL never starts the player. The user gets the
                // upload-in-progress toast instead.
                if(it.recordResourseUrl.isNullOrEmpty()){
                    CommonUtils.showToast(this,"视频正在上传中，请稍后再来哦~")
                }else{
                    // Closes all live-room floating windows before the replay player opens.
                    // goToLiveDetail does the reverse for player floats.
                    LocalBroadcastUtils.sendLocalBroadcast(this, Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE).apply { putExtra(LiveBroadcastReceiver.BROADCASTTYPE,LiveBroadcastReceiver.LiveRoom_Float_Close_All) })
                    startActivity(Intent(this,SuperPlayerActivity::class.java).apply {
                        this.putExtra("courseId",id.toString())
                        this.putExtra("avatar",it.teacherProfilePicUrl)
                        this.putExtra("name",it.teacherName)
                        this.putExtra("videoUrl",it.recordResourseUrl)
                    })
                    // JSONObject.put can throw JSONException, so tracking is wrapped. A failure
                    // here only prints the trace, because the player has already been started.
                    try {
                        val properties = JSONObject()
                        properties.put("source","1")
                        AnalyticsTracker.trackWithProperties("livePlayBack", properties)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                }
            }
        },{
            CommonUtils.showToast(this,"数据错误请退出重试")
        })
    }

    private fun prepare() {

    }

    /**
     * Builds the permission dialog and the settings helper. Cancel only dismisses the dialog.
     * Setting dismisses it and then opens the app's settings screen.
     */
    private fun initPermissionDialog() {
        settingsHelper = PermissionSettingsHelper(this)
        permissionDialog = RequestPermissionDialog(this)
        permissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                // permissionDialog is assigned before its listener is set, so it is non-null when
                // either callback runs.
                if (permissionDialog!!.isShowing) {
                    permissionDialog?.dismiss()
                }
            }

            override fun OnSetting() {
                if (permissionDialog!!.isShowing) {
                    permissionDialog?.dismiss()
                }
                settingsHelper?.openAppSettings()
            }

        })
    }

    /**
     * Calls refreshGoodsDetail, which the page defines, and logs its result with the current URL.
     * If the WebView cannot be found, nothing runs.
     */
    private fun  refreshGoodsDetail2() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView != null) {
            webView.evaluateJavascript("javascript:refreshGoodsDetail()") { s ->
                Log.i("evaluateJavascript", "refreshGoodsDetail() $s.....${findViewById<WebView>(R.id.web_view).url}")
            }
        }
    }
    /**
     * Title and image come from the detail-page settings that loadLiveDetail stored.
     */
    private fun showTeacherDialog() {
        teacherDialog = LiveBottomTeacherDialog(this).apply {
            this.setClickListener(View.OnClickListener {
                // A click records source "0" for liveDetailsWeixin, copies the WeChat id and then
                // dismisses the dialog.
                val properties = JSONObject()
                properties.put("source","0")
                AnalyticsTracker.trackWithProperties("liveDetailsWeixin", properties)

                onWechatClick()
                teacherDialog?.dismiss()
            })
            this.setTitle(detailContent)
            this.setImageUrl(detailImg)
            this.show()

        }

    }

    /**
     * Copies wechatId to the clipboard and then tries to open WeChat's launcher screen by explicit
     * component.
     */
    private fun onWechatClick() {
        // 获取系统剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        val clipData = ClipData.newPlainText(null, wechatId)
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData)

        // The copy toast shows even when WeChat turns out not to be installed, because copying
        // does not depend on it.
        ToastUtils.showCenterToast(this,"复制成功")
        try {
            val intent: Intent
            intent = Intent(Intent.ACTION_MAIN)
            //打开自带微信的包名和类
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK makes WeChat open as its own task, not on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // An explicit component that cannot be resolved throws ActivityNotFoundException. That
            // case becomes an install-WeChat toast instead of a crash.
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepare()

        val  status=intent.getIntExtra("status",0)
        // When the intent action matches action_package, the id is read from the data URI's query.
        // Otherwise the id comes from the courseId int extra.
        courseId = if (resources.getString(R.string.action_package) == intent.action){
            intent.data?.run {
                if (intent?.data?.getQueryParameter("courseId") != null){
                    // For example, a URI with courseId=42 yields 42. No data, or no courseId
                    // parameter, yields 0.
                    intent?.data?.getQueryParameter("courseId")!!.toInt()
                }else{
                    0
                }
            }?: run{ 0}
        }else{
            intent?.getIntExtra("courseId",0)?:0
        }
        initPermissionDialog()
    }



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        prepare()
        // Uses the same id rules as onCreate, so a deep link delivered to a running instance
        // switches courseId. The next onResume then reloads using the new id.
        courseId = if (resources.getString(R.string.action_package) == intent?.action){
            if (intent!!.data?.getQueryParameter("courseId") != null){
                intent.data!!.getQueryParameter("courseId")!!.toInt()
            }else{
                0
            }
        }else{
            intent?.getIntExtra("courseId",0)?:0
        }


    }

    override fun onResume() {
        super.onResume()

        val webView = findViewById<WebView>(R.id.web_view)
        // The page refresh and detail fetch run when the WebView has no URL yet. They also run
        // when its URL equals pendingUrl.
        if (!CommonUtils.isEmpty(webView.url)) {
            if (webView.url == pendingUrl) {
                refreshGoodsDetail2()
                //重新拉取直播间详情
                loadLiveDetail(courseId)
            }

        }else{

            refreshGoodsDetail2()

            //重新拉取直播间详情
            loadLiveDetail(courseId)
        }

        if (!CommonUtils.isEmpty(webView.url) && webView.url == lastUrl){
            setRelod("123")
        }

    }




    /**
     * 显示老师微信弹窗
     */
    @JavascriptInterface//一定要加，否则报错
    fun getLearningMaterials(data: String, str:String) {
        // JavascriptInterface methods are invoked on a WebView background thread, and a dialog
        // must be shown on the UI thread.
        runOnUiThread { showTeacherDialog() }

    }

    /**
     * 立即购买直播课
     */
    @JavascriptInterface//一定要加，否则报错
    fun payForLiveCourse(data: String, str:String) {
        // Passes courseId as an Int extra. goToLiveDetail and the replay player receive it as a
        // String.
        val intent = Intent(this,BuyLiveActivity::class.java)
        intent.putExtra("courseId",courseId)
        startActivity(intent)
    }

    /**
     * 进入课程
     */
    @JavascriptInterface//一定要加，否则报错
    fun goToLiveDetail(data: String, str:String) {

        // Closes the replay player's floating windows before the live classroom starts, with
        // source "1".
        LocalBroadcastUtils.sendLocalBroadcast(this, Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE).apply { putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE,SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All) })
        startActivity(Intent(this,TICClassMainActivity::class.java).apply {
            this.putExtra("COURSEID",courseId.toString())
            this.putExtra("SOURCE","1")
        })



    }

    @JavascriptInterface//一定要加，否则报错
    fun goToWatchReplay(data: String, str:String) {
        // Both arguments from the page are ignored, and only courseId is used.
        goToSuperPlayer(courseId)
    }

    companion object {}

    /**
     * Sensors Analytics reads this value as the screen's identifier when it tracks views of this
     * activity.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/live_detail"
    }


    /**
     * Returns the $title property that Sensors Analytics attaches to this screen's events.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "详情页")
        return properties
    }
}
