/*
 * Shows a chapter's words in two swipeable tabs, both backed by
 * ReadingPlanChapterDictateWordListFragment and fed from the EssenceLearningQuesInfoBean passed in
 * the intent. Each tab gets its own argument bundle holding a listType, one word list from the
 * bean, and the textId and quesSetType copied from the intent. A FragmentPagerItemAdapter serves
 * the pages to the ViewPager, and the tab strip is bound to that pager. A page-change listener
 * calls update() on each fragment that becomes selected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.chapterdictate

import android.os.Bundle
import android.widget.ImageView
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.EssenceLearningQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingPlanChapterDictateWordListFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems

class ReadingPlanChapterDictateWordListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reading_plan_chapter_dictate_word_list)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // A missing extra, or one of another type, becomes null through as? and is replaced by a
        // fresh bean, so the tabs get that bean's default lists instead of this line failing.
        val essenceLearningQuesInfoBean = intent.getSerializableExtra("essenceLearningQuesInfo") as? EssenceLearningQuesInfoBean
            ?: EssenceLearningQuesInfoBean()

        val pages = FragmentPagerItems.with(this)
        // The keywords tab uses listType 0 and the new-words tab uses 1, so this value is what
        // tells the two instances of the same fragment class apart; quesSetType falls back to 0
        // when the intent lacks it.
        pages.add(   "重点词汇",
            ReadingPlanChapterDictateWordListFragment::class.java,
            Bundler().putInt("listType", 0).putSerializable("wordList", essenceLearningQuesInfoBean.keywords)
                .putString("textId", intent.getStringExtra("textId"))
                .putInt("quesSetType", intent.getIntExtra("quesSetType", 0))
                .get())

        pages.add(   "生词",
            ReadingPlanChapterDictateWordListFragment::class.java,
            Bundler().putInt("listType", 1).putSerializable("wordList", essenceLearningQuesInfoBean.newWords)
                .putString("textId", intent.getStringExtra("textId"))
                .putInt("quesSetType", intent.getIntExtra("quesSetType", 0))
                .get())

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())

        findViewById<ViewPager>(R.id.view_pager).adapter = adapter

        // The adapter is attached first so the tab layout has both pages to build tabs from.
        findViewById<FontSmartTabLayout>(R.id.view_pager_tab).setViewPager(findViewById(R.id.view_pager))

        findViewById<ViewPager>(R.id.view_pager).currentItem = 0

        // This is registered after currentItem is set, so only later tab switches reach update();
        // the page shown at start is not refreshed by this listener.
        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(WordListPageChangeListener(adapter))
    }

    /**
     * Holds the adapter so that, on selection, it can look up the fragment living at the new
     * position.
     */
    class WordListPageChangeListener(private val adapter: FragmentPagerItemAdapter) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            val page = adapter.getPage(position)
            // The type check also skips a null page, so nothing is called when the adapter returns
            // no fragment.
            if (page is ReadingPlanChapterDictateWordListFragment) {
                page.update()
            }
        }
    }


}
