/*
 * Plays a looping loading animation for five seconds and then replaces itself with the result web
 * page. When the timer fires, the report URL is built from the intent extras. testType 1 builds a
 * stage report from cardId. Any other value uses reportPageUrl, or a fixed base when that is
 * absent, and adds customplan and testId. The timer's Disposable is kept so that onDestroy can
 * cancel a launch that has not happened yet.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ListeningPlanEvaluationGenerateReportActivity: AppCompatActivity() {
    private var timerSubscription: Disposable? = null
    var reportPageUrl: String? = null
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listen_plan_evaluation_generate_report)
        var testId = intent.getIntExtra("testId", 0)
        reportPageUrl = intent.getStringExtra("reportPageUrl")
       findViewById<LottieAnimationView>(R.id.wait_lav).setAnimation("listen/planListenReportLoading.json")
        // A repeat count of -1 loops the animation until the activity goes away.
        findViewById<LottieAnimationView>(R.id.wait_lav).repeatCount = -1
        findViewById<LottieAnimationView>(R.id.wait_lav).playAnimation()
        Log.i("tag","re==================" + intent.getIntExtra("testType",0) + "...." + intent.getIntExtra("customplan",0))
        // Observable.timer emits on its computation scheduler, so observeOn moves the callback to
        // the main thread, where startActivity and finish are called.
        timerSubscription = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Consumer<Long> {
            override fun accept(t: Long?) {
                if(this@ListeningPlanEvaluationGenerateReportActivity.intent.getIntExtra("testType",0) == 1){
                    // Example: cardId 7 appends cardId=7 to the stage URL and also passes 7 as the
                    // cardId extra, which ListenPlanResultWebViewActivity needs for a retest.
                    startActivity(Intent(this@ListeningPlanEvaluationGenerateReportActivity,ListenPlanResultWebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, Uri.parse("https://live.app.example/live/h5/listen/examination/report?pagetype=stage").buildUpon().appendQueryParameter("cardId",this@ListeningPlanEvaluationGenerateReportActivity.intent.getIntExtra("cardId",0).toString()).toString()).putExtra("cardId",this@ListeningPlanEvaluationGenerateReportActivity.intent.getIntExtra("cardId",0)))

                }else{
                    // Missing customplan or testId extras become the query value 0.
                    startActivity(Intent(this@ListeningPlanEvaluationGenerateReportActivity,ListenPlanResultWebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL,Uri.parse(reportPageUrl ?: "https://live.app.example/live/h5/listen/examination/report?").buildUpon().appendQueryParameter("customplan",this@ListeningPlanEvaluationGenerateReportActivity.intent.getIntExtra("customplan",0).toString()).appendQueryParameter("testId",testId.toString()).toString()))
                }
                finish()
            }
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the timer if the user leaves within five seconds, so no result page
        // opens after this screen is gone.
        if (timerSubscription != null) {
            timerSubscription?.dispose()
            timerSubscription = null
        }
    }
}
