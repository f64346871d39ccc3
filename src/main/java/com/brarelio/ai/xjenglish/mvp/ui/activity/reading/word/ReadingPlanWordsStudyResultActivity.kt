/*
 * Shows the result screen after a word-training round. It reads the submitted result bean and a
 * page type from the launching intent, then shows a loading state while it requests the training
 * main page info for the text id. On success it fills in the word counts and labels and wires two
 * buttons. One starts another practice round in the collect list screen; the other returns to the
 * word pair home screen, and both finish this activity. A LoadSir service over the content layout
 * switches between the loading, error and success views, and its retry callback reruns the same
 * load.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair.ReadingPlanWordsPairHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class ReadingPlanWordsStudyResultActivity : AppCompatActivity() {
    /**
     * Must be assigned before getData runs, since getData calls showCallback on it; onCreate
     * builds it first and only then makes the first request.
     */
    lateinit var mLoadService: LoadService<*>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_words_study_result)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<RelativeLayout>(R.id.content_layout)) {
                // Retrying from the error view reruns the whole load, so the intent extras and
                // title are read again.
                getData()
            }
        getData()
    }

    fun getData() {
        // Value 0 selects the key-vocabulary wording; any other value switches the labels to the
        // new-word wording set in the else branch.
        val pageType = intent.getIntExtra("pageType", 0)
        // The safe cast yields null if the extra is missing or of another type, so every later
        // read of the bean goes through safe calls.
        val resultBean = intent.getSerializableExtra("resultBean") as? ReadingCommitTrainingResultBean
        findViewById<TextView>(R.id.title_tv).text = resultBean?.reportInfo?.source
        mLoadService.showCallback(LoadingCallback::class.java)
        sendRequestFull(
            service = IeltsReadingService::class.java,
            requestFunc = {
                it.trainingMainPageInfo(intent.getStringExtra("textId")?:"","2")
            }, onSuccess = { bean ->
                runIfActivityAlive {
                    mLoadService.showSuccess()
                    if (pageType == 0) {
                        // For example, a count of 20 with 15 right shows "20个重点词汇" here and "5个"
                        // on the next line; missing values count as 0 in that subtraction.
                        findViewById<TextView>(R.id.word_total_count_tv).text = "${resultBean?.reportInfo?.quesItemCount}个重点词汇"
                        // Words not yet mastered: total minus correctly answered
                        findViewById<TextView>(R.id.word_special_count_tv).text = "${Integer.valueOf(resultBean?.reportInfo?.quesItemCount
                            ?:0) - (resultBean?.reportInfo?.quesItemRight?:0)}个"
                    } else {
                        findViewById<TextView>(R.id.word_total_count_tv).text = "${resultBean?.reportInfo?.quesItemCount
                            }个生词"
                        // In this branch the second figure is the number answered right, not the
                        // remainder.
                        findViewById<TextView>(R.id.word_special_count_tv).text = "${resultBean?.reportInfo?.quesItemRight}个"
                        findViewById<TextView>(R.id.word_description_tv).text = "新认识的词汇"
                        findViewById<TextView>(R.id.word_description2_tv).text = "已从生词本中移除"
                        findViewById<TextView>(R.id.study_tv).text = "继续生词强化学习"
                    }
                    // Only an empty list hides the button; a null list leaves it visible, and
                    // tapping then passes a word count of 0.
                    if (bean.pracQuesSetInfos?.size == 0){
                        findViewById<TextView>(R.id.study_tv)?.let { it.makeGone() }
                    }
                    findViewById<TextView>(R.id.study_tv).setOnClickListener {
                        // The word count handed on is the size of the practice sets returned by
                        // this request, not the count from the result bean.
                        startActivity(Intent(this,ReadingPlanWordsCollectListActivity::class.java).putExtra("type",intent.getIntExtra("type",0))
                            .putExtra("sourceType",intent.getIntExtra("sourceType",0))
                            .putExtra("isStart",1).putExtra("textId",intent.getStringExtra("textId"))
                            .putExtra("wordCount",bean.pracQuesSetInfos?.size?: 0)
                            .putExtra("quesSetType",3)
                        )
                        // Finishing here stops a back press from returning to this result screen.
                        finish()
                    }
                    findViewById<TextView>(R.id.exit_tv).setOnClickListener {
                        startActivity(Intent(this,ReadingPlanWordsPairHomeActivity::class.java)
                            .putExtra("type",intent.getIntExtra("type",0))
                            .putExtra("sourceType",intent.getIntExtra("sourceType",0))
                            .putExtra("textId",intent.getStringExtra("textId"))
                            .putExtra("isStart",1).putExtra("trainingType",
                                "3"))
                        finish()
                    }
                }
            },
            onError = { e ->
                runIfActivityAlive {
                    // Shows the error view; tapping it triggers the retry registered in onCreate.
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }
}
