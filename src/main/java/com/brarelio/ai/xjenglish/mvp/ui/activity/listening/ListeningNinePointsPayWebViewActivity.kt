/*
 * Payment web page for the listening product that adds JavaScript bridge calls and its own back
 * handling on top of EnglishStoryPayWebViewActivity. Page scripts call goToNinePointListen to
 * route into the app, and back presses on the payment-success page jump straight to MainActivity2.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2

open class ListeningNinePointsPayWebViewActivity : EnglishStoryPayWebViewActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Brings MainActivity2 forward with push_type "8". FLAG_ACTIVITY_CLEAR_TOP drops activities
     * above an existing instance, and finish() closes this page too.
     */
    private fun goToMainActivity() {
        startActivity(
            Intent(this@ListeningNinePointsPayWebViewActivity, MainActivity2::class.java)
                .putExtra("push_type", "8")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    /**
     * Overrides the parent's bridge method, so a page call here only writes a debug log.
     */
    @JavascriptInterface
    override fun shareByApp(channel: String?, content: String?) {
        Log.d("JavascriptInterface", "shareByApp: $channel, $content")
    }

    /**
     * Invoked from page JavaScript on a WebView bridge thread, not the main thread.
     */
    @JavascriptInterface
    fun goToNinePointListen(type: String?, value: String?) {
        Log.d("JavascriptInterface", "goToNinePointListen: $type, $value")
        // A null type returns at once. Because the when has no else, any type other than "free" or
        // "buy" also does nothing, and value is never read.
        type ?: return
        when (type) {
            "free" -> {
                // "free" opens the listening tab with the fixed key "testNum" and value 2,
                // whatever value the page sent.
                AppRouter.openListeningTab(
                    this@ListeningNinePointsPayWebViewActivity,
                    "testNum",
                    2
                )
            }
            "buy" -> {
                goToMainActivity()
            }
        }

    }

    /**
     * Back press reads the current WebView URL. Only when it contains both "paysucceed" and
     * "payCate=jiufen", ignoring case, does it open MainActivity2 without a push_type extra. A
     * null URL makes the check false and falls through.
     */
    override fun onBackPressed() {
        if(findViewById<WebView>(R.id.web_view).url?.contains("paysucceed",true) == true){
            if(findViewById<WebView>(R.id.web_view).url?.contains("payCate=jiufen",true) == true){
               startActivity(
                   Intent(this@ListeningNinePointsPayWebViewActivity,
                       MainActivity2::class.java
                   ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
                // Returning here skips super.onBackPressed, so the default back action does not
                // also run.
                return
            }
        }
        super.onBackPressed()
    }
}
