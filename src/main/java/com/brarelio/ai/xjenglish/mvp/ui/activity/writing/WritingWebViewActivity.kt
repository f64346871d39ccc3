package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SharedPrefUtils
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaCountLostBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReportBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WritingLevelTestEntranceDialog
import java.net.URLEncoder

class WritingWebViewActivity : WebViewActivity() {

    /*
      分段评语界面判断是否需要显示提示弹窗
     */
    private var isDistinguishResult = false

    /*
     分段评语界面接收用户答案
     */
    private lateinit var userAnswer: String

    /*
    是否是写作报告界面
     */
    private var isReportMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDistinguishResult = intent.getBooleanExtra("isDistinguishResult", false)
        isReportMode = intent.getBooleanExtra("isReport", false)
        // A missing extra becomes an empty string, so userAnswer is always initialised after
        // onCreate.
        userAnswer = intent.getStringExtra("userAnswer") ?: ""

        val hasPromptView =
            SharedPrefUtils.getBoolean(this, "writing_prompt_ui", false, "writing_prompt_file")

        // The prompt is shown only on the segmented comment screen and only while the stored flag
        // is false.
        if (isDistinguishResult && !hasPromptView) {
            addPromptView()
        }
        if (intent.getIntExtra("type", 0) == 1) {
            findViewById<TextView>(R.id.title_text_view).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<ImageView>(R.id.back).setImageResource(R.mipmap.icon_back_w_yellow)
        }
    }

    /*
        添加提示
     */
    fun addPromptView() {
        // The flag is written with a synchronous commit before the view is added. The prompt is
        // then shown at most once, even if the user never dismisses it.
        SharedPrefUtils.putSharedPreference(this, "writing_prompt_file") {
            putBoolean("writing_prompt_ui", true)
            commit()
        }
        val root: ViewGroup? = findViewById(R.id.rootView)
        root?.let {
            // When a root is passed, inflate attaches the layout to it and returns the root. The
            // lookup below therefore searches the whole root.
            val view = LayoutInflater.from(this).inflate(R.layout.item_prompt, it)
            val promptLayout: View = view.findViewById(R.id.prompt_layout)
            promptLayout.setOnClickListener { hidePromptView(promptLayout) }
        }
    }

    private fun hidePromptView(promptView: View) {
        promptView.visibility = View.GONE
    }

    /**
     * 返回
     */
    override fun onBackPressed() {
        // The LAZYMODE report branch must come before TESTMODE. A report opened in lazy mode would
        // otherwise fall through to the default back behaviour.
        when {
            //LAZYMODE 下的报告界面，返回写作首页
            mWritingCompositionMode == WritingCompositionMode.LAZYMODE && isReportMode -> {
                startActivity(Intent(this, WritingHomeActivity::class.java))
                finish()
            }
            //在写作测试模式下，回到写作计划首页
            mWritingCompositionMode == WritingCompositionMode.TESTMODE -> {
                startActivity(
                    Intent(this, WritingPlanHomeActivity::class.java).putExtra(
                        "isRetest",
                        false
                    )
                )
                finish()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * 重新测试
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun retest(webOpenAddress: String?, js: String?) {
        // The first argument is a JSON object. evaCountLost must be a decimal integer string,
        // because Integer.parseInt throws NumberFormatException on anything else.
        val evaCountLostBean = Gson().fromJson<EvaCountLostBean>(
            webOpenAddress, EvaCountLostBean::class.java
        )
        //进入测试弹窗页 (on the UI thread: bridge methods run on a WebView worker thread)
        runOnUi(this) {
        WritingLevelTestEntranceDialog(
            this,
            Integer.parseInt(evaCountLostBean.evaCountLost),
            0,
            false,
            true
        ).show()
        }
    }

    /**
     * 去制定计划
     */
    @JavascriptInterface
    fun makingPlans(webOpenAddress: String?, js: String?) {
        startActivity(Intent(this, WritingPlanHomeActivity::class.java).putExtra("planStatus", true))
        finish()
    }

    /**
     * 加入班级页面
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun toJoinClassPage(webOpenAddress: String?, js: String?) {
        // Bridge methods are called on a WebView worker thread, so the activity start is posted to
        // the UI thread.
        runOnUi(this) {
            //跳转到教师列表页面
            startActivity(Intent(this, ListeningAddTeacherActivity::class.java).putExtra("type", 1))
        }
    }

    /**
     * 收起键盘
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun closeSoftKeyboard(web: String?, js: String?) {
        val inputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the decor view exists. In that case there is no window
        // token and nothing to hide.
        window.peekDecorView()?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }


    /*
     *提交批改完成
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun answerCommitDone(webOpenAddress: String?, javascript: String?) {
        val reportBean = Gson().fromJson(webOpenAddress, ReportBean::class.java)
        runOnUi(this) {
            val bean = ListenLogInfoBean.propertiesBean()
            bean.questionId = intent.getIntExtra("quesId", 0).toString()
            reportListenEvent(
                this@WritingWebViewActivity,
                "评分及修改点评",
                "10113161014",
                "track_click",
                bean
            )

            //跳转到报告页面
            val intent = Intent(this@WritingWebViewActivity, WritingWebViewActivity::class.java)
                .putExtra("WritingCompositionMode", mWritingCompositionMode)
                .putExtra("isReport", true)
                .putExtra(
                    WebViewActivity.URL_KEY,
                    Uri.parse(
                        AppConfig.getInstance().getString("writeReportPageUrl").replaceIfBlank(
                            "https://live.app.example/live/h5/writing/report/score/v2"
                        ) + "?reportId=${reportBean.reportId}&page=3"
                    ).toString()
                )
            // The report opens as a new instance with isReport set and the mode carried over. Back
            // from it in LAZYMODE then goes to the writing home page. Example:
            // ...?reportId=42&page=3, with the default URL used when the configured one is blank.
            startActivity(intent)
        }
    }

    /*
     * 获取用户答案
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun getAnswerText(webOpenAddress: String?, javascript: String?) {
        runOnUi(this) {
            // URLEncoder also encodes the quote character, so the answer cannot close the
            // single-quoted JavaScript string built below. Spaces are sent as %20 because
            // decodeURIComponent on the page side turns %20 back into a space but leaves a plus
            // sign as it is.
            val encode = URLEncoder.encode(userAnswer, "utf-8")
                .replace("\\+".toRegex(), "%20") //空格会被编码成 +，替换为 %20
            findViewById<WebView?>(R.id.web_view)?.evaluateJavascript("javascript:setAnswerText('$encode')") {
                Log.i("evaluateJavascript", "setAnswerText(aaaaaaaaa) $it")
            }
        }
    }

    @JavascriptInterface
    fun toWritingHomePage(webOpenAddress: String?, js: String?) {
        Log.d("JavascriptInterface","webOpenAddress: $webOpenAddress, $js")
        startActivity(Intent(this, WritingPlanHomeActivity::class.java))
        finish()
    }
}
