/*
 * Runs a keyword listening exercise in which questions are loaded per word and each question of
 * the current word is shown as a page. loadData fetches the exercise and builds wordsByType, a map
 * from each word type to its question type names and levels. It also works out where to resume,
 * then calls populateFragments and updateTypeLabels. wordIndex and quesItemIndex pick the current
 * word and page and are shared by every method. advanceOrFinish steps through pages and then
 * words, rebuilding the pages for each new word and showing an intro overlay with a countdown.
 * After the last word it finishes, opening a lecture page first when lectureType is "1".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runOnUI
import com.brarelio.ai.xjenglish.app.utils.sendNotifyOutQuesPage
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBeanV13
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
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
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_listening_keywords_exercise.*

import okhttp3.MultipartBody

/**
 * Inherits showListenPlanReportErrorDialog from ListeningReportDialogActivity, which the feedback
 * button uses.
 */
class ListeningKeyWordsActivity : ListeningReportDialogActivity() {
    lateinit var mLoadService: LoadService<*>
    var cardId: Int = 0
        private set
    var sourceType: Int? = null
        private set
    var lectureType: String? = null
        private set
    /**
     * Index into wordsQuesInfo for the word whose questions are paged; quesItemIndex below indexes
     * that word's quesItems and is also the ViewPager page.
     */
    var wordIndex: Int = 0
    var quesItemIndex: Int = 0
    var quesType: Int = 0
    var exerciseBean: ListeningPlanExerciseQuesItemBeanV13? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Label views removed from content are kept here for obtainLabelView to reuse: key labels in
     * keyViewPool, bracketed level labels in valueViewPool. The references are weak, so a pooled
     * view may already be collected, and get() then gives null.
     */
    private val keyViewPool: ArrayList<WeakReference<View>> = ArrayList(4)
    private val valueViewPool: ArrayList<WeakReference<View>> = ArrayList(4)
    /**
     * Word type mapped to a map of question typeName to level; filled once per load and read by
     * updateTypeLabels.
     */
    val wordsByType: HashMap<String, HashMap<String, String>> = hashMapOf()
    /**
     * The same list instance the adapter reads, so clearing and refilling it here changes the
     * pager's pages after notifyDataSetChanged.
     */
    val fragments: ArrayList<Fragment> = ArrayList(20)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_keywords_exercise)
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
        // sourceType is read with a default of 0, so it is never null after this point; it is sent
        // to the server as setType.
        cardId = intent.getIntExtra("cardId", 0)
        sourceType = intent.getIntExtra("type", 0)
        lectureType = intent.getStringExtra("lectureType")
        // Registers the loading and error overlays on view_pager so they cover it; tapping the
        // error overlay reruns loadData.
        mLoadService = loadSir.register(view_pager, Callback.OnReloadListener {
            loadData()
        })
        back.setOnClickListener {
            onBackPressed()
        }
        view_pager.setSlidingEnable(false)
        view_pager.adapter = ListeningPlanExerciseAdapter(supportFragmentManager, fragments)
        view_pager.offscreenPageLimit = 0
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps quesItemIndex in step with the visible page; progress is 1-based, so page 0
            // shows 1.
            override fun onPageSelected(position: Int) {
                quesItemIndex = position
                progress_bar.progress = quesItemIndex + 1
            }
        })

        loading_back.setOnClickListener {
            finish()
        }
        loadData()
        feedback_tv.setOnClickListener {
            // The item id is looked up in allQuesInfo at quesItemIndex, with 0 used when the bean,
            // list or entry is missing.
            showListenPlanReportErrorDialog(quesType, exerciseBean?.allQuesInfo?.get(quesItemIndex)?.itemId ?: 0)
        }
    }

    /**
     * With main true, builds a key label with darker 15sp text; otherwise builds a lighter 12sp
     * label with the text wrapped in 【】, e.g. "B1" becomes "【B1】". The first pooled view is
     * removed from its pool even if its reference was cleared, in which case a fresh TextView with
     * new layout params is made.
     */
    fun obtainLabelView(text: String, main: Boolean) = if (main) {
        var view: TextView? = null
        if (keyViewPool.size > 0) {
            val cache = keyViewPool.removeAt(0)
            val value = cache.get()
            view = value as TextView?
        }
        if (view != null) {
            view.text = text
            view
        } else {
            val labelView = TextView(this)
            labelView.text = text
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = resources.getDimensionPixelOffset(R.dimen.listening_keyword_label_margin_top)
            labelView.setTextColor(Color.parseColor("#555555"))
            labelView.textSize = 15f
            labelView.layoutParams = params
            labelView
        }
    } else {
        var view: TextView? = null
        if (valueViewPool.size > 0) {
            val cache = valueViewPool.removeAt(0)
            val value = cache.get()
            view = value as TextView?
        }
        if (view != null) {
            view.text = "【$text】"
            view
        } else {
            val labelView = TextView(this)
            labelView.text = "【$text】"
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = resources.getDimensionPixelOffset(R.dimen.listening_keyword_hint_margin_top)
            labelView.setTextColor(Color.parseColor("#808080"))
            labelView.textSize = 12f
            labelView.layoutParams = params
            labelView
        }
    }

    /**
     * Returns null when quesItemIndex is not a valid page, so onBackPressed falls back to the
     * default back handling.
     */
    fun getCurrentFragment(): ListeningPlanExerciseBaseFragment? {
        val adapter = view_pager.adapter as ListeningPlanExerciseAdapter
        // no page yet, e.g. before the data has loaded
        if (quesItemIndex !in 0 until adapter.count) return null
        return adapter.getItem(quesItemIndex) as? ListeningPlanExerciseBaseFragment
    }

    /**
     * Posts cardId, setType and restart "1" as multipart form data. An empty word list, or a null
     * bean, shows the error overlay after showSuccess. A null wordsQuesInfo passes the check and
     * leads to an empty pager.
     */
    fun loadData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        requestService(ListenPlanService::class.java, {
            it.getPracQuesItemV13(MultipartBody.Builder()
                .addFormDataPart("cardId", cardId.toString())
                .addFormDataPart("setType", sourceType.toString())
                .addFormDataPart("restart", "1")
                .build())
        }, { bean ->
            mLoadService.showSuccess()
            setDataLoaded(true)
            exerciseBean = bean
            if (bean == null || bean.wordsQuesInfo?.isEmpty() == true) {
                mLoadService.showCallback(ErrorCallback::class.java)
            } else {
                // The loop variable wordIndex hides the property, which is why the property is
                // written as this.wordIndex below.
                exerciseBean?.wordsQuesInfo?.let {
                    for ((wordIndex, wordBean) in it.withIndex()) {
                        val m: HashMap<String, String>
                        if (wordsByType.containsKey(wordBean.type)) {
                            m = wordsByType[wordBean.type]!!
                        } else {
                            m = hashMapOf()
                            wordsByType[wordBean.type!!] = m
                        }
                        wordBean.quesItems?.let {
                            for ((quesIndex, questionBean) in it.withIndex()) {
                                // resume right after the last committed question
                                if (exerciseBean!!.lastCommitQuesItemId != 0 && questionBean.itemId == exerciseBean!!.lastCommitQuesItemId) {
                                    if (quesIndex < (wordBean.quesItems?.size ?: 0) - 1) {
                                        this.wordIndex = wordIndex
                                        quesItemIndex = quesIndex + 1
                                    } else if (wordIndex < (exerciseBean?.wordsQuesInfo?.size ?: 0) - 1) {
                                        this.wordIndex = wordIndex + 1
                                        quesItemIndex = 0
                                    }
                                }
                                // Only the first level seen for a typeName is kept; later
                                // questions with the same typeName do not overwrite it.
                                if (!m.containsKey(questionBean.typeName)) {
                                    m[questionBean.typeName!!] = questionBean.level!!
                                }
                            }
                        }
                    }
                }
                populateFragments()
                updateTypeLabels()
            }
        }, {
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Rebuilds the pages for the word at wordIndex and sets the progress maximum to its question
     * count, or 1 when that is missing.
     */
    fun populateFragments() {
        fragments.clear()
        progress_bar?.let {
            val max = exerciseBean?.wordsQuesInfo?.get(wordIndex)?.quesItems?.size ?: 1
            it.max = max
        }
        val quesItems = exerciseBean?.wordsQuesInfo?.get(wordIndex)?.quesItems
        if (quesItems != null) {
            for (questionBean in quesItems) {
                // Maps each question's type code to a fragment class; codes not listed hit
                // continue and get no page.
                when (questionBean.type) {
                    0 -> {
                        ListeningPlanExerciseType0Fragment()
                    }

                    1, 9, 10, 11, 13, 14, 15, 16, 17 -> {
                        ListeningPlanExerciseType1Fragment()
                    }
                    2 -> {
                        ListeningPlanExerciseType2Fragment()
                    }
                    3 -> {
                        ListeningPlanExerciseType3Fragment()
                    }
                    4, 5, 6, 7, 8, 18, 19, 20, 21 -> {
                        ListeningPlanExerciseType4Fragment()
                    }
                    12 -> {
                        ListeningPlanExerciseType5Fragment()
                    }
                    22, 23 -> {
                        ListeningPlanExerciseType6Fragment()
                    }
                    else -> continue
                }.apply {
                    quesType = (questionBean.quesType ?: "0").toInt()
                    // Each page receives its question serialized under "testBean", plus cardId,
                    // the source type (0 when null) and lectureType.
                    arguments = Bundle().apply {
                        putSerializable("testBean", questionBean)
                        putInt("cardId", this@ListeningKeyWordsActivity.cardId)
                        putInt("type", sourceType ?: 0)
                        putString("lectureType", lectureType)
                    }
                    fragments.add(this)
                }
            }
        }
        // Because the adapter returns POSITION_NONE, this drops and re-adds all pages; the jump to
        // quesItemIndex is then made without animation.
        view_pager.adapter?.notifyDataSetChanged()
        progress_bar.progress = quesItemIndex + 1
        view_pager.setCurrentItem(quesItemIndex, false)
    }

    /**
     * The condition holds when wordIndex is past the end, or when it is on the final word with
     * quesItemIndex at or beyond that word's last question. Example: with 2 words and 4 questions
     * in word 1, wordIndex 1 with quesItemIndex 3 satisfies it, but quesItemIndex 2 does not.
     */
    fun getLastFlag() = (this.wordIndex >= (exerciseBean?.wordsQuesInfo?.size ?: 0)
            || (this.wordIndex == (exerciseBean?.wordsQuesInfo?.size ?: 0) - 1
            && this.quesItemIndex >= (exerciseBean?.wordsQuesInfo?.get(wordIndex)?.quesItems?.size
            ?: 0) - 1)).ifTrue("1").otherwise("0")

    /**
     * Has three outcomes. Example with 3 questions per word: at page 1 it moves to page 2 and
     * progress 3. At page 2 with another word left, it moves to the next word's page 0, rebuilding
     * the pages and showing the intro labels. On the last page of the last word, or with indexes
     * out of range, it falls through to leave the activity.
     */
    fun advanceOrFinish() {
        val exercisesSize = exerciseBean?.wordsQuesInfo?.size ?: 0
        if (wordIndex in 0 until exercisesSize) {
            val size = exerciseBean?.wordsQuesInfo?.get(wordIndex)?.quesItems?.size as Int
            if (quesItemIndex in 0 until size - 1) {
                view_pager.setCurrentItem(++quesItemIndex)
                progress_bar.progress = quesItemIndex + 1
                return
            }
            if (quesItemIndex >= size - 1 && wordIndex < exercisesSize - 1) {
                wordIndex += 1
                quesItemIndex = 0
                populateFragments()
                updateTypeLabels()
                return
            }
        }
        // In lecture mode the lecture web page is opened with cardId as a query parameter before
        // this activity finishes.
        if (lectureType == "1") {
            val uri = Uri.parse("https://live.example/live/h5/listen/examination/lecturePort")
                .buildUpon()
                .appendQueryParameter("cardId", cardId.toString())
            startActivity(Intent(this, ListenPlanLectureWebViewActivity::class.java)
                .putExtra(WebViewActivity.KEY_URL, uri.toString())
                .putExtra("cardId", cardId))
        }
        finish()
    }

    /**
     * The intro overlay is only for the first page of a valid word; any other position hides it
     * and returns before a countdown starts. content holds alternating pairs of children: key
     * labels at even positions and bracketed levels at odd positions.
     */
    fun updateTypeLabels() {
        if (quesItemIndex != 0 || wordIndex !in 0 until (exerciseBean?.wordsQuesInfo?.size
                    ?: 0)
        ) {
            loading_open_screen.visibility = View.INVISIBLE
            return
        }
        wordsByType[exerciseBean?.wordsQuesInfo?.get(wordIndex)?.type]?.let {
            // This only leaves the let block, so an empty or missing map still reaches
            // startCountDown.
            if (it.isNullOrEmpty()) return@let
            // Number of existing label pairs; an odd child count rounds down.
            val contentSize = content.childCount / 2
            // Case with enough pairs: surplus children are removed from the end and pooled by
            // parity, then the rest are relabeled. Example: 5 pairs (10 children) and 3 entries
            // removes children 9 to 6, putting 9 and 7 in valueViewPool and 8 and 6 in
            // keyViewPool, then relabels children 0 to 5.
            if (contentSize >= (it?.size ?: 0)) {
                for (childPos in contentSize * 2 - 1 downTo (it?.size ?: 0) * 2) {
                    if (childPos < content.childCount) {
                        val v = content.getChildAt(childPos)
                        content.removeView(v)
                        val weak = WeakReference<View>(v)
                        if (childPos % 2 == 0) {
                            keyViewPool.add(weak)
                        } else {
                            valueViewPool.add(weak)
                        }
                    }
                }
                var index = 0
                // HashMap iteration order is unspecified, so the labels need not follow the order
                // of the questions.
                wordsByType[exerciseBean?.wordsQuesInfo?.get(wordIndex)?.type]?.forEach { (key, value) ->
                    if (index < contentSize * 2) {
                        val keyLabel = content.getChildAt(index++) as TextView?
                        keyLabel?.text = key
                        val valueLabel = content.getChildAt(index++) as TextView? ?: return@forEach
                        valueLabel.text = "【$value】"
                    }
                }
            } else if (contentSize in 1 until (it?.size ?: 0)) {
                var index = 0
                wordsByType[exerciseBean?.wordsQuesInfo?.get(wordIndex)?.type]?.forEach { (key, value) ->
                    if (index < contentSize * 2) {
                        val keyLabel = content.getChildAt(index++) as TextView?
                        keyLabel?.text = key
                        val valueLabel = content.getChildAt(index++) as TextView? ?: return@forEach
                        valueLabel.text = "【$value】"
                    } else {
                        content.addView(obtainLabelView(key, true))
                        content.addView(obtainLabelView(value, false))
                    }
                }
            } else {
                // No existing pairs, so a key and value label pair is appended for every entry.
                wordsByType[exerciseBean?.wordsQuesInfo?.get(wordIndex)?.type]?.forEach { (key, value) ->
                    content.addView(obtainLabelView(key, true))
                    content.addView(obtainLabelView(value, false))
                }
            }
        }
        startCountDown()
    }

    fun setDataLoaded(loaded: Boolean) {}

    fun setTitle(title: String) {
        title_tv.text = title
    }

    /**
     * The exit type is 4 in lecture mode, else sourceType or 1. super.finish runs only inside the
     * sendNotifyOutQuesPage callback, so every finish path here, including loading_back and
     * advanceOrFinish, goes through that notification first.
     */
    override fun finish() {
        val type: Int = if (lectureType == "1") {
            4
        } else {
            sourceType ?: 1
        }
        this.sendNotifyOutQuesPage(type) {
            super.finish()
        }
    }

    /**
     * Shows the overlay and tells page 0 that the countdown started, but only when the first page
     * is current and is a ListeningPlanExerciseBaseFragment.
     */
    fun startCountDown() {
        loading_open_screen.visibility = View.VISIBLE
        // The local name refers to the same shared list, so onFinish reads the pages as they are
        // when the timer ends.
        val fragments = fragments
        if (quesItemIndex == 0 && fragments.size > 0
            && fragments[quesItemIndex] is ListeningPlanExerciseBaseFragment) {
            (fragments[quesItemIndex] as ListeningPlanExerciseBaseFragment).onCountDownStart()
        }
        // The displayed number is (millisUntilFinished + 1000) / 1000. Ticks near 2900, 1900 and
        // 900 ms show 3, 2 and 1, and onFinish then hides the overlay.
        val countDownTimer = object : CountDownTimer(2900, 1000) {

            override fun onFinish() {
                runOnUI {
                    loading_open_screen.visibility = View.INVISIBLE
                    // onCountDownFinish is sent only if the first page is still current when the
                    // timer ends.
                    if (quesItemIndex == 0 && fragments.size > 0
                        && fragments[quesItemIndex] is ListeningPlanExerciseBaseFragment) {
                        (fragments[quesItemIndex] as ListeningPlanExerciseBaseFragment).onCountDownFinish()
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                runOnUI {
                    count_down?.text = ((millisUntilFinished + 1000) / 1000.toLong()).toString()
                }
            }
        }
        this.countDownTimer = countDownTimer
        countDownTimer.start()
    }

    /**
     * When a page is current, back is handed to its requestExit and consumed; the default back
     * action runs only when there is no page.
     */
    override fun onBackPressed() {
        getCurrentFragment()?.let {
            it.requestExit()
            return
        }
        super.onBackPressed()
    }

    /**
     * Cancels the timer stored by the latest startCountDown so its callbacks stop touching views
     * once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Serves the activity's existing fragment instances rather than creating new ones in getItem.
     */
    inner class ListeningPlanExerciseAdapter(fm: FragmentManager,
                                             private val items: List<Fragment>?)
        : FragmentStatePagerAdapter(fm) {
        /**
         * Returning null means the adapter saves no page states; pages are rebuilt from their
         * arguments.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun getCount() = items?.size ?: 0

        override fun getItem(position: Int) = items?.get(position)!!

        /**
         * POSITION_NONE makes every notifyDataSetChanged treat all pages as gone, which is needed
         * because populateFragments replaces the list's contents for each word.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE
    }
}
