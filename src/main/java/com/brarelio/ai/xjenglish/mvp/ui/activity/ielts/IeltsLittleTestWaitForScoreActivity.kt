/*
 * Shows a waiting screen with an animated GIF while the server scores a finished quiz, then passes
 * the score on. requestLoop polls IeltsService once a second until the quiz is marked as scored,
 * then hands off to getScoreLoop. getScoreLoop polls HomeNewService for the IELTS info while
 * AppRouter.isFreePrice holds for the current score. After that it broadcasts the score to
 * IeltsLittleTestScoreReceiver, opens IeltsSetFlagActivity and finishes. Failed requests retry
 * after the same one-second delay, and every delay is scheduled on the wait text view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.PollRequestUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestScoreInfoBean
import com.brarelio.ai.xjenglish.receiver.IeltsLittleTestScoreReceiver

import io.reactivex.schedulers.Schedulers

class IeltsLittleTestWaitForScoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is kept fullscreen and awake for the whole time the polling runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The download screen's layout is reused, and its wait text is replaced on the next lines.
        setContentView(R.layout.activity_ielts_little_test_download)
        Glide.with(findViewById<ImageView>(R.id.downloading_view)).asGif().load(R.mipmap.ielts_little_test_downloading).into(findViewById<ImageView>(R.id.downloading_view))
        findViewById<TextView>(R.id.wait_word_tv)?.text = "正在生成你的测试结果分数"
        val queryParams =intent.getStringExtra("quizId")

        // A missing quizId extra falls back to "0", which is still sent to the server.
        val id =queryParams ?: "0"
        findViewById<TextView>(R.id.wait_word_tv).post {
            requestLoop(id)
        }
    }

    // Polls every second until the quiz is scored, then polls for the score
    fun requestLoop(quizId: String){
        // The lambda with no data parameter handles a failed request by retrying after one second,
        // the same as an unscored result.
        PollRequestUtil.pollRequest(this,IeltsService::class.java,{
            return@pollRequest it.isQuizScored(quizId)
        },{data:IeltsLittleTestScoreInfoBean->
            if(data.isQuizScored==true){
                getScoreLoop()
                return@pollRequest
            }
            findViewById<TextView>(R.id.wait_word_tv).postDelayed({
                requestLoop(quizId)
            },1000)
        },{
            findViewById<TextView>(R.id.wait_word_tv).postDelayed({
                requestLoop(quizId)
            },1000)
        },{
            // This adds observeOn(Schedulers.io()) to the request stream, so callbacks after it
            // run on an io thread. Retries are queued with postDelayed on a view.
            it.observeOn(Schedulers.io())
        })
    }

    // Polls every second until a score is available, then opens the flag screen
    fun getScoreLoop(){
        PollRequestUtil.pollRequest(this,HomeNewService::class.java,{
            return@pollRequest it.getIeltsInfo
        },{data:IeltsInfoBean->
            if(AppRouter.isFreePrice(data.currentScore)){
                findViewById<TextView>(R.id.wait_word_tv).postDelayed({
                    getScoreLoop()
                },1000L)
            }else{
                // Broadcast sends the score as a string; the next screen gets it as a Double, e.g.
                // "6.5" gives 6.5 and a non-numeric value gives null.
                sendBroadcast(Intent(IeltsLittleTestScoreReceiver.action).putExtra("score",data.currentScore))
                // isResetPlan is always false here. The score goes as a Double extra, which is
                // null when the text is not numeric.
                startActivity(Intent(this@IeltsLittleTestWaitForScoreActivity,IeltsSetFlagActivity::class.java).putExtra("isResetPlan",false).putExtra("userScore",data.currentScore.toDoubleOrNull()))
                finish()
            }
        },{
            findViewById<TextView>(R.id.wait_word_tv).postDelayed({
                getScoreLoop()
            },1000L)
        },{
            it.observeOn(Schedulers.io())
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
