/*
 * Shows the entry screen for key-word training: it fetches main-page info for the text and
 * training type named in the launching intent, then fills in the description, title and source. A
 * LoadSir service over the content layout switches between loading, error and content views;
 * tapping the error view retries, and every resume fetches again. Once data arrives, two entries
 * open either the word study list or the collected word list, forward the intent's extras, and
 * close this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingMainPageInfoBean

class ReadingPlanWordsHomeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. The loadData calls here come from onResume or a reload, both after
     * onCreate.
     */
    lateinit var mLoadService: LoadService<*>
    /**
     * Shows the loading view, then requests the main-page info; missing textId or trainingType
     * extras are sent as empty strings. Both callbacks are wrapped in runIfActivityAlive before
     * they touch the load service or views.
     */
    fun loadData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        sendRequestFullWithDefaults(
            this,
            IeltsReadingService::class.java,
            {
                it.trainingMainPageInfo(
                    intent.getStringExtra("textId") ?: "",
                    intent.getStringExtra("trainingType") ?: ""
                )
            },
            {
                runIfActivityAlive(this) {
                    mLoadService.showSuccess()
                    showMainPage(it)
                }
            },
            {
                runIfActivityAlive(this) {
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }

    /**
     * Click listeners are attached only here, so both entries do nothing until a load succeeds,
     * and each resume re-attaches them with the newest bean. wordCount is the size of
     * pracQuesSetInfos, or 0 when that list is null.
     */
    fun showMainPage(bean: ReadingTrainingMainPageInfoBean) {
        findViewById<TextView>(R.id.today_plan_tv).text = bean.desc
        findViewById<TextView>(R.id.theme_tv).text = bean.title
        findViewById<TextView>(R.id.subtitle_tv).text = bean.source
        findViewById<FrameLayout>(R.id.start_study_layout).setOnClickListener {
            // The study path sends quesSetType 2 and the collect path below sends 3; all other
            // extras match.
            startActivity(
                Intent(this, ReadingPlanWordsStudyListActivity::class.java)
                    .putExtra("type", intent.getIntExtra("type", 0))
                    .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                    .putExtra("isStart", intent.getIntExtra("isStart", 0))
                    .putExtra("textId", intent.getStringExtra("textId"))
                    .putExtra("wordCount", bean.pracQuesSetInfos?.size ?: 0)
                    .putExtra("quesSetType", 2)
            )
            finish()
        }
        findViewById<LinearLayout>(R.id.word_list_layout).setOnClickListener {
            startActivity(
                Intent(this, ReadingPlanWordsCollectListActivity::class.java)
                    .putExtra("type", intent.getIntExtra("type", 0))
                    .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                    .putExtra("isStart", intent.getIntExtra("isStart", 0))
                    .putExtra("textId", intent.getStringExtra("textId"))
                    .putExtra("wordCount", bean.pracQuesSetInfos?.size ?: 0)
                    .putExtra("quesSetType", 3)
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_words_home)
        // Registering on the content layout lets the loading and error views cover it. Loading is
        // the default view until showSuccess is called.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(findViewById<ConstraintLayout>(R.id.content_layout), object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    loadData()
                }
            })
        // Placeholder title shown while loading; showMainPage replaces it with the bean's title.
        findViewById<TextView>(R.id.theme_tv).text = "重点词汇"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).setAnimation(
            "ielts_words_start_study.json"
        )
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).loop(true)
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).playAnimation()

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one after onCreate, so the page refreshes
        // whenever the user comes back to it.
        loadData()
    }
}
