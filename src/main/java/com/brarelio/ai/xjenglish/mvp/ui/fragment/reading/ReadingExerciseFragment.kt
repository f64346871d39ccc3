/*
 * Runs a reading exercise inside a WebView and links the page to native Android dialogs, timers
 * and navigation. The page is loaded only after the view exists and the page has been shown to the
 * user. initWebView then registers the fragment as the "android" JavaScript object and loads the
 * exercise page with textId, isStart and the stored token. The page calls the @JavascriptInterface
 * methods to report that it is ready, to pass the starting time and VIP state, and to open option
 * pickers, images, answer analysis, payment and submit prompts. The fragment replies by evaluating
 * named JavaScript functions. A Timer adds to elapsedMillis, and that total is sent with each
 * hand-in.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.app.AlertDialog
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtil
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.formatDurationHmsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.formatDurationMsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.isContextAlive
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PayTypeIdBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingExerciseInitTimeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.RouteWebBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReadDialogUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ShowPictureDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.Timer
import java.util.TimerTask

class ReadingExerciseFragment : Fragment() {

    /**
     * Built in initWebView. onPageFinish checks isInitialized, so a page that reports back before
     * this is set up still gets the load-state layer.
     */
    lateinit var loadService: LoadService<*>

    /**
     * viewCreated and userVisible must both be true at the same moment for startWebIfReady to load
     * the page.
     */
    private var viewCreated = false
    private var userVisible = false
    /**
     * Set by each page-ready callback from JavaScript (getOfficalRealQuesInfo,
     * officalRealPageInit, onPageFinish). Until it is set, showQuestionInfo does not push data and
     * a back press finishes the activity at once.
     */
    var realPageLoaded = false

    /**
     * Study time in milliseconds. Each timer tick adds 500, officalRealPageInit overwrites it with
     * timeUsed, and sendResetAnswerData zeroes it. It is sent as the time field of
     * setExaminationHandIn.
     */
    private var elapsedMillis: Long = 0
    private val optionList = ArrayList<String>()
    private var pictureDialog: ShowPictureDialog? = null
    private var answerAnalysisDialog: HomeBottomDialog? = null
    private var optionDialog: HomeBottomDialog? = null
    /**
     * Filled from the arguments. Its baseInfo.source fills the topic text, and the whole object is
     * serialized to JSON for listenPageInit.
     */
    var questionInfo: OfficerEvaluationQuesInfoBean? = null
    /**
     * Read from the "isStart" argument and sent to the page unchanged as the isStart query
     * parameter.
     */
    private var isStart = 0
    /**
     * Confirm dialog built by commitExamination. Other classes can read it but only this class can
     * replace it; back handling and later submits dismiss it.
     */
    var dialog: Dialog? = null
        private set
    /**
     * Replaced on every isSectionAnswerCompleted call, and dismissed when a confirm dialog is
     * about to open.
     */
    var completionDialog: HomeBottomDialog? = null
    /**
     * Set once examinationIsOver arrives. After that, handleBackPressed returns false and lets the
     * caller handle back.
     */
    private var examinationOver = false
    val gson = Gson()

    private var type: String = "0"
    private var subType: String = "1"
    /**
     * Starts as true. The first onPageFinish that sees true calls refreshAfterPageLoad, which sets
     * it to null, so that refresh runs at most once per instance.
     */
    var pendingReload: Boolean? = true
    /**
     * startTimer replaces this Timer each time, because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private var timer = Timer()
    /**
     * Sent as the textId query parameter. The getString default keeps it non-null when the key is
     * missing.
     */
    private var textId: String = ""
    var isBackEnabled = true


    /**
     * Arguments are read as soon as they are set, so questionInfo, textId and isStart are ready
     * before any view exists.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A missing or null "officalRealQuesInfo" entry fails here with a NullPointerException
        // before any other argument is read.
        val serializedInfo = args?.getSerializable("officalRealQuesInfo")
                ?: throw NullPointerException("null cannot be cast to non-null type com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean")
        questionInfo = serializedInfo as OfficerEvaluationQuesInfoBean
        args?.getInt("evaluationId", 0)
        // If args were null, the line above would already have thrown, so the !! here cannot fail
        // on a null bundle.
        textId = args?.getString("textId", "")!!
        isStart = args?.getInt("isStart", 0)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reading_exercise, container, false)
    }

    /**
     * Marks the view as ready. The page loads here only if the fragment was already marked
     * visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        startWebIfReady()
    }

    /**
     * Visibility hint from a pager. Becoming visible also tries to start, so whichever of
     * onViewCreated or the visible hint comes second triggers the load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            startWebIfReady()
        } else {
            userVisible = false
        }
    }

    /**
     * type and subType are written under the keys of the same names. Neither is read back anywhere
     * in this file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("type", type)
        outState.putSerializable("subType", subType)
    }

    /**
     * Both flags are cleared after init, so one view/visible pair loads the page only once. A
     * later visible hint alone does not reload, because viewCreated stays false until a new view
     * is created.
     */
    private fun startWebIfReady() {
        if (viewCreated && userVisible) {
            initWebView()
            viewCreated = false
            userVisible = false
        }
    }

    fun initWebView() {

        val webView = requireView().findViewById<WebView>(R.id.web_view)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.addJavascriptInterface(this,  "android")

        val settings = webView.settings
        settings.setSupportMultipleWindows(true)
        settings.setGeolocationEnabled(false)
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        CookieManager.getInstance().setAcceptCookie(true)

        // No caching, so each load fetches the page again rather than serving a stored copy.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setAppCacheEnabled(false)
        webSettings.pluginState = WebSettings.PluginState.ON
        // mixedContentMode exists only from Lollipop, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Query values are textId, isStart and the token stored in SpUtils under "token", which
        // defaults to "" when absent.
        val url = "https://live.app.example/live/h5/reading/test?textId=$textId&isStart=$isStart&webview=1&version=154&token=${SpUtils.get(context!!, "token", "")}"

        // The same WebView is looked up again. It loads the URL, and the analytics helper is given
        // the same view and URL.
        val shadowWebView: WebView = requireView().findViewById(R.id.web_view)
        shadowWebView.loadUrl(url)
        SensorsDataAutoTrackHelper.loadUrl(shadowWebView, url)

        // Page alerts become native dialogs. Only the OK button confirms the JsResult, so page
        // script blocked on alert() resumes only when the user taps it.
        webView.setWebChromeClient(object : WebChromeClient() {
            //WebChromeClient类主要辅助WebView处理Javascript的对话框，网站图标，网站标题等。

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                val b = AlertDialog.Builder(context!!)
                b.setTitle("Alert")
                b.setMessage(message)
                b.setPositiveButton(android.R.string.ok) { dialog, which ->
                    result?.confirm()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                // With cancel disabled, back or an outside tap cannot leave the JsResult
                // unanswered.
                b.setCancelable(false)
                b.create().show()
                // Returning true tells the WebView that the alert is handled here, so it shows no
                // dialog of its own.
                return true
            }
        })

        // All link navigation goes through ReadingWebViewClient.
        webView.setWebViewClient(ReadingWebViewClient())

        // LoadSir wraps content_layout with loading and error states. Tapping reload on the error
        // state calls showQuestionInfo again, the same as the direct call below.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(requireView().findViewById<ConstraintLayout>(R.id.content_layout), Callback.OnReloadListener {
                showQuestionInfo()
            })
        showQuestionInfo()

    }

    /**
     * Switches LoadSir to success and shows the question source. The data is pushed only after the
     * page has reported ready, because listenPageInit may not exist before that; onPageFinish
     * pushes it again once the page is ready.
     */
    private fun showQuestionInfo() {

            loadService.showSuccess()

            view?.findViewById<TextView>(R.id.topic_tv)?.text =
                questionInfo?.baseInfo?.source

            if (realPageLoaded) {
                sendPageInitData(questionInfo)
            }

    }

    /**
     * Plain alias for stopTimer, used by onDestroy.
     */
    fun releaseTimer() {
        stopTimer()
    }

    /**
     * When isRemind is true, it first closes any open confirm or completion dialog and shows a
     * confirm dialog whose continue button submits. When isRemind is false or null, it submits at
     * once if the activity is still alive. For example, the completion dialog's confirm button
     * calls this with the default false, so it submits with no second prompt.
     */
    fun commitExamination(isRemind: Boolean? = false) {

        if (isRemind == true) {

            dialog?.let {
                it.dismiss()
            }

            completionDialog?.let {
                it.dismiss()
            }

            // A new Dialog is built each time and stored in dialog, so later calls and
            // handleBackPressed can dismiss it.
            dialog = Dialog(context!!, R.style.commonDialogStyle)
            dialog?.setContentView(LayoutInflater.from(dialog!!.context).inflate(R.layout.dialog_read_confirm_layout, null))
            val dialogWindow = dialog!!.getWindow()
            // Full screen width, with height fitting the content.
            dialogWindow!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val continueTv = dialog!!.findViewById<TextView>(R.id.continue_tv)

            continueTv.setOnClickListener {
                dialog?.dismiss()
                submitExamination()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Back presses and outside taps cannot close it; only continue_tv dismisses it and
            // submits.
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()

        } else {

            activity.runIfActivityAlive {
                submitExamination()
            }

        }

    }

    /**
     * The timer is stopped first so the time sent in the hand-in is final. This path passes type
     * 1; the back-press path passes 0.
     */
    private fun submitExamination() {
        stopTimer()
        sendExaminationHandIn(1)
    }

    /**
     * Gson serializes the object, and the JSON text becomes the literal argument of
     * listenPageInit. A null object serializes to null, so the page receives null. The script's
     * return value is only logged.
     */
    fun sendPageInitData(list: kotlin.Any?) {
        val data = gson.toJson(list)
        Log.i("evaluateJavascript", "calling javascript:listenPageInit($data)")
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:listenPageInit($data)") {
            Log.i("evaluateJavascript", "listenPageInit $it")
        }
    }

    /**
     * Calls the page's loseKeyboard function; the result is only logged.
     */
    fun sendLoseKeyboard() {
        val webView = view?.findViewById<WebView>(R.id.web_view)
        webView?.evaluateJavascript("javascript:loseKeyboard()") {
            Log.i("evaluateJavascript", "loseKeyboard() $it")
        }
    }

    /**
     * Calls the page's askExaminationUserAnswer function; the result is only logged.
     */
    fun sendAskAnswer() {
        val webView = view?.findViewById<WebView>(R.id.web_view)
        webView?.evaluateJavascript("javascript:askExaminationUserAnswer()") {
            Log.i("evaluateJavascript", "askExaminationUserAnswer() $it")
        }
    }

    /**
     * Both scripts run on the same WebView in this order, and callback runs only after the hand-in
     * script returns its result.
     */
    private fun askAnswerThenSubmit(callback: () -> Unit) {
        sendAskAnswer()
        sendExaminationHandIn(0, callback)
    }

    /**
     * Returns false only after the exam is over. Otherwise it returns true at once, and any finish
     * happens later in script callbacks. If the page is not ready, the activity finishes
     * immediately. If the page is ready, it asks hasAnyAnswer. When answers exist, a confirm
     * dialog appears, and confirming hands in with type 0 before finishing. When there are no
     * answers, it finishes straight away.
     */
    fun handleBackPressed(): Boolean {
        if (examinationOver) return false
        if (realPageLoaded) {
            view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:hasAnyAnswer()") {
                Log.i("evaluateJavascript", "hasAnyAnswer() $it")
                // evaluateJavascript returns JSON text. A boolean true arrives as true and the
                // string "true" arrives quoted, so both spellings count as answered. Anything
                // else, including null, finishes without asking.
                when (it) {
                    "\"true\"", "true" -> {
                        dialog?.dismiss()
                        ReadDialogUtils.showConfirmDialog(context!!)
                        // The listener is set after the dialog is shown. Only a true status acts;
                        // a false status leaves the activity open.
                        ReadDialogUtils.setMOnStatusListener(object : ReadDialogUtils.StatusListener {
                            override fun onStatusChanged(isShowConfirmDialog: Boolean) {
                                if (isShowConfirmDialog) {
                                    if (!realPageLoaded) {
                                        dialog?.dismiss()
                                        activity!!.finish()
                                    } else {
                                        askAnswerThenSubmit {
                                            dialog?.dismiss()
                                            activity?.finish()
                                        }
                                    }
                                }
                            }
                        })

                    }
                    else -> {
                        dialog?.dismiss()
                        activity!!.finish()
                    }

                }
            }
        } else {
            dialog?.dismiss()
            activity!!.finish()
        }
        return true
    }

    /**
     * Once the page has reset its answers, the elapsed time goes back to 0 and the timer restarts.
     * This happens inside the script callback, so it waits for the page to finish the reset.
     */
    fun sendResetAnswerData() {
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:resetAnswerData()") {
            elapsedMillis = 0
            startTimer()
            Log.i("evaluateJavascript", "resetAnswerData() $it")
        }
    }

    /**
     * type and elapsedMillis are placed into a JavaScript object literal. For example, type 1
     * after 90 seconds runs setExaminationHandIn({type: 1, time: 90000}). The callback runs after
     * the script result comes back.
     */
    fun sendExaminationHandIn(type: Int, callback: (() -> Unit)? = null) {
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:setExaminationHandIn({type: $type, time: $elapsedMillis})") {
            Log.i("evaluateJavascript", "setExaminationHandIn({type: $type, time: $elapsedMillis}) $it")
            callback?.invoke()
        }
    }

    /**
     * item is inserted as raw script text, so callers pass JSON. openSelectOptionByApp sends a
     * serialized Int list such as [3].
     */
    fun sendSelectOption(item: String) {
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:setSelectOptionForWeb($item)") {
            Log.i("evaluateJavascript", "setSelectOptionForWeb($item) $it")
        }
    }


    /**
     * Calls the page's setPageEditeStatus function. refreshAfterPageLoad uses it once after the
     * first page load.
     */
    fun sendSetPageEditStatus() {
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript("javascript:setPageEditeStatus()") {
            Log.i("evaluateJavascript", "setPageEditeStatus() $it")
        }
    }

    /**
     * 重新开始计时，每500毫秒累加一次学习时长
     */
    fun startTimer() {
        // Cancelling first means two tasks never add time at once.
        timer.cancel()
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the timer's own thread. The text update is posted to the time view so it
                // runs on that view's thread. After 3 seconds the ticks at 1.0, 1.5, 2.0, 2.5 and
                // 3.0 seconds have added 2500 ms, because the first tick waits 1000 ms.
                elapsedMillis += 500
                view?.findViewById<TextView>(R.id.study_time_tv)?.post { updateStudyTime() }
            }
        }
        timer.schedule(timerTask, 1000, 500)
    }

    /**
     * At 3,600,000 ms (one hour) or more it shows hours:minutes:seconds. For example, 3,599,500 ms
     * still shows minutes:seconds.
     */
    private fun updateStudyTime() {

        if (elapsedMillis >= 3600 * 1000) {
            //显示 时：分：秒
            view?.findViewById<TextView>(
                R.id.study_time_tv
            )?.text = formatDurationHmsWithDefaults(elapsedMillis)
        } else {
            //显示 分：秒
            view?.findViewById<TextView>(
                R.id.study_time_tv
            )?.text = formatDurationMsWithDefaults(elapsedMillis)
        }

    }

    /**
     * Cancels the timer so ticks stop once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseTimer()
    }

    fun stopTimer() {
        timer.cancel()
    }

    /**
     * Sets enabled state and picks the blue ripple or the unselected background from isEnabled.
     * The text stays white in both states.
     */
    fun setButtonEnabled(
        tv: TextView,
        isEnabled: Boolean
    ) {
        tv.isEnabled = isEnabled
        tv.setBackgroundResource(
            wrapValue(isEnabled, R.drawable.selected_blue_ripple).otherwise(R.drawable.unselector_button)
        )
        tv.setTextColor(Color.WHITE)
    }

    /**
     * Page-ready signal. WebView calls bridge methods off the main thread, so only the flag is set
     * directly; the UI work runs inside the alive check. It shows success, shows the study time
     * and restarts the timer. The parameters are only logged.
     */
    @JavascriptInterface
    fun getOfficalRealQuesInfo(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "onPageFinish&getOfficalRealQuesInfo: $params, $JsCallCb")
        realPageLoaded = true

        activity.runIfActivityAlive {
            loadService.showSuccess()

            view?.findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
            startTimer()
        }
    }

    /**
     * Page-ready signal that carries the initial state as JSON. A missing timeUsed makes the time
     * 0. Otherwise the timer continues from it; for example, 120000 resumes at 2:00.
     */
    @JavascriptInterface
    fun officalRealPageInit(str: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "onPageFinish&officalRealPageInit: $str, $JsCallCb")
        realPageLoaded = true

        activity.runIfActivityAlive {
            loadService.showSuccess()

            val json =  gson.fromJson(str, ReadingExerciseInitTimeBean::class.java)
            elapsedMillis = json.timeUsed?.toLong() ?: 0
            //题干
            view?.findViewById<TextView>(R.id.topic_tv)?.text =
                json.source

            //是否是会员状态，0 表示不是会员
            when (json.isVip) {
                0 -> {
                    view?.findViewById<TextView>(R.id.study_time_tv)?.makeGone()
                    stopTimer()
                }
                else -> {
                    view?.findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
                    startTimer()
                }
            }

        }

    }

    @JavascriptInterface
    fun isSectionAnswerCompleted(value: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "isSectionAnswerCompleted: $value, $JsCallCb")
        // Exactly "true" builds the all-answered prompt, where the right button submits. Any other
        // value, including null, builds the incomplete prompt, where the left button submits
        // anyway and the right button returns.
        completionDialog = if ("true" == value) {
            HomeBottomDialog(
                context!!, R.layout.dialog_reading_exercise_remind_layout,
                activity!!.window.windowManager.defaultDisplay.width
            ) {
                // The setup block reaches the dialog through the completionDialog field, not
                // through a parameter.
                completionDialog?.let { dlg ->

                    dlg.setCanceledOnTouchOutside(true)

                    val titleTv = dlg.findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)
                    titleTv?.text = "提示"

                    val messageTv = dlg.findViewById<TextView>(R.id.message_tv)
                    messageTv?.text = "已完成所有题目，确认提交吗？"

                    dlg.findViewById<View>(R.id.back_layout)?.setOnClickListener {
                        dlg.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    val leftTv = dlg.findViewById<TextView>(R.id.left_tv)
                    leftTv?.let { lft ->
                        lft.run {
                            text = "返回检查"
                            setTextColor(resources.getColor(R.color.toolbar_blue))
                            setOnClickListener {
                                completionDialog?.dismiss()
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }
                        }
                    }

                    val rightTv = dlg.findViewById<TextView>(R.id.right_tv)
                    rightTv?.let { rt ->
                        rt.text = "确认提交"
                        rt.setOnClickListener {
                            completionDialog?.dismiss()
                            // Uses the default isRemind = false, so the answer is submitted
                            // straight away.
                            commitExamination()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }

                }
            }
        } else {
            HomeBottomDialog(
                context!!, R.layout.dialog_reading_exercise_remind_layout,
                activity!!.window.windowManager.defaultDisplay.width
            ) {
                completionDialog?.let { dlg ->

                    dlg.setCanceledOnTouchOutside(true)

                    val titleTv = dlg.findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)
                    titleTv?.text = "提示"

                    val messageTv = dlg.findViewById<TextView>(R.id.message_tv)
                    messageTv?.text = "有题目未完成，请仔细检查并完成作答"

                    dlg.findViewById<View>(R.id.back_layout)?.setOnClickListener {
                        dlg.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    val leftTv = dlg.findViewById<TextView>(R.id.left_tv)
                    leftTv?.let { lft ->
                        lft.run {
                            text = "继续提交"
                            setTextColor(resources.getColor(R.color.toolbar_blue))
                            setOnClickListener {
                                completionDialog?.dismiss()
                                // This also submits straight away, even though some questions are
                                // still unanswered.
                                commitExamination()
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }
                        }
                    }

                    val rightTv = dlg.findViewById<TextView>(R.id.right_tv)
                    rightTv?.let { rt ->
                        rt.text = "返回检查"
                        rt.setOnClickListener {
                            completionDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }

                }
            }
        }
        // Shown once built, whichever branch was taken.
        completionDialog?.show()
    }

    @JavascriptInterface
    fun examinationIsOver(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface===============", "examinationIsOver: $params, $JsCallCb")
        // Set before the alive check, so back presses stop being intercepted even if the activity
        // is already gone.
        examinationOver = true

        // Only a ReadingExerciseActivity host is asked to jump; any other host type does nothing.
        activity.runIfActivityAlive {
            (activity as? ReadingExerciseActivity)?.jumpToHistoryThenFinish()
        }
    }

    /**
     * Parses the target URL from the page. A URI whose path contains "/main", such as /main/home,
     * is opened directly as an ACTION_VIEW intent. Any other path goes to
     * UserUtil.handlePushIntent.
     */
    @JavascriptInterface
    fun PaymentCompletedJump(jsonStr: String?, JsCallCb: String?) {
        val bean = gson.fromJson(jsonStr, RouteWebBean::class.java)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
        if (Uri.parse(bean.url).path.contains("/main")) {
            startActivity(intent)
        } else {
            UserUtil.handlePushIntent(context!!, intent)
        }

    }

    /**
     * Parses the pay type ids from the page and opens the payment flow with the renew type, the
     * list of allowed ids and the chosen id. This only happens while the context is alive.
     */
    @JavascriptInterface
    fun openToPay(jsonStr: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "payTypeId1: $jsonStr, $JsCallCb")
        context.runIfContextAlive {
            //弹出支付弹窗
            val bean = gson.fromJson(jsonStr, PayTypeIdBean::class.java)
            RenDialogUtil.startPayment(
                context!!, RenDialogUtil.renewType, bean.payTypeIds as ArrayList<Int>,
                bean.payTypeId
            )
            return@runIfContextAlive
        }

    }

    /**
     * Takes no arguments from the page. It shows the fixed reading toast layout, centred, for the
     * short duration.
     */
    @JavascriptInterface
    fun showToast() {
        val toast = ToastUtil.makeToast(context)
        val toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_common_reading, null)
        toast.view = toastRoot
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Only logs; tab changes from the page have no effect here.
     */
    @JavascriptInterface
    fun changeListenTab(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "changeListenTab: $params, $JsCallCb")

    }

    /**
     * Only logs the page's click event.
     */
    @JavascriptInterface
    fun htmlClickApp(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "htmlClickApp: $params, $JsCallCb")

    }

    /**
     * Page-finished signal. It pushes questionInfo when present. If the page finishes before
     * initWebView has run in this instance, it runs initWebView now, which loads the page again
     * and sets up LoadSir. On the first finish while pendingReload is still true, it also
     * refreshes the edit status and timer.
     */
    @JavascriptInterface
    fun onPageFinish(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $params, $JsCallCb")
        realPageLoaded = true

        activity.runIfActivityAlive {
            questionInfo?.let { sendPageInitData(it) }

            if (!::loadService.isInitialized) {
                initWebView()
            }

            if (pendingReload == true) {
                refreshAfterPageLoad()
            }

        }
    }

    /**
     * Opens a bottom option picker for one question and closes any picker already showing. The
     * single-choice button echoes the current answer and stays disabled until the user picks. The
     * double-choice button is hidden. Each pick is sent to the page as a JSON Int list.
     */
    @JavascriptInterface
    fun openSelectOptionByApp(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "openSelectOptionByApp: $params, $JsCallCb")

        // Created per call. If numberSelect is present it already holds that number, so the first
        // pick sends the old number followed by the new one; later picks send one element after
        // each clear.
        val answerList = ArrayList<Int>()
        activity.runIfActivityAlive {
            optionDialog?.let {
                if (optionDialog!!.isShowing) {
                    optionDialog!!.dismiss()
                }
            }
            val bean = gson.fromJson(
                params,
                ListeningSelectOptionBean::class.java
            )
            optionDialog = HomeBottomDialog(
                context!!, R.layout.dialog_listening_select_option_layout,
                activity!!.window.windowManager.defaultDisplay.width
            ) {
                optionDialog?.let {
                    //appbar 区域
                    val titleTv = it.findViewById<TextView>(R.id.reading_exercise_option_title_tv)
                    titleTv?.let {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    titleTv?.text = "题目${bean.numberStr}"

                    //白色返回按钮
                    val backIv = it.findViewById<View>(R.id.back_iv)
                    backIv?.let { bi ->
                        bi.setOnClickListener {
                            optionDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }

                    val singleBtn = it.findViewById<TextView>(R.id.option_single_choice_tv)
                    singleBtn?.let { sbtn ->
                        //先禁用并对已选择的按钮状态进行回显
                        SensorsDataAutoTrackHelper.trackViewOnClick(sbtn)
                        bean.numberSelect?.let { sel ->
                            val index = sel.toInt() - 1
                            val text = when (index) {
                                0 -> "A(" + bean.options?.get(0) + ")"
                                1 -> "B(" + bean.options?.get(1) + ")"
                                2 -> "C(" + bean.options?.get(2) + ")"
                                3 -> "D(" + bean.options?.get(3) + ")"
                                4 -> "E(" + bean.options?.get(4) + ")"
                                5 -> "F(" + bean.options?.get(5) + ")"
                                6 -> "G(" + bean.options?.get(6) + ")"
                                7 -> "H(" + bean.options?.get(7) + ")"
                                8 -> "I(" + bean.options?.get(8) + ")"
                                9 -> "J(" + bean.options?.get(9) + ")"
                                10 -> "K(" + bean.options?.get(10) + ")"
                                11 -> "L(" + bean.options?.get(11) + ")"
                                12 -> "M(" + bean.options?.get(12) + ")"
                                13 -> "N(" + bean.options?.get(13) + ")"
                                14 -> "O(" + bean.options?.get(14) + ")"
                                15 -> "P(" + bean.options?.get(15) + ")"
                                16 -> "Q(" + bean.options?.get(16) + ")"
                                17 -> "R(" + bean.options?.get(17) + ")"
                                18 -> "S(" + bean.options?.get(18) + ")"
                                19 -> "T(" + bean.options?.get(19) + ")"
                                20 -> "U(" + bean.options?.get(20) + ")"
                                21 -> "V(" + bean.options?.get(21) + ")"
                                22 -> "W(" + bean.options?.get(22) + ")"
                                23 -> "X(" + bean.options?.get(23) + ")"
                                24 -> "Y(" + bean.options?.get(24) + ")"
                                25 -> "Z(" + bean.options?.get(25) + ")"
                                26 -> "AA(" + bean.options?.get(26) + ")"
                                27 -> "BB(" + bean.options?.get(27) + ")"
                                28 -> "CC(" + bean.options?.get(28) + ")"
                                29 -> "DD(" + bean.options?.get(29) + ")"
                                30 -> "EE(" + bean.options?.get(30) + ")"
                                31 -> "FF(" + bean.options?.get(31) + ")"
                                else -> bean.options?.get(index)
                            }
                            sbtn.text = text
                            answerList.add(sel.toInt())
                        }
                        sbtn.isEnabled = false
                        setButtonEnabled(sbtn, false)
                    }

                    val doubleBtn = it.findViewById<TextView>(R.id.option_double_choice_tv)
                    doubleBtn?.let { dbtn ->
                        //先隐藏，然后用单选对应处理
                        dbtn.makeGone()
                        setButtonEnabled(dbtn, false)
                    }

                    //获取页面中添加的A,B,C,D...的控件
                    val recyclerView = it.findViewById<RecyclerView>(R.id.dialog_listening_select_option_recyclerview)
                    recyclerView?.let { rv ->
                        val listInit = mutableListOf<Int>()
                        // For example, optionCount 4 gives the items [0, 1, 2, 3]. A null count
                        // leaves the list empty.
                        bean.optionCount?.let { count ->
                            repeat(count) {
                                listInit.add(it)
                            }
                        }

                        rv.layoutManager = LinearLayoutManager(context!!)
                        val optionAdapter = ListeningSelectOptionAdapter(
                            context!!, listInit, bean.optionCountType,
                            2, R.layout.dialog_option_horizontal_recyclerview_item_layout, null
                        )
                        // Sets the button text to the chosen letter and its option. It then adds
                        // the converted pick, enables the button, sends the list and clears it.
                        optionAdapter.callback = { beanChecked ->
                            bean?.let {
                                singleBtn?.text = when (beanChecked) {
                                    "A" -> "A(" + bean.options?.get(0) + ")"
                                    "B" -> "B(" + bean.options?.get(1) + ")"
                                    "C" -> "C(" + bean.options?.get(2) + ")"
                                    "D" -> "D(" + bean.options?.get(3) + ")"
                                    "E" -> "E(" + bean.options?.get(4) + ")"
                                    "F" -> "F(" + bean.options?.get(5) + ")"
                                    "G" -> "G(" + bean.options?.get(6) + ")"
                                    "H" -> "H(" + bean.options?.get(7) + ")"
                                    "I" -> "I(" + bean.options?.get(8) + ")"
                                    "J" -> "J(" + bean.options?.get(9) + ")"
                                    "K" -> "K(" + bean.options?.get(10) + ")"
                                    "L" -> "L(" + bean.options?.get(11) + ")"
                                    "M" -> "M(" + bean.options?.get(12) + ")"
                                    "N" -> "N(" + bean.options?.get(13) + ")"
                                    "O" -> "O(" + bean.options?.get(14) + ")"
                                    "P" -> "P(" + bean.options?.get(15) + ")"
                                    "Q" -> "Q(" + bean.options?.get(16) + ")"
                                    "R" -> "R(" + bean.options?.get(17) + ")"
                                    "S" -> "S(" + bean.options?.get(18) + ")"
                                    "T" -> "T(" + bean.options?.get(19) + ")"
                                    "U" -> "U(" + bean.options?.get(20) + ")"
                                    "V" -> "V(" + bean.options?.get(21) + ")"
                                    "W" -> "W(" + bean.options?.get(22) + ")"
                                    "X" -> "X(" + bean.options?.get(23) + ")"
                                    "Y" -> "Y(" + bean.options?.get(24) + ")"
                                    "Z" -> "Z(" + bean.options?.get(25) + ")"
                                    "AA" -> "AA(" + bean.options?.get(26) + ")"
                                    "BB" -> "BB(" + bean.options?.get(27) + ")"
                                    "CC" -> "CC(" + bean.options?.get(28) + ")"
                                    "DD" -> "DD(" + bean.options?.get(29) + ")"
                                    "EE" -> "EE(" + bean.options?.get(30) + ")"
                                    "FF" -> "FF(" + bean.options?.get(31) + ")"
                                    else -> beanChecked
                                }
                            }
                            answerList.add(beanChecked.transformSelectOption())

                            singleBtn?.isEnabled = true
                            singleBtn?.let { btn -> setButtonEnabled(btn, true) }

                            val json = gson.toJson(answerList)
                            sendSelectOption(json)
                            answerList.clear()
                        }
                        // Setting the adapter makes the option rows appear and wires up the pick
                        // callback above.
                        rv.adapter = optionAdapter

                    }
                }
            }
            optionDialog!!.show()
            return@runIfActivityAlive
        }

    }

    /**
     * Does nothing if the context is gone or params is null or empty. Otherwise it closes any open
     * picture dialog and shows params as the picture. Tapping the background closes the dialog and
     * clears the field. Any exception while building the dialog is printed and the call ends.
     */
    @JavascriptInterface
    fun openImgByApp(params: String?, JsCallCb: String?) {
        Log.d("JavascriptInterface", "openImgByApp: $params, $JsCallCb")
        if (!isContextAlive(context)) {
            return
        }

        if (params.isNullOrEmpty()) {
            return
        }

        pictureDialog?.let {
            if (pictureDialog!!.isShowing) {
                pictureDialog?.dismiss()
            }
        }

        try {
            pictureDialog = ShowPictureDialog(context!!, R.style.common_dialog_style)
            pictureDialog!!.showPicture(activity!!, params)
            val backgroundView = pictureDialog!!.findViewById<ConstraintLayout>(R.id.show_picture_background_layout)
            backgroundView?.setOnClickListener {
                pictureDialog!!.dismiss()
                pictureDialog = null
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns early if Gson yields null, which happens for empty input. The title is the analysis
     * heading plus numberStr. The analysis text is rendered as HTML, and the type label is hidden.
     */
    @JavascriptInterface
    fun openAnswerAnalysisByApp(json: String, JsCallCb: String?) {
        Log.d("JavascriptInterface", "openAnswerAnalysisByApp: $json, $JsCallCb")
        if (!isContextAlive(context)) {
            return
        }
        val bean = gson.fromJson(
            json,
            ListeningSelectOptionBean::class.java
        ) ?: return

        answerAnalysisDialog?.let {
            if (it.isShowing) {
                answerAnalysisDialog?.dismiss()
            }
        }

        answerAnalysisDialog = HomeBottomDialog(
            context!!, R.layout.dialog_reading_exercise_answer_analysis_layout,
            activity!!.window.windowManager.defaultDisplay.width
        ) {
            answerAnalysisDialog?.let {
                //Title
                val titleTv = it.findViewById<TextView>(R.id.reading_exercise_answer_analysis_title_tv)
                titleTv?.text = "答案解析Q${bean.numberStr}"

                //关闭按钮
                val closeView = it.findViewById<View>(R.id.back_layout)
                closeView?.setOnClickListener { v ->
                    answerAnalysisDialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                //类型Tv
                val typeTv = it.findViewById<View>(R.id.reading_exercise_detail_type_tv)
                typeTv?.makeGone()

                it.findViewById<View>(2131361930)?.makeGone()

                //内容TextView
                val contentTv = it.findViewById<TextView>(R.id.reading_exercise_detail_content_tv)
                contentTv?.text = Html.fromHtml(bean.analysis)
            }
        }
        answerAnalysisDialog!!.show()

    }

    /**
     * Returns true for every link, so the WebView never follows one by itself. An https link on
     * the same host as the exercise page is reloaded in this view. An https link to any other host
     * is sent to an ACTION_VIEW intent, and any failure is printed. Links with any other scheme
     * are dropped.
     */
    internal class ReadingWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.d("WebView_shouldOverrideUrl", "$url")
            if ("https".equals(Uri.parse(url).scheme, ignoreCase = true)) {
                if ("live.app.example".equals(Uri.parse(url).host, ignoreCase = true)) {
                    view.loadUrl(url)
                } else {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return true
        }
    }

    /**
     * pendingReload is cleared first so later onPageFinish calls skip this. It then sets the page
     * edit status, shows the time and restarts the timer.
     */
    private fun refreshAfterPageLoad() {
        pendingReload = null
        sendSetPageEditStatus()
        view?.findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
        startTimer()
    }
}
