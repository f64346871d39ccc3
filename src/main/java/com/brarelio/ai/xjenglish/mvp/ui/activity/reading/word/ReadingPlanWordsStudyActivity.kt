/*
 * Pages through a list of word-study questions passed in by intent, with one fragment per word in
 * a ViewPager. initView reads the extras, builds every fragment with the same shared arguments,
 * and jumps to a starting page. The page-change listener and onResultCommitted both keep
 * currentIndex and the index label in step. After each committed answer onResultCommitted
 * advances; past the last word it either finishes with RESULT_OK in detail mode or first opens the
 * result screen. Back cancels at once in detail mode, otherwise only after the confirm dialog
 * reports true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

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
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBeanXX
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingPlanWordsStudyFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReadDialogUtils
import kotlinx.android.synthetic.main.reading_activity_reading_plan_words_study.*
import java.lang.ref.WeakReference

/**
 * 阅读词汇课
 * ReadingPlanWordsStudyActivity
 *
 */
open class ReadingPlanWordsStudyActivity : AppCompatActivity() {

    /**
     * Filled from the "wordList" extra in initView, so anything reading it before initView runs
     * throws.
     */
    lateinit var wordList: ArrayList<QuestionsBeanXX>
    var currentIndex = 0
    val fragments = ArrayList<Fragment>(20)
    var quesSetId = 0


    /**
     * With 5 words, index 4 gives "1" and index 3 gives "0"; an empty list gives "1" because any
     * index is at least -1.
     */
    val lastPageFlag: String get() {
        // "1" on the last page, otherwise "0"
        return wrapValue(currentIndex >= wordList.size - 1, "1").otherwise("0")
    }

    open fun initView() {
        setContentView(R.layout.reading_activity_reading_plan_words_study)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        wordList = intent.getSerializableExtra("wordList") as ArrayList<QuestionsBeanXX>
        quesSetId = intent.getIntExtra("quesSetId", 0)
        findViewById<TextView>(R.id.count_tv).text = "/${wordList.size}"
        findViewById<TextView>(R.id.index_tv).text = "1"
        view_pager.setSlidingEnable(false)
        view_pager.adapter = ReadingPlanWordsPagerAdapter(supportFragmentManager, fragments)
        // ViewPager treats a limit below 1 as its default of 1, so neighbouring pages are still
        // created.
        view_pager.offscreenPageLimit = 0
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<TextView>(R.id.index_tv).text = "${position + 1}"
            }
        })
        // Fragments are added after the adapter is attached, which is why notifyDataSetChanged
        // follows; each gets its own Bundle holding its word plus the quesSetId, detail, textId
        // and offline values copied from the intent.
        wordList.forEach {
            fragments.add(ReadingPlanWordsStudyFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("word", it)
                    this.putInt("quesSetId", this@ReadingPlanWordsStudyActivity.quesSetId)
                    this.putBoolean("detail", intent.getBooleanExtra("detail", false))
                    this.putString("textId", intent.getStringExtra("textId"))
                    this.putBoolean("offline", intent.getBooleanExtra("offline", false))
                }
            })
        }
        view_pager.adapter?.notifyDataSetChanged()
        // In detail mode the start page is the "index" extra, otherwise the count of finished
        // items; with quesItemFinished 3 the pager opens the fourth word and the label shows "4".
        if (intent.getBooleanExtra("detail", false)) {
            currentIndex = intent.getIntExtra("index", 0)
        } else {
            currentIndex = intent.getIntExtra("quesItemFinished", 0)
        }
        view_pager.currentItem = currentIndex
        findViewById<TextView>(R.id.index_tv).text = "${currentIndex + 1}"
    }

    /**
     * 提交完后回调
     */
    open fun onResultCommitted(bean: ReadingCommitTrainingResultBean?) {
        LoadingDialogHelper.ayncStop()
        // With 5 words, committing at index 4 makes it 5, which fails the bound check and ends the
        // session.
        currentIndex++
        if (currentIndex < wordList.size) {
            view_pager.currentItem = currentIndex
            findViewById<TextView>(R.id.index_tv).text = "${currentIndex + 1}"
        } else {
            if (intent.getBooleanExtra("detail", false)) {
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
            // The result screen receives the commit bean and the type, sourceType, quesSetId and
            // textId extras before this activity finishes with RESULT_OK.
            if (!intent.getBooleanExtra("detail", false)) {
                startActivity(
                    Intent(this, ReadingPlanWordsStudyResultActivity::class.java)
                        .putExtra("type", intent.getIntExtra("type", 0))
                        .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                        .putExtra("quesSetId", intent.getIntExtra("quesSetId", 0))
                        .putExtra("textId", intent.getStringExtra("textId"))
                        .putExtra("resultBean", bean)
                )
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
        }
    }

    override fun onBackPressed() {
        if (intent.getBooleanExtra("detail", false)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            ReadDialogUtils.showConfirmDialog(this)

            // The listener handed to ReadDialogUtils reaches the activity only through this weak
            // reference, so once the activity is gone a late callback does nothing.
            val activityRef = WeakReference(this)
            ReadDialogUtils.setMOnStatusListener(object :
                ReadDialogUtils.StatusListener {
                override fun onStatusChanged(status: Boolean) {
                    // A false status leaves the activity open on its current word.
                    if (status) {
                        activityRef.get()?.let {
                            it.setResult(Activity.RESULT_CANCELED)
                            it.finish()
                        }
                    }
                }
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Serves the prebuilt fragment list by position instead of creating fragments on demand.
     */
    inner class ReadingPlanWordsPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>?
    ) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount() = fragments!!.size

        override fun getItem(position: Int) = fragments?.get(position)!!

        /**
         * Returning null means the adapter keeps no saved fragment states for restoring the pager.
         */
        override fun saveState(): Parcelable? = null

        /**
         * POSITION_NONE makes every notifyDataSetChanged discard and rebuild the existing pages
         * rather than keep them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
