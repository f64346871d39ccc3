/*
 * Shows the IELTS home screen: an overall score, rank and day count, four sub-scores placed over a
 * full-width picture, a plan button and entry tiles that open other activities. When the view is
 * created, the last server response is read back from shared preferences and shown through
 * showScores. loadHomeData then fetches fresh data once the fragment is both resumed and marked
 * visible, which onResume and setUserVisibleHint coordinate. It saves that data as the new cache
 * and renders it through showHomeInfo. If the scores are still empty after a passed quiz, a
 * three-second timer fetches again; onPause and hiding cancel that timer. The click listeners read
 * homePageInfo and hasWordBookPlan to choose where to navigate.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getBooleanPref
import com.brarelio.ai.xjenglish.app.utils.getStringPref
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsHomeworkListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsLittleTestEntryActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsVocabularyActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.NumberAnimTextView
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeIeltsHomeworkDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.IeltsPractiseDataReceiver
import com.brarelio.ai.xjenglish.receiver.IntCallback
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Implements IntCallback so the practise-data receiver can call back into it, and
 * ScreenAutoTracker so the analytics library can read the page URL and properties for automatic
 * page-view events.
 */
class IeltsHomeFragment2 : Fragment(), IntCallback, ScreenAutoTracker {
    /**
     * Assigned only in HomeworkClickListenerView's non-student branch. Reading it before that
     * branch has run throws UninitializedPropertyAccessException.
     */
    lateinit var homeworkDialog: HomeIeltsHomeworkDialog
    /**
     * Holds the last rendered bean, either from the cache in onViewCreated or from the latest
     * fetch. showHomeInfo reads it as the previous values before loadHomeData replaces it.
     */
    var homePageInfo: IeltsMainPageInfoBean? = null
    /**
     * True when a cached bean was parsed or the latest response was written to preferences. It
     * chooses the branch in showScores and is checked in the fetch error callback.
     */
    var hasCache: Boolean = false
    /**
     * True only while all scores are empty and the quiz is not passed. Only then does a tap on the
     * score prompt open the test entry.
     */
    var scoreClickable: Boolean = false
        private set
    /**
     * The pending three-second poll that showHomeInfo starts. It is disposed in onPause and when
     * the fragment is hidden, so no reload fires off-screen.
     */
    private var timerDisposable: Disposable? = null

    override fun getScreenUrl(): String = "exampleapp://page/home"

    /**
     * Gives the analytics library a title property for this page's automatic view events.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "首页")
        return properties
    }

    /**
     * practiseReceiver is built with this fragment as its IntCallback. Any code it delivers is
     * ignored by this empty body.
     */
    override fun onCode(code: Int) {}

