/*
 * Hosts a listening dictation exercise whose interactive part is a web page, with two native tabs
 * that switch the page between its two training modes. Creation registers a loading/error overlay,
 * builds the tab pager, loads the page and fetches the exercise from the server at the same time.
 * The fetch result and the page's onPageFinish bridge call can arrive in either order, so
 * whichever comes last pushes the exercise JSON into the page once. The page then drives the
 * activity through the JavascriptInterface methods: tab changes, a countdown overlay, the exit
 * dialog and the hand-off to an end screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runNoOp
import com.brarelio.ai.xjenglish.app.utils.runSafely
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBeanV13
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.MultipartBody
import org.json.JSONObject

/**
 * Also registered on the web view as the JavaScript object "android", so every public method
 * marked JavascriptInterface can be called by the page.
 */
class ListeningPlanChapterDictateActivity : AppCompatActivity() {

    lateinit var loadService: LoadService<*>
    var cardId = 0
    var quesType = 0
    /**
     * Set once the page reports onPageFinish; loadData only pushes data into the page when this is
     * already true.
     */
    var pageFinished = false
    /**
     * Guards initTrainingPage so trainingPageInit runs at most once, even when both loadData and
     * onPageFinish reach it.
     */
    private var javascriptInited = false
    /**
     * Pager position, 0 for the click-select tab and 1 for the paper-and-pen tab, mirrored into
     * the page by syncTrainingPage.
     */
    var pageIndex = 0
    /**
     * Holds the last server result so onPageFinish can init the page if the fetch finished first.
     */
    var exerciseItem: ListeningPlanExerciseQuesItemBeanV13? = null
    /**
     * Single slot shared by the back-press dialog and the game-over dialog.
     */
    var dialog: Dialog? = null
    val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_chapter_dictate)
        cardId = intent.getIntExtra("cardId", 0)
        quesType = intent.getIntExtra("type", 0)

        val tab = findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)
        // Tabs stay unclickable until the exercise has been pushed into the page.
        tab.isClickable = false
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // LoadSir calls the reload lambda when the error view is tapped, so a failed fetch can be
        // retried by running loadData again.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.con_listening)) {
                loadData()
            }

        // init viewpager
        val fragMgr = supportFragmentManager
        // Both tabs use a plain Fragment; the visible content is the web view, and the tabs only
        // select the page mode.
        val pages = FragmentPagerItems.with(this)
        for (item in listOf("点选模式", "纸笔模式")) {
            pages.add(item, Fragment::class.java)
        }
        val adapterWrapper = FragmentPagerItemAdapter(fragMgr, pages.create())
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = adapterWrapper
        tab.setViewPager(pager)
        pager.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each tab change tells the page which mode to show, for example position 1 becomes
            // setTrainingPageByApp('paperStart').
            override fun onPageSelected(position: Int) = runOnUiThread {
                pageIndex = position
                syncTrainingPage()
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        // init webview
        initWebView()
        // Runs after initWebView, so the page load and the request are in flight together.
        loadData()
    }

    /**
     * Fetches the exercise for cardId and quesType; quesType 3 reads sentWriteQuesInfo and every
     * other value reads articleWriteQuesInfo.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        sendRequestFull(ListenPlanService::class.java, {
            it.getPracQuesItemV13(MultipartBody.Builder().apply {
                addFormDataPart("cardId", cardId.toString())
                addFormDataPart("setType", quesType.toString())
            }.build())
        }, onSuccess = {
            runNoOp {
                Log.w(this@ListeningPlanChapterDictateActivity.javaClass.simpleName, "cardId: $cardId, setType: $quesType")
            }
            loadService.showSuccess()
            exerciseItem = it
            val info = if (quesType == 3) exerciseItem!!.sentWriteQuesInfo else it.articleWriteQuesInfo
            if (info == null || info.sentencesInfo.isNullOrEmpty() || info.audioUrl.isNullOrBlank()) {
                // Missing info, no sentences or a blank audio URL are all treated like a failed
                // request.
                loadService.showCallback(ErrorCallback::class.java)
                return@sendRequestFull
            }
            if (pageFinished) {
                info.cardId = cardId
                info.quesType = quesType
                info.commitItemCount = it.commitItemCount
                initTrainingPage(info)
                findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab).isClickable = true
            }
        }, onError = {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Serialises the bean with Gson and passes it as the argument of trainingPageInit, then
     * applies the current tab mode.
     */
    private fun initTrainingPage(bean: Any?) {
        if (javascriptInited) {
            Log.i("evaluateJavascript", "inited javascript:trainingPageInit")
            return
        }
        // Set before the call so a second caller returns early even while the first evaluation is
        // still pending.
        javascriptInited = true
        val json = gson.toJson(bean)
        Log.i("evaluateJavascript", "calling javascript:trainingPageInit($json)")
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:trainingPageInit($json)") {
            Log.i("evaluateJavascript", "trainingPageInit $it")
        }
        // Covers a tab the user chose before the page was ready.
        syncTrainingPage()
    }

    private fun syncTrainingPage() {
        // Any index other than 1 maps to "clickSelect".
        val page = if (pageIndex == 1) "paperStart" else "clickSelect"
        Log.i("evaluateJavascript", "calling javascript:setTrainingPageByApp('$page')")
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:setTrainingPageByApp('$page')") {
            Log.i("evaluateJavascript", "setTrainingPageByApp $it")
        }
    }

    /**
     * Lets the page move the native pager; an unknown page name falls back to tab 0.
     */
    @JavascriptInterface
    fun changeTrainingPageByApp(page: String?, payload: String?) {
        Log.d("JavascriptInterface", "changeTrainingPageByApp: $page, $payload")
        runSafely {
            // Setting currentItem fires onPageSelected, which sends the same mode back to the
            // page.
            findViewById<ViewPager>(R.id.view_pager).currentItem = when(page) {
                "clickSelect" -> 0
                "paperStart" -> 1
                else -> 0
            }
        }
    }

    /**
     * Called by the page when it has loaded; if the server result is already stored, it performs
     * the same init as loadData.
     */
    @JavascriptInterface
    fun onPageFinish(page: String?, payload: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $page, $payload")
        pageFinished = true
        runSafely {
            // When exerciseItem is still null, nothing happens here and loadData does the init
            // later because pageFinished is now true.
            exerciseItem?.let {
                val info = if (quesType == 3) it.sentWriteQuesInfo else it.articleWriteQuesInfo
                info!!.cardId = cardId
                info.quesType = quesType
                info.commitItemCount = it.commitItemCount
                initTrainingPage(info)
                findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab).isClickable = true
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage, exposes this activity to the page, turns off caching and
     * loads the training URL.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initWebView() {
        val webView = findViewById<WebView>(R.id.web_view)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // JavaScript bridge calls arrive on a background thread, not the main thread.
        webView.addJavascriptInterface(this, "android")
        settings.setSupportMultipleWindows(true)
        settings.setGeolocationEnabled(false)
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        // LOAD_NO_CACHE makes every load go to the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setAppCacheEnabled(false)
        settings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Page alerts are shown as a native dialog that can only be closed with OK, which confirms
        // the JsResult so the page's script continues.
        webView.webChromeClient = object: WebChromeClient() {
            override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val builder = AlertDialog.Builder(this@ListeningPlanChapterDictateActivity)
                builder.apply {
                    setTitle("提示")
                    setMessage(message)
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        result?.confirm()
                    }
                    setCancelable(false)
                    create().show()
                }
                // Returning true tells the WebView the alert has been handled here.
                return true
            }
        }
        webView.webViewClient = PageWebClient()
        // quesType 3 or 6 adds "&function=answer"; the stored token is appended so the page can
        // act for the logged-in user.
        val uri = "https://live.example/live/h5/listen/training/index?page=clickSelect" +
                (if (quesType == 6 || quesType == 3) "&function=answer" else "") +
                "&webview=1&version=154&token=${SpUtils.get(this, "token", "")}"
        findViewById<WebView>(R.id.web_view).loadUrl(uri)
    }

    /**
     * Shows the countdown overlay for 2900 ms, refreshing the number every 100 ms.
     */
    @JavascriptInterface
    fun paperPenCountDownByApp(payload: String?, payload2: String?) {
        Log.d("JavascriptInterface", "paperPenCountDownByApp: $payload, $payload2")
        runSafely {
            findViewById<LinearLayout>(R.id.countdown_layout).makeVisible()
            object : CountDownTimer(2900, 100){
                override fun onFinish() {
                    runIfActivityAlive {
                        findViewById<LinearLayout>(R.id.countdown_layout)?.makeGone()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    runIfActivityAlive {
                        findViewById<TextView>(R.id.countdown_tv)?.run {
                            // Rounds up, for example 2900 ms left gives (2900+1000)/1000 = 3, 1900
                            // ms gives 2 and 900 ms gives 1.
                            text = ((millisUntilFinished + 1000) / 1000).toString()
                        }
                    }
                }

            }.start()
        }
    }

    /**
     * Status "yes" goes straight to the end screen; any other status asks the user whether to
     * quit.
     */
    @JavascriptInterface
    fun paperPenGameOver(status: String?, payload: String?) {
        Log.d("JavascriptInterface", "paperPenGameOver: $status, $payload")
        if (status == "yes") startEndPage() else runOnUiThread {
            var mediaPlayerPaused = false
            // Any dialog already in the shared slot is closed before the new one replaces it.
            dialog?.dismiss()
            val newDialog = HomeBottomDialog(this, R.layout.dialog_dictate_not_submit, window.windowManager.defaultDisplay.width) {
                // The setup block reads the dialog field, not newDialog. It therefore only reaches
                // the new dialog once the field is assigned below.
                dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "坚持退出"
                dialog?.findViewById<TextView>(R.id.positive_tv)?.text = "继续学习"
                dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = "练习还未完成，确认要退出吗？"
                dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener{
                    dialog?.dismiss()
                    startEndPage()
                }
                dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener{
                    dialog?.dismiss()
                    if (mediaPlayerPaused) {
                        mediaPlayerPaused = false
                    }
                }
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(true)
            }
            // Stored in the shared field before show, so the setup block's dialog references and
            // onBackPressed's isShowing check refer to this dialog.
            dialog = newDialog
            try {
                newDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the end screen with only type and cardId, then closes this activity.
     */
    private fun startEndPage() {
        startActivity(Intent(this, ListenPlanLearnEndWithoutProgressActivity::class.java).apply {
            putExtra("type", quesType)
            putExtra("cardId", cardId)
        })
        finish()
    }

    /**
     * The page reports click-select results as JSON whose "data" object becomes an
     * UploadPracQuesItemBean for the end screen.
     */
    @JavascriptInterface
    fun pracQuesClickSelectOver(bean: String?, payload: String?) {
        Log.d("JavascriptInterface", "pracQuesClickSelectOver: $bean, $payload")
        runSafely {
            val item = try {
                // A null bean or a missing "data" object throws here and takes the fallback path.
                val json = JSONObject(bean!!).optJSONObject("data")
                val parsed: UploadPracQuesItemBean = gson.fromJson(json!!.toString(), UploadPracQuesItemBean::class.java)
                parsed
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                // On a parse failure the error is reported to Bugly, a toast is shown, and an
                // empty bean still goes to the end screen.
                UploadPracQuesItemBean().also {
                    showToast("答案提交失败")
                }
            }
            // The parsed bean is passed as an Intent extra, and this activity finishes.
            startActivity(Intent(this, ListenPlanLearnEndActivity::class.java).apply {
                putExtra("bean", item)
                putExtra("type", quesType)
                putExtra("cardId", cardId)
            })
            finish()
        }
    }

    /**
     * Never calls super, so the back key only opens the confirm dialog and leaving happens through
     * its negative button.
     */
    override fun onBackPressed() {
        dialog?.run {
            // Ignores repeated presses while a dialog is already open.
            if (isShowing) return
        }
        var mediaPlayerPaused = false
        // The result of also is the dialog itself, so the field receives the new dialog after show
        // is attempted.
        dialog = HomeBottomDialog(this, R.layout.dialog_dictate_not_submit, window.windowManager.defaultDisplay.width) {
            dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "保存并退出"
            dialog?.findViewById<TextView>(R.id.positive_tv)?.text = "继续学习"
            dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener{
                dialog?.dismiss()
                finish()
            }
            dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener{
                dialog?.dismiss()
                if (mediaPlayerPaused) {
                    mediaPlayerPaused = false
                }
            }
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
        }?.also {
            try {
                it.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tears down the web view and clears web storage so nothing stays behind after the exercise.
     */
    override fun onDestroy() {
        super.onDestroy()
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView != null) {
            // Detached from its parent before destroy.
            if (webView.parent is ViewGroup) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
            // Deletes the Web Storage data kept by the app's WebViews, not only this page's.
            WebStorage.getInstance().deleteAllData()
        }
    }

    /**
     * Logs page loads and leaves URL handling to the default client.
     */
    class PageWebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // the query carries the login token, so it stays out of the log
            Log.d(PageWebClient::class.java.simpleName, "onPageFinished ${url?.substringBefore('?')}")
        }

        /**
         * The default returns false, so the WebView loads the link itself rather than handing it
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

    }
}
