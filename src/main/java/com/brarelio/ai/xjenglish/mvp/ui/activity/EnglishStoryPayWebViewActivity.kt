/*
 * Hosts a payment-capable web page inside a WebView and hands payment and app links off to other
 * apps. onCreate picks the start URL from either a deep-link intent or an extra, configures the
 * WebView, and installs a WebViewClient that routes custom schemes outward while setting statsus
 * when a pay app is launched. onPageFinished then records lastUrl once a page on the start host
 * finishes, and onBackPressed uses statsus and lastUrl to jump back through history. ChromeClient
 * handles fullscreen video, the progress bar and the title. Page JavaScript reaches shareByApp
 * through the "android" bridge.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryVideoBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper
import kotlinx.android.synthetic.main.activity_english_story_detail_web_view.*

import java.net.URL
import java.net.URLDecoder
import java.util.HashMap

open class EnglishStoryPayWebViewActivity : WebViewActivity() {
    companion object {
        private const val KEY_URL = "key_url"
    }

    /**
     * Backs layoutId so a subclass or caller can swap the layout before it is inflated.
     */
    var layoutRes =  R.layout.activity_english_story_detail_web_view
    /**
     * Base link for shared stories; kept across recreation through the instance-state methods.
     */
    var shareHtmlUrl : String? = null
    /** Set to "123" once a page of the pay domain has finished loading after a pay redirect. */
    private var relod: String? = null

    override var layoutId: Int
        get() = layoutRes
        set(value) {
            layoutRes = value
        }

    /**
     * After a pay redirect (statsus set and lastUrl recorded), scans history entries before the
     * current one and jumps to the first whose URL is a prefix of lastUrl. For example, with
     * currentIndex 4 and a match at index 1, goBackOrForward(-3) runs. Both markers are cleared so
     * the next press is an ordinary goBack.
     */
    override fun onBackPressed() {
        if(web_view.canGoBack()){
            if( statsus && !CommonUtils.isEmpty(lastUrl) ){
                val webBackForwardList = web_view.copyBackForwardList()
                val currentIndex = webBackForwardList.currentIndex
                for (i in 0 until currentIndex) {
                    if (lastUrl!!.startsWith(web_view.copyBackForwardList().getItemAtIndex(i).url)) {
                        web_view.goBackOrForward(i - currentIndex)
                        lastUrl = null
                        statsus = false
                        return
                    }
                }
            }
            // Reached when no pay redirect is pending or no history entry matched; the flag is
            // dropped and one step is taken back.
            statsus = false
            web_view.goBack()

        }else{
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebTitle = true

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#000000")
                .navigationBarEnable(true)
                .init()

        // A deep link is used only when its decoded url parameter passes AppRouter.isOwnWebUrl;
        // otherwise onCreate returns here and no page is loaded.
        var url = if(resources.getString(R.string.action_package) == intent.action){
            URLDecoder.decode((intent.data).getQueryParameter("url")).takeIf { AppRouter.isOwnWebUrl(it) } ?: return
        }else{
            intent.getStringExtra(urlKey)
        }
         //获取WebView传进来的URL
        var domain = URL(url).host
        shareHtmlUrl = intent.getStringExtra("englishStoryShareHtmlUrl")
        //设置可以支持js
        val webSettings: WebSettings = web_view.settings
        webSettings.javaScriptEnabled = true

        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // Only records pages once loading is complete and a pay app was launched from this
                // screen.
                if(web_view.progress == 100 && statsus) {
                    //加载完成啦
                    if (url.contains(domain)) {
                        lastUrl = url
                        relod = "123"
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                //页面跳转时根据自定义的规则拦截URL
                if (url == null) return false
                // App links with path "/main" are started as a plain VIEW intent; every other path
                // goes through AppRouter.
                if (url.startsWith("brarelio://jingxiaoai")) {
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    var uri = Uri.parse(url)
                    if (uri.path == "/main") {
                        startActivity(intent)
                    } else {
                        AppRouter.handleUrlScheme(this@EnglishStoryPayWebViewActivity, intent)
                    }
                    return true
                }
                if (url.startsWith("alipays://platformapi/startApp")) {
                    // Clearing the component lets the system resolve the parsed intent by category
                    // and data instead of any component named in the URI. statsus is set so the
                    // page reached after payment is remembered.
                    if (isAliPayInstalled()) {
                        var intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        //设置 Intent
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        statsus = true
                        startActivity(intent)
                        return true
                    } else {
                        CommonUtils.showToast(this@EnglishStoryPayWebViewActivity, "请检查是否安装支付宝")
                        return true
                    }
                }
                if (url.startsWith("weixin://")) {
                    // Same handling as the alipays scheme: launch through a VIEW intent and mark
                    // the pay redirect; a toast is shown when the app is missing.
                    if (Application.wxApi.isWXAppInstalled) {
                        var intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val uri = Uri.parse(url)
                        intent.data = uri
                        startActivity(intent)
                        statsus = true
                        return true

                    } else {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                CommonUtils.showToast(this@EnglishStoryPayWebViewActivity, "未安装微信")
                            }
                        })
                        return true
                    }
                }
                // Payment pages on this host are reloaded here with a fixed Referer header;
                // returning true stops the WebView loading the URL without it.
                if (url.contains("wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    val domain="https://www.storyapp.example/camp"
                    extraHeaders["Referer"] = domain
                    web_view.loadUrl(url, extraHeaders)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        //这是一个加载进度监听器
        web_view.webChromeClient = ChromeClient(this)
        registerJSInterface()
        // Multiple windows, DOM storage and database storage are enabled for the hosted page,
        // while caching is turned off so each load fetches fresh content.
        web_view.settings.setSupportMultipleWindows(true)
        //地理位置获取权限
        web_view.settings.setGeolocationEnabled(false)
        //可以读取DOM Storage API
        web_view.settings.setDomStorageEnabled(true)
        //设置数据库
        web_view.settings.setDatabaseEnabled(true)
        web_view.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        web_view.settings.setAppCacheEnabled(false)
        val downloadUrl = url ?: "about:blank"
        val uri = Uri.parse(downloadUrl)
        var uriNew = uri.buildUpon()
        var value = ""
        // The webview and version parameters are added only when the URL lacks them; the token
        // from stored preferences is appended every time, with an empty string when none is saved.
        if (CommonUtils.isEmpty(uri.getQueryParameter("webview"))) {
            value = "1"
            uriNew.appendQueryParameter("webview", value).toString()
        }
        if (CommonUtils.isEmpty(uri.getQueryParameter("version"))) {
            uriNew.appendQueryParameter("version", "6.3.0")
        }
        uriNew.appendQueryParameter("token", getString2(getApplication(), "token", ""))
        val urlNew = uriNew.toString()
        //加载URL
        web_view.loadUrl(urlNew)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the share link saved by onSaveInstanceState under the same key as the intent
        // extra.
        shareHtmlUrl = savedInstanceState?.getString("englishStoryShareHtmlUrl")
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            outState!!.putString(
                "englishStoryShareHtmlUrl",
                shareHtmlUrl
            )
            }
        }
    class ChromeClient(private val activity: EnglishStoryPayWebViewActivity): WebChromeClient(){
        /**
         * Holds the fullscreen view the page asked to show, so onHideCustomView can remove exactly
         * that view.
         */
        private var customView : View? = null
        /**
         * Puts the page's fullscreen view on top of root_layout, hides the normal content, drops
         * the system bars and forces landscape with the fullscreen flag.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            CommonUtils.runOnActivity(activity) {
                customView = view
                var rootLayout = activity.findViewById<FrameLayout>(R.id.root_layout)
                if(rootLayout != null){
                    rootLayout.addView(view)
                }

                var contentLayout = activity.findViewById<LinearLayout>(R.id.content_layout_vertical)
                if(contentLayout != null){
                    CommonUtils.hideView(contentLayout)
                }
                ImmersionBar.with(activity)
                    .fitsSystemWindows(false)
                    .statusBarColor("#000000")
                    .navigationBarEnable(false)
                    .init()

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }


        /**
         * Undoes onShowCustomView only if the stored view is still a child of root_layout: content
         * is shown again, the view removed, bars restored and portrait forced.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            CommonUtils.runOnActivity(activity) {
                if(customView != null){
                    var rootLayout = activity.findViewById<FrameLayout?>(R.id.root_layout)
                    if(rootLayout!= null && rootLayout.indexOfChild(customView) > -1){
                        var contentView = activity.findViewById<LinearLayout>(R.id.content_layout_vertical)
                        if(contentView != null){
                            CommonUtils.showView(contentView)
                        }
                        var rootLayout = activity.findViewById<FrameLayout>(R.id.root_layout)
                        if (rootLayout != null) {
                            rootLayout.removeView(customView)
                        }
                        customView = null
                        ImmersionBar.with(activity)
                            .fitsSystemWindows(true)
                            .statusBarColor("#000000")
                            .navigationBarEnable(true)
                            .init()
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        // Masks out only the FULLSCREEN bit, keeping the other window flags, then
                        // writes the attributes back so the change applies.
                        activity.window.attributes.flags =
                            activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                        activity.window.setAttributes(activity.window.attributes)
                        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }

                }
            }
        }
        /**
         * At 100 the bar is hidden; any lower value makes it visible again, so a new load after a
         * finished one shows progress again.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                activity.progressBar.setVisibility(View.INVISIBLE)
            } else {
                //如果一开始隐藏进度条
                if (View.INVISIBLE == activity.progressBar.getVisibility()) {
                    activity.progressBar.setVisibility(View.VISIBLE)
                }
                activity.progressBar.setProgress(newProgress)
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Null or empty titles are ignored, so the previous title stays on screen.
            if(!CommonUtils.isEmpty(title)) {
                activity.title_text_view.text = title
                activity.title_text_view.visibility = View.VISIBLE
            }
        }
    }

    override fun registerJSInterface() {
        // Exposes this activity to page scripts as the "android" object; only methods marked
        // @JavascriptInterface, such as shareByApp, can be called from the page.
        web_view.addJavascriptInterface(this, "android")
    }
    @JavascriptInterface
    override fun shareByApp(json: String?, message: String?) {
        Log.d("JavascriptInterface", "shareByApp: $json, $message")
        // The page's JSON fills the title and cover; when either is missing, the fixed fallback
        // text or image is used instead.
        val videoBean = gson.fromJson(json, EnglishStoryVideoBean::class.java)
        // The shared link combines shareHtmlUrl with the seriesId extra from the starting intent.
        val videoUrl = this.shareHtmlUrl + "/story?seriesId="+intent.getStringExtra("seriesId")
        val title = videoBean.name ?: "用英语讲中国活动专区"
        val coverUrl = videoBean.imageUrl ?: "https://cdn.storyapp.example/chineseStory/banner%403x.png"
        val builder = DialogBuilder()
        builder.setContext(this)
        builder.setLayoutId(R.layout.dialog_share_study)

        // Each of the three share buttons sends the same link, title and cover and then dismisses
        // shareDialog, which is assigned once show has returned, before any button can be clicked.
        builder.setClickListener(R.id.share_time_line,
            View.OnClickListener {
                ShareHelper.shareToWeChatTimeline(this@EnglishStoryPayWebViewActivity, videoUrl, "推荐一门好课", title, coverUrl, 0)
                shareDialog?.dismiss()
            }
        )
        builder.setClickListener(R.id.share_wx_message,
            View.OnClickListener {
                ShareHelper.shareToWeChatSession(this@EnglishStoryPayWebViewActivity, videoUrl, "推荐一门好课", title, coverUrl, 0)
                shareDialog?.dismiss()
            }
        )
        builder.setClickListener(R.id.share_qq,
            View.OnClickListener {
                ShareHelper.shareToQQ(this@EnglishStoryPayWebViewActivity,
                        videoUrl,
                        shareQQListener,
                        "推荐一门好课",
                        title,
                        coverUrl,
                        0)
                shareDialog?.dismiss()
            }
        )
        builder.setCloseId(R.id.dialog_close_btn)
        builder.show("dialog_type_bottom")
        shareDialog = builder
    }
}
