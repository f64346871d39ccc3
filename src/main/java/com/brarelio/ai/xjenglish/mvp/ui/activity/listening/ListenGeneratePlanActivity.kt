/*
 * Shows a progress animation that counts from 1 to 100 and then moves the user to a follow-up
 * screen chosen by an integer status from the launching intent. initData reads the status, two
 * optional URLs and a button label from the intent, and setupTitle starts the timer. Each timer
 * tick raises the shared progress field and redraws the percentage text and the circular view. At
 * 100 the timer is disposed, a web page or the home screen is opened, and this activity finishes;
 * onDestroy disposes the timer if the screen closes sooner.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ListenGeneratePlanActivity : TitleActivity() {

    var timerDisposable: Disposable? = null
    @JvmField var progress = 0
    var status: Int? = null
    var payPageUrl: String? = null
    var landingPageUrl: String? = null

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_generate_plan, null)
    }

    override fun initData() {
        setupTitle()
        // A missing extra gives 0, which selects the landing-page branch; values other than 0, 1
        // or 2 only finish the activity.
        status = intent.getIntExtra("status", 0)
        payPageUrl = intent.getStringExtra("payPageUrl")
        landingPageUrl = intent.getStringExtra("landingPageUrl")

        val nextStr = intent.getStringExtra("nextStr")
        findViewById<TextView>(R.id.tv_next).text = nextStr
    }

    private fun setupTitle() {
        val title = findViewById<TextView>(R.id.tv_title_view)
        title.text = "生成计划"

        startProgressTimer()
    }

    private fun startProgressTimer() {
        timerDisposable = Observable.interval(0, 20, TimeUnit.MILLISECONDS) // 每20ms执行一次，共2000ms完成
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程观察
            .doOnNext {
                // The increment runs after observeOn, so it and the UI update both run on the main
                // thread; the first tick already shows 1.
                progress++
            }
            .subscribe {
                findViewById<TextView>(R.id.text_course_progress_percentage).text = "$progress"
                findViewById<CircularProgressView>(R.id.progress_study).setProgress(progress)

                // The exact equality works because progress rises by one per tick; disposing here
                // stops the ticks from going past 100.
                if (progress == 100) {
                    // 当进度到达100%，停止定时器并跳转下一页
                    timerDisposable?.dispose()
                    timerDisposable = null
                    when(status) {
                        0 -> {
                            val intent = Intent(this, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.getUrlKey(), landingPageUrl ?: "https://h5.app.example/live/h5/listen/examination/freeGet?webview=1")
                            startActivity(intent)
                        }
                        1 -> {
                            val intent = Intent(this, MainActivity2::class.java).putExtra("home_jump_detail", "listenPlan")
                            startActivity(intent)
                        }
                        2 -> {
                            val intent = Intent(this, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.getUrlKey(), payPageUrl ?: "https://h5.app.example/live/h5/paysubmit?payId=listentest&payCate=listentest&webview=1")
                            startActivity(intent)
                        }
                    }
                    // Runs for every status, so this screen leaves the back stack even when no
                    // branch matched.
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 确保在Activity销毁时取消订阅
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

}
