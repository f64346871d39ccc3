/*
 * Hosts two tabs of IeltsWordsListL1Fragment, today's learning and learning history, for one book.
 * onCreate reads bookName for the title and bookId from the intent, and sets swiping and the tab
 * indicator from bookId. It then builds both pages, each with a type argument plus the bookId, and
 * binds them to the pager and the tab strip. Page analytics start in onResume and end in onPause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsListL1Fragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager
import java.io.Serializable

class IeltsWordsListActivity : AppCompatActivity() {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_list)

        val themeTv = findViewById<TextView>(R.id.theme_tv)
        themeTv.text = intent.getStringExtra("bookName");

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { onBackPressed() }

        // A missing bookId falls back to "1". With "1", swiping between tabs is disabled and the
        // indicator colour is set to 0, which is fully transparent; any other id turns swiping on
        // and draws the indicator.
        val bookId = intent.getStringExtra("bookId")?:"1"
       if(bookId!="1"){
           findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(true)
           findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setSelectedIndicatorColors(Color.parseColor("#FF666C"))
       }else{
           findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)
           findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setSelectedIndicatorColors(0)
       }
        // Both tabs use the same fragment class and the same bookId; only the type argument
        // differs, "0" for the first tab and "1" for the second.
        val pages = FragmentPagerItems.with(this).add("今日学习", IeltsWordsListL1Fragment::class.java,FragmentArgsBuilder().put("type","0").put("bookId",bookId).build()).add("历史学习", IeltsWordsListL1Fragment::class.java,FragmentArgsBuilder().put("type","1").put("bookId",bookId).build()).create()
        val pageAdapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        findViewById<NoScrollViewPager>(R.id.view_pager).adapter = pageAdapter
        // A limit of 10 is above the two pages, so both fragments stay alive while switching tabs.
        findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 10
        findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setViewPager(findViewById(R.id.view_pager))
    }
    /**
     * getCount, getItem and getPageTitle index the parallel fragments and titles lists by
     * position, so both lists need the same length and order.
     */
    class IeltsWordsListFragmentAdapter protected constructor() : FragmentPagerAdapter(null) {
        private lateinit var fragments: ArrayList<Fragment>
        private lateinit var titles: ArrayList<String>

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)

            return fragment
        }
    }
    /**
     * Ends the page track started in onResume, with the class's simple name as the page key in
     * both calls.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this@IeltsWordsListActivity, javaClass.simpleName)
    }
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this@IeltsWordsListActivity, javaClass.simpleName)
    }
    private val items = ArrayList<Serializable>()

}
