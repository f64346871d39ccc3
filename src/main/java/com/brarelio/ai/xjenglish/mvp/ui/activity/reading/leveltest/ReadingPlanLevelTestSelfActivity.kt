/*
 * Runs the reading self-evaluation on top of ListeningPlanExerciseSelfActivity. initView reads the
 * question set from the intent, sets up a non-swipeable ViewPager and calls setupQuestions.
 * setupQuestions adds one ReadingExerciseTypeSelfTestFragment per question to the inherited
 * fragments list and resumes after the last committed question. The shared currentIndex drives the
 * pager, the progress bar and the title. onNextQuestion advances it and, once past the last
 * question, opens the report page and finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import android.support.v4.view.ViewPager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.coerceAtLeast
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.model.entity.SelfEvaluationQuesBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SelfEvaluationQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingReportWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingExerciseTypeSelfTestFragment
import kotlinx.android.synthetic.main.activity_reading_plan_level_test_self.*

class ReadingPlanLevelTestSelfActivity : ListeningPlanExerciseSelfActivity() {

    // Taken from the "questionData" extra; the as? cast leaves it null when the extra is missing
    // or has another type.
    private var questionBean2: SelfEvaluationQuesBean? = null
    // Read from the "evaluationId" extra, defaulting to 0; it is passed to every fragment and
    // appended to the report URL.
    private var evaluationId: Int = 0

    override fun initView() {
        setContentView(R.layout.activity_reading_plan_level_test_self)
        back.setOnClickListener { onBackPressed() }

        questionBean2 = intent.getSerializableExtra("questionData") as? SelfEvaluationQuesBean
        // With swiping off, pages change only when code sets the current item, in setupQuestions
        // and onNextQuestion.
        view_pager.setSlidingEnable(false)

        // The adapter wraps the inherited fragments list, which is still empty here;
        // setupQuestions fills it and then notifies the adapter.
        view_pager.setAdapter(this.ListeningPlanExerciseAdapter(supportFragmentManager, fragments))
        view_pager.offscreenPageLimit = 0
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps currentIndex and the 1-based progress in step with the shown page.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                progress_bar.progress = position + 1
            }
        })
        setupQuestions()
    }

    override fun setupQuestions() {
        evaluationId = intent.getIntExtra("evaluationId", 0)
        // A missing extra becomes an empty string, which the resume check below treats as nothing
        // committed.
        val selfTestLastCommitQuesId = intent.getStringExtra("selfTestLastCommitQuesId").orEmpty()

        questionBean2!!
        setAnswerEnabled(true)

        questionBean2?.let { scienceBean ->
            val dataList = arrayListOf<SelfEvaluationQuestionsInfoBean>()
            // A null questions list yields an empty dataList.
            dataList.addAll(scienceBean.questions ?: listOf())

            onQuestionsLoaded(dataList)

            scienceBean.questions?.forEach {
                val fragment = ReadingExerciseTypeSelfTestFragment()
                // subtypes falls back to "0" through replaceIfBlank or when that returns null; a
                // non-numeric value makes toInt throw.
                setQuestionType((it.subtypes.replaceIfBlank("0") ?: "0").toInt())
                val bundle = Bundle()
                bundle.putSerializable("selfTestBean2", it)
                bundle.putInt("evaluationId", evaluationId)
                fragment.arguments = bundle
                fragments.add(fragment)
            }
        }

        // The bar's maximum is the question count, or 1 when there is no list.
        progress_bar?.max = questionBean2?.questions?.size ?: 1

        // 查找用户上次完成的最后一题id -> index
        val lastIndex = questionBean2?.questions
            ?.indexOfFirst { it.quesId == selfTestLastCommitQuesId || it.quesId == selfTestLastCommitQuesId }
            ?.coerceAtLeast(0) ?: 0

        // indexOfFirst returns -1 when nothing matches, which is coerced to 0. For example, with
        // ids [a, b, c] and b last committed, lastIndex is 1.
        currentIndex = lastIndex
        // resume at the question after the last committed one
        if (selfTestLastCommitQuesId.isNotBlank() && questionBean2?.questions?.any { it.quesId == selfTestLastCommitQuesId } == true) {
            // Continuing the example, the index becomes 2, so the flow opens on c.
            currentIndex += 1
        }

        // The fragments were only just added, so the adapter must be notified before
        // setCurrentItem.
        view_pager.adapter?.notifyDataSetChanged()
        progress_bar.progress = currentIndex + 1
        view_pager.setCurrentItem(currentIndex, false)
        // getOrNull keeps the title from throwing when currentIndex is beyond the list.
        setTitle("自我测评-${questionBean2?.questions?.getOrNull(currentIndex)?.type}")

        studyTime
        // The inherited timer starts only after the pager is positioned.
        startStudyTimer()
    }

    fun onQuestionsLoaded(list: ArrayList<SelfEvaluationQuestionsInfoBean>) {
    }

    // "1" on the last question, otherwise "0"
    override fun getNextButtonText(): String =
        wrapValue(currentIndex >= (questionBean2?.questions?.size ?: 0) - 1, "1").otherwise("0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // The index is incremented first. With 3 questions, moving on from index 2 gives 3 >= 3, so
    // the report opens with evaluationId in its URL; otherwise the pager, progress and title move
    // to the new index.
    override fun onNextQuestion() {
        currentIndex++
        if (currentIndex >= questionBean2?.questions?.size ?: 0) {
            startActivity(Intent(this@ReadingPlanLevelTestSelfActivity, ReadingReportWebViewActivity::class.java)
                .putExtra(WebViewActivity.KEY_URL, Uri.parse("https://live.app.example/live/h5/reading/report?reportId=" + evaluationId).toString()))

            // Finishing means back from the report does not return to the question pages.
            finish()
            return
        }

        view_pager.currentItem = currentIndex
        progress_bar.progress = currentIndex + 1
        setTitle("自我测评-${questionBean2?.questions?.getOrNull(currentIndex)?.type}")
    }
}
