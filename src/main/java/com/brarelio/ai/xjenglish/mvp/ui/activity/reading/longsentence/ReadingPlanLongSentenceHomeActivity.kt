/*
 * Shows the entry screen of a long-sentence reading plan. It reads the launching intent's extras,
 * fetches the main-page info from IeltsReadingService and fills the heading, description and
 * source from the response. LoadSir wraps content_layout so it shows a loading view while
 * fetching, an error view on failure and the content on success. loadData runs on every onResume,
 * so returning to the screen fetches again. Tapping the start area passes the intent's extras on
 * to the next screen and closes this one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence

import android.content.Intent
import android.os.Bundle
import android.view.View

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import kotlinx.android.synthetic.main.activity_reading_plan_long_sentence_home.*

class ReadingPlanLongSentenceHomeActivity : AppCompatActivity() {

    // Read from the "longSentenceType" extra, defaulting to 0. The value 0 selects practice (its
    // heading, a visible hint and the practice screen); any other value selects translation.
    private var longSentenceType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_long_sentence_home)

        val builder = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()

        longSentenceType = intent.getIntExtra("longSentenceType", 0)

        // The reload listener fires from the error view, so tapping it after a failed fetch
        // retries the request.
        loadService = builder.register(content_layout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                loadData()
            }
        })

        // This heading is only a placeholder; showMainPage overwrites it with bean.title once data
        // arrives.
        theme_tv.text = if (longSentenceType == 0) "长难句专项练习" else "长难句翻译"
        back.setOnClickListener { onBackClick() }

        ielts_words_start_study_lav.setAnimation("ielts_words_start_study.json")
        ielts_words_start_study_lav.loop(true)
        ielts_words_start_study_lav.playAnimation()
    }

    // Assigned in onCreate, which runs before onResume calls loadData; reading it earlier would
    // throw UninitializedPropertyAccessException.
    lateinit var loadService: LoadService<*>

    override fun onResume() {
        super.onResume()
        loadData()
    }


    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        // Missing textId or trainingType extras are sent as empty strings rather than null; both
        // result callbacks go through runIfActivityAlive before touching views.
        sendRequestFullWithDefaults(
            context = this,
            serviceClass = IeltsReadingService::class.java,
            request = {
                it.trainingMainPageInfo(
                    intent.getStringExtra("textId") ?: "",
                    intent.getStringExtra("trainingType") ?: ""
                )
            },
            onSuccess = { bean ->
                runIfActivityAlive {
                    loadService.showSuccess()
                    showMainPage(bean)
                }
            },
            onError = {
                runIfActivityAlive {
                    loadService.showCallback(ErrorCallback::class.java)
                }

            }
        )
    }

    fun showMainPage(bean: ReadingTrainingMainPageInfoBean) {
        today_plan_tv.text = bean.desc
        theme_tv.text = bean.title
        subtitle_tv.text = bean.source
        if (longSentenceType == 0) {
            hint_tv.makeVisible()
        } else {
            hint_tv.makeInvisible()
        }

        // The start action is wired only here, after a successful load, and is set again on each
        // reload.
        start_study_layout.setOnClickListener {
            onStartStudyClick()
        }
    }

    private fun onStartStudyClick() {
        // Type 0 opens the practice screen, any other type opens the list
        startActivity(
            (if (longSentenceType == 0)
                Intent(this, ReadingPlanLongSentenceActivity::class.java)
            else
                Intent(this, ReadingPlanLongSentenceListActivity::class.java))
                .putExtra("type", intent.getIntExtra("type", 0))
                .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                .putExtra("textId", intent.getStringExtra("textId"))
                .putExtra("quesSetType", intent.getIntExtra("quesSetType", 0))
                .putExtra("longSentenceType", intent.getIntExtra("longSentenceType", 0))
                .putExtra("isStart", intent.getIntExtra("isStart", 0))
        )
        // Finishing removes this screen from the back stack, so backing out of the next screen
        // does not return here.
        finish()
    }

    private fun onBackClick() {
        onBackPressed()
    }
}
