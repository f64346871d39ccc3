/*
 * Builds the word-list screen for one book as a view pager of IeltsWordsListL2Fragment pages.
 * setArguments stores bookId and type, and onViewCreated reads those fields, so the arguments must
 * be set before the view is created. For bookId "1" it makes five tabs, one per frequency subType
 * (6, 5, 4, 3, 2). It then asks the today-learn-record endpoint which frequency to open first. Any
 * other bookId gives a single untitled page with subType "0" and a hidden tab strip.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager
import okhttp3.MultipartBody

/**
 * 雅思词汇List L1
 * A simple [Fragment] subclass.
 */
class IeltsWordsListL1Fragment : Fragment() {

    /**
     * The default "0" falls into the else branch of onViewCreated, so a fragment created without
     * arguments shows the single-page layout.
     */
    var bookId: String = "0"
        private set
    var type: String = "0"
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ielts_words_list_l1, container, false)
    }

    /**
     * A null bundle or a missing key leaves the value at "0", not null.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        this.bookId = args?.getString("bookId") ?: "0"
        this.type = args?.getString("type") ?: "0"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only bookId is written here, under the same key that setArguments reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bookId", bookId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the exact string "1" gets the tabbed layout; every other value, the default "0"
        // included, gets the single page.
        when(bookId) {
            "1"->{
                view.run {
                    // Each page gets its own argument bundle with the parent's bookId and type
                    // plus its subType. The tab index is 6 minus the subType: "6" is index 0 and
                    // "2" is index 4, which the server-driven tab choice below relies on.
                    val pagerAdapter = FragmentPagerItemAdapter(
                            childFragmentManager, FragmentPagerItems.with(context)
                            .add("高频词", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "6")
                                    .build())
                            .add("5频词", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "5")
                                    .build())
                            .add("4频词", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "4")
                                    .build())
                            .add("3频词", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "3")
                                    .build())
                            .add("其他", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "2")
                                    .build())
                            .create())

                    findViewById<NoScrollViewPager>(R.id.view_pager).adapter = pagerAdapter
                    findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(true)
                    // A limit of 10 is above the five pages, so ViewPager keeps every page alive
                    // and builds them all at once. Each page therefore waits for its visibility
                    // hint before loading.
                    findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 10
                    // This runs after the adapter is set, so the tab strip can build its titles
                    // from the adapter's page list.
                    findViewById<FontSmartTabLayout>(R.id.viewPagerTab)
                            .setViewPager(findViewById<NoScrollViewPager>(R.id.view_pager))

                    // Runs only while the fragment has a context. The request posts learnTime =
                    // type, frequency = "1" and wordOrigin = bookId. The result's frequency then
                    // selects the tab: for example, "4" opens index 2 (the "4频词" page), and any
                    // value outside "2".."6" opens index 0.
                    this@IeltsWordsListL1Fragment.context?.let {c->
                        c.request(IeltsService::class.java, {
                            service-> service.ieltsVocabularyTodayLearnRecord(MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("learnTime", type)
                                    .addFormDataPart("frequency", "1")
                                    .addFormDataPart("wordOrigin", bookId)
                                    .build())
                        }, {
                            // Open the tab matching the frequency returned by the server
                            findViewById<NoScrollViewPager>(R.id.view_pager).currentItem =
                                    when (it.frequency) {
                                        "6" -> 0
                                        "5" -> 1
                                        "4" -> 2
                                        "3" -> 3
                                        "2" -> 4
                                        else -> 0
                                    }
                        })
                    }
                }
            }
            else -> {
                view.run {
                    // With a single page, the tab strip is hidden, but it is still bound to the
                    // pager below.
                    hideView(findViewById<FontSmartTabLayout>(R.id.viewPagerTab))
                    // subType "0" is passed to the page's request as its frequency, and the page
                    // title is empty.
                    val pagerAdapter = FragmentPagerItemAdapter(
                            childFragmentManager, FragmentPagerItems.with(context)
                            .add("", IeltsWordsListL2Fragment::class.java, FragmentArgsBuilder()
                                    .add("bookId", bookId)
                                    .add("type", type)
                                    .add("subType", "0")
                                    .build())
                            .create())
                    findViewById<NoScrollViewPager>(R.id.view_pager).adapter = pagerAdapter
                    findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(true)
                    // The limit has no effect with one page, because there are no other pages to
                    // keep.
                    findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 10
                    findViewById<FontSmartTabLayout>(R.id.viewPagerTab)
                            .setViewPager(findViewById<NoScrollViewPager>(R.id.view_pager))
                }
            }
        }
    }

    /**
     * Serves pages and titles by position from two parallel lists. getCount uses the size of
     * fragments, so titles must have at least as many entries. Both lists are lateinit, so any
     * call before they are assigned throws.
     */
    class IeltsWordsListFragmentAdapter protected constructor() : FragmentPagerAdapter(null) {
        private lateinit var fragments: ArrayList<Fragment>
        private lateinit var titles: ArrayList<String>

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getItem(position: Int): Fragment { return fragments[position] }

        override fun getPageTitle(position: Int): CharSequence { return titles[position] }

        override fun getCount(): Int { return fragments.size }
    }

}
