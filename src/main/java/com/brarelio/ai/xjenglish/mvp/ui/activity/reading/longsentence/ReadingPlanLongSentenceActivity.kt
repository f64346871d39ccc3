/*
 * Runs a long-difficult-sentence exercise, in split or translation mode, by hosting a web page in
 * a WebView and reacting to calls the page makes back into the app. initViews reads the launch
 * extras, sets the mode title, shows a short countdown in split mode and wires the feedback
 * button. It then configures the WebView and loads one of two pages, registers the LoadSir states
 * and reads the question data. The page calls the activity through the "android" JavaScript
 * interface: the finish callbacks open a result screen and close this one, and the payment
 * callbacks start a payment or follow a route. PageWebViewClient keeps same-host https links
 * inside the WebView and sends other web links to an external app.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PayTypeIdBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingFinishResultBean
import com.brarelio.ai.xjenglish.mvp.model.entity.RouteWebBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestOfficialEvaluationActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir

/**
 * Reuses state and helpers from the level-test evaluation activity that are set or read here:
 * questionsInfo, userSeekHandler, mLoadService, gson, isPageFinished, setAutoPlay and
 * refreshQuesPage.
 */
class ReadingPlanLongSentenceActivity :
    ReadingPlanLevelTestOfficialEvaluationActivity() {

    /**
     * Taken from the "officerEvaluationQues" extra with a safe cast, so it is null when the extra
     * is missing or of another type. Its baseInfo.source fills the topic text, and it is handed to
     * refreshQuesPage.
     */
    private var officerEvaluation: OfficerEvaluationQuesInfoBean? =
        null
    /**
     * 0 selects split mode, which sets the split title, runs the countdown and loads the split
     * page. Any other value selects translation.
     */
    private var longSentenceType = 0

    private var quesSetType = 0

    /**
     * Read from the "isStart" extra and passed to the page unchanged as the isStart query
     * parameter.
     */
    private var startFlag = 0

    private var bottomDialog: HomeBottomDialog? = null

    /**
     * Overwritten from the "textId" extra in initViews, so a missing extra leaves it null rather
     * than empty.
     */
    private var sentenceTextId: String? = ""

    override fun initViews() {
        // The action bar title is blanked because title_tv shows the mode name instead.
        setTitle("")
        officerEvaluation =
            intent.getSerializableExtra("officerEvaluationQues") as? OfficerEvaluationQuesInfoBean


        sentenceTextId = intent.getStringExtra("textId")
        longSentenceType = intent.getIntExtra("longSentenceType", 0)
        quesSetType = intent.getIntExtra("quesSetType", 0)
        startFlag = intent.getIntExtra("isStart", 0)
        findViewById<TextView>(R.id.title_tv).text = if (longSentenceType == 0) "长难句拆分" else "长难句翻译"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // An empty listener makes the layout clickable, so taps on it are consumed and do not
        // reach the views underneath.
        findViewById<ConstraintLayout?>(R.id.bottom_layout01)?.setOnClickListener {}
        // A Handler created without a Looper binds to the calling thread, which is the UI thread
        // here. releaseResources clears its pending work.
        userSeekHandler = Handler()

        if (longSentenceType == 0) {
            makeVisible(findViewById<LinearLayout?>(R.id.countdown_layout))
            // The digit shown is (millisUntilFinished + 1000) / 1000 in integer division. For
            // example, 2800 gives 3, 1500 gives 2 and 400 gives 1. The whole run is 2.9 s, so a 4
            // never appears. No reference to the timer is kept, so it is never cancelled, and each
            // view update goes through runIfActivityAlive.
            object : CountDownTimer(2900, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    runIfActivityAlive(this@ReadingPlanLongSentenceActivity) {
                        findViewById<TextView?>(R.id.start_countdown_tv)?.text =
                            ((millisUntilFinished + 1000) / 1000) .toString()
                    }
                }

                override fun onFinish() {
                    runIfActivityAlive(this@ReadingPlanLongSentenceActivity) {
                        makeGone(findViewById<LinearLayout?>(R.id.countdown_layout))
                    }
                }
            }.start()
        }


        // The feedback button opens the inherited report dialog with argument 1.
        makeVisible(findViewById<TextView?>(R.id.report_error_tv))
        findViewById<TextView>(R.id.report_error_tv).text = "反馈"
        findViewById<TextView>(R.id.report_error_tv).setOnClickListener {
            showReportDialog(1)
        }
        // The WebView is set up and starts loading before checkAndStart and getListeningData,
        // because both of them branch on isPageFinished().
        initWebView()

        // Branches on isPageFinished(). A finished page goes through beginStartFlow, which calls
        // setAutoPlay(null); otherwise setAutoPlay(true) is called.
        checkAndStart()
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback()) // 增加加载中状态
            .addCallback(ErrorCallback())   // 增加错误状态
            .build()

        // Reloading from the error state recreates the whole activity, so initViews runs again
        // from the same intent.
        mLoadService = loadSir.register(findViewById<ConstraintLayout?>(R.id.content_layout), object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                recreate()
            }
        })
        // Success is shown at once, so the loading state registered above is not displayed by this
        // screen.
        mLoadService.showSuccess()
        getListeningData()

    }

    private fun getListeningData() {
        val evaluationData = intent.getSerializableExtra("evaluationData")
        // A safe cast leaves questionsInfo null when "evaluationData" is absent or is another
        // type.
        questionsInfo = evaluationData as? ListeningPlanQuestionsInfoBean

        findViewById<TextView?>(R.id.topic_tv)?.text = officerEvaluation?.baseInfo?.source

        // The question page is refreshed only when the web page has already finished loading.
        // Otherwise this call skips it.
        if (isPageFinished()) {
            refreshQuesPage(officerEvaluation)
        }
    }

    private fun checkAndStart() {
        if (isPageFinished()) {
            beginStartFlow()
        } else {
            setAutoPlay(true)
        }
    }

    private fun beginStartFlow() {
        setAutoPlay(null)
    }

    override fun releaseResources() {
        // Drops every pending callback and message on userSeekHandler without calling the base
        // implementation.
        userSeekHandler.removeCallbacksAndMessages(null)
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebView() {
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true

            // Inside apply the receiver is the WebView. View.findViewById returns the view itself
            // when its id matches, so each of these lookups reaches this same WebView.
            findViewById<WebView>(R.id.web_view).addJavascriptInterface(this@ReadingPlanLongSentenceActivity, "android")

            findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
            findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
            findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
            findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true
            CookieManager.getInstance().setAcceptCookie(true)

            // With no cache and app cache turned off, the page is fetched from the network every
            // time the screen opens.
            findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false)

            //5.0以上开启混合模式加载
            settings.pluginState = WebSettings.PluginState.ON
            // Compatibility mode lets the https page load some http sub-resources on API 21 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (longSentenceType == 0) {
                // The query carries textId, quesSetType, isStart, webview=1, version=154 and the
                // stored "token", which defaults to an empty string. The translation page uses the
                // same query.
                findViewById<WebView>(R.id.web_view).loadUrl("https://app.example/live/h5/reading/split/sentence?textId=$sentenceTextId&quesSetType=$quesSetType&isStart=$startFlag&webview=1&version=154&token=${SpUtils.getString(this@ReadingPlanLongSentenceActivity, "token", "")}")

            } else {
                findViewById<WebView>(R.id.web_view).loadUrl("https://app.example/live/h5/reading/training/sentence?textId=$sentenceTextId&quesSetType=$quesSetType&isStart=$startFlag&webview=1&version=154&token=${SpUtils.getString(this@ReadingPlanLongSentenceActivity, "token", "")}")
            }

            findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
                // Returning true means the app shows the alert itself. The dialog cannot be
                // cancelled, so OK, which calls result.confirm(), is the only way to let the
                // page's script continue.
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    val builder = AlertDialog.Builder(this@ReadingPlanLongSentenceActivity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                            DialogInterface.OnClickListener { dialog, which ->
                                result?.confirm()
                            })
                        .setCancelable(false)
                    builder.create().show()
                    return true
                }
            }
            findViewById<WebView>(R.id.web_view).webViewClient = PageWebViewClient()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reading_plan_long_sentence
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces the field. Confirming then
     * clears the checked state, asks the base class to fetch the answers again and resets the
     * answers on the page, in that order.
     */
    override fun showRetryAnswerDialog() {
        if (bottomDialog?.isShowing == true) {
            bottomDialog?.dismiss()
        }
        bottomDialog =
            HomeBottomDialog(
                this,
                R.layout.view_dialog_home_bottom1,
                window.windowManager.defaultDisplay.width
            ) {
                bottomDialog?.let { dlg ->
                    dlg.setCanceledOnTouchOutside(true)
                    dlg.findViewById<TextView>(R.id.title_tv)?.text = "提示"
                    dlg.findViewById<TextView>(R.id.message)?.text = "重新开始答题将会清除现有的答题记录，确定重新答题？"
                    dlg.findViewById<TextView>(R.id.left_btn)?.apply {
                        text = "取消"
                        setOnClickListener {
                            bottomDialog?.dismiss()
                        }
                    }
                    dlg.findViewById<TextView>(R.id.right_btn)?.apply {
                        text = "重新答题"
                        setOnClickListener {
                            bottomDialog?.dismiss()
                            setAnswerChecked(false)
                            requestAnswerAgain()
                            resetWebAnswers()
                        }
                    }
                }


            }
        bottomDialog?.show()

    }

    /**
     * A nested class rather than an inner one, so it keeps no reference to the activity and starts
     * activities through the WebView's context.
     */
    private class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A request without a URL falls through to the default handling.
            val target = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
            if (openIfOtherSite(view, target)) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * This is the older string-based overload for earlier API levels. It applies the same rule
         * after parsing the URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && openIfOtherSite(view, Uri.parse(url))) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)

        }

        // Pages of other sites open in the system browser instead of this WebView
        private fun openIfOtherSite(view: WebView?, target: Uri): Boolean {
            // Schemes other than http and https return false and get the WebView's default
            // handling.
            val scheme = target.scheme ?: return false
            val isHttps = scheme.equals("https", ignoreCase = true)
            if (!isHttps && !scheme.equals("http", ignoreCase = true)) return false
            val pageHost = view?.url?.let { Uri.parse(it).host }
            if (isHttps && pageHost != null && pageHost.equals(target.host, ignoreCase = true)) {
                return false
            }
            try {
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, target))
            } catch (e: ActivityNotFoundException) {
                Log.d(PageWebViewClient::class.java.simpleName, "no activity for " + target.host)
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The query carries the login token, so only the part before it is logged
            Log.d(
                PageWebViewClient::class.java.simpleName,
                "onPageFinished " + url?.substringBefore('?')
            )
        }
    }


    /**
     * Called by the page on the WebView's background thread. It parses the result JSON and opens
     * the translation result screen, then finishes this activity.
     */
    @JavascriptInterface
    @Suppress("UNUSED")
    fun longSentenceTrainingOnFinish(resultJson: String?, extJson: String?) {
        Log.d(
            "JavascriptInterface",
            "longSentenceTrainingOnFinish: " + resultJson + ", " + extJson
        )

        var result: ReadingFinishResultBean? = null
        // Gson returns null for a null JSON string, and the safe call below then puts a null
        // reportInfo extra.
        result = gson.fromJson<ReadingFinishResultBean>(resultJson, ReadingFinishResultBean::class.java)

        startActivityForResult(Intent(this, ReadingPlanLongSentenceTranslateResultActivity::class.java).apply {
            // type, sourceType, textId and quesSetId are copied from this screen's own intent,
            // with a default of 0 for the ints. quesSetType and longSentenceType come from the
            // fields.
            putExtra("type",     intent.getIntExtra("type"    , 0));
            putExtra("sourceType",     intent.getIntExtra("sourceType"    , 0));
            putExtra("textId",     intent.getStringExtra("textId"));
            putExtra("quesSetId",     intent.getIntExtra("quesSetId"    , 0));
            putExtra("quesSetType",     quesSetType);
            putExtra("reportInfo",     result?.reportInfo);
            putExtra("longSentenceType",     longSentenceType);
        }, 100)
        finish()
    }


    /**
     * Works like longSentenceTrainingOnFinish, with the same extras, but opens
     * ReadingPlanLongSentenceResultActivity instead.
     */
    @JavascriptInterface
    @Suppress("UNUSED")
    fun longDifficultSentenceDone(resultJson: String?,  extJson: String?) {
        Log.d(
            "JavascriptInterface",
            "longDifficultSentenceDone: " + resultJson + ", " + extJson
        )

        var result:  ReadingFinishResultBean? = null
        result = gson.fromJson<ReadingFinishResultBean>(resultJson, ReadingFinishResultBean::class.java)

        startActivityForResult(
            Intent(this, ReadingPlanLongSentenceResultActivity::class.java).apply {
            putExtra("type",     intent.getIntExtra("type"    , 0));
            putExtra("sourceType",     intent.getIntExtra("sourceType"    , 0));
            putExtra("textId",     intent.getStringExtra("textId"));
            putExtra("quesSetId",     intent.getIntExtra("quesSetId"    , 0));
            putExtra("quesSetType",     quesSetType);
            putExtra("reportInfo",     result?.reportInfo);
            putExtra("longSentenceType",     longSentenceType);
        }, 100)
        finish()
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun openToPay(resultJson: String?, extJson: String?) {
        Log.d(
            "JavascriptInterface",
            "payTypeId1: " + resultJson + ", " + extJson
        )
        // The page's JSON supplies the list of pay type ids and the selected one, which go to the
        // renewal payment flow.
        val bean = gson.fromJson(resultJson, PayTypeIdBean::class.java)
        RenDialogUtil.startPayment(
            this,
            RenDialogUtil.renewType,
            bean.payTypeIds as ArrayList<Int>,
            bean.payTypeId
        )
    }

    /**
     * Parses a route URL from the page and opens it.
     */
    @JavascriptInterface
    @Suppress("UNUSED")
    fun PaymentCompletedJump(resultJson: String?, extJson: String?) {
        val item = gson.fromJson(resultJson, RouteWebBean::class.java)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))

        val uri = Uri.parse(item.url)
        val uriPath = uri.path
        // Routing depends on the path only. A URL whose path is /main/home is started directly as
        // a VIEW intent, while any other path goes through UserUtil.handlePushIntent.
        if (uriPath.startsWith("/main")) {
            startActivity(intent)
        } else {
            UserUtil.handlePushIntent(this, intent)
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        // Back closes the screen at once, with no confirmation and without the base back handling.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun hideSeekBar() {
        // Hides the seek bar if this layout contains one. The null-safe lookup makes this a no-op
        // when it does not.
        findViewById<SeekBar?>(R.id.seek_bar)?.let { makeGone(it) }
    }

    override fun showPauseDialog() {

    }

    override fun showSectionIntro(sectionText: String, callback: () -> Unit) {
        // Fills the section title and reveals the section countdown layout when the layout has
        // one.
        findViewById<TextView>(R.id.section_tv).text = sectionText
        findViewById<ConstraintLayout?>(R.id.section_start_countdown_layout)?.let { layout ->
            makeVisible(layout)
        }
    }
}
