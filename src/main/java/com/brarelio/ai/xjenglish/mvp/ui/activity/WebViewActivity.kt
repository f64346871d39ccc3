/*
 * Hosts a web page in a WebView and bridges it with native features in both directions. Pages call
 * the @JavascriptInterface methods exposed under the name "android", and native code answers by
 * evaluating named page functions such as setNetWorkStatus, judgePayStatusByApp or
 * setExaminationSuccess. onCreate resolves the start URL from a deep link, the KEY_URL extra or a
 * banner bean, may set cookies, appends query parameters and loads the page. The WebViewClient
 * sends app-scheme, Alipay, WeChat and payment URLs out of the WebView. The statsus flag and
 * lastUrl let onResume, onPageFinished and onBackPressed handle the return from a payment app,
 * while CustomChromeClient handles full-screen video, titles and progress.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.getLong2
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.H5ShareBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveResponsePayBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveWebBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SignUpImmediatelyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WeChatMiniProgramBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateListener
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WordsSetDialog
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject
import java.net.URL
import java.net.URLDecoder

open class WebViewActivity : com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingBaseActivity() {
    /**
     * URL to return to on back after a payment flow. It is set from the "url=" part of a payment
     * redirect or from a finished page on the start host, and cleared once onBackPressed jumps
     * back to it.
     */
    var lastUrl: String? = null
    /**
     * At most one listener is registered with NetStateReceiver at a time. askNetWorkStatus
     * replaces it and onDestroy removes it.
     */
    var mNetChangeObserver: NetStateListener? = null
    /**
     * Most recently shown share dialog, kept so the share buttons' click handlers can dismiss it.
     */
    var shareDialog: DialogBuilder? = null
    /**
     * When true, CustomChromeClient copies page titles into the title bar. It is read from the
     * intent extra and forced on by a banner whose action is "1".
     */
    var showWebTitle: Boolean = false
    /**
     * Set to true when a URL is handed to the Alipay or WeChat app. While it is true, onResume and
     * matching onPageFinished calls ask the page for payment status, and onBackPressed tries to
     * return to lastUrl.
     */
    var statsus = false
    val shareQQListener = ShareHelper.ShareQQListener()
    val gson = Gson()
    /**
     * Open so subclasses can use their own layout, which must still contain every view id looked
     * up here (web_view, back, title_text_view, menu_icon, progressBar, root_layout,
     * content_layout_vertical).
     */
    open var layoutId = R.layout.activity_web_view

    /**
     * Last page title that does not start with "http", kept by CustomChromeClient.onReceivedTitle
     * and reused by setShareByApp for the title bar.
     */
    var mTitle = ""
    /**
     * Serializes LiveResponsePayBean(type, status) to JSON and passes it as the argument to the
     * page function named jsFunction. For example, jsFunction "cb", type "alipay" and status "1"
     * evaluate "javascript:cb(<json>)". It is called from bridge methods, so the evaluation is
     * moved to the UI thread.
     */
    private fun setStatus(status: String, jsFunction: String?, type: String) {
        val data = Gson().toJson(LiveResponsePayBean(type, status)).toString()
        runOnUiThread {
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
                "javascript:$jsFunction($data)"
            ) {
                Log.i("evaluateJavascript", "$jsFunction($data) $it")
            }
        }
    }

    /**
     * Returns true when some installed activity resolves a VIEW intent for the alipays startApp
     * URI. The same check decides Alipay routing in shouldOverrideUrlLoading and the answer in
     * judgePayAppInstall.
     */
    fun isAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(packageManager)
        return componentName != null
    }

    /**
     * Starts url with the given action if any activity handles it. Only VIEW launches get
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private fun webUrlSchemeSetting(action: String, url: String) {
        val packageManager = packageManager
        val builder = Uri.parse(url).buildUpon()
        val intent = Intent(action, Uri.parse(builder.toString()))
        val list = packageManager.queryIntentActivities(intent, 0)
        if (list != null && list.isNotEmpty()) {
            if (action == "android.intent.action.VIEW") {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                startActivity(intent)
            }
        } else {
            // With no handler, a non-VIEW action is retried once as VIEW, and a VIEW with no
            // handler does nothing. This keeps the recursion to one level.
            if (action == "android.intent.action.VIEW") {
                return
            }
            webUrlSchemeSetting("android.intent.action.VIEW", url)
            return
        }
    }

    @JavascriptInterface
    fun goToWebviewLiveLessonDetail(
        param: String?, func: String?
    ) {
        Log.d("JavascriptInterface", "closePageByApp: $param, $func")
        val bean = gson.fromJson(param, LiveWebBean::class.java)
        val intent = Intent(this, LiveDetailActivity::class.java)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra(
            KEY_URL,
            "${bean.url}?version=112&courseId=${bean.courseId}&webview=1"
        )
        startActivity(intent)
    }

    /**
     * Ignores both arguments, routes an app-scheme planListen intent through AppRouter and then
     * closes this screen.
     */
    @JavascriptInterface
    fun goToListenExaminationLearning(param: String?, func: String?) {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse("brarelio://jingxiaoai/planListen")
        )
        AppRouter.handleUrlScheme(this, intent)
        finish()
    }

    /**
     * Bridge calls arrive on a background thread, so the dialog is built on the UI thread. The
     * dialog cannot be cancelled, so the user must pick an option. Any selection reports back
     * through setExaminationSuccess.
     */
    @JavascriptInterface
    fun setExaminationDialog(param: String?, func: String?) {
        runOnUiThread {
            val dialogHelper = WordsSetDialog()
            dialogHelper.setContext(this)
            dialogHelper.setLayoutId(R.layout.dialog_english_story_hint)
            dialogHelper.setSelectListener(object : DialogBuilder.OnSelectListener {
                override fun onSelect(text: String) {
                    setExaminationSuccess()
                }
            })
            dialogHelper.setCancelable(false)
            dialogHelper.show("dialog_type_bottom")
        }
    }

    /**
     * Reports the current network state to the page at once. It then swaps any earlier listener
     * for one that reports again on every reconnect; disconnects are not pushed by the listener.
     */
    @JavascriptInterface
    fun askNetWorkStatus(param: String?, func: String?) {
        Log.d("JavascriptInterface", "setNetWorkStatus1: ")
        setNetWorkStatus()
        // Removing the old listener first keeps a single registration when the page asks more than
        // once.
        mNetChangeObserver?.let { NetStateReceiver.removeListener(it) }
        mNetChangeObserver = object : NetStateListener() {
            override fun onConnected(type: NetUtils.NetType) {
                setNetWorkStatus()
            }

            override fun onDisconnected() {

            }
        }
        NetStateReceiver.addListener(mNetChangeObserver)
    }

    /**
     * Calls the page's setExaminationSuccess() on the UI thread; the shared callback only logs the
     * result.
     */
    fun setExaminationSuccess() {
        runOnUiThread {
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
                "javascript:setExaminationSuccess()",
                ExaminationResultCallback.logCallback
            )
        }
    }

    /**
     * Calls the page's setRecordPermissionSuccess() on the UI thread; the shared callback only
     * logs the result.
     */
    fun setRecordPermissionSuccess() {
        runOnUiThread {
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
                "javascript:setRecordPermissionSuccess()",
                RecordPermissionResultCallback.logCallback
            )
        }
    }

    /**
     * Requests storage and audio permission together. When both are granted the page is told
     * through setRecordPermissionSuccess. A plain denial does nothing, and a "never ask again"
     * denial shows RequestPermissionDialog.
     */
    @JavascriptInterface
    fun getAppRecordPermission(param: String?, func: String?) {
        runOnUiThread {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    setRecordPermissionSuccess()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {}
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    val dialog = RequestPermissionDialog(this@WebViewActivity)
                    val settings = PermissionSettingsHelper(this@WebViewActivity)
                    dialog.setPermissionListener(
                        PermissionDialogCallback(
                            dialog,
                            settings
                        )
                    )
                    // The return inside this inline forEach leaves the whole failure handler, so
                    // only the first matching permission picks the dialog type. If storage is
                    // listed first, type 3 is shown and audio is never checked; audio alone gives
                    // type 2.
                    permissions.forEach {
                        when {
                            it.equals("android.permission.WRITE_EXTERNAL_STORAGE", true) -> {
                                dialog.setPermissionType(3)
                                dialog.show()
                                return
                            }
                            it.equals("android.permission.RECORD_AUDIO", true) -> {
                                dialog.setPermissionType(2)
                                dialog.show()
                                return
                            }
                        }
                    }
                }
            }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO")
        }
    }

    /**
     * An empty shareUrl hides the menu icon (INVISIBLE keeps its layout space) and just shows
     * mTitle. Otherwise the icon is shown and opens setShareDialog with this bean. The view
     * changes are made on the UI thread.
     */
    @JavascriptInterface
    fun setShareByApp(param: String?, func: String?) {
        val shareInfo = gson.fromJson(param, H5ShareBean::class.java)
        if (CommonUtils.isEmpty(shareInfo.shareUrl)) {
            runOnUiThread {
                findViewById<ImageView>(R.id.menu_icon)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.title_text_view)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.title_text_view)?.text = mTitle
            }
            return
        }
        runOnUiThread {
            findViewById<ImageView>(R.id.menu_icon)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_text_view)?.visibility = View.VISIBLE
            Log.i("tag", "title=====${mTitle}")
            findViewById<TextView>(R.id.title_text_view)?.text = mTitle
            findViewById<ImageView>(R.id.menu_icon)?.setOnClickListener {
                setShareDialog(shareInfo)
            }
        }
    }

    /**
     * Builds a bottom share dialog with WeChat moments, WeChat session and QQ targets. If
     * shareConfig carries "shareKey", that key is taken out of the map so it is not sent as a
     * property. Each click then adds "source" ("2" moments, "1" session, "3" QQ) and "userID" to
     * the same map and records its JSON through setCourseFlag. The key is removed from the bean
     * itself, so a second call with the same bean records no event.
     */
    fun setShareDialog(shareInfo: H5ShareBean) {
        // A user id that was never stored is sent as 0.
        val userId = getApplication().applicationContext.getLong2("userId", 0)
        var shareKey: String? = null
        if (shareInfo.shareConfig != null && shareInfo.shareConfig?.containsKey("shareKey") == true) {
            shareKey = shareInfo.shareConfig?.get("shareKey")
            shareInfo.shareConfig?.remove("shareKey")
        }
        val shareUrl = shareInfo.shareUrl
        // A missing title or content falls back to a fixed default text.
        val mShareTitle = shareInfo.shareTitle ?: "鲸小爱英语"
        val shareContent = shareInfo.shareContent ?: "鲸小爱英语"
        val shareImgUrl = shareInfo.shareImgUrl
        val dialogHelper = DialogBuilder()
        dialogHelper.setContext(this@WebViewActivity)
        dialogHelper.setLayoutId(R.layout.dialog_share_study)
        dialogHelper.setClickListener(R.id.tv_share_wechatmoment, View.OnClickListener {
            ShareHelper.shareToWeChatTimeline(
                this,
                shareUrl,
                mShareTitle,
                shareContent,
                shareImgUrl,
                0
            )
            // Only runs when a shareKey was found. Clicks after the first overwrite the "source"
            // entry in the same map.
            if (!CommonUtils.isEmpty(shareKey)) {
                shareInfo.shareConfig?.put("source", "2")
                shareInfo.shareConfig?.put("userID", userId.toString())
                setCourseFlag(shareKey!!, gson.toJson(shareInfo.shareConfig))
            }
            shareDialog?.dismiss()
        })
        dialogHelper.setClickListener(R.id.tv_share_wechatfriend, View.OnClickListener {
            ShareHelper.shareToWeChatSession(
                this,
                shareUrl,
                mShareTitle,
                shareContent,
                shareImgUrl,
                0
            )
            if (!CommonUtils.isEmpty(shareKey)) {
                shareInfo.shareConfig?.put("source", "1")
                shareInfo.shareConfig?.put("userID", userId.toString())
                setCourseFlag(shareKey!!, gson.toJson(shareInfo.shareConfig))
            }
            shareDialog?.dismiss()
        })
        dialogHelper.setClickListener(R.id.tv_share_qq, View.OnClickListener {
            ShareHelper.shareToQQ(
                this,
                shareUrl,
                shareQQListener,
                mShareTitle,
                shareContent,
                shareImgUrl,
                0
            )
            if (!CommonUtils.isEmpty(shareKey)) {
                shareInfo.shareConfig?.put("source", "3")
                shareInfo.shareConfig?.put("userID", userId.toString())
                setCourseFlag(shareKey!!, gson.toJson(shareInfo.shareConfig))
            }
            shareDialog?.dismiss()
        })
        dialogHelper.setCloseId(R.id.iv_share_close)
        dialogHelper.show("dialog_type_bottom")
        // Stored after show() so that the click handlers, which run later, dismiss this dialog.
        shareDialog = dialogHelper
    }

    /**
     * Parses data into an untyped map and opens EnglishStoryTestWebViewActivity with its "url"
     * entry. A missing entry becomes the text "null", because toString on a null Kotlin value
     * yields that.
     */
    @JavascriptInterface
    fun gotoTestDetail(data: String?, func: String?) {
        val json = Gson().fromJson(data, HashMap::class.java)
        startActivity(
            Intent(
                this@WebViewActivity,
                EnglishStoryTestWebViewActivity::class.java
            ).putExtra(KEY_URL, json["url"].toString())
        )
    }

    /**
     * Open for subclasses. Opens the share dialog straight away for a non-empty shareUrl and
     * ignores the call otherwise.
     */
    @JavascriptInterface
    open fun shareByApp(param: String?, func: String?) {
        val shareInfo = gson.fromJson(param, H5ShareBean::class.java)
        if (CommonUtils.isEmpty(shareInfo.shareUrl)) {
            return
        }
        setShareDialog(shareInfo = shareInfo)
    }

    /**
     * Runnable posted to the UI thread by freeGetContactTeacher. It shows the teacher's WeChat id
     * and QR image in a bottom dialog. Its listeners hold the task so they can reach the activity
     * and the data.
     */
    class TeacherWechatDialogTask(
        private val mContext: WebViewActivity,
        private val data: SignUpImmediatelyBean
    ) : Runnable {
        override fun run() {
            val dialogHelper = DialogBuilder()
            dialogHelper.setContext(mContext)
            dialogHelper.setLayoutId(R.layout.dialog_listen_add_teacher_wechat)
            dialogHelper.setClickListener(
                R.id.tv_sign,
                SignUpClickListener(dialogHelper, this)
            )
            dialogHelper.setClickListener(
                R.id.tv_copy_wechat,
                CopyWechatClickListener(dialogHelper, this)
            )
            dialogHelper.setText(R.id.tv_wechat_umber, data.wechat)
            dialogHelper.setCloseId(R.id.img_close)
            dialogHelper.show("dialog_type_bottom")
            val imageView = dialogHelper.getDialog()?.findViewById<ImageView>(R.id.img_wechat)
            // The image view is read from the dialog after show() and filled by Glide from
            // data.qrImg.
            Glide.with(mContext).load(data.qrImg).into(imageView!!)
        }

        /**
         * Calls the page's signUpImmediately() and then closes the dialog.
         */
        class SignUpClickListener(
            private val dialogHelper: DialogBuilder,
            private val listenTeacherWechatLogic: TeacherWechatDialogTask
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                listenTeacherWechatLogic.mContext
                    .findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
                        "javascript:signUpImmediately()",
                        JsResultCallback.INSTANCE
                    )
                dialogHelper.dismiss()
            }
        }

        /**
         * Hands the WeChat id to getWechatApi, which copies it and opens WeChat, then closes the
         * dialog.
         */
        class CopyWechatClickListener(
            private val dialogHelper: DialogBuilder,
            private val listenTeacherWechatLogic: TeacherWechatDialogTask
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                listenTeacherWechatLogic.mContext.getWechatApi(listenTeacherWechatLogic.data.wechat!!)
                dialogHelper.dismiss()
            }
        }
    }

    /**
     * Open for subclasses. Parses the contact data here and hands the dialog work to the UI thread
     * through TeacherWechatDialogTask.
     */
    @JavascriptInterface
    open fun freeGetContactTeacher(param: String?, func: String?) {
        val data = gson.fromJson(param, SignUpImmediatelyBean::class.java)

        Log.i("evaluateJavascript", "json======${param}......${data.qrImg}")
        runOnUiThread(
            TeacherWechatDialogTask(
                this, data
            )
        )
    }

    /**
     * Stateless logger for the setRecordPermissionSuccess() result, so one shared instance is
     * reused.
     */
    class RecordPermissionResultCallback : ValueCallback<String> {
        private fun logEvaluateResult(s: String?) {
            Log.i("evaluateJavascript", "setRecordPermissionSuccess() $s")
        }

        override fun onReceiveValue(value: String?) = logEvaluateResult(value)
        companion object {
            val logCallback = RecordPermissionResultCallback()
        }
    }

    /**
     * Stateless logger for the setExaminationSuccess() result, shared through logCallback.
     */
    class ExaminationResultCallback : ValueCallback<String> {
        private fun logEvaluateResult(s: String?) {
            Log.i("evaluateJavascript", "setExaminationSuccess() $s")
        }

        override fun onReceiveValue(value: String?) = logEvaluateResult(value)
        companion object {
            val logCallback = ExaminationResultCallback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // For the app's own action, the URL comes from the decoded "url" query parameter and is
        // used only if AppRouter.isOwnWebUrl accepts it; otherwise the activity finishes and
        // onCreate returns. Any other intent uses the KEY_URL extra, which may be null.
        var uri: String? = if (resources.getString(R.string.action_package) == intent.action) {
            URLDecoder.decode(intent.data?.getQueryParameter("url")).takeIf { AppRouter.isOwnWebUrl(it) } ?: return finish()
        } else {
            intent.getStringExtra(KEY_URL)
        }
        var host = ""
        if (!CommonUtils.isEmpty(uri)) {
            host = URL(uri).host
        }
        showWebTitle = intent.getBooleanExtra(KEY_SHOW_WEB_TITLE, false)
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // On API 21 and later, HTTPS pages may load HTTP sub-resources.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) //5.0
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            // URLs are checked in this order: app scheme, Alipay, WeChat, payment host, then the
            // default. Returning true tells the WebView the URL was handled here and must not be
            // loaded.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                when {
                    url.startsWith("brarelio://jingxiaoai") -> {
                        val intent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)
                        )
                        val u = Uri.parse(url)
                        when {
                            (u.path == "/main") -> {
                                startActivity(intent)
                            }
                            else -> {
                                AppRouter.handleUrlScheme(
                                    this@WebViewActivity, intent
                                )
                            }
                        }
                        return true
                    }
                    url.startsWith("alipays://platformapi/startApp") -> {
                        if (isAliPayInstalled()) {
                            // The intent is parsed from the intent-scheme URL, limited to
                            // browsable activities, and its component is cleared, so the system
                            // resolves it by action and data.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            // Set before leaving so that coming back triggers a payment status
                            // check.
                            statsus = true
                            startActivity(intent)
                            return true
                        } else CommonUtils.showToast(
                            this@WebViewActivity, "请检查是否安装支付宝"
                        )
                    }
                }
                Log.i("tag", "url=====$url..")
                if (url.startsWith("weixin://")) {
                    val api = Application.wxApi
                    // When WeChat is missing, a toast is shown and the URL falls through to the
                    // payment-host check and the default.
                    if (api.isWXAppInstalled) { //判断是否装有微信客户端
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        statsus = true
                        return true
                    } else {
                        //提示没有安装微信
                        runOnUiThread {
                            CommonUtils.showToast(
                                this@WebViewActivity, "未安装微信"
                            )
                        }
                    }
                }
                // Reloads the payment URL in this WebView with a Referer header. It keeps the text
                // after the first "url=", with common escapes undone, as lastUrl. If "url=" is
                // absent, indexOf gives -1 and the substring starts at index 3.
                if (url.contains("https://wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://www.app-vendor.example/camp"
                    findViewById<WebView>(R.id.web_view).loadUrl(url, extraHeaders)
                    val lUrl = url.substring(url.indexOf("url=") + 4, url.length)
                    lastUrl = getLastUrl(lUrl)
                    return true
                }
                // Default handling, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                val webView = findViewById<WebView>(R.id.web_view)
                if (webView.progress == 100 && statsus && url.contains(host)) {
                    lastUrl = url
                    setRelod("123")
                }
            }
        }
        findViewById<WebView>(R.id.web_view).webChromeClient = CustomChromeClient(this)
        // The interface is registered before loadUrl, so the "android" object is present on the
        // first page.
        registerJSInterface()
        findViewById<WebView>(R.id.web_view).apply {
            settings.setSupportMultipleWindows(true)
            settings.setGeolocationEnabled(false)
            // Web storage and database are enabled while HTTP and app caching are disabled, so
            // every load is fetched fresh.
            settings.domStorageEnabled = true //h5离线存储
            settings.databaseEnabled = true //启用数据库
            //关闭网页html内容 图片缓存
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setAppCacheEnabled(false)
        }
        // The toolbar back button goes through the same history and payment logic as the system
        // back key.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        (intent.getSerializableExtra(KEY_BANNER_BEAN) as? BannerBean)?.let { banner ->
            if (banner.action == "1") {
                // Only banners with action "1" change anything. They replace the start URL with
                // banner.target and force titles on.
                uri = banner.target
                showWebTitle = true
                findViewById<TextView>(R.id.title_text_view).apply {
                    text = banner.name
                    visibility = View.VISIBLE
                }
                // A shareable banner gets its own share menu: target is the link, name (or the
                // default) the title, extra the content and url the image. The !! asserts throw if
                // any of these is null at click time.
                if (banner.isSharable == "1") {
                    findViewById<ImageView>(R.id.menu_icon).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.menu_icon).setOnClickListener {
                        val dialogHelper = DialogBuilder()
                        val shareTitle =
                            if (CommonUtils.isEmpty(banner.name)) "鲸小爱英语" else banner.name
                        dialogHelper.setContext(this@WebViewActivity)
                        dialogHelper.setLayoutId(R.layout.dialog_share_study)
                        dialogHelper.setClickListener(
                            R.id.tv_share_wechatmoment,
                            View.OnClickListener {
                                ShareHelper.shareToWeChatTimeline(
                                    this@WebViewActivity,
                                    banner.target!!,
                                    shareTitle!!,
                                    banner.extra!!, banner.url!!, 0
                                )
                                shareDialog?.dismiss()
                            })
                        dialogHelper.setClickListener(
                            R.id.tv_share_wechatfriend,
                            View.OnClickListener {
                                ShareHelper.shareToWeChatSession(
                                    this@WebViewActivity,
                                    banner.target!!,
                                    shareTitle!!,
                                    banner.extra!!, banner.url!!, 0
                                )
                                shareDialog?.dismiss()
                            })
                        dialogHelper.setClickListener(R.id.tv_share_qq, View.OnClickListener {
                            ShareHelper.shareToQQ(
                                this@WebViewActivity,
                                banner.target!!,
                                shareQQListener,
                                shareTitle!!,
                                banner.extra!!, banner.url!!, 0
                            )
                            shareDialog?.dismiss()
                        })
                        dialogHelper.setCloseId(R.id.iv_share_close)
                        dialogHelper.show("dialog_type_bottom")
                        shareDialog = dialogHelper
                    }
                }
            }
        }

        // When a one-action id is given, session cookies are cleared and the id, user id and
        // bearer token are set as cookies for the final URL, including a banner target. They are
        // then persisted with CookieSyncManager below API 21 or flush() on newer versions.
        val oneActionId = intent.getStringExtra("one_action_id")
        if (!CommonUtils.isEmpty(oneActionId)) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookies(CookieClearCallback.noOpCallback)
            val uid = getApplication().getLong2("userId", 0)
            cookieManager.setCookie(uri, "oneActionId=$oneActionId")
            cookieManager.setCookie(uri, "userId=${uid}")
            cookieManager.setCookie(
                uri,
                "authorization=Bearer ${getApplication().getString2("token", "")}"
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                cookieManager.flush()
            }
        }

        // With no URL from any source, the blank page is loaded.
        if (uri == null) {
            uri = "about:blank"
        }
        Uri.parse(uri).buildUpon().apply {
            if (CommonUtils.isEmpty(Uri.parse(uri).getQueryParameter("webview"))) {
                appendQueryParameter("webview", "1").toString()
            }
            if (CommonUtils.isEmpty(Uri.parse(uri).getQueryParameter("version"))) {
                appendQueryParameter("version", 112.toString()).toString()
            }
            appendQueryParameter("token", getApplication().getString2("token", ""))
        }.toString().let {
            // The logged URL has the token value, up to the next "&", replaced by asterisks.
            Log.i("tag", "token==============${it.replace(Regex("token=[^&]*"), "token=***")}")
            findViewById<WebView>(R.id.web_view).loadUrl(it)
        }

    }

    /**
     * After a payment, this looks through history entries older than the current one for the first
     * URL that is a prefix of lastUrl and jumps straight to it, clearing the payment state. For
     * example, current index 4 and a match at 1 give goBackOrForward(-3). Otherwise it goes back
     * one step and clears statsus, and with no history the activity's default back runs.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            if (statsus && !CommonUtils.isEmpty(lastUrl)) {
                val mWebBackForwardList =
                    findViewById<WebView>(R.id.web_view).copyBackForwardList()
                val index = mWebBackForwardList.currentIndex
                for (i in 0 until index) {
                    if (lastUrl!!.startsWith(
                            findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(
                                i
                            ).url
                        )
                    ) {
                        findViewById<WebView>(R.id.web_view).goBackOrForward(-(index - i))
                        lastUrl = null
                        statsus = false
                        return
                    }
                }
            }
            statsus = false
            findViewById<WebView>(R.id.web_view).goBack()//返回
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    open fun registerJSInterface() {
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(
            this, "android"
        )
    }

    /**
     * Cancel only closes the dialog; settings closes it and then opens the system settings through
     * the helper.
     */
    class PermissionDialogCallback(
        private val dialog: RequestPermissionDialog,
        private val settings: PermissionSettingsHelper
    ) : RequestPermissionDialog.PermissionListener {
        override fun OnCancel() {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        override fun OnSetting() {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            settings.openSettings()
        }
    }

    /**
     * Ignores the boolean that removeSessionCookies reports.
     */
    class CookieClearCallback : ValueCallback<Boolean> {
        fun onCookieResult(b: Boolean?) {}
        override fun onReceiveValue(value: Boolean?) = onCookieResult(value)
        companion object {
            val noOpCallback = CookieClearCallback()
        }
    }

    /**
     * Swaps a page's full-screen view in and out of root_layout, hiding the normal content and
     * switching orientation and fullscreen flags. It also drives the title text and the progress
     * bar.
     */
    class CustomChromeClient(private val mContext: WebViewActivity) : WebChromeClient() {
        /**
         * Current full-screen view, or null when none is shown.
         */
        private var customView: View? = null

        override fun onHideCustomView() {
            super.onHideCustomView()
            runOnActivity(
                mContext
            ) {
                if (customView != null) {
                    val decorView = customView
                    // indexOfChild gives -1 for a view that is not a child, and -2 stands in when
                    // root_layout is missing, so both skip the restore.
                    if ((mContext.findViewById<FrameLayout>(R.id.root_layout)?.indexOfChild(
                            customView
                        ) ?: -2) > -1
                    ) {
                        Log.i("tag", "custom=============4==")
                        mContext.findViewById<LinearLayout>(R.id.content_layout_vertical)
                            ?.showView()
                        mContext.findViewById<FrameLayout>(R.id.root_layout)
                            ?.removeView(decorView)
                        customView = null
                        // Reverses onShowCustomView: the status bar fits system windows again,
                        // portrait is forced, only the fullscreen bit is masked out of the window
                        // flags, and LAYOUT_NO_LIMITS is cleared.
                        ImmersionBar.with(mContext).fitsSystemWindows(true)
                            .statusBarColor("#000000").navigationBarEnable(
                                true
                            ).init()
                        mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        val attrs = mContext.window.attributes
                        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                        mContext.window.attributes = attrs
                        mContext.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                }
            }
        }

        /**
         * Places the page's view over the content and switches to landscape fullscreen without
         * system-window fitting. It then calls the activity's onShowCustomView hook for
         * subclasses. The callback is not kept.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            runOnActivity(
                mContext
            ) {
                customView = view
                mContext.findViewById<FrameLayout>(R.id.root_layout)?.addView(customView)
                mContext.findViewById<LinearLayout>(R.id.content_layout_vertical)?.hideView()
                ImmersionBar.with(mContext).fitsSystemWindows(false)
                    .statusBarColor("#000000").navigationBarEnable(false).init()
                mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                mContext.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                mContext.onShowCustomView()
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (mContext.showWebTitle) {
                if (!CommonUtils.isEmpty(title)) {
                    mContext.findViewById<TextView>(R.id.title_text_view)?.text = title
                    mContext.findViewById<TextView>(R.id.title_text_view)?.visibility =
                        View.VISIBLE
                }

            }
            Log.i("tag", "tag=====${title}")
            if (!CommonUtils.isEmpty(title)) {
                mContext.mTitle = if (title!!.startsWith("http")) "" else title
                mContext.findViewById<TextView>(R.id.title_text_view)?.text = mContext.mTitle
            }
        }

        /**
         * At 100 the bar is hidden. Otherwise it becomes visible again only from INVISIBLE (GONE
         * is left alone) and shows the value.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) mContext.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
            else {
                if (View.INVISIBLE == mContext.findViewById<ProgressBar>(R.id.progressBar)?.visibility) {
                    mContext.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                }
                mContext.findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * Records analytics event key with one property, "source", holding type, which in
     * setShareDialog is the whole shareConfig JSON. JSON errors are only printed.
     */
    fun setCourseFlag(key: String, type: String) {
        try {
            val values = JSONObject().apply {
                put("source", type)
            }
            AnalyticsTracker.trackWithProperties(key, values)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun clickonAndroid() {}

    @JavascriptInterface
    fun toast(message: String) {
        CommonUtils.showToast(this, message)
    }

    /**
     * Runs the back logic on the UI thread, so the page gets the same history and payment handling
     * as the back key.
     */
    @JavascriptInterface
    fun back() {
        runOnUiThread { onBackPressed() }
    }

    @JavascriptInterface
    fun goBackUrlPage(param: String?, func: String?) {
        findViewById<WebView>(R.id.web_view).post {
            val mWebBackForwardList = findViewById<WebView>(R.id.web_view).copyBackForwardList()
            val index = mWebBackForwardList.currentIndex
            for (i in 0 until index) {
                val mWebHistoryItem =
                    findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(i)
                var url = mWebHistoryItem.url
                url = URL(url).path
                val path = url.substring(1)
                if (param!!.startsWith(path)) {
                    findViewById<WebView>(R.id.web_view).goBackOrForward(-(index - i))
                    return@post
                }
            }
        }
    }

    /**
     * Opens WeChat's launcher activity in a new task, or shows a toast when no such activity
     * exists.
     */
    @JavascriptInterface
    fun openWeixin(param: String?, func: String?) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp: ComponentName = ComponentName(
                "com.tencent.mm", "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    @JavascriptInterface
    fun closePageByApp(param: String?, func: String?) {
        Log.d("JavascriptInterface", "closePageByApp: $param, $func")
        finish()
    }

    /**
     * Maps the parsed bean's id, path and type onto a mini-program launch request and sends it
     * through a WeChat API created with the app id. The return value of sendReq is not checked.
     */
    @JavascriptInterface
    fun goToWeChatMiniProgram(param: String?, func: String?) {
        val weChatMiniProgram = gson.fromJson(param, WeChatMiniProgramBean::class.java)
        val api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        val req = WXLaunchMiniProgram.Req();
        req.userName = weChatMiniProgram.id
        req.path = weChatMiniProgram.path
        req.miniprogramType = weChatMiniProgram.miniProgramType
        api.sendReq(req)
    }

    /**
     * Answers "1" or "0" for "weixin" or "alipay" through setStatus to the page function func. Any
     * other value gets no reply.
     */
    @JavascriptInterface
    fun judgePayAppInstall(obj: String, func: String?) {
        runOnUiThread {
            when (obj) {
                "weixin" -> {
                    val statues = if (Application.wxApi.isWXAppInstalled) "1" else "0"
                    setStatus(statues, func, "weixin")
                }
                "alipay" -> {
                    val statues = if (isAliPayInstalled()) "1" else "0"
                    setStatus(statues, func, "alipay")
                }
            }
        }
    }

    /**
     * Inserts param into the script as-is, so the callers' "123" reaches judgePayStatusByApp as a
     * numeric literal. The callback only logs.
     */
    fun setRelod(param: String) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:judgePayStatusByApp($param)",
            PayStatusCallback(param)
        )
    }

    /**
     * A connected mobile network reports '4g', any other connected type 'wifi' and no connection
     * 'none'. The quotes make these JavaScript string literals.
     */
    fun setNetWorkStatus() {
        val connectivityManager =
            this@WebViewActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            val netType = networkInfo.type
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                dispatchWebCallback("'4g'")
            } else {
                dispatchWebCallback("'wifi'")
            }
        } else {
            dispatchWebCallback("'none'")
        }
    }

    /**
     * Posting to the WebView moves the evaluation onto the UI thread, whether the caller is the
     * bridge thread or a NetStateReceiver callback.
     */
    private fun dispatchWebCallback(param: String) {
        findViewById<WebView>(R.id.web_view).post {
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
                "javascript:setNetWorkStatus($param)",
                { s ->
                    Log.i("evaluateJavascript", "setNetWorkStatus($param) $s")
                })
        }
    }

    /**
     * Calls the page's destroy() first. The WebView is detached from its parent before stopping,
     * clearing and destroying it, and deleteAllData then wipes web storage for every origin in the
     * app. The network listener is unregistered last.
     */
    override fun onDestroy() {
        super.onDestroy()
        val webView = findViewById<WebView>(R.id.web_view)
        webView.loadUrl("javascript:destroy()")
        if (webView != null) {
            val parent = webView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
            WebStorage.getInstance().deleteAllData()
        }
        mNetChangeObserver?.let { NetStateReceiver.removeListener(it) }
        mNetChangeObserver = null
    }

    /**
     * Loads the new KEY_URL as given, without the query parameters or cookies that onCreate adds.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var u = intent?.getStringExtra(KEY_URL)
        findViewById<WebView>(R.id.web_view).loadUrl(u)
    }

    /**
     * The analytics page name is the runtime class name, so subclasses are tracked separately.
     */
    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.web_view).onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)

    }

    /**
     * After coming back from a payment app with a page already loaded, the page is asked for
     * payment status again.
     */
    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.web_view).onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
        val webView = findViewById<WebView>(R.id.web_view)
        if (!CommonUtils.isEmpty(webView.url)) {
            if (statsus) {
                setRelod("123")
            }
        }
    }

    fun getLastUrl(url: String): String {
        return url.replace("%3A", ":").replace("%2F", "/").replace("%3F", "?").replace("%3D", "=")
            .replace("%26", "&")
    }

    /**
     * Logs the result of judgePayStatusByApp together with the argument that was sent.
     */
    class PayStatusCallback(private val strings: String) : ValueCallback<String> {

        private fun logPayStatus(s: String?) {
            Log.i("evaluateJavascript", "judgePayStatusByApp($strings) $s")
        }

        override fun onReceiveValue(value: String?) = logPayStatus(value)


    }

    /**
     * Copies data as unlabelled plain text to the clipboard, then opens WeChat's launcher. The
     * copy remains even when WeChat is missing and the toast is shown.
     */
    open fun getWechatApi(data: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, data)
        clipboard.setPrimaryClip(clipData)
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                "com.tencent.mm", "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /** Called once a page's full-screen (custom) view is shown. */
    open fun onShowCustomView() {}

    /**
     * All URL key aliases resolve to KEY_URL, so extras written under any alias are read by
     * onCreate and onNewIntent. The banner and title-flag aliases likewise share their private
     * keys. ONE_ACTION_URL is reachable only through getOneActionUrl.
     */
    companion object {
        const val KEY_URL = "key_url"
        private const val KEY_SHOW_WEB_TITLE = "key_show_web_title"

        // The names other screens use for the same two extras.
        const val URL_KEY = KEY_URL
        const val EXTRA_URL = KEY_URL
        /**
         * The property getter would compile to getUrlKey and clash with the function getUrlKey()
         * below, so it is renamed for the JVM.
         */
        @get:JvmName("urlKeyProperty") val urlKey: String get() = KEY_URL
        fun getUrlKey(): String = KEY_URL
        fun urlKey(): String = KEY_URL
        fun urlExtraKey(): String = KEY_URL
        fun getLabel(): String = KEY_URL
        fun flagExtraKey(): String = KEY_SHOW_WEB_TITLE
        private const val KEY_BANNER_BEAN = "banner_bean"
        const val BEAN_KEY = KEY_BANNER_BEAN
        const val KEY_H5_BEAN = KEY_BANNER_BEAN
        const val EXTRA_SHOW_TITLE = KEY_SHOW_WEB_TITLE
        private const val ONE_ACTION_URL = "https://www.app-vendor.example/oneaction.html"

        fun getKeyUrl(): String {
            return KEY_URL
        }

        fun getKeyShowWebTitle(): String {
            return KEY_SHOW_WEB_TITLE
        }

        fun getKeyBannerBean(): String {
            return KEY_BANNER_BEAN
        }

        fun getOneActionUrl(): String {
            return ONE_ACTION_URL
        }
    }
}
