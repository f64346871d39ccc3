/*
 * Shows the result screen of a long-sentence translation session, filling its header from the
 * report bean passed in the launching intent and adding one randomly picked English quote.
 * Whatever exit the user takes, a result code is set just before the activity finishes, so the
 * launching screen decides what happens next.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultReportInfoBean

import java.util.Random

class ReadingPlanLongSentenceTranslateResultActivity : AppCompatActivity() {
    
    /**
     * Pool for the quote line; an index from nextInt(size) falls in 0..12, so each of the 13
     * entries is equally likely, and the two entries with a leading space are shown with it.
     */
    private var sentences = arrayListOf(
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
        " Sometimes you need to look back, otherwise you will never know what you have lost in the way of forever searching."
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_long_sentence_translation_result)

        // The back icon goes through onBackPressed so it sets the same result code as the system
        // back key.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }


        // The safe cast gives null when the extra is missing or of another type; then the title
        // stays empty and the count template prints the literal text null before the suffix.
        val info = intent.getSerializableExtra("reportInfo") as? ReadingCommitTrainingResultReportInfoBean
        findViewById<TextView>(R.id.title_tv).text = info?.source
        findViewById<TextView>(R.id.word_total_count_tv).text = "${info?.quesItemCount}组长难句"
        // A new quote is drawn on every onCreate, so a rotation or recreation can show a different
        // one.
        findViewById<TextView>(R.id.word_hint).text = sentences[Random().nextInt(sentences.size)]
        
        findViewById<TextView>(R.id.study_tv).setOnClickListener {
            // The study button returns 2, next RESULT_OK and back RESULT_CANCELED, so the caller can
            // tell all three apart.
            setResult(2)
            finish()
        }
        
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    
    override fun onBackPressed() {
        // The result is set before super.onBackPressed(), because that call finishes the activity
        // and a result set afterwards would not reach the caller.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}
