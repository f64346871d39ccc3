package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brarelio.ai.xjenglish.R

/**
 * Bottom dialog holding a web page (the writing score and comment report): built by [Builder], shown, then
 * given the page address with [loadUrl].
 */
class WebDialogFragment : BottomDialogFragment() {

    class Builder {
        private val fragment = WebDialogFragment()

        fun setActivity(activity: Activity) = fragment.setActivity(activity)
        fun setLayoutResId(layoutResId: Int) = fragment.setLayoutResId(layoutResId)
        fun setBottomViewId(viewId: Int) = fragment.setBottomViewId(viewId)
        fun setText(viewId: Int, text: CharSequence?) = fragment.setText(viewId, text)
        fun build(): WebDialogFragment = fragment
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(url: String) {
        dialog?.findViewById<WebView>(R.id.web_view)?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }
}
