/*
 * Logs each page load that finishes in the WebView it is attached to, and otherwise leaves
 * navigation to WebViewClient's default handling.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PageLogWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d(PageLogWebViewClient::class.java.simpleName, "onPageFinished $url")
    }

    /**
     * Both URL-loading overrides defer to the base class, so no link is intercepted here.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }
}
