/*
 * WebView screen for video lessons with custom back handling. Back first walks the web history,
 * optionally jumping straight to a remembered page. Only when no history is left does it ask the
 * page to upload its watch log before closing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

class ListenPlanVideoLessonWebViewActivity : WebViewActivity() {

    /**
     * The script runs asynchronously and its result is only logged. The safe call makes this a
     * no-op when the web view is absent.
     */
    fun uploadVideoWatchlog() {
        findViewById<WebView>(R.id.web_view)?.apply {
            this.evaluateJavascript("javascript:uploadVideoWatchlog()") { result ->
                Log.i("evaluateJavascript", "uploadVideoWatchlog() $result")
            }
        }
    }

    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            // When statsus is true and lastUrl is set, this jumps to the first history entry before
            // the current one whose URL is contained in lastUrl. Both values are then cleared.
            if (statsus == true && lastUrl.isEmptyText() == false) {
                // Example: with currentIndex 5 and a match at index 2, goBackOrForward(2 - 5)
                // moves back three entries. Scanning starts at index 0, so the oldest match wins.
                val pages: Int = findViewById<WebView>(R.id.web_view).copyBackForwardList().currentIndex
                //i == 分页索引
                for (i in 0 until pages) {
                    if (lastUrl!!.contains(findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(i).url)) {
                        findViewById<WebView>(R.id.web_view).goBackOrForward(i - pages)
                        lastUrl = null
                        statsus = false
                        return
                    }
                }
            }
            // Reached when no entry matched, so the flag is reset and a plain one-step back
            // follows.
            statsus = false
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            // Called before super.onBackPressed, so the page is still loaded when the script is
            // queued.
            uploadVideoWatchlog()
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.back).setImageResource(R.mipmap.ai_back)
    }

}
