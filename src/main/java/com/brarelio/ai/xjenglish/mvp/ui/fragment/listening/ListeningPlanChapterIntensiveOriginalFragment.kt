/*
 * Plays one text's audio with a MediaPlayer while an embedded WebView page shows the transcript,
 * and keeps the two in step. Native code drives the page through small evaluateJavascript
 * wrappers, and the page calls back through the @JavascriptInterface methods that initWebView
 * registers under the name "android". Once the page reports onPageFinish and pageInfo holds the
 * loaded data, listenPageInit hands the data over and its callback starts the first playback.
 * currentSentence, the seek bar progress and the started flag are shared by the playback,
 * navigation and web callbacks, and syncSentenceByProgress maps a position to a sentence through
 * audioWave. A second player handles word pronunciations, and both players share one audio focus
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.Manifest
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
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
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import android.support.v4.app.Fragment
import com.brarelio.ai.xjenglish.app.utils.requireView

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.app.utils.isContextAlive
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityValid
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBeanV13
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveDictateActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveFollowActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningWordDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.NoteInputDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeedPopupWindow
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WordDetailDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport

import java.io.IOException

import okhttp3.MultipartBody

/**
 * 精听原文页面
 */
class ListeningPlanChapterIntensiveOriginalFragment : Fragment() {

    /**
     * Registered over content_layout in onViewCreated, and it switches that area between the
     * loading and error states. Its reload listener calls getListeningIntensiveData again. Because
     * it is lateinit, nothing may call getListeningIntensiveData before onViewCreated has assigned
     * it; loadWhenVisible checks viewCreated for this reason.
     */
    lateinit var mLoadService: LoadService<*>
    /**
     * Filled by setArguments, and it becomes an empty string when the bundle has no "audioUrl".
     * initView later passes it to the sentence player as its data source.
     */
    lateinit var audioUrl: String
    /**
     * Created in onViewCreated; onDestroyView removes all of its pending callbacks and messages.
     */
    lateinit var userSeekHandler: Handler
    /**
     * Sent as "textId" in the word collection request and passed as an extra to the word detail,
     * dictation and follow screens.
     */
    var textId: Int = 0
    /**
     * Defaults to 1 and is overwritten in setArguments. A value of 2 changes the page URL and
     * hides keywords in onPageFinish, and a value of 2 or 8 hides the translate button.
     */
    var setId: Int = 1
        private set
    /**
     * Sent as the "cardId" form field when the exercise data is requested.
     */
    var cardId: Int = 0
        private set
    /**
     * Stays null until loaded data is assigned to it. While it is null, onPageFinish sends nothing
     * to the page and loadWhenVisible may request the data again.
     */
    var pageInfo: ListeningPracticePageInfoBean? = null
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. During that time the 500 ms
     * progress loop stops writing the player position into the seek bar, so it does not pull the
     * thumb back from under the finger.
     */
    var userSeeking = false
    /**
     * Set and cleared by setUserVisibleHint. loadWhenVisible resets it after it starts a request,
     * so one visibility event triggers at most one load.
     */
    private var visibleToUser = false
    /**
     * Set in onViewCreated so that loadWhenVisible never calls into views or mLoadService before
     * they exist.
     */
    private var viewCreated = false

    /**
     * Sleep timer created by startDurationTimer and cancelled in onDestroyView.
     */
    private var durationTimer: CountDownTimer? = null

    /**
     * Sent as the "setType" form field of the data request.
     */
    var type = 0
        private set

    /**
     * Main text audio player. It is reset in onDestroyView and released in onDestroy, so after
     * onDestroy it must not be used again.
     */
    val sentencePlayer: MediaPlayer = MediaPlayer()
    /**
     * Separate player for word pronunciations, so a word can be heard without losing the text
     * player's position.
     */
    private val wordPlayer: MediaPlayer = MediaPlayer()
    /**
     * Sentence used for prev/next navigation. Moving is done by looking up its index in
     * sentencesInfo, so it must be an element of that list (or equal to one) for the step to be
     * relative to it.
     */
    var currentSentence: ListeningPracticeQuestionSentencesInfoBean? = null

    //按播放进度查找句子下标
    var audioWave: TimelineIndex<ListeningPracticeQuestionSentencesInfoBean>? = null

    /**
     * Remaining plays allowed for a single sentence. Int.MAX_VALUE stands for no limit;
     * resetSinglePlayCount refills it from maxPlayCount.
     */
    var singlePlayCount = Int.MAX_VALUE
    /**
     * Last count received from the page, kept so resetSinglePlayCount can restore singlePlayCount
     * after a sentence change.
     */
    private var maxPlayCount = Int.MAX_VALUE
    /**
     * Pause timer between repeats of one sentence. It is cancelled whenever the count, the
     * interval or the sentence changes.
     */
    var intervalTimer: CountDownTimer? = null
    /**
     * Interval in milliseconds, converted from the seconds the page sends; for example "2" becomes
     * 2000.
     */
    var singlePlayInterval = 0L
        private set

    /**
     * Pronunciation icon tapped most recently. It is stored before playWordAudio runs so that
     * startAnimation and stopWordPlayback act on the same view.
     */
    var animationView: LottieAnimationView? = null

    /**
     * Kept so that a second tap can dismiss the window that is showing before a new one is built.
     */
    private var speedPopupWindow: SpeedPopupWindow? = null

    /**
     * Translation starts hidden and the original text starts shown. Each toggle sends 1 or 0 to
     * the page.
     */
    private var translationOpen = false
    private var originalLanguageOpen = true

    /**
     * True means single-sentence mode. The seek bar touch listener returns this value, so while it
     * is true every touch is consumed and the bar cannot be dragged.
     */
    var intensiveModeListenOpen = false
        private set

    val gson = Gson()

    /**
     * Set to true by onPageFinish, once the page has reported that it is ready.
     */
    var pageFinished = false
        private set

    /**
     * When true, it selects the first branch of the URL choice in initWebView, whatever setId
     * holds.
     */
    private var isListeningPlanChapterIntensive = false

    /**
     * Changed by the speed popup's callback. The player only receives the new speed the next time
     * startPlayback runs.
     */
    var currentPlaySpeed = 1.0f

    /**
     * False until the first startPlayback. While false, the listenPageInit callback starts
     * playback and the dictation and follow buttons do nothing. The first start also seeks to the
     * first sentence.
     */
    private var started = false

    /**
     * Exit confirmation dialog. onBackPressed returns at once while it is showing, so a second
     * back press does not stack a second dialog.
     */
    var dialog: Dialog? = null
        private set

