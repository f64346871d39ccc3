/*
 * Runs a paged listening self-test, with one page per question and a running study-time counter.
 * The question set arrives as a serialized intent extra, and setupQuestions turns each question
 * into a fragment in the shared fragments list, which the pager adapter reads directly. Paging
 * resumes after the last committed question. currentIndex, the progress bar and the title are kept
 * in step by the page listener and onNextQuestion. Moving past the last page opens the report
 * screen and finishes; back presses are handed to the current fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.coerceAtLeast
import com.brarelio.ai.xjenglish.app.utils.formatDurationHmsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.formatDurationMsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.sendNotifyOutQuesPage
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfQuesItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfTestQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningPlanEvaluationGenerateReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseBaseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseTypeSelfTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoPreloadNoScrollViewPager

import java.util.Timer
import java.util.TimerTask

open class ListeningPlanExerciseSelfActivity : AppCompatActivity() {
    private var exerciseType: Int? = null
    private var lectureType: String? = null
    var questionBean: ListeningPlanExerciseSelfQuesItemBean? = null

    /**
     * The adapter holds this same list instance, so fragments added later show up once the adapter
     * is notified.
     */
    val fragments = ArrayList<Fragment>(20)
    var currentIndex = 0

    var studyTime = 0L
    private var timer = Timer()

    /**
     * pageType is 4 for lecture type "1", otherwise the exercise type. The fallback 1 only applies
     * before initView has set exerciseType. super.finish runs inside the callback, so closing
     * waits until sendNotifyOutQuesPage invokes it.
     */
    override fun finish() {
        val pageType = if (lectureType == "1") 4 else exerciseType ?: 1
        sendNotifyOutQuesPage(this, pageType) { super.finish() }
    }

    open fun initView() {
        setContentView(R.layout.activity_listening_plan_exercise_type_self)
        
        intent.getIntExtra("cardId", 0)
        exerciseType = intent.getIntExtra("type", 0)
        lectureType = intent.getStringExtra("lectureType")
        
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        val questionData = intent.getSerializableExtra("questionData")
        questionBean = questionData as? ListeningPlanExerciseSelfQuesItemBean
        
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter = ListeningPlanExerciseAdapter(
            this.supportFragmentManager,
            this.fragments,
        )
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 0
        // Keeps currentIndex and the one-based progress value in step whenever the pager changes
        // page.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
         
            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<ProgressBar>(R.id.progress_bar).progress = position + 1
            }
         
            override fun onPageScrollStateChanged(i: Int) {}
        })
        
        // Must run last, because it needs the adapter and the pager listener already in place.
        setupQuestions()
    }

    /**
     * Returns null when currentIndex is outside the adapter's range (for example with no
     * questions) or the page is not a ListeningPlanExerciseBaseFragment.
     */
    fun getCurrentFragment(): ListeningPlanExerciseBaseFragment? {
        val adapter = findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter as ListeningPlanExerciseAdapter
        if (currentIndex !in 0 until adapter.count) return null
        return adapter.getItem(currentIndex) as? ListeningPlanExerciseBaseFragment
    }

    open fun setupQuestions() {
        val selfTestLastCommitQuesId =
            intent.getStringExtra("selfTestLastCommitQuesId")?.toIntOrNull() ?: 0
        // Precondition: the questionData extra must hold a ListeningPlanExerciseSelfQuesItemBean,
        // or this throws.
        questionBean!!
        // 配置问题数据
        questionBean?.run {
            val allQuesInfo = arrayListOf<ListeningPlanExerciseSelfTestQuestionsInfoBean>().apply {
                addAll(questions ?: arrayListOf())
            }
            this.allQuesInfo = allQuesInfo
            
            this.allQuesInfo?.forEach { info ->
                val fragment = ListeningPlanExerciseTypeSelfTestFragment()
                // A null quesType counts as "0". A non-numeric value throws NumberFormatException.
                setQuestionType((info.quesType ?: "0").toInt())
                
                val bundle = Bundle().apply {
                    putSerializable("selfTestBean", info)
                    // 传递测评id参数
                    putString("selfTestId", questionBean?.selfTestId.toString())
                }
                fragment.arguments = bundle
                this@ListeningPlanExerciseSelfActivity.fragments.add(fragment)
            }
        }
        
        // The max is 1 only when allQuesInfo is null. An empty list gives 0.
        findViewById<ProgressBar>(R.id.progress_bar)?.max = questionBean?.allQuesInfo?.size ?: 1
        // indexOfFirst gives -1 when no question matches the last committed id, and the index then
        // becomes 0. A matched nonzero id moves one page on, to the first question not yet
        // committed. With ids 11, 12, 13 and last id 12: index 1, then 2. The index stays in the list.
        currentIndex = questionBean?.allQuesInfo?.indexOfFirst {
            it.itemId == selfTestLastCommitQuesId || it.quesId == selfTestLastCommitQuesId
        } ?: -1
        if (selfTestLastCommitQuesId != 0 && currentIndex >= 0) {
            currentIndex += 1
        }
        // The order matters. With an empty list, coerceAtMost(-1) yields -1, and coerceAtLeast(0)
        // then lifts it to 0.
        currentIndex = currentIndex.coerceAtMost((questionBean?.allQuesInfo?.size ?: 0) - 1).coerceAtLeast(0)
        // POSITION_NONE in the adapter makes the pager rebuild its pages, so it sees the new count
        // before setCurrentItem.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex +1
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex, false)
        setTitle("自我测评-${questionBean?.allQuesInfo?.getOrNull(currentIndex)?.type}")
        startStudyTimer()
    }

    fun setQuestionType(type: Int) {
    }

    fun setAnswerEnabled(enabled: Boolean) {

    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.title_tv).text = title
    }

    /**
     * Cancels any earlier timer, because a cancelled Timer cannot be rescheduled. It then starts a
     * fresh one. After a 1000 ms delay, each tick adds 500 ms and posts the text update to the
     * view, because TimerTask runs off the main thread.
     */
    fun startStudyTimer() {
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                studyTime += 500
                findViewById<TextView?>(R.id.study_time_tv)?.apply {
                    post {
                        // The hour format applies from 3,600,000 ms. Before that, minutes and
                        // seconds are shown.
                        text = if (studyTime >= 1000 * 60 * 60) {
                            formatDurationHmsWithDefaults(studyTime)
                        } else {
                            formatDurationMsWithDefaults(studyTime)
                        }
                    }
                }
            }
        }, 1000L, 500L)
    }

    inner class ListeningPlanExerciseAdapter(fm: FragmentManager, private val fragments: List<Fragment>?) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments?.get(position)!!
        }
        override fun getCount(): Int = fragments!!.size
        /**
         * Returning null keeps no saved fragment state for this adapter.
         */
        override fun saveState(): Parcelable? {
            return null
        }
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
    }

    /**
     * Advances one page. When the index passes the last question, it opens the report screen with
     * the test id, testType 2, and a report URL built from the customplan extra, the test id and
     * the stored token. It then finishes.
     */
    open fun onNextQuestion() {
        currentIndex++
        if (currentIndex >= (questionBean?.allQuesInfo?.size ?: 0)) {
            // All questions completed
            startActivity(Intent(this, ListeningPlanEvaluationGenerateReportActivity::class.java)
                .putExtra("testId", questionBean?.selfTestId)
                .putExtra("testType", 2)
                .putExtra("showAnswerButton", false)
                .putExtra("reportPageUrl", "https://live.app.example/live/h5/listen/examination/report?customplan=${intent.getIntExtra("customplan", 0)}&testId=${questionBean?.selfTestId}&pagetype=selfTest&webview=1&version=154&token=${SpUtils.getString(this, "token", "")}"))
            finish()
        } else {
            // Uses the default setCurrentItem, which scrolls smoothly, unlike the jump without
            // animation in setupQuestions.
            findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex)
            findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex + 1
            setTitle("自我测评-${questionBean?.allQuesInfo?.getOrNull(currentIndex)?.type}")
        }
    }

    open fun getNextButtonText(): String {
        val totalQuestions = questionBean?.allQuesInfo?.size ?: 0
        // The test is true at or past the last index. With 3 questions, index 2 gives true, which
        // goes to "1", while index 0 or 1 gives "0". An empty list makes every index count as the
        // last.
        return (currentIndex >= totalQuestions - 1).ifTrue("1").otherwise("0")
    }

    /**
     * With a current fragment, back is handed to its requestExit and the activity is not closed
     * here. Otherwise the default back handling applies.
     */
    override fun onBackPressed() {
        if (getCurrentFragment() == null) {
            super.onBackPressed()
        } else {
            getCurrentFragment()?.requestExit()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initView()
    }

    override fun onDestroy() {
        // Stops the study timer so it no longer posts updates after the activity is destroyed.
        timer.cancel()
        super.onDestroy()
    }
}
