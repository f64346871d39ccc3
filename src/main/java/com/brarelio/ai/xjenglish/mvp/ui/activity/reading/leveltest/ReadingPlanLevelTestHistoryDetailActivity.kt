/*
 * WebView screen for one history record that reuses WebViewActivity, wires the back button, and
 * exposes a method that page JavaScript can call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface

import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class ReadingPlanLevelTestHistoryDetailActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        back.setOnClickListener { onBackPressed() }
    }

    // Both parameters are nullable because values passed in from page script may be null.
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    fun retest(url: String?, title: String?) {
    }
}
