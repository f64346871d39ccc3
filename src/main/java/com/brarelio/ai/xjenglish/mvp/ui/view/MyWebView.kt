/*
 * Hosts a WebView from the view_web_container layout and sets it up once, in the constructor. The
 * three-argument constructor calls initWebView, which inflates the layout, registers this view as
 * a JavaScript bridge named android, applies settings and attaches a WebClient and a ChromeClient.
 * Pages are then opened with loadPage, and page script can call toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomToast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class MyWebView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initWebView()
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {
        LayoutInflater.from(context).inflate(R.layout.view_web_container, this)
        // If the layout has no web_view, setup stops here, and later loadPage calls also do
        // nothing.
        val webView = findViewById<WebView>(R.id.web_view) ?: return
        // Page script reaches the methods marked @JavascriptInterface as android.toast(...); below
        // API 17 no bridge is added at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "android")
        }
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.setGeolocationEnabled(false)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setDatabaseEnabled(true)
        webView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webView.settings.setAppCacheEnabled(false);
        webView.setWebViewClient(WebClient())
        webView.setWebChromeClient(ChromeClient(webView))
    }

    /**
     * Looks the WebView up on each call, loads the URL and then hands the same view and URL to
     * SensorsDataAutoTrackHelper.loadUrl.
     */
    fun loadPage(url: String) {
        findViewById<WebView>(R.id.web_view)
            ?.run {
                loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl(this, url)
            }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    fun toast(context: Context, msg: String) {
        CustomToast.show(context, msg)
    }

    /**
     * Bridge calls arrive off the main thread, so post moves the toast onto this view's UI thread.
     */
    @JavascriptInterface
    fun toast(msg: String) {
        post { CustomToast.show(context, msg) }
    }

    /**
     * Every override only calls super, so page loading keeps the default WebViewClient behaviour,
     * with links opening inside this WebView.
     */
    class WebClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request);
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }


    /**
     * Holds the WebView so progress callbacks can find the progress bar with webView.findViewById;
     * each lookup is null-safe, so no match means no change. Example: 40 shows the bar with
     * progress 40, 100 hides it, and a later 10 shows it again.
     */
    class ChromeClient(private val webView: WebView) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress == 100) {
                webView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
            } else {
                if (webView.findViewById<ProgressBar>(R.id.progressBar)?.visibility == View.INVISIBLE) {
                    webView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                }
                webView.findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }
    }


}
