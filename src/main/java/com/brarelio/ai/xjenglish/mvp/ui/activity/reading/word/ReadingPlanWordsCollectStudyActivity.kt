/*
 * Runs a one-page-per-word study session over the word list passed in the launching intent, or
 * shows word details when the "detail" extra is set. initView reads the extras, builds one
 * fragment per word and puts them in a pager that moves only under code control. Each committed
 * result moves currentIndex and the pager forward together. Past the last word in study mode, it
 * opens the result screen with the latest bean and closes itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBeanXX
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingPlanWordsCollectStudyFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoPreloadNoScrollViewPager

//单词收藏本
class ReadingPlanWordsCollectStudyActivity : ReadingPlanWordsStudyActivity() {

    override fun initView() {
        setContentView(R.layout.activity_reading_plan_words_study)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Requires the caller to have put a serializable ArrayList of QuestionsBeanXX under
        // "wordList"; the counter text and the fragment loop below depend on it.
        wordList = intent.getSerializableExtra("wordList") as ArrayList<QuestionsBeanXX>
        quesSetId = intent.getIntExtra("quesSetId", 0)
        val detail = intent.getBooleanExtra("detail", false)
        findViewById<TextView>(R.id.title_tv).text = if (detail) {
            "单词详情"
        } else {
            "生词强化学习"
        }
        findViewById<TextView>(R.id.count_tv).text = "/${wordList.size}"
        findViewById<TextView>(R.id.index_tv).text = "1"
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)//禁止滑动
        // The adapter holds the same fragments list that the loop below fills, so those fragments
        // appear once notifyDataSetChanged runs.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter = FragmentAdapter(supportFragmentManager, fragments)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 0
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps currentIndex and the one-based counter matched to the page the pager lands on,
            // including moves made by setCurrentItem.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<TextView>(R.id.index_tv).text = "${position + 1}"
            }

        })

        // One fragment per word, in wordList order, each given the word plus the shared set id,
        // mode flag and text id.
        wordList.forEach {
            val readingPlanWordsStudyFragment = ReadingPlanWordsCollectStudyFragment()
            var bundle = Bundle()
            bundle.putSerializable("word", it)
            bundle.putInt("quesSetId", this@ReadingPlanWordsCollectStudyActivity.quesSetId)
            bundle.putBoolean("detail", detail)
            bundle.putString("textId", intent.getStringExtra("textId"))
            readingPlanWordsStudyFragment.arguments = bundle
            fragments.add(readingPlanWordsStudyFragment)

        }

        // Detail mode starts at the chosen word's "index". Study mode starts at the number of
        // items already finished, so it resumes at the first unfinished word: quesItemFinished 3
        // opens the fourth page and the counter reads 4.
        currentIndex = intent.getIntExtra(if (intent.getBooleanExtra("detail", false)) {
            "index"
        } else {
            "quesItemFinished"
        }, 0)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex, false)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.index_tv).text = "${currentIndex + 1}"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Advances one word per committed result. With 5 words and currentIndex 4, the index becomes
     * 5, which is not below the size. Study mode then opens the result screen carrying this bean
     * and finishes. Detail mode just returns and stays on the last page.
     */
    override fun onResultCommitted(bean: ReadingCommitTrainingResultBean?) {
        currentIndex++
        if (currentIndex >= wordList?.size ?: 0) {
            //跳转到结果页
            val detail = intent.getBooleanExtra("detail", false)
            if (!detail) {
                startActivity(
                    Intent(this, ReadingPlanWordsStudyResultActivity::class.java)
                        .putExtra("type", intent.getIntExtra("type", 0))
                        .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                        .putExtra("quesSetId", intent.getIntExtra("quesSetId", 0))
                        .putExtra("textId", intent.getStringExtra("textId"))
                        .putExtra("resultBean", bean)
                        .putExtra("pageType", 1)
                )
                finish()
            }
            return
        }
        // Move to the next word and refresh the one-based counter.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex)
        findViewById<TextView>(R.id.index_tv).text = "${currentIndex + 1}"

    }

    inner class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>?) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments?.get(position)!!
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE: pages are recreated on notifyDataSetChanged
            return -2
        }

        /**
         * Returning null saves no page state for this adapter.
         */
        override fun saveState(): Parcelable? {
            return null
        }
    }
}