    //通知H5切换正文字号
    fun changeTextFont(fontV1: Int) {
        // The font value is an Int placed directly into the script text. If the view is already
        // gone, the safe call skips the call, and the callback only logs the value the script
        // returns.
        val callFunction = "calling javascript:changeTextFont($fontV1)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:changeTextFont($fontV1)"
        ) { Log.i("evaluateJavascript", "changeTextFont($fontV1) $it") }
    }

    //获取原文-释义显隐状态js调用
    fun isShowKeyword(isShow: Int) {
        // The page receives 1 to show keywords and 0 to hide them; onPageFinish sends 0 when setId
        // is 2.
        val callFunction = "calling javascript:isShowKeyword($isShow)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:isShowKeyword($isShow)"
        ) { Log.i("evaluateJavascript", "isShowKeyword($isShow) $it") }
    }

    //获取原文-原文显隐状态js调用
    private fun isShowOrignalText(isShow: Int) {
        // Called only from onOriginalClick, which passes 1 while originalLanguageOpen is true.
        val callFunction = "calling javascript:isShowOrignalText($isShow)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:isShowOrignalText($isShow)"
        ) { Log.i("evaluateJavascript", "isShowOrignalText($isShow) $it") }
    }

    //获取原文-翻译显隐状态js调用
    private fun isShowTransform(isShow: Int) {
        // Called only from onTranslateClick, which passes 1 while translationOpen is true.
        val callFunction = "calling javascript:isShowTransform($isShow)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:isShowTransform($isShow)"
        ) { Log.i("evaluateJavascript", "isShowTransform($isShow) $it") }
    }

    //把页面数据传给H5初始化原文，完成后未播放过则开始播放
    internal fun listenPageInit(`object`: Any?) {
        // The object is serialized with Gson and inlined as the JavaScript argument. The
        // evaluateJavascript callback runs after the script has been evaluated, which is why the
        // first playback start is placed there and not right after the call.
        val data = gson.toJson(`object`)
        val callFunction = "calling javascript:listenPageInit($data)"
        Log.i("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:listenPageInit($data)"
        ) {
            Log.i("evaluateJavascript", "listenPageInit $it")
            if (!started) startPlayback()
        }
    }

    //释放截词后重置
    private fun resetSelectWordForWeb() {
        // Runs when the word dialog is dismissed, so that the selection made in the page is reset.
        val callFunction = "calling javascript:resetSelectWordForWeb()"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:resetSelectWordForWeb()"
        ) { Log.i("evaluateJavascript", "resetSelectWordForWeb() $it") }
    }

    //APP播放句子通知H5高亮显示并滚动位置
    internal fun setPlayAllForWeb(data: String) {
        // The data argument must already be a JSON literal, because it is pasted into the script
        // unchanged; the callers pass Gson output of a sentence bean.
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setPlayAllForWeb($data)"
        ) {
            Log.i("evaluateJavascript", "setPlayAllForWeb($data) $it")
        }
    }

    //播放/暂停状态
    private fun setPlayerStatusForWeb(isPlay: Boolean) {
        // The Kotlin Boolean turns into the JavaScript literal true or false in the script.
        val callFunction = "calling javascript:setPlayerStatusForWeb($isPlay)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setPlayerStatusForWeb($isPlay)"
        ) {
            Log.i("evaluateJavascript", "setPlayerStatusForWeb($isPlay) $it")
        }
    }

    //精听模式-单句/全文精听
    private fun swichIntensiveListenMode(intensiveModeListenOpen: Boolean) {
        // The page expects 1 for single-sentence mode and 0 for whole-text mode.
        val mode = if (intensiveModeListenOpen) 1 else 0
        val callFunction = "calling javascript:swichIntensiveListenMode($mode)"
        Log.d("evaluateJavascript", callFunction)
        view?.findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:swichIntensiveListenMode($mode)"
        ) { Log.i("evaluateJavascript", "swichIntensiveListenMode($mode) $it") }
    }

    //词汇卡片触发查词
    @JavascriptInterface
    fun showVocabularyCard(word: String?, eid: String?) {
        // JavaScript interface methods run on a WebView background thread, so the dialog work is
        // moved to the UI thread.
        Log.d("JavascriptInterface", "showVocabularyCard: $word, $eid")
        activity?.runOnUiThread { showWordDialog(word) }
    }

    /**
     * Pauses the text audio, parses the word JSON from the page into a SearchWordDetailBean, and
     * builds a bottom WordDetailDialog. The dialog has detail, collect and US/UK pronunciation
     * actions, and it resets the page's selection when it closes.
     */
    fun showWordDialog(word: String?) {
        //查单词前先暂停播放
        if (sentencePlayer.isPlaying) pausePlayback()
        // The JSON comes from the page unchanged through showVocabularyCard.
        val searchWordDetailBean =
            gson.fromJson(word, SearchWordDetailBean::class.java)
        // 0是已收藏,1是未收藏
        var collectStatus = if (searchWordDetailBean.isCollectStat) 0 else 1
        // The whole dialog is built only while the activity is still valid; otherwise nothing is
        // shown.
        activity?.runIfActivityValid {
            WordDetailDialog().apply {
                setContext(this@ListeningPlanChapterIntensiveOriginalFragment.activity)
                setLayoutId(R.layout.dialog_word)
                // Opens the word detail screen for the same text and word, then closes this
                // dialog.
                setClickListener(R.id.detail_tv) {
                    startActivity(
                        Intent(
                            this@ListeningPlanChapterIntensiveOriginalFragment.activity,
                            ListeningWordDetailActivity::class.java
                        )
                            .putExtra("textId", textId)
                            .putExtra("word", searchWordDetailBean.word)
                    )
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // Each phonetic row is hidden when its phonetic symbol text is empty and shown
                // otherwise. The lookups go through getDialog(), so a row that cannot be found
                // there is left as it is.
                val ukLayout = getDialog()?.findViewById<LinearLayout>(R.id.ukLayout)
                val usLayout = getDialog()?.findViewById<LinearLayout>(R.id.usLayout)
                if (searchWordDetailBean.phoneticSymbolUS.isEmptyText()) {
                    ukLayout?.visibility = View.GONE
                } else {
                    ukLayout?.visibility = View.VISIBLE
                }
                if (searchWordDetailBean.phoneticSymbolUK.isEmptyText()) {
                    usLayout?.visibility = View.GONE
                } else {
                    usLayout?.visibility = View.VISIBLE
                }
                setText(R.id.wordTV, searchWordDetailBean.word)
                paraphrases = searchWordDetailBean.paraphrases as ArrayList<SearchWordDetailBean.ParaphrasesBean>
                collected = searchWordDetailBean.isCollectStat
                setText(R.id.ukTV, "美${searchWordDetailBean.phoneticSymbolUS}")
                setText(R.id.usTV, "英${searchWordDetailBean.phoneticSymbolUK}")
                setClickListener(R.id.collectionTV) {
                    val viewCtv = it as CheckedTextView
                    // Posts textId, word and survival=collectStatus as a multipart form. On
                    // success, the response survival decides the label and toast. collectStatus is
                    // then set to the opposite code (1 gives 0, anything else gives 1), so the
                    // next tap sends the reverse request.
                    sendRequestFullWithDefaults(
                        this@ListeningPlanChapterIntensiveOriginalFragment.context,
                        ListeningService::class.java,
                        { service ->
                            service.changeUserWordsColtStat(
                                MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("textId", textId.toString())
                                    .addFormDataPart("word", searchWordDetailBean.word)
                                    .addFormDataPart("survival", collectStatus.toString())
                                    .build()
                            )
                        },
                        { result ->
                            viewCtv.toggle()
                            // For example, if the response has survival 1, the label becomes "已收藏"
                            // and collectStatus becomes 0. A later tap then sends survival=0.
                            if (result.survival == 1) {
                                viewCtv.text = "已收藏"
                                ToastUtils.showCenterToast(this@ListeningPlanChapterIntensiveOriginalFragment.context, "收藏成功")
                                collectStatus = 0
                            } else {
                                viewCtv.text = "收藏"
                                ToastUtils.showCenterToast(this@ListeningPlanChapterIntensiveOriginalFragment.context, "取消收藏成功")
                                collectStatus = 1
                            }
                        }
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // The tapped view is stored as animationView before playing, so that completion or
                // stopping cancels the animation on that same icon.
                setClickListener(R.id.usIV) {
                    animationView = it as LottieAnimationView
                    playWordAudio(searchWordDetailBean.audioUrlUS)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                setClickListener(R.id.ukIV) {
                    animationView = it as LottieAnimationView
                    playWordAudio(searchWordDetailBean.audioUrlUK)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // Shown with the "dialog_type_bottom" tag. The dismiss listener is set after show,
                // through getDialog().
                show("dialog_type_bottom")
                getDialog()?.setOnDismissListener {
                    // 释放H5截词后重置
                    resetSelectWordForWeb()
                }
            }
        }
        // Set on each dialog opening. When a word finishes, the player is stopped and reset, the
        // icon animation stops and audio focus is given up.
        wordPlayer.setOnCompletionListener {
            stopWordPlayback()
        }
    }

    /**
     * 显示播放速度选择弹窗
     */
    @SensorsDataInstrumented
    private fun onPlaySpeedClick(v: View) {
        // PlaybackParams speed control needs API 23, which is why onViewCreated also hides the
        // speed entry below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        //如果在显示，则取消显示
        if (speedPopupWindow?.isShowing == true) speedPopupWindow?.dismiss()
        val speedLayout: LinearLayout = requireView().findViewById(R.id.play_speed_layout)
        val window = SpeedPopupWindow(context, currentPlaySpeed) { currentPlaySpeed = it }
        speedPopupWindow = window
        //先测量弹窗自身尺寸，WRAP_CONTENT时不限制
        val widthMode =
            if (window.width == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
            else View.MeasureSpec.EXACTLY
        // With UNSPECIFIED, the size part of the spec is only a hint, so a WRAP_CONTENT window
        // measures to its content.
        val heightMode =
            if (window.height == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
            else View.MeasureSpec.EXACTLY
        // The popup content has not been laid out yet, so it is measured here to get
        // measuredHeight for the offset below.
        window.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(window.width), widthMode),
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(window.height), heightMode)
        )
        //弹窗显示位置
        if (!window.isShowing) {
            //弹窗显示在View上方(-弹窗高度-View高度)
            val yOffset = -window.contentView.measuredHeight - speedLayout.height
            // showAsDropDown places the popup under the anchor, so the offset lifts it by its own
            // height plus the anchor's height. For example, a 120 px popup over a 40 px layout
            // gets yOffset -160, and its bottom edge lands on the layout's top edge.
            PopupWindowCompat.showAsDropDown(
                speedPopupWindow!!,
                speedLayout,
                0,
                yOffset,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            )
        }
    }

    /**
     * 显示、隐藏单句翻译
     */
    @SensorsDataInstrumented
    private fun onTranslateClick(v: View) {
        // Flips the flag, tells the page, and swaps the icon to the checked or unchecked drawable.
        translationOpen = !translationOpen
        isShowTransform(if (translationOpen) 1 else 0)
        requireView().findViewById<TextView>(R.id.translate_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            resources.getDrawable(if (translationOpen) R.mipmap.ic_translate_checked else R.mipmap.ic_translate_check),
            null, null
        )
    }

    /**
     * 显示、隐藏原文
     */
    @SensorsDataInstrumented
    private fun onOriginalClick(v: View) {
        // The same toggle pattern as translation, but it starts from the shown state.
        originalLanguageOpen = !originalLanguageOpen
        isShowOrignalText(if (originalLanguageOpen) 1 else 0)
        requireView().findViewById<TextView>(R.id.original_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            resources.getDrawable(if (originalLanguageOpen) R.mipmap.ic_checked else R.mipmap.ic_check),
            null, null
        )
    }

    /**
     * 开启、关闭精听模式：单句精听、全文精听
     */
    @SensorsDataInstrumented
    private fun onLoopModeClick(v: View) {
        // Entering single-sentence mode resyncs currentSentence from the seek bar, so that the
        // mode starts on the sentence under the current position. Leaving the mode only updates
        // the label and icon.
        intensiveModeListenOpen = !intensiveModeListenOpen
        swichIntensiveListenMode(intensiveModeListenOpen)
        if (intensiveModeListenOpen) {
            //单句精听模式开启时，立即聚焦到当前单句
            syncSentenceByProgress(requireView().findViewById<SeekBar>(R.id.seek_bar).progress)
            requireView().findViewById<TextView>(R.id.loop_mode_tv).text = "单句精听"
            requireView().findViewById<TextView>(R.id.loop_mode_tv)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.ic_single_loop_listen),
                    null, null
                )
        } else {
            requireView().findViewById<TextView>(R.id.loop_mode_tv).text = "全文精听"
            requireView().findViewById<TextView>(R.id.loop_mode_tv)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.ic_full_loop_listen),
                    null, null
                )
        }
    }

    /**
     * 展开、收起工具箱布局
     */
    @SensorsDataInstrumented
    private fun onToolboxToggleClick(v: View) {
        // The tools layout's current visibility decides the direction. Collapsing shows
        // bottom_cover_iv. Expanding makes it INVISIBLE, so it keeps its space in the layout.
        val isShowTools =
            requireView().findViewById<LinearLayout>(R.id.bottom_tools_layout).visibility == View.VISIBLE
        if (isShowTools) {
            requireView().findViewById<TextView>(R.id.show_toolbox_tv).text = "展开"
            requireView().findViewById<TextView>(R.id.show_toolbox_tv)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.ic_arrow_up),
                    null, null
                )
            view?.findViewById<ImageView>(R.id.bottom_cover_iv)?.makeVisible()
            requireView().findViewById<LinearLayout>(R.id.bottom_tools_layout).makeGone()
        } else {
            requireView().findViewById<TextView>(R.id.show_toolbox_tv).text = "收起"
            requireView().findViewById<TextView>(R.id.show_toolbox_tv)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.ic_arrow_down),
                    null, null
                )
            view?.findViewById<ImageView>(R.id.bottom_cover_iv)?.makeInvisible()
            requireView().findViewById<LinearLayout>(R.id.bottom_tools_layout).makeVisible()
        }
    }

    /**
     * 上一句：滚动到上一句，且播放上一句
     */
    @SensorsDataInstrumented
    private fun onPrevSentenceClick(v: View) {
        // The repeat count is refilled and any pending interval timer cancelled before moving, so
        // the new sentence starts with the full count.
        resetSinglePlayCount()
        // indexOf gives -1 when currentSentence is null or not in the list. Prev then gives -2,
        // which the check below rejects; from index 3 it gives 2.
        val index = pageInfo!!.sentencesInfo?.indexOf(currentSentence)?.minus(1) ?: return
        // Guards both ends: -1 at the first sentence, and size at the last sentence for next.
        if (index < 0 || index >= pageInfo!!.sentencesInfo!!.size) return
        val bean = pageInfo!!.sentencesInfo?.get(index) ?: return
        // A sentence without startTime stops the move with no change.
        val startTime = bean.startTime ?: return
        // Only seeks: a paused player stays paused. The player's seek-complete listener then moves
        // the seek bar to the new position.
        sentencePlayer.seekTo(startTime)
        currentSentence = bean
        val data = gson.toJson(currentSentence)
        // The page highlights and scrolls to the sentence from its JSON.
        setPlayAllForWeb(data)
    }

    /**
     * 下一句：滚动到下一句，且播放下一句
     */
    @SensorsDataInstrumented
    private fun onNextSentenceClick(v: View) {
        // Same steps as prev, but with +1. When currentSentence is null or not found, -1 + 1 gives
        // 0, so next jumps to the first sentence.
        resetSinglePlayCount()
        val index = pageInfo!!.sentencesInfo?.indexOf(currentSentence)?.plus(1) ?: return
        if (index < 0 || index >= pageInfo!!.sentencesInfo!!.size) return
        val bean = pageInfo!!.sentencesInfo?.get(index) ?: return
        val startTime = bean.startTime ?: return
        sentencePlayer.seekTo(startTime)
        currentSentence = bean
        val data = gson.toJson(currentSentence)
        setPlayAllForWeb(data)
    }

    /**
     * 跳转H5听写界面
     */
    @SensorsDataInstrumented
    private fun onDictationClick(v: View) {
        // Ignored until the first playback has started. Otherwise it pauses the audio and opens
        // the dictation screen for this textId.
        if (!started) return
        // 暂停播放
        if (sentencePlayer.isPlaying) pausePlayback()
        startActivity(
            Intent(context, ListeningIntensiveDictateActivity::class.java)
                .putExtra("textId", textId)
        )
    }

    /**
     * 跳转跟读界面
     */
    @SensorsDataInstrumented
    private fun onFollowClick(v: View) {
        // Also needs a first playback. It asks for storage and record-audio permission, and only
        // opens the follow screen once both are granted.
        if (!started) return
        // 暂停播放
        if (sentencePlayer.isPlaying) pausePlayback()
        PermissionUtil.requestPermission(
            object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    startActivity(
                        Intent(context, ListeningIntensiveFollowActivity::class.java)
                            .putExtra("textId", textId)
                    )
                }

                // An ordinary denial (without "never ask again") leaves the screen as it is, with
                // no message.
                override fun onRequestPermissionFailure(permissions: List<String>) {
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    // The helper is captured by reference in OnSetting and assigned before the
                    // dialog can be shown, so the settings button reaches a non-null helper.
                    var requestPermissionDialog: RequestPermissionDialog? = RequestPermissionDialog(v.context)
                    var permissionSettingsHelper: PermissionSettingsHelper? = null
                    requestPermissionDialog?.setPermissionListener(object :
                        RequestPermissionDialog.PermissionListener {
                        override fun OnSetting() {
                            requestPermissionDialog?.dismiss()
                            permissionSettingsHelper?.launchAppSettings()
                        }

                        override fun OnCancel() {
                            requestPermissionDialog?.dismiss()
                        }
                    })
                    permissionSettingsHelper = PermissionSettingsHelper(v.context)
                    // The first matching entry decides the dialog type: 2 for record audio, 3 for
                    // storage. Either way the dialog is shown at most once and the loop ends.
                    for (permission in permissions) {
                        if (permission.contains(
                                Manifest.permission.RECORD_AUDIO,
                                ignoreCase = true
                            )
                        ) {
                            requestPermissionDialog?.setPermissionType(2)
                            requestPermissionDialog?.show()
                            return
                        }
                        if (permission.contains(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                ignoreCase = true
                            )
                        ) {
                            requestPermissionDialog?.setPermissionType(3)
                            requestPermissionDialog?.show()
                            break
                        }
                    }
                }
            },
            RxPermissions(activity!!),
            ArmsUtils.obtainAppComponentFromContext(activity!!).rxErrorHandler(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 开始播放或从当前进度继续播放
     */
    fun startPlayback() {
        // Any word pronunciation is stopped first, so only one player sounds at a time.
        if (wordPlayer.isPlaying) stopWordPlayback()
        // On API 23+, the chosen speed goes into the player's PlaybackParams. A failure is
        // reported through CrashReport and playback continues without the speed change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                sentencePlayer.playbackParams = sentencePlayer.playbackParams.setSpeed(currentPlaySpeed)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        //首次播放时从第一句开始，并通知H5高亮第一句
        if (!started) {
            // First start: seek to the first sentence's startTime, or 0 when there are no
            // sentences, and resync the current sentence. The page is told to highlight that
            // sentence; with no sentences Gson sends null.
            started = true
            val tempSentence = pageInfo?.sentencesInfo?.getOrNull(0)
            val progress = tempSentence?.startTime ?: 0
            //第一句开始播放
            sentencePlayer.seekTo(progress)
            //按进度同步当前句子
            syncSentenceByProgress(progress)
            // Posted onto the play button, so the page call runs on the UI thread in a later
            // message-loop pass.
            view?.findViewById<ImageView>(R.id.play_button)?.post {
                setPlayAllForWeb(gson.toJson(tempSentence))
            }
        } else {
            // Later starts resync from the seek bar, so a seek made while paused picks the correct
            // sentence.
            syncSentenceByProgress(requireView().findViewById<SeekBar>(R.id.seek_bar).progress)
        }
        // If start throws, the error is reported, a toast is shown and the host activity is
        // finished.
        try {
            sentencePlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(context, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            activity?.finish()
        }
        // Focus is requested after each start, using the transient-gain mode from
        // requestAudioFocus.
        requestAudioFocus(context)
        // During playback the button shows ic_play; pausePlayback and completion switch it to
        // ic_pause.
        view?.findViewById<ImageView>(R.id.play_button)?.post {
            view?.findViewById<ImageView>(R.id.play_button)
                ?.setImageResource(R.mipmap.ic_play)
        }
        setPlayerStatusForWeb(true)
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        // The icon is set directly and again in a posted task, and the page status is sent from
        // that posted task, so the web call runs on the UI thread.
        sentencePlayer.pause()
        view?.findViewById<ImageView>(R.id.play_button)
            ?.setImageResource(R.mipmap.ic_pause)
        view?.findViewById<ImageView>(R.id.play_button)?.post {
            view?.findViewById<ImageView>(R.id.play_button)
                ?.setImageResource(R.mipmap.ic_pause)
            setPlayerStatusForWeb(false)
        }
    }

    /**
     * 取消单句间隔计时，并恢复单句播放次数
     */
    fun resetSinglePlayCount() {
        // Called before any sentence change, so that a pending interval timer cannot act on the
        // old sentence.
        intervalTimer?.cancel()
        singlePlayCount = maxPlayCount
    }

    // H5传入的单句播放次数，不大于0时不限制
    @JavascriptInterface
    fun singlePlayCount(countString: String, createTimestamp: String?) {
        Log.d(
            "JavascriptInterface",
            "singlePlayCount: $countString, $createTimestamp"
        )
        // Parsing failures become 0, and any value of 0 or below means no limit. For example, "3"
        // gives 3, while "0", "-1" and "x" give Int.MAX_VALUE.
        this.singlePlayCount = countString.toIntOrNull() ?: 0
        if (this.singlePlayCount <= 0) this.singlePlayCount = Int.MAX_VALUE
        // The parsed count is stored as both the current and the maximum count, and any running
        // interval is cancelled so the new setting starts clean.
        maxPlayCount = this.singlePlayCount
        intervalTimer?.cancel()
    }

    // H5传入的单句播放间隔，单位秒
    @JavascriptInterface
    fun singlePlayInterval(interval: String, createTimestamp: String?) {
        Log.d(
            "JavascriptInterface",
            "singlePlayInterval: $interval, $createTimestamp"
        )
        // Seconds to milliseconds: "5" becomes 5000, and unparsable text becomes 0.
        this.singlePlayInterval = (interval.toLongOrNull() ?: 0L) * 1000
        intervalTimer?.cancel()
    }

    //供H5 调用,H5页面初始化完成
    @JavascriptInterface
    fun onPageFinish(data: String?, action: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $data, $action")
        // If pageInfo has already loaded, the data is pushed and keyword visibility applied at
        // once; otherwise onPageFinish sends nothing.
        pageFinished = true
        activity?.runIfActivityValid {
            if (pageInfo != null) {
                listenPageInit(pageInfo)
                isShowKeyword(if (setId == 2) 0 else 1)
            }
        }
    }

    //供H5 调用,单句菜单播放
    @JavascriptInterface
    fun playOnSelectByApp(data: String?, action: String?) {
        Log.d("JavascriptInterface", "playOnSelectByApp: $data, $action")
        // Returns when the context is gone, when the JSON has no startTime, or when it parses to
        // null.
        if (!isContextAlive(context)) return
        val bean = gson.fromJson(data, ListeningPracticeQuestionSentencesInfoBean::class.java)
        if (bean?.startTime == null) return
        currentSentence = bean
        // The seek bar is moved before the player seeks. If audio is already playing, it simply
        // continues from the new point; otherwise playback is started in a posted task. Exceptions
        // are only printed.
        view?.findViewById<SeekBar>(R.id.seek_bar)?.progress = bean.startTime!!
        try {
            sentencePlayer.seekTo(bean.startTime!!)
            //未在播放时开始播放
            if (sentencePlayer.isPlaying) return
            view?.findViewById<SeekBar>(R.id.seek_bar)?.post { startPlayback() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //供H5 调用,跳转到指定播放进度
    @JavascriptInterface
    fun setMediaPlayProgress(progress: Int, action: String?) {
        Log.d("JavascriptInterface", "setMediaPlayProgress: $progress, $action")
        if (!isContextAlive(context)) return
        // The current sentence follows the jump only in single-sentence mode; progress is in
        // milliseconds, as MediaPlayer.seekTo expects.
        if (intensiveModeListenOpen) syncSentenceByProgress(progress)
        view?.findViewById<SeekBar>(R.id.seek_bar)?.progress = progress
        try {
            sentencePlayer.seekTo(progress)
            if (sentencePlayer.isPlaying) return
            view?.findViewById<SeekBar>(R.id.seek_bar)?.post { startPlayback() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty URL is ignored. Otherwise the text audio is paused, any earlier word is stopped,
     * and the word player is reset, loaded and started. prepare() is synchronous and blocks the
     * calling thread until the source is ready. Only IOException is caught.
     */
    fun playWordAudio(audioUrl: String) {
        if (audioUrl.isEmptyText()) return
        if (sentencePlayer.isPlaying) pausePlayback()
        if (wordPlayer.isPlaying) stopWordPlayback()
        try {
            wordPlayer.reset()
            wordPlayer.setDataSource(audioUrl)
            wordPlayer.prepare()
            wordPlayer.start()
            startAnimation(animationView)
            requestAudioFocus(context)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * reset() returns the player to the idle state, which setDataSource requires before the next
     * word can be loaded.
     */
    fun stopWordPlayback() {
        wordPlayer.stop()
        wordPlayer.reset()
        stopAnimation(animationView)
        abandonAudioFocus()
    }

    /**
     * A null view is skipped, and the animation starts only while the activity is valid.
     */
    fun startAnimation(anim: LottieAnimationView?) {
        if (anim != null) {
            activity?.runIfActivityValid {
                anim.playAnimation()
            }
        }
    }

    fun stopAnimation(anim: LottieAnimationView?) {
        activity?.runIfActivityValid {
            anim?.cancelAnimation()
        }
    }

    //供H5 调用,原文上选择加入文章笔记
    @JavascriptInterface
    fun noteOnSelectByApp(json: String, action: String?) {
        // The player is paused directly, not through pausePlayback, so setPlayerStatusForWeb is
        // not sent here. Then the stored note for the sentence is requested, and an input dialog
        // opens prefilled with it.
        Log.i("evaluateJavascript", "note=======$json....$action")
        //点击H5原文后显示笔记弹窗，并暂停页面上的播放内容
        sentencePlayer.pause()
        view?.findViewById<ImageView>(R.id.play_button)?.post {
            view?.findViewById<ImageView>(R.id.play_button)
                ?.setImageResource(R.mipmap.ic_pause)
        }
        val collectNoteInfoBean =
            gson.fromJson(json, ListeningPracticeQuestionSentencesInfoBean::class.java)
        sendRequestFullWithDefaults(
            context,
            ListeningService::class.java,
            NoteSentenceRequest(collectNoteInfoBean),
            { noteInfo ->
                NoteInputDialog().apply {
                    setContext(this@ListeningPlanChapterIntensiveOriginalFragment.context)
                    setTextById(R.id.tv_note_question, "原句：${collectNoteInfoBean.english}")
                    setEditTextById(R.id.et_note, noteInfo.currentNote)
                    // The dialog is captured here so the submit listener can hand it to
                    // NoteSelectListener.
                    val dialog = this
                    setEtListener(object : NoteInputDialog.OnNoteSubmitListener {
                        override fun onSubmit(text: String) {
                            // Empty text is rejected with a toast and the dialog stays open; any
                            // other text goes to NoteSelectListener together with this fragment,
                            // the sentence and the dialog.
                            if (text.isEmpty()) {
                                ToastUtils.showCenterToast(
                                    this@ListeningPlanChapterIntensiveOriginalFragment.context,
                                    "您还未输入笔记，无法保存"
                                )
                            } else {
                                NoteSelectListener(this@ListeningPlanChapterIntensiveOriginalFragment, collectNoteInfoBean, dialog).onSubmit(text)
                            }
                        }
                    })
                    show()
                }
            }
        )
    }

    //供H5 调用,收藏句子
    @JavascriptInterface
    fun collectionOnSelectByApp(json: String, action: String?) {
        // The parsed sentence is passed to CollectionOnSelectByAppLambda as the request. The toast
        // reads currentStatus: "0" reports removal, and anything else reports collection.
        val bean = gson.fromJson(json, ListeningPracticeQuestionSentencesInfoBean::class.java)
        sendRequestFullWithDefaults(
            context,
            ListeningService::class.java,
            CollectionOnSelectByAppLambda(bean),
            {
                ToastUtils.showCenterToast(context, if (it.currentStatus == "0") "取消收藏成功" else "收藏成功")
            }
        )
    }

    /**
     * 显示当前句子序号
     */
    fun updateSentenceIndex(index: Int) {
        // The zero-based index is shown one-based over the sentence count; for example, index 4 of
        // 12 sentences shows "5/12句", and a missing list shows a count of 0.
        view?.findViewById<TextView>(R.id.sentence_index_tv)?.text =
            "${index + 1}/${pageInfo?.sentencesInfo?.size ?: 0}句"
    }

    /**
     * 退出确认弹窗，弹出时暂停播放，继续学习时恢复
     */
    fun onBackPressed() {
        // Returns while the dialog is already showing. It pauses audio only if it was playing and
        // remembers that, so "继续学习" resumes only audio that this call paused.
        if (dialog?.isShowing == true) return
        var mediaPlayerPaused = false
        if (sentencePlayer.isPlaying) {
            sentencePlayer.pause()
            mediaPlayerPaused = true
        }
        // Requires the fragment to be attached, since both context and activity are dereferenced
        // with !!.
        val dialogContext = context!!
        val width = activity!!.window.windowManager.defaultDisplay.width
        dialog =
                HomeBottomDialog(dialogContext, R.layout.dialog_bottom_shared, width) {
                    dialog?.findViewById<TextView>(R.id.negative_tv)
                        ?.setText("保存并退出")

                    dialog?.findViewById<TextView>(R.id.positive_tv)
                        ?.setText("继续学习")

                    dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                        activity!!.finish()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                        dialog?.dismiss()
                        if (mediaPlayerPaused) {
                            mediaPlayerPaused = false
                            // Resumes the player directly, not through startPlayback, so the play
                            // icon and the page status are not changed here.
                            sentencePlayer.start()
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialog?.setCancelable(true)
                    dialog?.setCanceledOnTouchOutside(true)
                }

        dialog?.let {
            try {
                // Exceptions from show, such as a window that is no longer valid, are only
                // printed.
                it.show()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads audioUrl synchronously, then wires completion, seek, error, progress and seek-bar
     * handling. It needs audioUrl from setArguments and a created view. A load failure shows a
     * toast and finishes the activity, but the method still runs on.
     */
    fun initView() {
        try {
            sentencePlayer.reset()
            //播放音频，初始化设置
            sentencePlayer.setDataSource(audioUrl)
            sentencePlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(context, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            activity?.finish()
        }
        // Read once after prepare and captured by the listeners below as the seek bar's maximum in
        // milliseconds.
        val duration = sentencePlayer.duration
        // Shared with the listeners below. After a player error it becomes false, and from then on
        // the progress loop and drag-to-seek stop touching the player.
        var isPrepared = true
        // At the end of the audio the player rewinds to 0, shows the paused icon and tells the
        // page that playback has stopped.
        sentencePlayer.setOnCompletionListener {
            sentencePlayer.seekTo(0)
            view?.findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ic_pause)
            setPlayerStatusForWeb(false)
        }

        // After each seek, the bar is set to the player's actual position, which may differ from
        // the requested one.
        sentencePlayer.setOnSeekCompleteListener {
            requireView().findViewById<SeekBar>(R.id.seek_bar).progress =
                it.currentPosition
        }

        // Returning false means MediaPlayer will also call the completion listener, so the rewind
        // and stopped-status steps above follow an error.
        sentencePlayer.setOnErrorListener { _, what, extra ->
            Log.e("mediaPlayer", "mediaPlayer onError $what $extra")
            sentencePlayer.reset()
            isPrepared = false
            setPlayerStatusForWeb(false)
            false
        }

        //每500ms刷新一次进度条
        val progressRunnable = object : Runnable {
            // The loop ends for good once the context or view is gone, because it then returns
            // without posting itself again. Otherwise it copies the position into the seek bar
            // while playing, and not while the user is dragging.
            override fun run() {
                if (!isContextAlive(context) || view == null) return
                synchronized(this@ListeningPlanChapterIntensiveOriginalFragment) {
                    if (!userSeeking && sentencePlayer.isPlaying && isPrepared) {
                        requireView().findViewById<SeekBar>(R.id.seek_bar).progress =
                            sentencePlayer.currentPosition
                    }
                    // Reposts itself every 500 ms through the seek bar's handler, so updates run
                    // on the UI thread.
                    requireView().findViewById<SeekBar>(R.id.seek_bar).postDelayed(this, 500)
                }
            }
        }
        // The bar starts at 0 with a maximum equal to the duration in milliseconds. The thumb
        // drawable comes from TimeThumbView, which draws the position and the total time.
        view?.findViewById<SeekBar>(R.id.seek_bar)?.progress = 0
        //进度条UI
        view?.findViewById<SeekBar>(R.id.seek_bar)?.max = duration
        view?.findViewById<TimeThumbView>(R.id.time_thumb_view)
            ?.updateValue(
                requireView().findViewById<SeekBar>(R.id.seek_bar).progress,
                duration
            )
        view?.findViewById<SeekBar>(R.id.seek_bar)?.thumb =
            view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2
        // Starts the 500 ms progress loop.
        requireView().findViewById<SeekBar>(R.id.seek_bar).post(progressRunnable)

        // Without a window the method returns here, and the hint placement, touch, seek bar and
        // button listeners below are not set.
        val screenWidth = activity?.window?.windowManager?.defaultDisplay?.width ?: return

        //播放进度Thumb的实时进度时间View布局
        val seekBarY =
            requireView().findViewById<SeekBar>(R.id.seek_bar).y.toInt() +
                requireView().findViewById<SeekBar>(R.id.seek_bar).top +
                requireView().findViewById<ConstraintLayout>(R.id.player_layout).top +
                requireView().findViewById<ConstraintLayout>(R.id.bottom_layout).top
        // The seek bar's y, its top and the tops of the two containing layouts are summed to get
        // its vertical position. The hint is placed its own height plus 18 dp above that.
        requireView().findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view).y =
            seekBarY.toFloat() - requireView().findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view).height - DensityUtils.dp2px(
                context,
                18F
            )
        //单句精听模式下不能拖动进度条
        requireView().findViewById<SeekBar>(R.id.seek_bar).setOnTouchListener { _, _ ->
            intensiveModeListenOpen
        }
        view?.findViewById<SeekBar>(R.id.seek_bar)
            ?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Each progress change redraws the time thumb. Only while the user drags is the
                // hint moved horizontally, and the duration > 0 check avoids dividing by zero.
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    view?.findViewById<TimeThumbView>(R.id.time_thumb_view)
                        ?.updateValue(progress, duration)
                    seekBar?.thumb = view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2
                    // For example, progress 30000 ms of a 120000 ms track on a 1080 px wide screen
                    // puts the hint at x = 270.
                    if (fromUser && duration > 0) {
                        view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.x =
                            progress.toFloat() / duration * screenWidth
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    userSeeking = true
                    view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.makeVisible()
                }

                // Seeks only after the user lets go, and only while the player is still prepared;
                // a null seek bar seeks to 0.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    userSeeking = false
                    view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.makeGone()
                    if (isPrepared) sentencePlayer.seekTo(seekBar?.progress ?: 0)
                }
            })

        //点击播放/暂停
        view?.findViewById<ImageView>(R.id.play_button)
            ?.setOnClickListener {
                onPlayButtonClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        //点击倍速入口，展示弹窗
        view?.findViewById<LinearLayout>(R.id.play_speed_layout)
            ?.setOnClickListener {
                onPlaySpeedClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    /**
     * Returns with no change when audioWave is not set. The index from findIndexAt is applied to
     * the sentences sorted by startTime, not to the list order; null startTimes sort first. An
     * index outside the list sets currentSentence to null.
     */
    fun syncSentenceByProgress(progress: Int) {
        val timeline = audioWave ?: return
        val index = timeline.findIndexAt(progress)
        currentSentence = pageInfo?.sentencesInfo?.sortedBy { it.startTime }?.getOrNull(index)
    }

    /**
     * Toggles between startPlayback and pausePlayback according to whether the sentence player is
     * playing.
     */
    @SensorsDataInstrumented
    private fun onPlayButtonClick(v: View) {
        // 播放/暂停
        if (!sentencePlayer.isPlaying) {
            startPlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Runs after layout, through a post in onViewCreated. It measures the time thumb and pads the
     * seek bar by half its width on both sides, so the thumb is not clipped at either end.
     */
    private fun initSeekBarThumb() {
        view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(0, 0)
        val realThumbWidth =
            view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.measuredWidth
                ?: return
        requireView().findViewById<SeekBar>(R.id.seek_bar).setPadding(
            realThumbWidth / 2,
            0,
            realThumbWidth / 2,
            0
        )
        view?.findViewById<SeekBar>(R.id.seek_bar)?.thumb =
            view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2
    }

    /**
     * Permanent and transient focus loss both pause the text audio and stop any word
     * pronunciation. Gaining focus and ducking are not handled, so playback does not resume by
     * itself.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (!isContextAlive(context)) return@OnAudioFocusChangeListener
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (sentencePlayer.isPlaying) pausePlayback()
                if (!wordPlayer.isPlaying) return@OnAudioFocusChangeListener
                stopWordPlayback()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (sentencePlayer.isPlaying) pausePlayback()
                if (!wordPlayer.isPlaying) return@OnAudioFocusChangeListener
                stopWordPlayback()
            }
        }
    }

    //系统音频服务
    private var audioManager: AudioManager? = null

    /**
     * audioManager is only created in requestAudioFocus, so before any request this does nothing.
     */
    fun abandonAudioFocus() {
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(focusListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frg_word_original, container, false)
    }

    /**
     * Clears the handler, gives up focus and resets the sentence player to idle, so initView must
     * load and prepare it again before the next playback. Then the sleep timer is cancelled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        userSeekHandler.removeCallbacksAndMessages(null)
        abandonAudioFocus()
        try {
            sentencePlayer.reset()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        durationTimer?.cancel()
    }

    /**
     * Both players are released here and cannot be used afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            sentencePlayer.release()
            wordPlayer.release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The manager is created lazily from the given context. A null context throws inside the try
     * block, and no focus is requested. The request asks for transient gain on the music stream.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initWebView() {
        val settings = requireView().findViewById<WebView>(R.id.web_view).settings
        settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.web_view)
            .addJavascriptInterface(this, "android")
        requireView().findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
        requireView().findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
        requireView().findViewById<WebView>(R.id.web_view).settings.setDomStorageEnabled(true)
        requireView().findViewById<WebView>(R.id.web_view).settings.setDatabaseEnabled(true)
        CookieManager.getInstance().setAcceptCookie(true)
        requireView().findViewById<WebView>(R.id.web_view).settings.cacheMode =
            WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false)
        settings.setPluginState(WebSettings.PluginState.ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // isListeningPlanChapterIntensive is checked before setId, and only setId 2 gets the extra
        // query parameter.
        val url =
                if (isListeningPlanChapterIntensive)
                    "https://live.app.example/live/h5/listening?saveWord=not&pageType=listen&pageIndex=0"
                else if (setId == 2)
                    "https://live.app.example/live/h5/listening?saveWord=not&pageType=listen&pageIndex=0&payCate=jiufen"
                else
                    "https://live.app.example/live/h5/listening?saveWord=not&pageType=listen&pageIndex=0"

        val uriBuilder = Uri.parse(url).buildUpon()
        // appendQueryParameter changes the builder itself, so the discarded toString() result does
        // not matter. The version is added only when the URL does not already have one.
        if (Uri.parse(url).getQueryParameter("version").isEmptyText()) {
            uriBuilder.appendQueryParameter("version", "154").toString()
        }
        // The stored token, or an empty string when none is stored, is appended to every page URL.
        uriBuilder.appendQueryParameter("token", SpUtils.getString(context!!, "token", ""))
        val pageUrl = uriBuilder.toString()

        requireView().findViewById<WebView>(R.id.web_view).run {
            loadUrl(pageUrl)
            SensorsDataAutoTrackHelper.loadUrl(this, pageUrl)
        }

        requireView().findViewById<WebView>(R.id.web_view).webChromeClient =
            object : WebChromeClient() {
                // Page alerts are shown as a native dialog that cannot be cancelled, and OK
                // confirms the JsResult. Returning true tells the WebView the alert has been
                // handled, so it does not show its own.
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    (activity)?.let {
                        val builder = AlertDialog.Builder(it)
                        builder.setTitle("提示")
                        builder.setMessage(message)
                        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                            result?.confirm()
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        }
                        builder.setCancelable(false) // 点击对话框以外的区域是否让对话框消失
                        val dialog = builder.create()// 创建对话框
                        dialog.show()// 显示对话框
                    }
                    return true
                }
            }

        // Setting a WebViewClient keeps navigations inside this WebView and out of an external
        // browser.
        requireView().findViewById<WebView>(R.id.web_view).webViewClient = WebPageLogClient()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Order matters here. LoadSir is registered before the first getListeningIntensiveData,
     * because that call shows the loading state through mLoadService. The WebView is set up last,
     * after all controls are configured.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userSeekHandler = Handler()

        viewCreated = true

        // Posted so that the time thumb has been measured before the seek bar padding is taken
        // from its width.
        requireView().findViewById<SeekBar>(R.id.seek_bar).post {
            initSeekBarThumb()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<LinearLayout>(R.id.play_speed_layout).makeVisible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.play_speed_layout).makeGone()
        }

        // Loading and error states cover content_layout, and tapping the error state retries the
        // request.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(
                requireView().findViewById<ConstraintLayout>(R.id.content_layout),
                Callback.OnReloadListener { getListeningIntensiveData() })

        getListeningIntensiveData()

        // Previous and next start disabled here; their listeners are still attached below.
        requireView().findViewById<TextView>(R.id.prev_sentence_tv).isEnabled = false
        requireView().findViewById<TextView>(R.id.next_sentence_tv).isEnabled = false
        requireView().findViewById<TextView>(R.id.prev_sentence_tv)
            .setOnClickListener {
                onPrevSentenceClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.next_sentence_tv)
            .setOnClickListener {
                onNextSentenceClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.dictation_tv)
            .setOnClickListener {
                onDictationClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.follow_tv)
            .setOnClickListener {
                onFollowClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        // The translate button is hidden when setId is 2 or 8, but its listener is still attached.
        if (setId == 2 || setId == 8) {
            requireView().findViewById<TextView>(R.id.translate_tv)?.makeGone()
        }
        requireView().findViewById<TextView>(R.id.translate_tv)
            .setOnClickListener {
                onTranslateClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.original_tv)
            .setOnClickListener {
                onOriginalClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.loop_mode_tv)
            .setOnClickListener {
                onLoopModeClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        requireView().findViewById<TextView>(R.id.show_toolbox_tv).setOnClickListener {
            onToolboxToggleClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.tools_layout).setPadding(
            DensityUtils.dp2px(context, 35F),
            0,
            DensityUtils.dp2px(context, 35F),
            0
        )
        // Dictation and follow are hidden here, even though their listeners were attached above.
        requireView().findViewById<TextView>(R.id.dictation_tv)?.makeGone()

        requireView().findViewById<TextView>(R.id.follow_tv)?.makeGone()

        initWebView()

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Copies the bundle values into fields before the view exists. Bundle.getInt returns 0 for a
     * missing key, so each "?: 1" fallback applies only to a null bundle. For example, a bundle
     * without "setId" leaves setId at 0, not 1.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        audioUrl = bundle?.getString("audioUrl") ?: ""
        textId = bundle?.getInt("textId") ?: 0
        bundle?.getString("groupIds")
        setId = bundle?.getInt("setId") ?: 1
        cardId = bundle?.getInt("cardId") ?: 1
        type = bundle?.getInt("type") ?: 1
        isListeningPlanChapterIntensive = bundle?.getBoolean("isListeningPlanChapterIntensive") ?: false
    }

    /**
     * Shows the loading state, then posts cardId and setType. Success is handed to
     * ListeningIntensiveDataAction, but only while the context is alive. Failure shows the error
     * state, whose reload calls this method again. A null context leaves the loading state showing
     * with no request sent.
     */
    fun getListeningIntensiveData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        context?.let { ctx ->
            sendRequestFullWithDefaults(
                ctx,
                ListenPlanService::class.java,
                {
                    it.getPracQuesItemV13(
                        MultipartBody.Builder()
                            .addFormDataPart("cardId", cardId.toString())
                            .addFormDataPart("setType", type.toString())
                            .build()
                    )
                },
                { data: ListeningPlanExerciseQuesItemBeanV13 ->
                    context.runIfContextAlive {
                        ListeningIntensiveDataAction(this@ListeningPlanChapterIntensiveOriginalFragment, data).invoke()
                    }
                },
                {
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            )
        }
    }

    /**
     * A visible hint can arrive before the view exists. In that case loadWhenVisible does nothing,
     * because viewCreated is still false.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            visibleToUser = true
            loadWhenVisible()
        } else {
            visibleToUser = false
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Loads only when all three hold: visible, view created and no data yet. visibleToUser is then
     * cleared, so the next load needs a new visible event.
     */
    private fun loadWhenVisible() {
        if (visibleToUser && viewCreated && pageInfo == null) {
            getListeningIntensiveData()
            visibleToUser = false
        }
    }

    //定时关闭，每档15分钟，0为关闭定时
    fun startDurationTimer(type: Int?) {
        // Each step is 15 minutes; for example, 2 gives 2 × 15 × 60 × 1000 = 1,800,000 ms. null or
        // 0 only cancels any running timer. Starting a new timer cancels the old one first, and
        // ticks every second do nothing.
        if (type != null && type != 0) {
            durationTimer?.cancel()
            durationTimer = object : CountDownTimer((type!! * 15 * 60 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                // When time runs out, playback is paused and the host is cast to
                // ListeningIntensiveActivity to clear its timer choice, so this requires that
                // activity as the host.
                override fun onFinish() {
                    pausePlayback()
                    (activity as ListeningIntensiveActivity).clearTimeGroup()
                }
            }.start()
        } else {
            durationTimer?.cancel()
        }
    }

    //WebView页面加载回调
    private class WebPageLogClient : WebViewClient()

}
