/*
 * Hosts a payment web page in the inherited WebView screen and links it to native parts of the
 * app. onCreate takes the start URL from the url query parameter of a scheme-launched intent or
 * from an extra, then installs a WebViewClient that sends app links, Alipay and WeChat links to
 * other activities and reloads WeChat pay pages with a Referer header. The page asks for an
 * address through webOpenAddress; the chosen AddrInfoBean returns in onActivityResult under
 * request code 1001 and is pushed back into the page as JSON through appSetAddress. onPageFinished
 * keeps convertPage current, and onBackPressed reads it together with fromOrder and the current
 * URL to choose between going back in the page, closing, or opening MainActivity2.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import com.brarelio.ai.xjenglish.app.Application
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.net.URL
import java.net.URLDecoder
import java.util.HashMap

class UnifPayWebViewActivity : WebViewActivity() {

    /**
     * Start URL set in onCreate; onBackPressed treats any page whose URL begins with it as the
     * entry page.
     */
    private var url: String? = null

    /**
     * 当前页面 URL 是否含有 #convert
     */
    private var convertPage: Boolean = false

    /**
     * Called from onPageFinished for every finished page, so the flag always describes the last
     * page loaded.
     */
    fun setConvertPage(boolean: Boolean) {
        convertPage = boolean
    }

    /**
     * Set from the boolean extra "order" in onCreate; when true, back closes the screen without
     * looking at the page.
     */
    private var fromOrder = false

    /**
     * The annotation lets page JavaScript call this, off the UI thread, to open MyAddressActivity
     * in mode 1. A missing or non-numeric addressId is sent as 0, e.g. "12" becomes 12 and "abc"
     * becomes 0; pageUrl is only logged.
     */
    @JavascriptInterface
    fun webOpenAddress(addressId: String?, pageUrl: String?) {
        Log.d("JavascriptInterface", "webOpenAddress: $addressId, $pageUrl")
        // Request code 1001 is what onActivityResult matches to hand the result back to the page.
        startActivityForResult(
            Intent(this, MyAddressActivity::class.java)
                .putExtra("mode", 1)
                .putExtra(
                    "addrId",
                    addressId?.toIntOrNull() ?: 0
                ),
            1001
        )
    }

    /**
     * The JSON text is pasted into the call unquoted, so the page receives it as a JavaScript
     * object literal, not a string.
     */
    fun sendAddressToWeb(addressJson: String) {
        Log.i("tag", "app=================${addressJson}")
        // WebView methods must run on the UI thread, so the evaluation is posted there.
        runOnUiThread {
            val webView = findViewById<WebView>(R.id.web_view)
            // The callback gets the script's result as a string and only logs it.
            webView?.evaluateJavascript("javascript:appSetAddress($addressJson)") {
                Log.i(
                    "evaluateJavascript",
                    "appSetAddress($addressJson) " + it.toString()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("tag", "requ============${requestCode}....${resultCode}")
        // Only a confirmed pick from the screen opened with 1001 is forwarded; a cancel or other
        // request codes change nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val addressInfo = data?.getSerializableExtra("addrInfo") as AddrInfoBean
            // Gson turns the bean's fields into a JSON object for appSetAddress.
            val addrInfoStr = Gson().toJson(addressInfo)
            sendAddressToWeb(addrInfoStr)
        }
    }

    override fun onBackPressed() {
        Log.i(
            "tag",
            "on============${findViewById<WebView>(R.id.web_view).canGoBack()}.....${
                findViewById<WebView>(
                    R.id.web_view
                ).canGoForward()
            }....${lastUrl}"
        )
        if (fromOrder) {
            finish()
            return
        }
        val url = findViewById<WebView>(R.id.web_view).url.orEmpty()
        // On the pay-success page, back opens MainActivity2; this screen is not finished here.
        if (url.startsWith("https://test.payhost.example/live/h5/paysucceed2")) {
            val intent = Intent(this, MainActivity2::class.java)
            startActivity(intent)
        } else if (url.startsWith(this.url.orEmpty())) {
            if (convertPage) {
                findViewById<WebView>(R.id.web_view).goBack()
            } else {
                finish()
            }
        } else {
            // Every other page falls to the inherited back handling.
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = if (resources.getString(R.string.scheme_web_view) == intent.action) {
            val uri = intent.data
            URLDecoder.decode(uri?.getQueryParameter("url"))
        } else {
            intent.getStringExtra(EXTRA_URL)
        }
        fromOrder = intent.getBooleanExtra("order", false)
        // Host of the start URL, used by onPageFinished to tell when a page is back on that site;
        // empty when no URL was given.
        val targetHost = if (!url.isEmptyText()) {
            URL(url).host
        } else ""
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                Log.i("tag", "url===========1========${url}..")
                if (url.contains("#convert")) {
                    setConvertPage(true)
                } else {
                    setConvertPage(false)
                }
                // Only a fully loaded page (progress 100), with statsus set, as the Alipay and
                // WeChat branches below do before leaving the app, and on the start host updates
                // lastUrl and calls setRelod.
                if (findViewById<WebView>(R.id.web_view).progress == 100) {
                    if (statsus) {// 判断是否是支付宝/微信支付宝返回
                        if (url.contains(targetHost)) {//  已经进入制定界面时再作跳转
                            lastUrl = url
                            setRelod("123")
                        }
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                requestedUrl: String?
            ): Boolean {
                // Returning false lets the WebView load the URL itself.
                if (requestedUrl == null) {
                    return false
                }
                // App links never load in the page: a path ending in /main is started directly,
                // any other path goes to UserUtil.handlePushIntent.
                if (requestedUrl.startsWith("exampleapp://assistant")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl))
                    if (Uri.parse(requestedUrl).path?.endsWith("/main") == true) startActivity(intent)
                    else UserUtil.handlePushIntent(this@UnifPayWebViewActivity, intent)
                    return true
                } else if (requestedUrl.startsWith("alipays://platformapi/startApp")) {
                    // Without Alipay, a toast is shown and the URL continues through the checks
                    // below, ending in the generic scheme branch.
                    if (isAliPayInstalled()) {
                        // Adding CATEGORY_BROWSABLE and clearing the component limits the parsed
                        // intent to activities that accept browsable links instead of a component
                        // named in the URL.
                        val intent = Intent.parseUri(requestedUrl, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.setComponent(null)
                        statsus = true
                        startActivity(intent)
                        return true
                    } else {
                        showToastWithDefaults(this@UnifPayWebViewActivity, "请检查是否安装支付宝")
                    }
                }
                // A request equal to lastUrl is consumed without loading, so that page is not
                // opened again.
                if (requestedUrl == lastUrl) {
                    return true
                }
                Log.i("tag", "url=====${requestedUrl}..")
                Log.i(
                    "tag",
                    "url====1=${findViewById<WebView>(R.id.web_view).url}......."
                )
                // Without WeChat, the toast is shown and the URL goes on to the generic scheme
                // branch below.
                if (requestedUrl.startsWith("weixin://")) {
                    if (Application.wxApi.isWXAppInstalled) {
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_VIEW)
                            intent.setData(Uri.parse(requestedUrl))
                            startActivity(intent)
                            statsus = true
                            return true
                    } else {
                        // 未安装微信
                        runOnUiThread {
                            showToastWithDefaults(this@UnifPayWebViewActivity, "未安装微信")
                        }
                    }
                }
                // Loading the page here and returning true replaces the WebView's own load, so the
                // request carries this Referer header; the same call is also passed to the
                // SensorsData helper.
                if (requestedUrl.contains("https://wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://www.payhost.example/camp"

                    findViewById<WebView>(R.id.web_view).apply {
                        loadUrl(requestedUrl, extraHeaders)
                        SensorsDataAutoTrackHelper.loadUrl(this, requestedUrl, extraHeaders)
                    }

                    lastUrl = getLastUrl(requestedUrl.substring(requestedUrl.indexOf("url=") + 4, requestedUrl.length))

                    return true
                } else if (!requestedUrl.startsWith("http://")
                    && !requestedUrl.startsWith("https://")
                ) {
                    // Non-http(s) schemes are handed to whichever app claims them; when none does,
                    // false lets the WebView handle the URL.
                    try {
                        // 以下固定写法
                        val intent = Intent("android.intent.action.VIEW")
                        val uri = Uri.parse(requestedUrl)
                        intent.data = uri
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                        // 会导致crash)
                        return false
                    }
                } else if (requestedUrl.startsWith("http://imtt.dd.qq")) {
                    // 以下固定写法
                    val intent = Intent("android.intent.action.VIEW")
                    // URLs with this http prefix open outside the WebView through ACTION_VIEW
                    // instead of loading in the page.
                    val uri = Uri.parse(requestedUrl)
                    intent.data = uri
                    startActivity(intent)
                    return true
                } else {
                    // Ordinary http(s) URLs get the default handling.
                    return super.shouldOverrideUrlLoading(view, requestedUrl)
                }
            }
        }
    }
}
