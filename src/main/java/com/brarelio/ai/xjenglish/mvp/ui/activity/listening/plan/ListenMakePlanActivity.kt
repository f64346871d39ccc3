/*
 * Lets the user choose a target IELTS listening score from a nine-bar chart and save it as a
 * listening plan. initData builds the score labels and starts an intro animation, which a 3-second
 * timer swaps for the plan panel. It then calls getData, which fetches the user's status behind a
 * LoadSir loading/error wrapper and fills targetIndex, scoreConfList and the navigation fields
 * before buildChart draws the bars. Bar taps update targetScore and the description text. Tapping
 * tv_next posts scoreFrom and scoreTarget, then opens ListenGeneratePlanActivity with the stored
 * fields.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListenGeneratePlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MultipartBody
import java.util.concurrent.TimeUnit

class ListenMakePlanActivity : TitleActivity() {

    /**
     * Wraps fl_root to switch between loading, error and content; its reload listener calls
     * getData, so it must be registered before the first getData call.
     */
    lateinit var mLoadService: LoadService<*>
    private var timerDisposable: Disposable? = null
    private var lightBlueColor: Int? = null
    private var whiteColor: Int? = null
    private var borderColor: Int? = null
    var nextText: String? = null

    /**
     * 进度设置到第几格
     */
    var targetIndex = 2
    var scoreCurrent: String? = null
    /**
     * Sent as scoreTarget; only a bar tap changes it, so without a tap it stays "6.0" even when
     * getData moves targetIndex.
     */
    var targetScore = "6.0"
    var powerStatus: Int? = null
    var payPageUrl: String? = null
    var landingPageUrl: String? = null
    /**
     * Counter that initViews advances while building labels; after its nine steps it holds 9.5.
     */
    private var currentScore = 5.0

    /**
     * Nine labels "5.0" to "9.0" in steps of 0.5; a position in this list is the bar index used by
     * the chart and its click callback.
     */
    val mChartTitleList = ArrayList<String>()
    private val chartList = mutableListOf<Chart>()

    val scoreConfList = ArrayList<String>()//从接口返回的列表，用于取分数的说明

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_make_plan, null)
    }

    override fun initData() {
        initViews()
        val lottieShip = findViewById<LottieAnimationView>(R.id.img_lottie_ship)
        if (!lottieShip.isAnimating) {
            findViewById<LottieAnimationView>(R.id.img_lottie_ship).playAnimation()
        }

        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
        mLoadService = loadSir.register(findViewById<FrameLayout>(R.id.fl_root), Callback.OnReloadListener {
            getData()
        })

        // Fires once after 3 seconds on the main thread, hiding the intro layout and showing the
        // plan layout.
        timerDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    findViewById<LinearLayout>(R.id.ll_plan).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_plan).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.img_lottie_ship).pauseAnimation()
                })

        getData()
    }


    private fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        requestApi(ListenPlanService::class.java, {
            it.getUserStatus()
        }, {
            mLoadService.showSuccess()
            // Only scores of 6 or more move the default target: "7.0" matches index 4, so
            // targetIndex becomes 5 ("7.5"), while "9.0" matches index 8 and min(9, 8) keeps it on
            // the last bar; lower or empty scores keep index 2 ("6.0").
            if (it.userStatus.scoreCurrent.isNotEmpty() && it.userStatus.scoreCurrent.toFloat() >= 6) {
                var index = 0
                mChartTitleList.forEach { title ->
                    if (it.userStatus.scoreCurrent.toFloat() == title.toFloat()) {
                        targetIndex = minOf(index + 1, mChartTitleList.size - 1)
                    }
                    index++
                }
            }
            scoreCurrent = it.userStatus.scoreCurrent
            // Flattens the nested conf lists into one list; onItemClick reads the element right
            // after a matching score as that score's description.
            it.scoreConf.forEach {
                it.forEach {
                    scoreConfList.add(it)
                }
            }

            nextText = "我希望水平达到雅思听力${mChartTitleList[targetIndex]}"
            findViewById<TextView>(R.id.tv_next).text = nextText
            buildChart(mChartTitleList, it.userStatus.scoreCurrent)
            powerStatus = it.userStatus.powerStatus
            payPageUrl = it.payPageUrl
            landingPageUrl = it.landingPageUrl
        }, {
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    private fun initViews() {

        findViewById<TextView>(R.id.tv_title_view).text = "制定计划"

        findViewById<TextView>(R.id.tv_next).setOnClickListener(PlanClickListener(this))


        for (index in 0..8) {
            mChartTitleList.add("${currentScore}")
            currentScore += 0.5
        }

        findViewById<CustomChartView>(R.id.mCustomChartView)?.setOnClickListener(object : CustomChartView.OnChartClickListener {

            override fun onLockedItemClick() {
                ToastUtils.showCenterToast(this@ListenMakePlanActivity, "你选的分数低于您的当前分数")
            }

            // index is a position in mChartTitleList, the same order used to build chartList.
            override fun onItemClick(index: Int) {
                nextText = "我希望水平达到雅思听力${mChartTitleList[index]}"
                findViewById<TextView>(R.id.tv_next).text = nextText
                targetScore = "${mChartTitleList[index]}"
                //刷新 设置说明文字
                scoreConfList.forEachIndexed { index1, any ->
                    if (mChartTitleList[index]!!.equals(any)) {
                        // For a tapped "7.0", finds "7.0" in scoreConfList and shows the entry
                        // after it; with no match the text keeps its previous value.
                        findViewById<TextView>(R.id.tv_conf).text = "雅思听力$any: ${scoreConfList[index1 + 1]}"
                    }

                }
            }
        })
    }

    private fun buildChart(list: MutableList<String>, toFloat: String) {
        var index = 0
        var targetLook = 0
        mChartTitleList.forEach {
            val title = mChartTitleList[index]
            lightBlueColor = Color.parseColor("#EFF6FF")
            whiteColor = Color.parseColor("#FFFFFF")
            borderColor = Color.parseColor("#85B2FE")

            // Bar height fraction grows with the index: 0.1 for "5.0" up to 0.9 for "9.0".
            chartList.add(Chart(title, lightBlueColor!!, whiteColor!!, borderColor!!, (0.1 + 0.1 * index).toFloat()))
            // targetLook becomes the current score's 1-based bar position, e.g. "6.5" at index 3
            // gives 4; it stays 0 when no label matches.
            if (toFloat.toFloat() == it.toFloat()) {
                targetLook = index + 1
            }
            index++
        }
        findViewById<CustomChartView>(R.id.mCustomChartView).setChartData(targetLook, targetIndex, chartList)
    }


    /**
     * Nested class holding an explicit activity reference; it reads the activity's fields at click
     * time, so it sends whatever target the last bar tap or getData left.
     */
    class PlanClickListener(private val activity: ListenMakePlanActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.requestApi(ListenPlanService::class.java, {
                it.setPlan(MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("scoreFrom", "${activity.scoreCurrent ?: "0"}")
                        .addFormDataPart("scoreTarget", "${activity.targetScore}")
                        .build())
            }, {
                // Navigation happens only after setPlan succeeds; the extras carry the button text
                // and the values stored by getData.
                activity.startActivity(Intent(activity, ListenGeneratePlanActivity::class.java)
                        .putExtra("nextStr", activity.nextText)
                        .putExtra("status", activity.powerStatus)
                        .putExtra("payPageUrl", activity.payPageUrl)
                        .putExtra("landingPageUrl", activity.landingPageUrl))
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps the pending timer callback from touching the views of a destroyed
        // activity.
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

}
