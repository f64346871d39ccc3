/*
 * Shows a book's words split across four pages (learned, not learned, collected, wrong), each an
 * IeltsWordsVocabularyFragment given the same bookId and title plus its own type "0" to "3". A
 * ViewPager and a TabView are kept in step: each one's listener moves the other, after first
 * unhooking the other's listener so the move does not bounce back. An activity-scoped
 * IeltsWordVocabularyCountModel holds four word counts in a LiveData array indexed like the pages,
 * and the header label shows the entry for the current page. Both listeners are first installed at
 * the end of onCreate, after the pager adapter is set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyCountModel
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsVocabularyFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.TabView
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_ielts_words_vocabulary_list.*

import org.json.JSONException
import org.json.JSONObject

class IeltsWordsVocabularyListActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Null until onCreate; index i of its wordCount array holds the count text for page i.
     */
    private var countModel: IeltsWordVocabularyCountModel? = null

    private val serializableList = ArrayList<Serializable>()

    private val planList = ArrayList<IeltsWordsPlanBean>()

    // 书本id
    private var bookId: String? = "0"

    /**
     * Called again after every tab tap, so a new listener object replaces the pager's single
     * listener each time.
     */
    fun setPageChangeListener() {
        view_pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(i: Int) {
                // getOrNull gives null for an index past the array, and "-" is shown
                // instead of throwing.
                word_num?.text = "单词数: ${countModel?.wordCount?.value?.getOrNull(view_pager.currentItem) ?: "-"}"
                // Removing the tab listener first stops selectTab from calling onTabSelected,
                // which would set the pager's currentItem again; the listener is re-attached right
                // after.
                tab_view?.setOnTabSelectedListener(null)
                tab_view?.selectTab(i, true)
                setTabSelectedListener()
            }
        })
    }

    /**
     * onPageSelected replaces this listener each time a page is swiped in.
     */
    fun setTabSelectedListener() {
        tab_view?.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(i: Int) {
                word_num?.text = "单词数: ${countModel?.wordCount?.value?.getOrNull(i) ?: "-"}"
                // Both the added listeners and the single listener are cleared so that setting
                // currentItem does not fire onPageSelected and reselect the tab. For example,
                // tapping tab 2 sets the label from wordCount[2], moves the pager to page 2, then
                // re-attaches the page listener.
                view_pager?.clearOnPageChangeListeners()
                view_pager?.setOnPageChangeListener(null)
                view_pager?.currentItem = i
                setPageChangeListener()
            }
        })
    }

    /**
     * Screen name reported to Sensors Analytics auto-tracking for this page.
     */
    override fun getScreenUrl(): String {
        return "sampleapp://page/vb_wordList"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // Page title reported alongside the screen name.
        return JSONObject().put("\$title", "词汇_单词列表页")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_vocabulary_list)
        back.setOnClickListener { onBackPressed() }
        // getStringExtra returns null when the extra is missing, overwriting the "0" default.
        bookId = intent.getStringExtra("bookId")
        val title = intent.getStringExtra("title")
        // The model comes from ViewModelProviders scoped to this activity, so the same instance
        // survives rotation. wordCount is still replaced with four "-" placeholders on every
        // onCreate, one per page.
        countModel = ViewModelProviders.of(this).get(IeltsWordVocabularyCountModel::class.java).apply {
            wordCount = MutableLiveData<Array<String>>().apply { value = arrayOf("-", "-", "-", "-") }
        }
        // Bound to this activity's lifecycle; whenever the array changes, only the current page's
        // entry is shown.
        countModel?.wordCount?.observe(this, object : Observer<Array<String>> {
            override fun onChanged(t: Array<String>?) {
                word_num?.text = "单词数: ${t?.getOrNull(view_pager.currentItem) ?: "-"}"
            }
        })
        // 0 已学单词 1 未学单词 2 收藏单词 3 出错单词
        this.editPrefs {
            // This flag is cleared each time the screen is created.
            remove("ielts_words_collection_need_update")
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager,
            FragmentPagerItems.with(this)
                .add("已学单词", IeltsWordsVocabularyFragment::class.java, FragmentArgsBuilder().put("bookId", bookId).put("title", title).put("type", "0")
                    .put("emptyImgResource", R.mipmap.ielts_words_vocabulary_empty_0)
                    .put("emptyText", "小主加油哇！\n小鲸每天都会陪着你一起成长呦！")
                    .build())
                .add("未学单词", IeltsWordsVocabularyFragment::class.java, FragmentArgsBuilder().put("bookId", bookId).put("title", title).put("type", "1")
                    .put("emptyImgResource", R.mipmap.ielts_words_vocabulary_empty_1)
                    .put("emptyText", "小主太厉害了！全部都学完了\n是时候开始下一本书的学习了！")
                    .build())
                .add("收藏单词", IeltsWordsVocabularyFragment::class.java, FragmentArgsBuilder().put("bookId", bookId).put("title", title).put("type", "2")
                    .put("emptyImgResource", R.mipmap.ielts_words_vocabulary_empty_2)
                    .put("emptyText", "宝盒空空的呦！\n小主可以收藏单词呦！")
                    .build())
                .add("出错单词", IeltsWordsVocabularyFragment::class.java, FragmentArgsBuilder().put("bookId", bookId).put("title", title).put("type", "3")
                    .put("emptyImgResource", R.mipmap.ielts_words_vocabulary_empty_1)
                    .put("emptyText", "小主太厉害了！\n全部单词都学会了噢！")
                    .build())
                .create()
        )
        view_pager.adapter = adapter
        // The limit is above the four pages, so all four fragments stay created while swiping
        // between them.
        view_pager.offscreenPageLimit = 10
        setTabSelectedListener()
        setPageChangeListener()
    }
}
