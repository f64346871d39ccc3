/*
 * Takes a URL from the "urlScheme" extra, sends the user to a screen chosen by the URL's path, and
 * then closes itself. onCreate parses the URL, copies two plan flags from Application, and
 * registers a LoadSir service on the root view whose reload re-runs getData. When a branch needs
 * server state, it sends a request, switches the loading, content and error states through
 * mLoadService, starts the target screen and calls finish. A failed request leaves the error page
 * up, so a reload retries the same URI. setIeltsPlan and gotoWordList call themselves again once
 * the missing flag has been fetched.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runAction
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanDailySettingBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanDailyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanSetQuestionRangeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanUserScoreActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsVocabularyActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.callback.Callback

class UrlSchemeMiddleActivity : AppCompatActivity() {

    /**
     * Three states: null means the word-book state is unknown, which makes gotoWordList fetch it
     * first. It starts from Application.hasWordBookPlan in onCreate.
     */
    private var wordBookFlag: Boolean? = null
    private var userFlag: Boolean? = null
    /**
     * Assigned in onCreate before the first getData call, so showLoading, showContent and
     * showErrorPage must not run before that point.
     */
    lateinit var mLoadService : LoadService<*>

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on first use and caches each id's lookup. A null result is stored, but
     * because it reads as a miss, it is looked up again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view= viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }


    private fun showLoading() {
        mLoadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        mLoadService.showSuccess()
    }

    private fun showErrorPage() {
        mLoadService.showCallback(ErrorCallback::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url_scheme_middle)

        val  sir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()

        // The "urlScheme" extra must be present, because only the path and query of this URI drive
        // the routing.
        val url = Uri.parse(intent.getStringExtra("urlScheme"))
        wordBookFlag = Application.hasWordBookPlan
        userFlag = Application.isPlanBought
        // The reload listener captures the same URI, so retrying from the error page repeats the
        // exact routing decision.
        mLoadService= sir.register(findCachedView(R.id.root_view) as RelativeLayout?, Callback.OnReloadListener {
            getData(url) })
        getData(url)

    }

    private fun getData(uri: Uri) {
        // A URI with no path, or a path not listed below, triggers no navigation and does not
        // finish this screen.
        val path = uri.path ?: return
        when (path) {
            "/ieltsVocabulary" -> {
                gotoWordList()
            }
            "/ieltsPlanTest" -> {
                setIeltsPlan()
            }
            "/planListen" -> {
                // finish runs straight away, without waiting for the response. The actual
                // navigation happens later in checkListenPlan's callback.
                checkListenPlan(this)
                finish()
            }
            "/aiStudyHome" -> {
                gotoAiCourseDetail(uri.getQueryParameter("courseId"))
            }
            "/listeningNinePoints" -> {
                checkNinePoints()
            }
            "/liveRoom", "/backLiveRoom" -> {
                // Live routes need a courseId query parameter; without one nothing happens.
                val courseId = uri.getQueryParameter("courseId") ?: return
                gotoLive(courseId, uri)
            }
        }
    }

    /**
     * A purchased status opens the listening tab with "testNum" set to 2. Otherwise it opens a pay
     * web view whose URL comes from ifTrue/otherwise: isLandOrPurchase, which is fixed at true, is
     * paired with the landing page URL, and the alternative is the purchase URL. Both get
     * webview=1 appended through Uri.Builder.
     */
    fun checkNinePoints() {
        showLoading()
        val isLandOrPurchase = true
        request(ListeningService::class.java, { it.ninePointCheckStatus() },
                {
                    showContent()
                    if (it.purchaseStatus == true) {
                        AppRouter.openListeningTab(this, "testNum",2)
                    } else {
                        startActivity(Intent(this, ListeningNinePointsPayWebViewActivity::class.java)
                                .putExtra(WebViewActivity.getLabel(), isLandOrPurchase.ifTrue(Uri.parse(it.landingPageUrl).buildUpon().appendQueryParameter("webview", "1").toString())
                                        .otherwise(Uri.parse(it.purchaseUrl).buildUpon().appendQueryParameter("webview", "1").toString())))
                    }
                    finish()
                }, {
            // On failure the progress dialog is dismissed and the error page shown, which enables
            // a reload.
            ProgressDialogHelper.dismissProgressDialog()
            showErrorPage()
        })
    }

    /**
     * An owned course opens AiStudyHomeActivity with the id as an Int, so courseId must then be
     * numeric. An unowned course opens the course's h5Url with webview=1, courseId and source=0
     * appended.
     */
    fun gotoAiCourseDetail(courseId: String?) {
        showLoading()
        request(CourseAllService::class.java,{it.getDetailOfCourse(courseId)},
                {
                    showContent()
                    if (it.isBought == true) {
                        startActivity(Intent(this,AiStudyHomeActivity::class.java).putExtra("courseId", courseId?.toInt()))
                    } else {
                        startActivity(Intent(this,CourseAiWebViewActivity::class.java)
                                .putExtra(WebViewActivity.getLabel(), Uri.parse(it.h5Url).buildUpon()
                                        .appendQueryParameter("webview", "1")
                                        .appendQueryParameter("courseId", courseId)
                                        .appendQueryParameter("source", "0")
                                        .toString()))
                    }
                    finish()
                },{
                    showErrorPage()
                })
    }

    /**
     * Resolves in two passes. With null, it fetches the plan info and calls itself with
     * isPlanBought, returning early so finish waits for that second pass. false opens the guide
     * screen. true fetches label page info before choosing a screen.
     */
    private fun setIeltsPlan(flag: Boolean? = null) {
        showLoading()
        val landingActivity = this
        when (flag) {
            true -> {
                ProgressDialogHelper.showProgressDialogWithStyle(landingActivity)
                landingActivity.request<HomeNewService, MainPageInfoBean5>(HomeNewService::class.java, { it.getTestPlanLabelPageInfo }, {

                    // When AppRouter.isFreePrice accepts the target score, the score screen opens
                    // with the current and target scores. Otherwise the daily setting is queried
                    // before choosing between two plan screens.
                    if ((AppRouter.isFreePrice(it.ieltsData?.targetScore)) ){
                        ProgressDialogHelper.dismissProgressDialog()
                        val intent = Intent(landingActivity, IeltsPlanUserScoreActivity::class.java).putExtra("userScore", it.ieltsData?.currentScore).putExtra("targetScore", it.ieltsData?.targetScore)
                        intent.putExtra("isEmpired", it.ieltsData?.isPlanBought == true && !AppRouter.isFreePrice(it.ieltsData?.targetScore))
                        startActivity(intent)
                    } else  {
                        //查询每日目标接口
                        request<IeltsService, IeltsPlanDailySettingBean>(IeltsService::class.java, {
                            it.dailySetting
                        }, {
                            ProgressDialogHelper.dismissProgressDialog()
                            runAction {
                                var intent: Intent? = null
                                // A daily count below 1 means no daily goal has been set yet. For
                                // example, count 0 opens the range setup screen with the current
                                // count, part and type, while count 5 goes straight to the daily
                                // plan screen.
                                if (it.count < 1) {
                                    intent = Intent(this, IeltsPlanSetQuestionRangeActivity::class.java)
                                            .putExtra("dailyCount", it.count)
                                            .putExtra("dailyPart", it.part)
                                            .putExtra("dailyType", it.type)
                                } else {
                                    intent = Intent(this, IeltsPlanDailyActivity::class.java)
                                }
                                startActivity(intent)
                            }
                        }, {
                            ProgressDialogHelper.dismissProgressDialog()
                        })
                    }
                }, {
                    ProgressDialogHelper.dismissProgressDialog()
                })
            }
            false -> {

                startActivity(Intent(this, IeltsKeyKingGuideActivity::class.java))
            }
            null -> {
                request(HomeNewService::class.java, { it.getIeltsPlanInfoNew }, {
                    showContent()
                    landingActivity.setIeltsPlan(it.isPlanBought)
                }, {
                    landingActivity.showErrorPage()
                })
                return
            }
        }
        // Reached for true and false. For true this runs right after the request is sent, so the
        // screens in its callbacks are started after this activity is already finishing.
        finish()
    }

    /**
     * Overrides the cached flag that decides gotoWordList's branch on the next call.
     */
    fun setWordBookFlag(boolean: Boolean?) {
        wordBookFlag= boolean
    }
    /**
     * getData calls this with no bean, so from a URL it opens the word home when a book exists and
     * the vocabulary picker when none does. With a bean, an unplanned book opens the picker with
     * that book preferred, and a planned book opens the home screen with its userIeltsBookId as a
     * string.
     */
    fun gotoWordList(bean: IeltsWordInfoBean? = null) {
        Log.i("tag", "has=======1===" + wordBookFlag + "...." + Application.hasWordBookPlan)
        when (wordBookFlag) {
            true -> {
                if (bean == null) {
                    startActivity(Intent(this, IeltsWordsHomeActivity::class.java))
                } else if(bean.isPlanned != true) {
                    startActivity(Intent(this, IeltsVocabularyActivity2::class.java)
                            .putExtra("newBook", true).putExtra("preferBookId", bean.bookId))
                    finish()
                    return
                } else {
                    startActivity(Intent(this, IeltsWordsHomeActivity::class.java)
                            .putExtra("bookId", bean.userIeltsBookId.toString()))
                }
            }
            false -> {
                startActivity(Intent(this, IeltsVocabularyActivity2::class.java)
                        .putExtra("newBook", true).putExtra("preferBookId", bean?.bookId))
            }
            // The fetched list decides the flag: non-empty means true and empty means false, and
            // the method then recurses. A null bookList shows content but neither navigates nor
            // finishes.
            null -> {
                showLoading()
                request(IeltsService::class.java, { it.ieltsWordPlanList }, {
                    showContent()
                    val bookList = it.bookList
                    if (bookList != null) {
                        setWordBookFlag(bookList.isNotEmpty())
                        gotoWordList(bean)
                    }
                }, {
                    showErrorPage()
                })
                return
            }
        }
        finish()
    }

    /**
     * Unlike the other branches, no loading state is shown before this request.
     */
    fun gotoLive(courseId: String, url: Uri) {
        request(CourseAllService::class.java, {it.getCheckCourseStatus(courseId)}, {
            showContent()
            when (it.purchaseStatus) {
                // Status 0 opens the in-app live detail screen. The web URL is built by plain
                // string concatenation starting with "?", so selfWebviewUrl is expected to carry
                // no query of its own.
                0 -> {
                    startActivity(Intent(this, LiveDetailActivity::class.java)
                            .also { intent ->
                                intent.putExtra("courseId", courseId.toInt())
                                intent.putExtra(WebViewActivity.getLabel(), it.selfWebviewUrl+"?version=112&courseId=$courseId&webview=1&liveorigin=0")
                            })
                }
                else->{
                    // Any other status re-sends the original URI with the action from the string
                    // resource. It is started only when queryIntentActivities finds a handler,
                    // which avoids ActivityNotFoundException. finish runs in both cases.
                    val intent = Intent(resources.getString(R.string.action_package), url)
                    if (packageManager.queryIntentActivities(intent, 0).isNotEmpty())
                    startActivity(intent)
                }
            }
            finish()
        },{
            showErrorPage()
        })
    }

    /**
     * Kept static so other screens can call checkListenPlan with any Context.
     */
    companion object {
        /**
         * A null context does nothing, and no error callback is passed, so a failed request causes
         * no navigation. powerStatus 0 opens the make-plan screen if at least one test report
         * exists, and otherwise a free-get web page. 1 opens MainActivity2 with home_jump_detail
         * set to "listenPlan". 2 opens a payment web page. Any other value starts nothing.
         */
        fun checkListenPlan(context: Context?) {
            if (context != null) {
                context.request(ListenPlanService::class.java, { it.userStatus }, {
                    when (it.userStatus.powerStatus) {
                        0 -> {
                            if (it.userStatus.intestReportCount > 0) {
                                context.startActivity(Intent(context, ListenMakePlanActivity::class.java))

                            } else {
                                context.startActivity(Intent(context, WebViewActivity::class.java)
                                        .putExtra(WebViewActivity.getLabel(), "https://h5.service.example/live/h5/listen/examination/freeGet?webview=1"))

                            }
                        }
                        1 -> {
                            context.startActivity(Intent(context, MainActivity2::class.java)
                                    .putExtra("home_jump_detail","listenPlan"))

                        }
                        2 -> {
                            context.startActivity(Intent(context, WebViewActivity::class.java)
                                    .putExtra(WebViewActivity.getLabel(), "https://h5.service.example/live/h5/paysubmit?payId=listentest&payCate=listentest&webview=1"))
                        }
                    }
                })
            }
        }
    }
}
