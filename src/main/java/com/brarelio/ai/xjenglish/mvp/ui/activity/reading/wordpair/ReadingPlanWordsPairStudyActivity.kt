/*
 * Runs a synonym pairing session one question per page, then hands off to the result screen.
 * onCreate chooses the question bean by quesSetType and builds one fragment per question entry. It
 * places them in a pager with swiping turned off, so only onQuestionFinished and resetToFirst
 * change the page. currentIndex is shared by the page listener and those two methods. After the
 * last answer the result screen is started with request code 100, and onActivityResult then either
 * restarts at page one (code 2) or finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SynonymType0QuesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SynonymType2QuesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SynonymTypeBaseQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingPlanWordsPairStudyFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoPreloadNoScrollViewPager

class ReadingPlanWordsPairStudyActivity : AppCompatActivity() {
    /**
     * The adapter holds this same list. Fragments are added after the adapter is set, and the
     * notifyDataSetChanged call at the end of onCreate makes the pager see them.
     */
    val fragments = ArrayList<Fragment>(2)
    /**
     * Always assigned in onCreate thanks to the elvis fallback, so the methods below can read it
     * after creation.
     */
    lateinit var wordList: SynonymTypeBaseQuesInfoBean
    var quesSetType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_words_pair_study)

        quesSetType = intent.getIntExtra("quesSetType", 0)
        findViewById<ImageView>(R.id.back).setOnClickListener {onBackPressed()}
        // Both bean types arrive under the same extra key; the type checks below decide which one
        // is accepted.
        val questionInfo = intent.getSerializableExtra("synonymType0QuesInfo")
        // Set type 4 needs a type 0 bean and set type 9 needs a type 2 bean. Any mismatch or other
        // set type falls back to an empty type 0 bean. Example: quesSetType 9 with a type 0 bean
        // gives the empty fallback.
        wordList = when(quesSetType) {
            4 -> {
                if (questionInfo is SynonymType0QuesInfoBean) {
                    questionInfo
                } else {
                    null
                }
            }
            9 -> {
                if (questionInfo is SynonymType2QuesInfoBean) {
                    questionInfo
                } else {
                    null
                }
            }
            else -> {
                null
            }
        } ?: SynonymType0QuesInfoBean()
        findViewById<TextView>(R.id.title_tv).text = "同义词配对"
        // Shows the total as "/" plus the wordCount extra, defaulting to 0.
        findViewById<TextView>(R.id.count_tv).text = "/" + intent.getIntExtra("wordCount", 0)
        findViewById<TextView>(R.id.index_tv).text = 1.toString()

        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)

        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter =
            StudyPagerAdapter(supportFragmentManager, fragments)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 0
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps currentIndex in step with the pager, including page changes made in code
            // through currentItem.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<TextView>(R.id.index_tv).text = (position + 1).toString()
            }

        })
        // A null questionList creates no fragments. Otherwise each entry gets one fragment
        // carrying that entry and the session's quesSetId.
        wordList.questionList?.forEach {
            ReadingPlanWordsPairStudyFragment().also { f ->
                Bundle().also { b ->
                    b.putSerializable("question", it)
                    b.putInt("quesSetId", intent.getIntExtra("quesSetId", 0))
                }.let {
                    f.arguments = it
                }


                fragments.add(f)
            }
        }

        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).currentItem = 0
        // Needed because the fragments were added after the adapter was attached.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()

    }

    var currentIndex = 0

    override fun onResume() {
        super.onResume()

    }

    /**
     * The condition is true once currentIndex reaches the last question index. Example: 3
     * questions and index 2 gives 2 >= 2, so the value paired with it is "1"; index 0 gives "0".
     * An empty list makes the condition 0 >= -1, which is true.
     */
    fun getNextFlag(): String {
        return wrapValue(currentIndex >= (wordList.questionList?.size
            ?: 0) - 1, "1").otherwise("0")
    }

    /**
     * 回答后立即进行下一题
     */
    fun onQuestionFinished(info: ReadingCommitTrainingResultBean?) {
        // Advances first and then checks bounds. Example: with 3 questions, answering index 2
        // gives 3 >= 3, which opens the result screen.
        currentIndex += 1
        if (currentIndex >= (wordList.questionList?.size ?: 0)) {
            //final page
            startActivityForResult(
                Intent(
                    this, ReadingPlanWordsPairResultActivity::class.java
                )
                    .putExtra("type", intent.getIntExtra("type", 0))
                    .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                    .putExtra("textId", intent.getStringExtra("textId"))
                    .putExtra(
                        "quesSetId",
                        intent.getIntExtra("quesSetId", 0)
                    )
                    .putExtra(
                        "wordCount",
                        wordList.questionList!!.sumBy { it.size }
                    )
                    .putExtra("quesSetType", quesSetType).putExtra(
                        "reportInfo",
                        info?.reportInfo
                    ).also { intent ->
                        if (quesSetType == 9) {
                            // Only set type 9 adds questions1. also returns the same intent
                            // whatever branch runs, so the if/else value itself is not used.
                            intent.putExtra("questions1", (wordList as SynonymType2QuesInfoBean).questions1)
                        } else {
                            intent
                        }
                    },
                100
            )

        } else {
            // Setting currentItem also fires onPageSelected, which writes the same index back.
            findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).currentItem =
                currentIndex
            findViewById<TextView>(R.id.index_tv).text = (currentIndex + 1).toString()

        }
    }

    /**
     * Called when the result screen returns code 2. It returns to page 0 and asks the first
     * fragment to reset and load again.
     */
    fun resetToFirst() {
        currentIndex = 0
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).currentItem =
            currentIndex
        findViewById<TextView>(R.id.index_tv).text = (currentIndex + 1).toString()
        (fragments[0] as? ReadingPlanWordsPairStudyFragment)?.resetAndReload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code used for the result screen. Code 2 restarts the session.
        // Canceled and OK both close this screen, so backing out of or moving on from the result
        // screen also ends the session.
        if (requestCode == 100) {
            if (resultCode == 2) {
                resetToFirst()
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }

        }
    }

    inner class StudyPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
        FragmentStatePagerAdapter(
            fm
        ) {

        private var fragments = fragments

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * POSITION_NONE makes the pager rebuild its pages on every notifyDataSetChanged, so
         * fragments added later are shown.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Returning null means the adapter stores no fragment state for the pager to restore.
         */
        override fun saveState(): Parcelable? {
            return null
        }

    }

}
