/*
 * Runs the writing level self-test: it takes the question bean passed in the intent, builds one
 * WritingExerciseTypeSelfTestFragment per question in a swipe-disabled pager, and resumes after
 * the last committed question. initView must set questionBean and the adapter before calling
 * setupQuestions, which fills the shared fragments list and currentIndex. After that, currentIndex
 * is advanced by onNextQuestion and resynced by the pager's page listener. Once the index passes
 * the last question, the screen opens the report page for evaluationId and closes itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.replaceIfNegative
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfQuesItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfTestQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.writing.WritingExerciseTypeSelfTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoPreloadNoScrollViewPager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class WritingPlanLevelTestSelfActivity : ListeningPlanExerciseSelfActivity() {

    /**
     * Read from the intent in setupQuestions, then passed to each fragment and appended to the
     * report URL.
     */
    private var evaluationId: Int = 0

    /**
     * Bound as the back button's click listener in initView; it goes back, then records the click
     * with the analytics helper.
     */
    @SensorsDataInstrumented
    private fun onBackClicked(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun setupQuestions() {
        evaluationId = intent.getIntExtra("evaluationId", 0)
        val selfTestLastCommitQuesId = intent.getIntExtra("selfTestLastCommitQuesId", 0)
        // Throws if initView found no questionData bean, so the rest of the method assumes one is
        // present.
        questionBean!!
        setAnswerEnabled(true)

        questionBean?.apply {
            val list = mutableListOf<ListeningPlanExerciseSelfTestQuestionsInfoBean>()
            if (questions != null) {
                list.addAll(questions!!)
            }
            // A null questions list leaves allQuesInfo empty, so no fragments are built.
            allQuesInfo = list

            allQuesInfo?.forEach {
                val dailyExerciseTypeSelfTestFragment = WritingExerciseTypeSelfTestFragment()
                // Called once per question, so the last question's type is the one that remains
                // set; a missing quesType counts as 0, and a non-numeric one makes toInt throw.
                setQuestionType((it.quesType ?: "0").toInt())
                val arguments = Bundle()
                arguments.putSerializable("selfTestBean", it)
                arguments.putString("selfTestId", questionBean?.selfTestId.toString())
                arguments.putInt("evaluationId", evaluationId)
                dailyExerciseTypeSelfTestFragment.arguments = arguments
                fragments.add(dailyExerciseTypeSelfTestFragment)
            }
        }

        // With no question list, the progress maximum falls back to 1.
        findViewById<ProgressBar>(R.id.progress_bar)?.max = questionBean?.allQuesInfo?.size ?: 1

        // Example: item ids 11, 12, 13 with last commit 12 give index 1; a miss (-1) goes through
        // replaceIfNegative(0).
        val startIndex =
            questionBean?.allQuesInfo?.indexOfFirst { it.itemId == selfTestLastCommitQuesId || it.quesId == selfTestLastCommitQuesId }
                ?.replaceIfNegative(0) ?: 0

        currentIndex = startIndex
        // Resume after the last committed question
        if (selfTestLastCommitQuesId != 0 && questionBean?.allQuesInfo?.getOrNull(startIndex)
                ?.let { it.itemId == selfTestLastCommitQuesId || it.quesId == selfTestLastCommitQuesId } == true
        ) {
            currentIndex++
        }

        // The fragments were added after the adapter was attached, so the pager must be told to
        // refresh.
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()

        findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex + 1
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setCurrentItem(currentIndex, false)
        setTitle("自我测评-" + questionBean?.allQuesInfo?.getOrNull(currentIndex)?.type)
        studyTime
        startStudyTimer()
    }

    override fun initView() {
        setContentView(R.layout.activity_daily_exercise_self)
        findViewById<ImageView>(R.id.back).setOnClickListener(this@WritingPlanLevelTestSelfActivity::onBackClicked)
        questionBean = intent.getSerializableExtra("questionData") as? ListeningPlanExerciseSelfQuesItemBean
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).adapter =
            this.ListeningPlanExerciseAdapter(supportFragmentManager, fragments)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).setOffscreenPageLimit(0)
        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps currentIndex and the progress bar in step with whatever page the pager shows.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                findViewById<ProgressBar>(R.id.progress_bar).progress = position + 1
            }

        })

        // Must run last, after questionBean and the adapter are in place.
        setupQuestions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNextQuestion() {
        currentIndex++
        if (currentIndex >= questionBean?.allQuesInfo?.size ?: 0) {
            Intent(this, WritingWebViewActivity::class.java).apply {
                putExtra(
                    WebViewActivity.urlExtraKey(),
                    Uri.parse(
                        AppConfig.getInstance().getString("writeReportPageUrl")
                            .replaceIfBlank("https://live.writing-app.example/live/h5/writing/report/score/v2") + "?evaluationId=" + evaluationId + "&page=2"
                    ).toString()
                )
            }.let {
                startActivity(it)
            }
            // Finishing keeps the finished test off the back stack.
            finish()
            return
        }

        findViewById<NoPreloadNoScrollViewPager>(R.id.view_pager).currentItem = currentIndex
        findViewById<ProgressBar>(R.id.progress_bar).progress = currentIndex + 1
        setTitle("自我测评-" + questionBean?.allQuesInfo?.getOrNull(currentIndex)?.type)
    }
}
