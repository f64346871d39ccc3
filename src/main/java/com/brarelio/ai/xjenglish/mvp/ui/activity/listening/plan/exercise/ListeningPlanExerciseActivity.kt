/*
 * Runs one listening-plan exercise session as a pager of question pages. onCreate reads cardId,
 * type and lectureType from the intent, puts a LoadSir wrapper around the pager, gives the pager
 * an adapter over the shared fragments list, and then calls loadData. loadData fetches the
 * question set from ListenPlanService, merges the question groups, and builds one fragment per
 * recognised question type. It then opens the page after the last committed question. nextQuestion
 * moves the pager and the progress bar forward and closes the screen after the last page. finish
 * runs through exitListenPlanExercise before the activity closes. State such as fragments,
 * quesItem, currentIndex and quesType can be read and changed through public getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.brarelio.ai.xjenglish.app.utils.exitListenPlanExercise
import com.brarelio.ai.xjenglish.app.utils.atLeast
import com.brarelio.ai.xjenglish.app.utils.choose
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLectureWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseBaseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType0Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType1Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType2Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType3Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType4Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType5Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseType6Fragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoPreloadNoScrollViewPager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import okhttp3.MultipartBody

/**
 * 听力计划--练习
 */
class ListeningPlanExerciseActivity : ListeningReportDialogActivity() {

    /**
     * The adapter reads this same list instance, so added pages appear only after
     * notifyDataSetChanged. After loadData, entry i is the page for allQuesInfo entry i, because
     * each added fragment is added together with its question.
     */
    private val fragments = ArrayList<Fragment>(20)
    private val answerLists = ArrayList<List<String>>(20)

    private var quesItem: ListeningPlanExerciseQuesItemBean? = null
    /**
     * Zero-based index of the visible page. The progress bar always shows this value plus one.
     */
    private var currentIndex: Int = 0
    private var type: Int? = null
    private var cardId: Int = 0
    /**
     * The value "1" selects lecture-test mode, which changes the request in loadData, the end of
     * nextQuestion and the code passed in finish.
     */
    private var lectureType: String? = null
    private var dataLoaded = false
    private var quesType: Int = 0

    lateinit var loadService: LoadService<*>

