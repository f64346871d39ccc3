/*
 * Hosts a reading test report page in a WebView and has methods marked for the page's script to
 * call. Each bridge method takes a data string and an extra string. Most bridge methods log their
 * arguments, then start another screen and finish this one, or set RESULT_OK so the caller learns
 * a restart was asked for. answerCommitDone reads a report id from JSON and opens a new instance
 * of this activity on a report page. The native test-record button works the other way, calling
 * toReadingTestDetail() in the page, while hasReadingReportNavLink lets the page show or hide that
 * button.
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
import android.view.View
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
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingReportLeftTimesBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReportBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import java.net.URLEncoder

/**
 * 阅读测试报告
 */
open class ReadingReportWebViewActivity : WebViewActivity() {


    /** 用户输入的答案 */
    private var userAnswer: String = ""

    /**
     * The layout must provide title_text_view, back, test_record_tv and web_view, which the
     * methods below look up by id.
     */
    override var layoutId = R.layout.activity_reading_h5report

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an explicit "type" extra of 1 turns the title and back icon white; a missing extra
        // reads as 0 and keeps the layout's style.
        if (intent.getIntExtra("type", 0) == 1) {
            findViewById<TextView>(R.id.title_text_view).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<ImageView>(R.id.back).setImageResource(R.mipmap.icon_white_back)
        }

        val testRecordTV = findViewById<TextView>(R.id.test_record_tv)
        testRecordTV?.setOnClickListener {
            // The button does no native navigation: it runs the page's toReadingTestDetail()
            // function and only logs what the script returns.
            findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:toReadingTestDetail()") { result ->
                Log.i("evaluateJavascript", "toReadingTestDetail() $result")
            }
        }
    }

    @JavascriptInterface
    fun makingPlans(data: String?, extra: String?) {
        // Closes the report without starting a screen or setting a result; both arguments are
        // ignored.
        finish()
    }

    @JavascriptInterface
    fun makingReadingPlans(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "webOpenAddress: $data, $extra"
        )
        // planStatus true is passed to the reading home before this report closes.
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
        // RESULT_OK lets the screen that started this one for a result tell a restart request
        // apart from a back press, which leaves the default cancelled result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    @JavascriptInterface
    fun reReadingTest(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "reReadingTest: $data, $extra"
        )
        // data is read as a ReadingReportLeftTimesBean; its leftTimes goes to the entrance through
        // toInt(), and a missing value sends 1, while totalTimes is always 2.
        val readingReportLeftTimesBean = gson.fromJson(data,ReadingReportLeftTimesBean::class.java)
        startActivity(Intent(this, ReadingPlanLevelTestEntranceActivity::class.java).putExtra("isStart", 1).putExtra("leftTimes", readingReportLeftTimesBean.leftTimes?.toInt() ?: 1).putExtra("totalTimes",2))
        setResult(Activity.RESULT_OK)
        finish()
    }

    @JavascriptInterface
    fun toWritingHomePage(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "webOpenAddress: $data, $extra"
        )
        // Only finishes, so control returns to whatever screen lies below in the back stack.
        finish()
    }

    @JavascriptInterface
    fun toReadingHomePage(data: String?, extra: String?) {
        Log.d(
            "JavascriptInterface",
            "webOpenAddress: $data, $extra"
        )
        // Unlike makingReadingPlans, the reading home is opened without planStatus.
        startActivity(Intent(this, IeltsReadingHomeActivity::class.java))

        finish()
    }



    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun toJoinClassPage(data: String?, extra: String?) {
        // The new screen starts inside runWhenAlive, and this report is not finished, so back
        // returns here.
        runWhenAlive {
            startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1))
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun answerCommitDone(report: String?, extra: String?) {
        // The JSON is parsed on the calling thread; only reportId is used later.
        val reportBean = Gson().fromJson(report, ReportBean::class.java)
        runWhenAlive {
            // The question id from the quesId extra, or 0 if it is absent, is stored before a new
            // report instance is opened on writeReportPageUrl, or on the built-in default when
            // that setting is blank, with reportId and page=3 as query parameters.
            ListenLogInfoBean.propertiesBean().setQuestionId(intent.getIntExtra("quesId",0).toString())
            startActivity(
                Intent(this, ReadingReportWebViewActivity::class.java)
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
        // peekDecorView gives null before the window has a decor view; then there is no token and
        // the keyboard is left alone.
        val view = this.window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun getAnswerText(data: String?, extra: String?) {
        runWhenAlive {
            // URLEncoder writes spaces as +, and a literal + becomes %2B, so this replace turns
            // only spaces into %20; for example "a b" becomes a%20b. Quotes are percent-encoded
            // too, so the value fits inside the single-quoted JS argument.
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


    @JavascriptInterface
    fun hasReadingReportNavLink(data: String?, extra: String?) {
        val textView = findViewById<TextView>(R.id.test_record_tv)
        // Bridge calls arrive off the main thread, so the visibility change is posted to the
        // button's UI queue.
        textView.post {
            updateTestRecordVisibility(data, this@ReadingReportWebViewActivity)
        }
    }

    private fun updateTestRecordVisibility(data: String?, activity: ReadingReportWebViewActivity) {
        // Expects JSON such as {"has":true}; only a Boolean true shows the button, so "true" as a
        // string, a missing key or any other value hides it.
        val hasData = Gson().fromJson(data, HashMap::class.java)
        val view = activity.findViewById<TextView>(R.id.test_record_tv)
        view.visibility = if (hasData["has"] == true) View.VISIBLE else View.GONE
    }


}
