/*
 * Adds back-button handling to the inherited web view screen for a course page. A back press walks
 * the web history while it can, and otherwise leaves for the course. onBackPressed reads the
 * inherited statsus and lastUrl and may reset both. It leaves for the course from a "paysucceed"
 * page or the first history entry. navigateToCourse picks the next screen from the launching
 * intent's "type" extra, passes the courseId taken in onCreate, then finishes this one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity

class LiveWelfareWebViewActivity : WebViewActivity() {
    override fun onBackPressed() {
        // With no history to go back through, the press skips straight to navigateToCourse in the
        // else branch.
        if (findViewById<WebView>(R.id.web_view)!!.canGoBack()) {

            // The special exits and the history search run only when statsus is set and
            // CommonUtils.isUrlValid rejects lastUrl; every other case falls to the plain goBack
            // below.
            if (statsus) {
                if (!CommonUtils.isUrlValid(lastUrl)) {
                    if (findViewById<WebView>(R.id.web_view)!!.url.contains("paysucceed")){
                        navigateToCourse()
                        return
                    }
                    Log.i("tag","web========"+findViewById<WebView>(R.id.web_view)!!.url+"...."+        findViewById<WebView>(R.id.web_view)!!.copyBackForwardList().getItemAtIndex(0).url)
                    // When the page showing is the oldest history entry, the press leaves for the
                    // course instead of going back.
                    if (findViewById<WebView>(R.id.web_view)!!.url==        findViewById<WebView>(R.id.web_view)!!.copyBackForwardList().getItemAtIndex(0).url) {
                        navigateToCourse();
                        return
                    }
                    val copyBackForwardList = findViewById<WebView>(R.id.web_view)!!.copyBackForwardList()
                    // The loop only checks entries older than the current one. With history [A, B,
                    // C, D] at index 3 and B a prefix of lastUrl, goBackOrForward(1 - 3) moves two
                    // steps back to B.
                    val size = copyBackForwardList.currentIndex
                    // Finds the first entry, oldest first, whose URL is a prefix of lastUrl and
                    // jumps by i - currentIndex; the reset and goBack() below are then skipped.
                    loop@ for (i in 0 until size) {
                        if (lastUrl!!.startsWith(findViewById<WebView>(R.id.web_view)!!.copyBackForwardList().getItemAtIndex(i).url)) {
                            findViewById<WebView>(R.id.web_view)!!.goBackOrForward(i - size)
                            lastUrl = null
                            statsus = false
                            return
                        }
                    }
                }
            }
            // This is reached when no prefix match is found or the checks above are skipped;
            // statsus is cleared and the web view goes back one page.
            statsus=false
            findViewById<WebView>(R.id.web_view)!!.goBack()
        } else {
            navigateToCourse()
        }
    }

    private var courseId:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId=intent.getStringExtra("courseId")
    }
    fun navigateToCourse(){
        val isLive = intent.getBooleanExtra("type", false)
        startActivity(if (!isLive){
            // A missing courseId extra is sent as the text "null", since toString on a null
            // String? returns that.
            Intent(this, TICClassMainActivity::class.java).putExtra("COURSEID",courseId.toString())
                .putExtra("AiCourseId",intent.getStringExtra("AiCourseId"))
        }else{
            Intent(this,SuperPlayerActivity::class.java).putExtra("courseId",courseId.toString())
        })
        // Finishing takes this web page off the back stack, so leaving the course screen does not
        // come back here.
        finish()
    }
}