    /**
     * Renders a freshly fetched bean in one of three states: waiting for scores, scores not yet
     * generated, or scores shown. It must run before homePageInfo is replaced, because the
     * per-score animation checks compare against homePageInfo as the previous load.
     */
    fun showHomeInfo(ieltsHomeBean: IeltsMainPageInfoBean) {
        val currentView = view
        currentView?.findViewById<TextView?>(R.id.score)?.text = CommonUtils.valueOrDefault(ieltsHomeBean.score, "-")
        currentView?.findViewById<TextView?>(R.id.rank)?.text = CommonUtils.valueOrDefault(ieltsHomeBean.rank, "-")
        currentView?.findViewById<TextView?>(R.id.day)?.text = CommonUtils.valueOrDefault(ieltsHomeBean.dayCount, "-")

        // A null isUserVip counts as non-VIP. This chooses the plan button's background.
        if (ieltsHomeBean.isUserVip == true) {
            currentView?.findViewById<ImageView?>(R.id.button_layout)?.setBackgroundResource(R.drawable.mainpage_my_plain)
        } else {
            currentView?.findViewById<ImageView?>(R.id.button_layout)?.setBackgroundResource(R.drawable.mainpage_make_plain)
        }

        currentView?.findViewById<LinearLayout?>(R.id.ll_ielts_prompt)?.visibility = View.VISIBLE
        currentView?.findViewById<TextView?>(R.id.tv_ielts_prompt)?.text = ieltsHomeBean.examTime

        // Cached for WordEntryClickListener. A null value here makes the word tile query the
        // server before navigating.
        hasWordBookPlan = ieltsHomeBean.hasWordBookPlan

        // A score is shown only if at least one of the four is non-empty. For example, vocabulary
        // "6.5" with the other three "0" takes the display branch, and the zeros are shown as
        // values.
        val scoresEmpty = isEmptyScore(ieltsHomeBean.vocabularyScore) &&
                isEmptyScore(ieltsHomeBean.fluencyScore) &&
                isEmptyScore(ieltsHomeBean.grammerScore) &&
                isEmptyScore(ieltsHomeBean.pronScore)

        // Empty scores with a passed quiz give a non-clickable waiting prompt plus a poll. Empty
        // scores without a passed quiz give a clickable prompt that leads to the test.
        if (scoresEmpty) {
            if (ieltsHomeBean.isQuizPassed == true) {
                // Labels the prompt view for the analytics library, so clicks on it are reported
                // under the label for the current state.
                SensorsDataAPI.sharedInstance().setViewID(currentView?.findViewById<RelativeLayout>(R.id.rl_score_prompt), "数据生成中")
                currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.VISIBLE
                startScoreAnimation()

                currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.VISIBLE
                currentView?.findViewById<TextView?>(R.id.tv_score_prompt)?.text = "\u23F3 数据生成中…"
                scoreClickable = false

                // Only starts when resumed. The timer fires once after 3000 ms on the main thread
                // and calls loadHomeData, which returns here. So while the server keeps sending
                // empty scores with a passed quiz, the data is refetched about every three
                // seconds. Each new timer replaces the stored disposable.
                if (isResumed) timerDisposable = Flowable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSubscriber<Long>() {
                        override fun onNext(t: Long) {
                            loadHomeData()
                        }

                        override fun onError(t: Throwable) {}

                        override fun onComplete() {}
                    })
            } else {
                SensorsDataAPI.sharedInstance().setViewID(currentView?.findViewById<RelativeLayout>(R.id.rl_score_prompt), "点击生成你的数据")
                currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.VISIBLE
                startScoreAnimation()

                currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.VISIBLE
                currentView?.findViewById<TextView?>(R.id.tv_score_prompt)?.text = "\uD83D\uDCA1 点击生成你的数据"
                scoreClickable = true
            }
        } else {
            // Hides and stops the looping animation that startScoreAnimation starts in the
            // empty-score states.
            currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.GONE
            currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.GONE
            currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.cancelAnimation()

            // Only scores that changed since the last load count up from zero.
            if (ieltsHomeBean.vocabularyScore != homePageInfo?.vocabularyScore) {
                // The duration is set before setNumberString, so the count from "0" takes 1000 ms.
                // On the first fetch with no cache, homePageInfo is null, so every non-null score
                // counts as changed and animates. For example, a previous "6.0" and a new "6.5"
                // animate, while "6.5" to "6.5" is written directly.
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.setDuration(1000)
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.setNumberString("0", ieltsHomeBean.vocabularyScore)
            } else {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.text = ieltsHomeBean.vocabularyScore
            }

            if (ieltsHomeBean.fluencyScore != homePageInfo?.fluencyScore) {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.setDuration(1000)
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.setNumberString("0", ieltsHomeBean.fluencyScore)
            } else {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.text = ieltsHomeBean.fluencyScore
            }

            if (ieltsHomeBean.grammerScore != homePageInfo?.grammerScore) {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.setDuration(1000)
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.setNumberString("0", ieltsHomeBean.grammerScore)
            } else {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.text = ieltsHomeBean.grammerScore
            }

            if (ieltsHomeBean.pronScore != homePageInfo?.pronScore) {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.setDuration(1000)
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.setNumberString("0", ieltsHomeBean.pronScore)
            } else {
                currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.text = ieltsHomeBean.pronScore
            }
        }
    }

    /**
     * Renders homePageInfo, which usually comes from the cache, right after the view is created.
     * Unlike showHomeInfo, it never starts the poll timer, even when the quiz is passed. Polling
     * only begins once loadHomeData gets a response.
     */
    fun showScores(hasCache: Boolean) {
        val currentView = view
        if (hasCache) {
            currentView?.findViewById<TextView?>(R.id.score)?.text = CommonUtils.valueOrDefault(homePageInfo?.score, "-")
            currentView?.findViewById<TextView?>(R.id.rank)?.text = CommonUtils.valueOrDefault(homePageInfo?.rank, "-")
            currentView?.findViewById<TextView?>(R.id.day)?.text = CommonUtils.valueOrDefault(homePageInfo?.dayCount, "-")

            // A missing bean or a null isUserVip is treated as non-VIP.
            val isUserVip = homePageInfo?.isUserVip ?: false
            if (isUserVip) {
                currentView?.findViewById<ImageView?>(R.id.button_layout)?.setBackgroundResource(R.drawable.mainpage_my_plain)
            } else {
                currentView?.findViewById<ImageView?>(R.id.button_layout)?.setBackgroundResource(R.drawable.mainpage_make_plain)
            }

            currentView?.findViewById<LinearLayout?>(R.id.ll_ielts_prompt)?.visibility = View.VISIBLE
            currentView?.findViewById<TextView?>(R.id.tv_ielts_prompt)?.text = homePageInfo?.examTime

            // A local snapshot so the checks and the texts below all read the same bean.
            val bean = homePageInfo
            val scoresEmpty = isEmptyScore(bean?.vocabularyScore) &&
                    isEmptyScore(bean?.fluencyScore) &&
                    isEmptyScore(bean?.grammerScore) &&
                    isEmptyScore(bean?.pronScore)

            if (scoresEmpty) {
                if (bean?.isQuizPassed == true) {
                    SensorsDataAPI.sharedInstance().setViewID(currentView?.findViewById<RelativeLayout>(R.id.rl_score_prompt), "数据生成中")
                    currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.VISIBLE
                    startScoreAnimation()

                    currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.VISIBLE
                    currentView?.findViewById<TextView?>(R.id.tv_score_prompt)?.text = "\u23F3 数据生成中…"
                    scoreClickable = false
                } else {
                    SensorsDataAPI.sharedInstance().setViewID(currentView?.findViewById<RelativeLayout>(R.id.rl_score_prompt), "点击生成你的数据")
                    currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.VISIBLE
                    startScoreAnimation()

                    currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.VISIBLE
                    currentView?.findViewById<TextView?>(R.id.tv_score_prompt)?.text = "\uD83D\uDCA1 点击生成你的数据"
                    scoreClickable = true
                }
            } else {
                currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.GONE
                currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.GONE
                currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.cancelAnimation()

                // The count-up animation runs only once; afterwards the scores are shown directly.
                if (Application.liveRoomFloating) {
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.text = bean?.vocabularyScore
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.text = bean?.fluencyScore
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.text = bean?.grammerScore
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.text = bean?.pronScore
                } else {
                    Application.liveRoomFloating = true
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.setDuration(1000)
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_vocabulary)?.setNumberString("0", bean?.vocabularyScore)

                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.setDuration(1000)
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_fluency)?.setNumberString("0", bean?.fluencyScore)

                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.setDuration(1000)
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_grammar)?.setNumberString("0", bean?.grammerScore)

                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.setDuration(1000)
                    currentView?.findViewById<NumberAnimTextView?>(R.id.tv_score_pronunciation)?.setNumberString("0", bean?.pronScore)
                }
            }
            // Skips the no-cache layout below.
            return
        }

        // With no cache, the exam prompt and score prompt stay hidden and only the looping
        // animation plays until the first fetch arrives.
        currentView?.findViewById<LinearLayout?>(R.id.ll_ielts_prompt)?.visibility = View.GONE
        currentView?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.visibility = View.VISIBLE
        startScoreAnimation()
        currentView?.findViewById<RelativeLayout?>(R.id.rl_score_prompt)?.visibility = View.GONE
    }

    /**
     * Loads the asset again on each call and loops it with no end. Only the score-display branches
     * stop it, through cancelAnimation.
     */
    fun startScoreAnimation() {
        view?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.setAnimation("share/home.json")
        view?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.loop(true)
        view?.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.playAnimation()
    }

    /**
     * Returns early when there is no view, so it must run after onCreateView. onViewCreated calls
     * it once. It applies the score font, sizes and positions the views against the screen width,
     * and installs every click listener.
     */
    fun initLayoutSizes() {
        val currentView = view ?: return
        TypefaceHelper.applyFont(currentView.findViewById<NumberAnimTextView>(R.id.tv_score_fluency), Font.poppins_medium)
        TypefaceHelper.applyFont(currentView.findViewById<NumberAnimTextView>(R.id.tv_score_vocabulary), Font.poppins_medium)
        TypefaceHelper.applyFont(currentView.findViewById<NumberAnimTextView>(R.id.tv_score_grammar), Font.poppins_medium)
        TypefaceHelper.applyFont(currentView.findViewById<NumberAnimTextView>(R.id.tv_score_pronunciation), Font.poppins_medium)

        // post defers the block until after the current work on the view's thread. Setting both
        // width and height to the screen width makes the animation a square as wide as the
        // display.
        currentView.findViewById<LottieAnimationView?>(R.id.mAnimationView)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            currentView.findViewById<LottieAnimationView>(R.id.mAnimationView).layoutParams.width = screenWidth
            currentView.findViewById<LottieAnimationView>(R.id.mAnimationView).layoutParams.height = screenWidth
        }

        // The top image gets the same square, screen-wide size as the animation, so the two line
        // up.
        currentView.findViewById<ImageView?>(R.id.image_top)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            currentView.findViewById<ImageView>(R.id.image_top).layoutParams.width = screenWidth
            currentView.findViewById<ImageView>(R.id.image_top).layoutParams.height = screenWidth
        }

        // Margins below are scaled from a layout designed for a 375-wide screen.
        currentView.findViewById<FrameLayout?>(R.id.whale_layout)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            // The new params are built from the current params, and the margins set next are the
            // only ones applied.
            val layoutParams = RelativeLayout.LayoutParams(currentView.findViewById<FrameLayout>(R.id.whale_layout)
                .layoutParams)
            // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide screen,
            // the top margin is 1080 * 176 / 375 = 506.88, which is truncated to 506.
            layoutParams.setMargins(0, screenWidth * 176 / 375, 0, 0)
            currentView.findViewById<FrameLayout>(R.id.whale_layout).layoutParams = layoutParams
        }

        currentView.findViewById<LinearLayout?>(R.id.ll_score_vocabulary)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            val layoutParams = FrameLayout.LayoutParams(currentView.findViewById<LinearLayout>(R.id.ll_score_vocabulary)
                .layoutParams)
            // On a 1080-pixel-wide screen, the vocabulary label sits at left 1080 * 52 / 375 = 149
            // and top 1080 * 103 / 375 = 296, after truncation.
            layoutParams.setMargins(screenWidth * 52 / 375, screenWidth * 103 / 375, 0, 0)
            currentView.findViewById<LinearLayout>(R.id.ll_score_vocabulary).layoutParams = layoutParams
        }

        currentView.findViewById<LinearLayout?>(R.id.ll_score_fluency)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            val layoutParams = FrameLayout.LayoutParams(currentView.findViewById<LinearLayout>(R.id.ll_score_fluency)
                .layoutParams)
            // With the same 1080 width, fluency lands at left 725 and top 259. This puts it on the
            // right side, across from vocabulary.
            layoutParams.setMargins(screenWidth * 252 / 375, screenWidth * 90 / 375, 0, 0)
            currentView.findViewById<LinearLayout>(R.id.ll_score_fluency).layoutParams = layoutParams
        }

        currentView.findViewById<LinearLayout?>(R.id.ll_score_grammar)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            val layoutParams = FrameLayout.LayoutParams(currentView.findViewById<LinearLayout>(R.id.ll_score_grammar)
                .layoutParams)
            // With the same 1080 width, grammar lands at left 132 and top 483.
            layoutParams.setMargins(screenWidth * 46 / 375, screenWidth * 168 / 375, 0, 0)
            currentView.findViewById<LinearLayout>(R.id.ll_score_grammar).layoutParams = layoutParams
        }

        currentView.findViewById<LinearLayout?>(R.id.ll_score_pronunciation)?.post {
            val screenWidth = (requireContext().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager)
                .defaultDisplay.width
            val layoutParams = FrameLayout.LayoutParams(currentView.findViewById<LinearLayout>(R.id.ll_score_pronunciation)
                .layoutParams)
            // With the same 1080 width, pronunciation lands at left 803 and top 449.
            layoutParams.setMargins(screenWidth * 279 / 375, screenWidth * 156 / 375, 0, 0)
            currentView.findViewById<LinearLayout>(R.id.ll_score_pronunciation).layoutParams = layoutParams
        }

        // The click is reported to analytics even when scoreClickable is false and nothing opens.
        currentView.findViewById<RelativeLayout>(R.id.rl_score_prompt).setOnClickListener {
            if (scoreClickable) {
                startActivity(Intent(context, IeltsLittleTestEntryActivity::class.java))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // VIP users open their existing plan. Other users open the web view with fromType 0 and
        // isVip false. The two paths send different event names.
        currentView.findViewById<View>(R.id.plan_button).setOnClickListener {
            if (homePageInfo?.isUserVip == true) {
                AnalyticsTracker.trackEvent("MyExaminationPreparationPlan")
                val intent = Intent(context, IeltsJiJingPlanHomeActivity::class.java)
                startActivity(intent)
            } else {
                AnalyticsTracker.trackEvent("MakeMyExamPreparationPlan")
                val intent = Intent(context, IeltsWebViewActivity::class.java)
                intent.putExtra("fromType", 0)
                intent.putExtra("isVip", false)
                startActivity(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The exam tile always opens the exam list, whatever the VIP status.
        currentView.findViewById<RelativeLayout>(R.id.layout_ielts_exam).setOnClickListener {
            val intent = Intent(context, IeltsExamListActivity::class.java)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        currentView.findViewById<RelativeLayout>(R.id.layout_ielts_words).setOnClickListener(WordEntryClickListener(this))
        // Uses the same VIP branching as the homework dialog's onDismissRequested. Non-VIP users
        // get the home activity with refresh set to true.
        currentView.findViewById<RelativeLayout>(R.id.layout_ielts_keyking).setOnClickListener {
            if (homePageInfo?.isUserVip == true) {
                AnalyticsTracker.trackEvent("MyExaminationPreparationPlan")
                val intent = Intent(context, IeltsJiJingPlanHomeActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, IeltsJiJingHomeActivity::class.java)
                intent.putExtra("refresh", true)
                startActivity(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        currentView.findViewById<RelativeLayout>(R.id.layout_ielts_homework).setOnClickListener(HomeworkClickListenerView(this))
        currentView.findViewById<ImageView?>(R.id.image_redbook)?.setOnClickListener(RedBookClickListener())
    }

    /**
     * Treats null, empty, blank, "0" and "0.0" as no score. For example, " " is empty through
     * isNullOrBlank, but "0.00" counts as a real score.
     */
    fun isEmptyScore(score: String?): Boolean {
        return score == "" || score == "0" || score == "0.0" || score.isNullOrBlank()
    }

    /**
     * On success, it marks dataFetched, serializes the bean with the app's Gson, and commits it to
     * the same preferences file and key that onViewCreated reads. It then renders the bean and
     * only after that stores it in homePageInfo.
     */
    fun loadHomeData() {
        CommonUtils.request(
            context,
            HomeNewService::class.java,
            { it.getGetV2IeltsMainPageInfo() },
            { ieltsHomeBean ->
                CommonUtils.runWithContext(context) {
                    dataFetched = true
                    try {
                        // Any exception while serializing or saving, including context!! on a
                        // detached fragment, is caught. It leaves hasCache false, but the bean is
                        // still rendered below.
                        val cacheData = ArmsUtils.obtainAppComponentFromContext(context).gson().toJson(ieltsHomeBean)
                        editPrefs(context!!, "home_cache_data") {
                            putString("ielts_page2_cache", cacheData)
                            // commit writes synchronously, so the cache is on disk before
                            // rendering continues.
                            commit()
                        }
                        hasCache = true
                    } catch (ignored: Exception) {
                        hasCache = false
                    }
                    // Must come before the assignment. If homePageInfo were already the new bean,
                    // every score would compare equal and none would count up.
                    showHomeInfo(ieltsHomeBean)
                    homePageInfo = ieltsHomeBean
                }
            },
            {
                if (!hasCache) {
                    CommonUtils.runWithContext(context) {}
                }
            }
        )
    }

    /**
     * The receiver is registered once per view and unregistered in onDestroyView, so it only
     * delivers while a view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ielts_home2, container, false)
        IeltsPractiseDataReceiver.register(inflater.context, practiseReceiver)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IeltsPractiseDataReceiver.unregister(context, practiseReceiver)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Loads only after setUserVisibleHint has marked the fragment visible. Together with that
        // method, a fetch happens only when the fragment is both resumed and visible.
        if (visibleToUser) {
            loadHomeData()
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null hasWordBookPlan writes nothing to the bundle.
        hasWordBookPlan?.let { outState.putBoolean("hasWordBookPlan", it) }
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending poll so loadHomeData does not run while paused. The next onResume
        // reloads anyway if the fragment is visible.
        timerDisposable?.dispose()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAPI.sharedInstance().setViewID(view.findViewById<RelativeLayout>(R.id.layout_ielts_keyking), "雅思口语机经")
        SensorsDataAPI.sharedInstance().setViewID(view.findViewById<RelativeLayout>(R.id.layout_ielts_exam), "口语模考")
        SensorsDataAPI.sharedInstance().setViewID(view.findViewById<RelativeLayout>(R.id.layout_ielts_words), "词汇入口")
        SensorsDataAPI.sharedInstance().setViewID(view.findViewById<RelativeLayout>(R.id.layout_ielts_homework), "作业入口")
        SensorsDataAPI.sharedInstance().setViewID(view.findViewById<ImageView>(R.id.image_redbook), "红宝书入口")

        try {
            // Uses the same file and key that loadHomeData writes. A null result means nothing has
            // been cached yet.
            val cacheJson = getStringPref(context!!, "ielts_page2_cache", null, "home_cache_data")
            if (cacheJson != null) {
                val cachedData: IeltsMainPageInfoBean = ArmsUtils.obtainAppComponentFromContext(context).gson().fromJson(
                    cacheJson,
                    IeltsMainPageInfoBean::class.java
                )
                hasCache = true
                homePageInfo = cachedData
            } else {
                hasCache = false
            }
        } catch (ignored: Exception) {
            hasCache = false
        }

        initLayoutSizes()
        showScores(hasCache)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Written only by setUserVisibleHint and false by default, so onResume does not fetch until a
     * visible hint arrives.
     */
    private var visibleToUser: Boolean = false
    /**
     * Records whether the first visible hint has been handled, so that the first hint and later
     * hints can take different paths.
     */
    private var hasShownOnce: Boolean = false

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (!isVisibleToUser) {
            timerDisposable?.dispose()
        }

        // The first visible hint loads only if the fragment is already resumed; otherwise the first
        // load is left to onResume. Every later switch back to visible reloads the data.
        if (isVisibleToUser && !hasShownOnce) {
            hasShownOnce = true
            if (isResumed) {
                loadHomeData()
            }
        } else if (isVisibleToUser) {
            loadHomeData()
        }

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Null until showHomeInfo runs on a fetched bean. The cached bean shown in onViewCreated does
     * not set it, so until the first fetch, the word tile asks the server.
     */
    var hasWordBookPlan: Boolean? = null
        private set

    /**
     * Set to true by each successful loadHomeData response and never reset in this class.
     */
    var dataFetched: Boolean = false

    /**
     * Built with this fragment as its callback when the fragment is constructed, before any view
     * exists.
     */
    private val practiseReceiver: IeltsPractiseDataReceiver = IeltsPractiseDataReceiver(this)

    /**
     * A nested class rather than an inner one, so it reaches the fragment only through its
     * constructor argument. It chooses between the words home and a new vocabulary book based on
     * hasWordBookPlan.
     */
    private class WordEntryClickListener(private val fragment: IeltsHomeFragment2) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            if (fragment.hasWordBookPlan == true) {
                fragment.startActivity(Intent(fragment.context, IeltsWordsHomeActivity::class.java))
            } else if (fragment.hasWordBookPlan == false) {
                fragment.startActivity(Intent(fragment.context, IeltsVocabularyActivity2::class.java).putExtra("newBook", true))
            } else {
                // The progress dialog is shown before the request, and both the success and error
                // callbacks dismiss it. On error, nothing is opened.
                ProgressDialogHelper.showProgressDialog(fragment.requireContext())
                fragment.context?.let { context ->
                    CommonUtils.request(
                        context,
                        IeltsService::class.java,
                        { it.getIeltsWordPlanList() },
                        { ieltsWordPlanListBean ->
                            ProgressDialogHelper.dismissProgressDialog()
                            // A null or empty bookList counts as having no plan, so the vocabulary
                            // activity opens with newBook set to true.
                            if (ieltsWordPlanListBean.bookList.isNullOrEmpty()) {
                                fragment.startActivity(Intent(fragment.context, IeltsVocabularyActivity2::class.java).putExtra("newBook", true))
                            } else {
                                fragment.startActivity(Intent(fragment.context, IeltsWordsHomeActivity::class.java))
                            }
                        },
                        { ProgressDialogHelper.dismissProgressDialog() }
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Users for whom the isNCStudent preference is true need storage and audio permissions before
     * the homework list opens. All other users get a bottom dialog that leads to the plan screens.
     */
    private inner class HomeworkClickListenerView(private val fragment: IeltsHomeFragment2) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            if (getBooleanPref(fragment.requireActivity(), "isNCStudent")) {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        ProgressDialogHelper.showProgressDialog(fragment.requireActivity())
                        ProgressDialogHelper.dismissProgressDialog()
                        val intent = Intent(fragment.activity, IeltsHomeworkListActivity::class.java)
                        // isUserVip is a nullable Boolean, so the cast selects the Serializable
                        // overload of putExtra. A null value is passed through as a null extra.
                        intent.putExtra("isUserVip", fragment.homePageInfo?.isUserVip as Serializable?)
                        fragment.startActivity(intent)
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {}

                    // The dialog type comes from the first permission in the list that matches.
                    // For example, if storage comes before audio in the list, type 3 is shown. The
                    // break makes sure only one dialog is shown.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        val requestPermissionDialog = RequestPermissionDialog(fragment.requireActivity())
                        val permissionSettingsHelper = PermissionSettingsHelper(fragment.context)
                        requestPermissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (requestPermissionDialog.isShowing) {
                                    requestPermissionDialog.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (requestPermissionDialog.isShowing) {
                                    requestPermissionDialog.dismiss()
                                }
                                permissionSettingsHelper.openSettings()
                            }
                        })
                        for (permission in permissions) {
                            if (permission.equals("android.permission.RECORD_AUDIO", ignoreCase = true)) {
                                requestPermissionDialog.setPermissionType(2)
                                requestPermissionDialog.show()
                                break
                            } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", ignoreCase = true)) {
                                requestPermissionDialog.setPermissionType(3)
                                requestPermissionDialog.show()
                                break
                            }
                        }
                    }
                }, RxPermissions(fragment.requireActivity()), RxErrorHandler
                    .builder()
                    .with(fragment.context)
                    .responseErrorListener(ErrorMessageHandler())
                    .build(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
            } else {
                // Each click creates and shows a new dialog and stores it in homeworkDialog. Only
                // onDismissRequested navigates, using the same VIP rule as the keyking tile.
                fragment.homeworkDialog = HomeIeltsHomeworkDialog(fragment.requireActivity()).apply {
                    setListener(object : HomeIeltsHomeworkDialog.HomeHomeworkListener {
                        override fun onCancelRequested() {}
                        override fun onDismissRequested() {
                            if (fragment.homePageInfo?.isUserVip == true) {
                                AnalyticsTracker.trackEvent("MyExaminationPreparationPlan")
                                val intent = Intent(fragment.context, IeltsJiJingPlanHomeActivity::class.java)
                                fragment.startActivity(intent)
                            } else {
                                val intent = Intent(fragment.context, IeltsJiJingHomeActivity::class.java)
                                intent.putExtra("refresh", true)
                                fragment.startActivity(intent)
                            }
                        }
                    })
                    show()
                }
                // After the dialog is shown, its window takes the width from the activity window's
                // attributes and is anchored to the bottom with its own animation style. If
                // styling throws, the dialog still stays on screen.
                try {
                    val dialogWindow = fragment.homeworkDialog.window
                    val lp = dialogWindow?.attributes
                    val display = fragment.requireActivity().window
                    lp?.width = display.attributes.width
                    dialogWindow?.setGravity(Gravity.BOTTOM)
                    dialogWindow?.attributes = lp
                    dialogWindow?.setWindowAnimations(R.style.ielts_pact)
                } catch (ignored: Exception) {
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * While the showedRedBookGuide preference is false, the guide opens and no permissions are
     * requested. This listener does not set that preference.
     */
    private inner class RedBookClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            if (!getBooleanPref(view.context, "showedRedBookGuide")) {
                startActivity(Intent(context, RedBookGuideActivity::class.java))
            } else {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        startActivity(Intent(context, RedBookHomeActivity::class.java))
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {}

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        val requestPermissionDialog = RequestPermissionDialog(requireContext())
                        // Declared before the listener that reads it, but assigned only after the
                        // listener is set. By the time OnSetting can run after show, it already
                        // has a value.
                        var permissionSettingsHelper: PermissionSettingsHelper? = null
                        requestPermissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (requestPermissionDialog.isShowing) {
                                    requestPermissionDialog.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (requestPermissionDialog.isShowing) {
                                    requestPermissionDialog.dismiss()
                                }
                                permissionSettingsHelper?.openSettings()
                            }
                        })
                        permissionSettingsHelper = PermissionSettingsHelper(requireContext())
                        for (permission in permissions) {
                            if (permission.equals("android.permission.RECORD_AUDIO", ignoreCase = true)) {
                                requestPermissionDialog.setPermissionType(2)
                                requestPermissionDialog.show()
                                break
                            } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", ignoreCase = true)) {
                                requestPermissionDialog.setPermissionType(3)
                                requestPermissionDialog.show()
                                break
                            }
                        }
                    }
                }, RxPermissions(requireActivity()), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
