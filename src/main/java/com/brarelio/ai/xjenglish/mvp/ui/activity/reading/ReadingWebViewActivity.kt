/*
 * Hosts a reading page in a WebView and has methods marked for the page's script to call when it
 * wants to leave, restart or retake the test, or move to class or report screens. onCreate does
 * nothing but apply the header style through applyTitleStyle, which can be overridden. Navigation
 * methods start their target and usually finish this page. Methods that restart or retake the test
 * also set RESULT_OK for the caller. answerCommitDone opens a new ReadingWebViewActivity on a
 * report page, and getAnswerText pushes the encoded answer back into the page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.runWhenAlive
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReportBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import java.net.URLEncoder

/**
 * Open so subclasses inherit the bridge methods and can override applyTitleStyle.
 */
open class ReadingWebViewActivity : WebViewActivity() {

    /** 用户输入的答案 */
    private var userAnswer: String = ""

    /** type 为 1 时使用白色标题与返回图标 */
    open fun applyTitleStyle() {
        // A missing extra reads as 0, so only an explicit 1 restyles. The title lookup tolerates a
        // missing view but the back icon lookup does not, so the layout must contain back.
        if (intent.getIntExtra("type", 0) == 1) {
            findViewById<TextView>(R.id.title_text_view)?.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<ImageView>(R.id.back).setImageResource(R.mipmap.icon_white_back)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subclasses change the header by overriding applyTitleStyle rather than onCreate.
        applyTitleStyle()
    }

    @JavascriptInterface
    fun makingPlans(data: String?, extra: String?) {
        // Finishes without a result or follow-up screen; both arguments are unused.
        finish()
    }

    @JavascriptInterface
    fun makingReadingPlans(data: String?, extra: String?) {
        // planStatus true is passed to the reading home, then this page closes.
        startActivity(Intent(this, IeltsReadingHomeActivity::class.java).putExtra("planStatus", true))
        finish()
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun restartTest(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "restartTest: $data, $extra"
        )
        // RESULT_OK tells a caller waiting for a result that a restart was requested; a plain back
        // press leaves the cancelled default.
        setResult(Activity.RESULT_OK)
        finish()
    }

    @JavascriptInterface
    fun reReadingTest(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "reReadingTest: $data, $extra"
        )
        // data is only logged: the entrance always gets isStart 1, leftTimes 1 and totalTimes 2.
        startActivity(Intent(this, ReadingPlanLevelTestEntranceActivity::class.java).putExtra("isStart", 1).putExtra("leftTimes", 1).putExtra("totalTimes",2))
        setResult(Activity.RESULT_OK)
        finish()
    }

    @JavascriptInterface
    fun toWritingHomePage(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "webOpenAddress: $data, $extra"
        )
        // Only finishes, returning to whatever screen lies below.
        finish()
    }

    @JavascriptInterface
    fun toReadingHomePage(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "webOpenAddress: $data, $extra"
        )
        // Opens the reading home without planStatus, unlike makingReadingPlans.
        startActivity(Intent(this, IeltsReadingHomeActivity::class.java))

        finish()
    }



    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun toJoinClassPage(data: String?, extra: String?) {
        runWhenAlive {
            // This page stays open, so back from the class screen returns here.
            startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1))
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun answerCommitDone(report: String?, extra: String?) {
        // The JSON is parsed on the calling thread, and only reportId is used afterwards.
        val reportBean = Gson().fromJson(report, ReportBean::class.java)
        runWhenAlive {
            // The quesId extra, or 0 if absent, is stored as the question id before the report
            // page opens on writeReportPageUrl, or on the built-in default when that setting is
            // blank, with reportId and page=3 as query parameters.
            ListenLogInfoBean.propertiesBean().setQuestionId(intent.getIntExtra("quesId",0).toString())
            startActivity(
                Intent(this, ReadingWebViewActivity::class.java)
                    .putExtra("WritingCompositionMode", mWritingCompositionMode)
                    .putExtra("isReport", true)
                    .putExtra(
                        urlExtraKey(),
                        // 未配置时使用默认报告页地址
                        Uri.parse(
                            "${AppConfig.getInstance().getString("writeReportPageUrl").replaceIfBlank("https://reports.example/live/h5/writing/report/score/v2")}?reportId=${reportBean.reportId}&page=3").toString()
                    )
            )
        }

    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun closeSoftKeyboard(data: String?, extra: String?) {
        //隐藏软键盘
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // No decor view yet means no window token, so hiding is skipped.
        val view = this.window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun getAnswerText(data: String?, extra: String?) {
        runWhenAlive {
            // Spaces come out of URLEncoder as +, and a literal + is already %2B, so only spaces
            // become %20, e.g. "a b" becomes a%20b; quotes are percent-encoded, so the text fits
            // in the single-quoted argument.
            val encode =
                URLEncoder.encode(
                    userAnswer,
                    "utf-8"
                ).replace("\\+".toRegex(), "%20")
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:setAnswerText('$encode')") { result ->
                Log.i("evaluateJavascript", "setAnswerText('$encode') $result")
            }
        }
    }



}
