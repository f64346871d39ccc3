/*
 * Shows the summary screen after a synonym pairing round and sends the learner on to the next
 * exercise. onCreate reads the report bean and counts from the launching intent, then fills the
 * title, the group count and a random tip. It then uses the integer "type" extra to choose the
 * next button's label and target. Each way out sets a result code before finishing: 2 from the
 * study button, RESULT_OK from the next button and RESULT_CANCELED on back. The study screen reads
 * that code to decide whether to restart or close.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultReportInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence.ReadingPlanLongSentenceHomeActivity
import java.util.Random

class ReadingPlanWordsPairResultActivity : AppCompatActivity() {
    /**
     * Each onCreate picks one of these tips at random for the hint line.
     */
    private val tips = arrayListOf(
    "A journey of a thousand miles begins with a single step.",
    "You can do whatever you put your mind to.",
    "Life is like riding a bicycle. To keep your balance you must keep moving.",
    "When we step on the battlefield, I will be The First Boots On and the Last Boots Off.",
    "Some birds are not meant to be caged, their feathers are just too bright.",
    "Yesterday is history. Tomorrow is mystery. But today is a gift.",
    "Success is the sum of small efforts, repeated day in and day out.",
    "Reserve one meter sunshine and put them in atrium. Elated wind, tap my heart window.",
    "Live as if you were to die tomorrow. Learn as if you were to live forever. -- Mahatma Gandhi",
    "I'm inclined to think there's more to the best kind of life than just having pleasure and avoiding pain.",
    "And happier people are more successful, because they have more energy and work harder.",
    " It's important to take responsibilities, because no one else is going to do it for you.",
    " Sometimes you need to look back, otherwise you will never know what you have lost in the way of forever searching.")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_words_pair_result)
        findViewById<ImageView>(R.id.back).setOnClickListener{onBackPressed()}
        // The safe cast gives null when the extra is missing or of another type, so later reads go
        // through ?. and do not crash.
        val reportInfo = intent.getSerializableExtra("reportInfo") as? ReadingCommitTrainingResultReportInfoBean
        findViewById<TextView>(R.id.title_tv).text = reportInfo?.source
        // The "wordCount" extra wins. Without it the report's quesItemCount is used, then 0.
        // Example: no wordCount and quesItemCount 8 gives "8" followed by the suffix.
        findViewById<TextView>(R.id.word_total_count_tv).text =
            intent.getIntExtra(
                "wordCount",
                reportInfo?.quesItemCount ?: 0
            ).toString() + "组同义词配对"
        // nextInt(size) returns 0 to size-1, so the index is always in range for this non-empty
        // list.
        findViewById<TextView>(R.id.word_hint).text = tips[Random().nextInt(tips.size)]
        findViewById<TextView>(R.id.study_tv).setOnClickListener {
            // 2 is a custom result code; the study screen answers it by going back to its first
            // question.
            setResult(2)
            finish()
        }
        when {
            // Type 0 and any unmatched type both open the long-sentence home with quesSetType 6
            // and longSentenceType 0. They differ only in the label and in trainingType ("4" here,
            // "6" in the else branch). Type 1 opens the replace screen instead.
            intent.getIntExtra("type", 0) == 0 -> {
                findViewById<TextView>(R.id.next_tv).text = "前往长难句拆分"
                findViewById<TextView>(R.id.next_tv).setOnClickListener {
                    // Passes type, sourceType, textId and isStart on from this screen's own
                    // intent, so the next exercise works on the same text.
                    startActivity(
                        Intent(this, ReadingPlanLongSentenceHomeActivity::class.java).putExtra(
                            "type",
                            intent.getIntExtra("type", 0)
                        ).putExtra("sourceType", intent.getIntExtra("sourceType", 0)).putExtra(
                            "textId",
                            intent.getStringExtra("textId")
                        )
                            .putExtra("quesSetType", 6)
                            .putExtra(
                                "isStart",
                                intent.getIntExtra("isStart", 0)
                            ).putExtra("longSentenceType", 0).putExtra("trainingType", "4")
                    )
                    // RESULT_OK makes the study screen finish too, so the pairing flow closes
                    // behind the newly started screen.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            intent.getIntExtra("type", 0) == 1 -> {
                findViewById<TextView>(R.id.next_tv).text = "前往同义替换学习"
                findViewById<TextView>(R.id.next_tv).setOnClickListener {
                    // The result is only delivered when finish runs, so calling setResult before
                    // startActivity here acts the same as calling it after.
                    setResult(Activity.RESULT_OK)
                    // The page address carries textId and isStart from the incoming intent, with
                    // quesSetType fixed at 5. The quesSetType extra, however, forwards the
                    // incoming value.
                    startActivity(
                        Intent(this, ReadingPlanWordsPairReplaceActivity::class.java).putExtra(
                            WebViewActivity.getUrlKey(),
                            "https://live.learning.example/live/h5/reading/synonym/replace?textId=" + intent.getStringExtra(
                                "textId"
                            ) + "&quesSetType=5&isStart=" + intent.getIntExtra("isStart", 0)
                        ).putExtra("type", intent.getIntExtra("type", 0))
                            .putExtra("sourceType", intent.getIntExtra("sourceType", 0)).putExtra(
                                "textId",
                                intent.getStringExtra("textId")
                            )
                            .putExtra("quesSetType", intent.getIntExtra("quesSetType", 0)).putExtra(
                                "isStart",
                                intent.getIntExtra("isStart", 0)
                            )
                    )
                    finish()
                }
            }
            else -> {
                // Fallback for any type other than 0 or 1; same target as type 0 but with
                // trainingType "6".
                findViewById<TextView>(R.id.next_tv).text = "前往长难句专项学习"
                findViewById<TextView>(R.id.next_tv).setOnClickListener {
                    startActivity(
                        Intent(this, ReadingPlanLongSentenceHomeActivity::class.java).putExtra(
                            "type",
                            intent.getIntExtra("type", 0)
                        ).putExtra("sourceType", intent.getIntExtra("sourceType", 0)).putExtra(
                            "textId",
                            intent.getStringExtra("textId")
                        )
                            .putExtra("quesSetType", 6)
                            .putExtra(
                                "isStart",
                                intent.getIntExtra("isStart", 0)
                            ).putExtra("longSentenceType", 0).putExtra("trainingType", "6")
                    )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed, which finishes the screen, so the study screen receives
        // the cancel code and closes.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}
