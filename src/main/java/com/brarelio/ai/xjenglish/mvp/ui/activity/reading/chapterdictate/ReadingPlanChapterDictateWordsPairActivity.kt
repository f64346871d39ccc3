/*
 * Lists synonym pairs from the EssenceLearningQuesInfoBean passed in the intent, one inflated row
 * per entry of synonymWords, with the passage word on the left and the question word on the right.
 * A counter shows how many pairs there are. Tapping a row opens ReadingPlanWordsPairDetailActivity
 * with both lexicon beans of that pair and a fixed title.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.chapterdictate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.EssenceLearningQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair.ReadingPlanWordsPairDetailActivity

class ReadingPlanChapterDictateWordsPairActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reading_plan_chapter_dictate_words_pair)

        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        val essenceLearningQuesInfoBean = intent.getSerializableExtra("essenceLearningQuesInfo") as? EssenceLearningQuesInfoBean
            ?: EssenceLearningQuesInfoBean()

        // Because the size comes through a safe call, a null synonymWords list is shown as the
        // text "null" rather than a number.
        findViewById<TextView>(R.id.count_tv).text = essenceLearningQuesInfoBean.synonymWords?.size.toString()

        val wordListLayout = findViewById<LinearLayout>(R.id.word_list_layout)

        wordListLayout.removeAllViews()

        // synonymWords must be non-null here, since !! throws on null; an empty list simply adds
        // no rows.
        essenceLearningQuesInfoBean.synonymWords!!.forEach {
            // With a null parent, the layout_* attributes on the row's root are not applied, and
            // addView gives the row default LinearLayout parameters.
            val wordLayout = LayoutInflater.from(this).inflate(R.layout.item_chapter_dection_word_pair, null, false)

            wordLayout.findViewById<TextView>(R.id.word_1_tv).text = it.lexiconInPassage?.lexicon
            wordLayout.findViewById<TextView>(R.id.word_2_tv).text = it.lexiconInQuestion?.lexicon

            // it still refers to the current pair because this lambda names its own parameter v,
            // so each row opens the details of its own pair.
            wordLayout.setOnClickListener { v ->
                startActivity(Intent(v.context, ReadingPlanWordsPairDetailActivity::class.java)
                    .putExtra("titleText", "同义词替换")
                    .putExtra("wordBean0", it.lexiconInPassage)
                    .putExtra("wordBean1", it.lexiconInQuestion))
            }

            wordListLayout.addView(wordLayout)

        }
    }
}
