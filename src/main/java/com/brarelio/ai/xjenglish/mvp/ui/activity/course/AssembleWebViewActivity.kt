package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.getInt2
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ShareDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_assemble_web_view.*
import java.net.URL
import java.util.Date

/**
 * 群口语拼团
 */
class AssembleWebViewActivity : TitleActivity() {

    companion object {
        private val urlExtraKey = "key_url"

        /**
         * Callers put the page URL under this key; initData reads the same key.
         */
        fun getUrlExtraKey(): String {
            return urlExtraKey
        }
    }

    /**
     * Entry URL, set once in initData. Back handling compares the current page to it to decide
     * whether to finish, and it is reloaded when leaving the payment page.
     */
    var url: String? = null
        private set

    /**
     * Set to true only after a payment app is launched from shouldOverrideUrlLoading. While true,
     * the payment page reloads the entry URL on back, and onPageFinished clears history.
     */
    var isPaying = false //是否点击安装订单（防止重新加载页面）

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_assemble_web_view, null)
    }

    override fun initData() {
        url = intent.getStringExtra(urlExtraKey)

        tv_title_view.text = "雅思口语机经训练营"

        // 初始化WebView
        initWebView()

        // Mirrors onKeyDown, but does nothing when the WebView has no history, where the key falls
        // through to super.
        rl_title_left.setOnClickListener {
            if (web_view.canGoBack()) {
                val url = web_view.url

                // 如果url不属于http或https协议 直接跳到上一个url
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    web_view.goBack()
                    return@setOnClickListener
                }

                val file = URL(web_view.url).file
                // 如果点击了安装订单 被拉离app，直接跳转到上次加载过的url
                if (isPaying) {
                    if (file.contains("/camp/payment")) {
                        web_view.loadUrl(this.url)
                        return@setOnClickListener
                    }
                }

                when {
                    // 在练习页时，直接关闭页面回到地面页
                    file.contains("/camp/ground") -> {
                        finish()
                    }
                    // 在口语练习页，首次加载 或 练习打开途中，直接关闭页面回到上一页(微信回流)
                    web_view.url == this.url || file.contains("/camp/spell") -> {
                        finish()
                    }
                    // 正常返回上一页
                    else -> {
                        web_view.goBack()
                    }
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {

        // 将微信appId向微信注册
        val api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
        api.registerApp(getString(R.string.wechat_app_id))

        val webSetting = web_view.settings
        webSetting.javaScriptEnabled = true  //是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        webSetting.pluginState = WebSettings.PluginState.ON  //设置是否支持Plugin，即flash，一般设置ON
        webSetting.setSupportZoom(false)  //是否支持缩放
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE  //不加载缓存
        webSetting.allowFileAccess = true  //设置可以访问文件
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.loadsImagesAutomatically = true  //设置自动加载图片
        webSetting.defaultTextEncodingName = "utf-8"  //设置编码格式
        // Images stay blocked until onPageFinished unblocks them, so text renders first.
        webSetting.blockNetworkImage = true  //是否阻止网络图像,先不加载图片
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)  //设置网页渲染的优先级

    // 加大缓存容量
        webSetting.domStorageEnabled = true
        // 1024 * 1024 * 8L = 8,388,608 bytes.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8.toLong())
        var appCachePath = applicationContext.cacheDir.absolutePath
        webSetting.setAppCachePath(appCachePath)
        webSetting.allowFileAccess = true
        webSetting.setAppCacheEnabled(true)
        webSetting.databaseEnabled = true
        webSetting.setGeolocationEnabled(true)  //允许定位

        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http resources; this setter exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            //允许加载资源
        }

        // Exposes this activity to page scripts as window.android. On API 17+ only
        // @JavascriptInterface methods, here goStudy and setDialog, can be called.
        web_view.addJavascriptInterface(this@AssembleWebViewActivity, "android")

        web_view.setWebViewClient(object : WebViewClient() {

            // Any SSL error cancels the load, so the page does not proceed.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if (handler != null) {
                    handler.cancel()
                }
            }

            // Returning true means the URL was handled here and the WebView will not load it
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 支付宝
                if (url.startsWith("alipays://platformapi/startApp")) {
                    if (isAlipayInstalled()) {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector leaves the intent to resolve only by its
                        // action, category and data.
                        intent.component = null
                        intent.selector = null

                        startActivity(intent)
                        isPaying = true     //拉离app
                        return true
                    } else {
                        // Falls through: the alipays URL then reaches the non-http branch below,
                        // which tries ACTION_VIEW and returns false if that throws.
                        showToast("请检查是否安装支付宝")
                    }
                }
                // 微信
                if (url.startsWith("weixin://")) {
                    if (api.isWXAppInstalled) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        isPaying = true          //拉离app
                        return true
                    } else {
                        runOnUiThread {
                            showToast("未安装微信")
                        }
                    }
                }

                // 其他url
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // http(s) navigations are re-issued with the Referer header; returning true
                    // stops the WebView's own load.
                    var extraHeader = HashMap<String, String>()
                    extraHeader["Referer"] = "https://www.app-host.example/camp"
                    web_view.loadUrl(url, extraHeader)
                } else {
                    // Other schemes go to the system. If no activity can handle them, false leaves
                    // the URL to the WebView.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        return false
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // 从支付返回后清除home页(返回后首次加载url页)的历史记录（防止二次退出）
                if (isPaying) {
                    val currentUrl = web_view.url
                    val file = URL(currentUrl).file
                    // After payment, the first load of the entry page ("/camp/?") drops earlier
                    // history, so back cannot lead to the payment pages.
                    if (file.contains("/camp/?")) {
                        web_view.clearHistory()
                    }
                }
                super.onPageFinished(view, url)

                //页面加载完成后再加载图片
                webSetting.setBlockNetworkImage(false)
            }
        })

        //加载网页
        web_view.loadUrl(url)
    }

    /**
     * 拼团成功，跳转到学习页
     */
    @JavascriptInterface
    fun goStudy() {
        // getInt2 is called with key "study_home_curriculumid_id", default -1 and the named
        // preferences file; the result is forwarded to StudyHomeActivity.
        val curriculumId = getInt2(this, "study_home_curriculumid_id", -1, "study_cache_sharepreferences_file")

        startActivity(
                Intent(this, StudyHomeActivity::class.java)
                        .putExtra(StudyHomeActivity.StudyHomeExtras.curriculumIdKey, curriculumId)
        )

        // Closes this screen so back from the study page does not return to it.
        finish()
    }

    /**
     * 跳转时检测支付宝是否安装
     */
    fun isAlipayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Null when no installed activity handles the alipays scheme.
        val componentName = intent.resolveActivity(getPackageManager())
        return componentName != null
    }

    override fun onDestroy() {
        // Detached from its parent before destroy(). WebStorage.deleteAllData clears web storage
        // for every WebView in the app, not just this one.
        web_view?.apply {
            parent?.let {
                (it as ViewGroup).removeView(web_view)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()

            // 清除缓存
            val webStorage = WebStorage.getInstance()
            webStorage.deleteAllData()
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Same decision order as the title-bar listener. Each handled case returns true so the
        // activity does not also react to the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {

            val url = web_view.url
            // 如果url不属于http或https协议 直接跳到上一个url
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                web_view.goBack()
                return true
            }
            val file = URL(url).file
            // 如果点击了安装订单 被拉离app，直接跳转到上次加载过的url
            if (isPaying) {
                if (file.contains("/camp/payment")) {
                    web_view.loadUrl(this.url)
                    return true
                }
            }

            // 在练习页时，直接关闭页面回到地面页
            if (file.contains("/camp/ground")) {
                finish()
                return true
            }
            // 在口语练习页，首次加载 或 练习打开途中，直接关闭页面回到上一页(微信回流)
            if (web_view.url == this.url || file.contains("/camp/spell")) {
                finish()
                return true
            }
            // 正常返回上一页
            web_view.goBack() //goBack()表示返回webView的上一页面
            return true
        }
        // With no WebView history, default back handling runs and closes the activity.
        return super.onKeyDown(keyCode, event)
    }

    @JavascriptInterface
    fun setDialog(targetTimestamp: Long, surplusNum: Int, campClassId: String) {
        // campClassId is passed as groupId and must be a decimal integer string, since toInt
        // throws otherwise.
        showCountdownDialog(targetTimestamp, surplusNum, campClassId)
    }

    /**
     * 显示倒计时
     */
    private fun showCountdownDialog(targetTimestamp: Long, surplusNum: Int, groupId: String) {
        // Remaining time is targetTimestamp minus now in milliseconds. For example, target
        // 1,060,000 and now 1,000,000 gives 60,000, and a past target gives a negative value.
        ShareDialog.ShareDialogBuilder
                .setActivity(this)
                .setGroupInfo(surplusNum, targetTimestamp - Date().time,groupId.toInt())
                .setCloseViewId(R.id.image_close)   //点击即可关闭
                .build()
                .show()
    }
}