    fun setTitleText(title: String) {
        val titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv.text = title
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    fun setQuesItem(quesItem: ListeningPlanExerciseQuesItemBean?) {
        this.quesItem = quesItem
    }

    fun getQuesItem(): ListeningPlanExerciseQuesItemBean? {
        return quesItem
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    fun getFragments(): ArrayList<Fragment> {
        return fragments
    }

    fun setQuesType(quesType: Int) {
        this.quesType = quesType
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getType(): Int? {
        return type
    }

    fun getCardId(): Int {
        return cardId
    }

    fun getLectureType(): String? {
        return lectureType
    }

    fun getQuesType(): Int {
        return quesType
    }

    /**
     * Returns null when no page exists at currentIndex, for example before loading ends or after a
     * load error, or when the page is not a ListeningPlanExerciseBaseFragment.
     */
    fun getCurrentFragment(): ListeningPlanExerciseBaseFragment? {
        val adapter = findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter as ListeningPlanExerciseAdapter
        return adapter.getItem(currentIndex) as? ListeningPlanExerciseBaseFragment
    }

    /**
     * Shows the loading view first. The three lambdas are the request builder, the success handler
     * and the error handler. The error handler shows ErrorCallback, and the reload listener
     * registered in onCreate calls this method again.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        request(this, ListenPlanService::class.java, {
            // Lecture mode sends only cardId. Practice mode also sends setType and restart "1".
            if (lectureType == "1") {
                return@request it.getLectureTestQuesInfo(MultipartBody.Builder()
                        .addFormDataPart("cardId", "$cardId")
                        .build())

            }
            it.getPracQuesItem(MultipartBody.Builder()
                    .addFormDataPart("cardId", "$cardId")
                    .addFormDataPart("setType", "$type")
                    .addFormDataPart("restart", "1")
                    .build())
        }, {
            loadService.showSuccess()
            dataLoaded = true
            quesItem = it
            // The bar's maximum is the server's totalItemCount, or 1 when that is null. It is not
            // the number of pages actually built below.
            findViewById<ProgressBar>(R.id.progress_bar)?.max = quesItem?.totalItemCount
                    ?: 1

            quesItem?.also { item ->
                val list = ArrayList<ListeningPlanExerciseQuestionsInfoBean>()
                // Page order follows this merge order: realQuesInfoFix, wordsQuesInfo,
                // sentReadQuesInfo, sentWriteQuesInfo, then questions. A null group adds nothing.
                item.realQuesInfoFix?.also { list.addAll(it) }
                item.wordsQuesInfo?.also { list.addAll(it) }
                item.sentReadQuesInfo?.also { list.addAll(it) }
                item.sentWriteQuesInfo?.also { list.addAll(it) }
                item.questions?.also { list.addAll(it) }
                item.allQuesInfo = list

                // Only recognised question types get a page. A question of any other type is
                // skipped, and allQuesInfo then keeps only the questions that got a page.
                val mapped = ArrayList<ListeningPlanExerciseQuestionsInfoBean>()
                item.allQuesInfo?.forEach { ques ->
                    val fragment: ListeningPlanExerciseBaseFragment? = when (ques.type) {
                        0 -> {
                            ListeningPlanExerciseType0Fragment()
                        }
                        // Several server types share one page layout. For example, types 1, 9 and
                        // 17 all get a Type1 page.
                        1,
                        9,
                        10,
                        11,
                        13,
                        14,
                        15,
                        16,
                        17 -> {
                            ListeningPlanExerciseType1Fragment()
                        }
                        2 -> {
                            ListeningPlanExerciseType2Fragment()
                        }
                        3 -> {
                            ListeningPlanExerciseType3Fragment()
                        }
                        4,
                        5,
                        6,
                        7,
                        8,
                        18,
                        19,
                        20,
                        21 -> {
                            ListeningPlanExerciseType4Fragment()
                        }
                        12 -> {
                            ListeningPlanExerciseType5Fragment()
                        }
                        22, 23 -> {
                            ListeningPlanExerciseType6Fragment()
                        }
                        else -> {
                            null
                        }
                    }
                    if (fragment != null) {
                        // This runs once for each page built, so after the loop quesType holds the
                        // value from the last page built. A null quesType counts as 0, and a
                        // non-numeric string makes toInt throw NumberFormatException.
                        setQuesType((ques.quesType ?: "0").toInt())
                        val bundle = Bundle()
                        // Each page receives its question under "testBean", plus cardId, type
                        // (null becomes 0) and lectureType.
                        bundle.putSerializable("testBean", ques)
                        bundle.putInt("cardId", cardId)
                        bundle.putInt("type", type ?: 0)
                        bundle.putString("lectureType", lectureType)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                        mapped.add(ques)
                    }
                }
                item.allQuesInfo = mapped
            }
            // Finds the first page whose itemId or quesId equals lastCommitQuesItemId. The result
            // is -1 when nothing matches or quesItem is null.
            val lastCommitIndex = quesItem?.allQuesInfo?.indexOfFirst { ques ->
                ques.itemId == it.lastCommitQuesItemId || ques.quesId == it.lastCommitQuesItemId
            } ?: -1
            currentIndex = lastCommitIndex.atLeast(0)

            // Resumes after the last committed question. Example: with 5 pages and a match at
            // index 2, currentIndex becomes 3 and progress becomes 4. A lastCommitQuesItemId of 0
            // means nothing was committed, so the session starts at 0 even if a question has id 0.
            if (it.lastCommitQuesItemId != 0 && lastCommitIndex >= 0) {
                currentIndex = currentIndex.inc()
            }
            val adapter = findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter
            // With POSITION_NONE in the adapter, this rebuilds all pages. It must run before
            // setCurrentItem so that the pager knows the new page count.
            adapter?.notifyDataSetChanged()
            findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex.inc()

            findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex, false)
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * 下一题
     */
    fun nextQuestion() {
        // Example: with 3 pages and currentIndex 2, the index becomes 3, which is at least 3, so
        // the session ends. When quesItem is null the size counts as 0, so any call ends the
        // session.
        currentIndex = currentIndex.inc()
        if (currentIndex >= quesItem?.allQuesInfo?.size ?: 0) {
            if (lectureType == "1") {
                // In lecture mode, the lecture report page opens before this screen closes. cardId
                // goes both in the URL query and as an extra.
                startActivity(Intent(this, ListenPlanLectureWebViewActivity::class.java)
                        .putExtra(WebViewActivity.KEY_URL,
                                Uri.parse("https://live.example/live/h5/listen/examination/lecturePort")
                                        .buildUpon()
                                        .appendQueryParameter("cardId", cardId.toString()).toString())
                        .putExtra("cardId", cardId))
            }
            finish()
            return
        }

        // Setting currentItem also fires onPageSelected, which sets currentIndex and progress to
        // the same values.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).currentItem = currentIndex


        findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex.inc()
    }

    /**
     * 是否最后一题："1" 是，"0" 否
     */
    fun getLastFlag(): String {
        // Example: with 5 questions, index 4 gives 4 >= 4, so the result is "1". With no questions
        // the limit is -1, so index 0 also gives "1".
        return (currentIndex >= (quesItem?.allQuesInfo?.size
                ?: 0) - 1).ifTrue("1").otherwise("0")
    }

    override fun finish() {
        // Passes 4 in lecture mode; otherwise it passes type, or 1 if type is null. super.finish
        // runs only inside the callback given to exitListenPlanExercise, so the activity closes
        // only when that helper invokes it.
        exitListenPlanExercise(if (lectureType == "1") 4 else type
                ?: 1) {
            super.finish()
        }
    }

    /**
     * The current page decides how to exit through requestExit. The default back behaviour runs
     * only when no page exists.
     */
    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        if (currentFragment == null) {
            super.onBackPressed()
            return
        }
        currentFragment.requestExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_exercise)
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
        cardId = intent.getIntExtra("cardId", 0)
        // getIntExtra never returns null, so type is non-null from here on, with 0 as its default.
        type = intent.getIntExtra("type", 0)
        lectureType = intent.getStringExtra("lectureType")
        // LoadSir shows its loading and error views in place of the pager. The lambda is the
        // reload action run from those views.
        loadService = loadSir.register(findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager)) {
            loadData()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // In this class, page changes come only from setCurrentItem and currentItem calls in
        // loadData and nextQuestion.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter = ListeningPlanExerciseAdapter(
                supportFragmentManager, fragments
        )

        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 0
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps currentIndex and the progress bar in step with whichever page the pager
            // selects.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<ProgressBar>(R.id.progress_bar).progress = position + 1
            }
        })

        loadData()

        findViewById<TextView>(R.id.feedback_tv).setOnClickListener {
            // This local shadows the field type. It holds quesType as last set, not the card's set
            // type.
            val type = this.quesType
            // The error report is tied to the visible question's itemId. It falls back to 0 when
            // no question is showing.
            val id = this.quesItem?.allQuesInfo?.getOrNull(currentIndex)?.itemId ?: 0
            this.showListenPlanReportErrorDialog(type, id)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * getCount uses !! because onCreate always passes the non-null fragments list. getItem returns
     * null for an index outside the list.
     */
    inner class ListeningPlanExerciseAdapter(fm: FragmentManager, private val fragments: List<Fragment>?) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItem(i: Int): Fragment? {
            return fragments?.getOrNull(i)
        }

        /**
         * Returning null means the adapter keeps no saved state for its pages.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged,
         * so all pages are rebuilt.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
