/*
 * A WebViewClient that keeps the default URL handling and adds one thing: a debug log, tagged with
 * the class name, when a page finishes loading.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebPageLogClient() : WebViewClient() {
    /**
     * Both overloads hand off to the superclass, so loading decisions stay the default.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d(WebPageLogClient::class.java.simpleName, "onPageFinished $url")
    }
}
