/*
 * Runs a multiple-choice test with one ViewPager page per question. onCreate builds the pages from
 * the intent's "data" bean. recordAnswer stores each answer, refreshes the progress label and
 * either turns the page or, once every question has an entry, starts the repeat test with request
 * code 1000. onActivityResult then forwards that result code and finishes. The answer map and page
 * index go into the saved state bundle and are merged back on restore.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassTestInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.speakingtraining.SpeakingTrainingChoiceTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_speaking_training_choice_test.*
import kotlinx.android.synthetic.main.dialog_bottom_2_choice.*
import org.json.JSONObject
import java.io.Serializable

class SpeakingTrainingChoiceTestActivity : AppCompatActivity(), ScreenAutoTracker {
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/campStudyTestA"
    }

    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "测试题")
        return jsonObject
    }

    /**
     * Set by onPageSelected, and written to and read from the instance state.
     */
    var pageIndex: Int = 0
    var questionCount: Int = 0
    var testInfo: CampClassTestInfoBean? = null
    var commitDialog: HomeBottomDialog? = null
    /**
     * Keyed by word id, with the 1-based choice as a string. Its size is the answered count, so
     * answering the same question again overwrites the entry without raising progress.
     */
    val answerMap = HashMap<Int, String>(6)

    fun recordAnswer(wordId: Int?, choiceIndex: Int) {
        // A null word id is stored under -1, so every null id shares one entry; choiceIndex 0 is
        // stored as "1".
        answerMap[wordId ?: -1] = (choiceIndex + 1).toString()
        val index = answerMap.size
        progress_tv?.apply {
            val content = "已完成 $index/$questionCount"
            val spanStr = SpannableString(content)
            // "已完成 " is four characters, so the count starts at offset 4; with index 12 the span
            // colours characters 4 to 5, the "12".
            spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.app_main_color)), 4, 4 + index.toString().length, SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spanStr
        }
        // Reached only when the number of distinct keys equals the question count; the test's own
        // extras are passed on, with -1 when an int extra is absent.
        if (index == questionCount) {
            Log.d(javaClass.simpleName, answerMap.toList().joinToString(", "))
            startActivityForResult(Intent(this, SpeakingTrainingRepeatTestActivity::class.java)
                    .putExtra("choiceTestAnswerMap", answerMap)
                    .putExtra("data", intent.getSerializableExtra("data"))
                    .putExtra("campClassId", intent.getIntExtra("campClassId", -1))
                    .putExtra("practiseId", intent.getIntExtra("practiseId", -1))
                    .putExtra("quizId", intent.getIntExtra("quizId", -1)),
                    1000)
        } else {
            // On the last page with questions still open, the user is asked to finish; on any
            // other page the pager just moves forward.
            if (view_pager.currentItem == questionCount - 1 && index < questionCount) {
                // On the last page with unanswered questions: ask to finish them, unless already asking
                if (!(commitDialog?.isShowing ?: false)) {
                    commitDialog = HomeBottomDialog(this, R.layout.dialog_bottom_2_choice, window.attributes.width) {
                        commitDialog!!.text_title.text = "测试未完成，测试题目需要全部做答"
                        commitDialog!!.choice_0_tv.apply {
                            text = "立即答题"
                            setTextColor(getColor(R.color.app_main_color))
                        }.setOnClickListener {
                            // Jump to the first unanswered question
                            view_pager.currentItem = testInfo?.partWords?.let { partWords ->
                                partWords.forEachIndexed { index, item ->
                                    if (answerMap[item.wordId] == null) {
                                        // This returns from let, not from the click listener, so
                                        // the pager gets the first position without an answer. For
                                        // example, with positions 0 and 2 answered it goes to 1;
                                        // if partWords is null it goes to the last page.
                                        return@let index
                                    }
                                }
                                -1
                            } ?: (questionCount - 1)
                            commitDialog!!.dismiss()
                        }
                        commitDialog!!.choice_1_tv.apply {
                            text = "取消"
                        }.setOnClickListener {
                            commitDialog!!.dismiss()
                        }
                    }
                    // The isShowing check above stops a second dialog from stacking on top of one
                    // already open.
                    commitDialog?.show()
                }
            } else {
                view_pager.currentItem = view_pager.currentItem + 1
            }
        }
    }

    override fun onBackPressed() {
        // lateinit lets the dialog's own setup lambda refer to the dialog being built.
        lateinit var dialog: HomeBottomDialog
        dialog = HomeBottomDialog(this, width = window.attributes.width) {
            dialog.text_title.text = "退出后整个测试将无法保存，确认退出？"
            dialog.choice_0_tv.apply {
                text = "退出"
            }.setOnClickListener {
                dialog.dismiss()
                // Calls the inherited back handling directly, skipping this override's
                // confirmation.
                super.onBackPressed()
            }
            dialog.choice_1_tv.apply {
                text = "取消"
            }.setOnClickListener {
                dialog.cancel()
            }
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaking_training_choice_test)
        // The on-screen back button uses the same confirm-before-exit path as the system back key.
        back.setOnClickListener {
            onBackPressed()
        }
        (intent.getSerializableExtra("data") as? CampClassTestInfoBean)?.let { dataInfo ->
            testInfo = dataInfo
            // A bean with null partWords gives zero questions and no pages.
            questionCount = dataInfo.partWords?.size ?: 0
            progress_tv?.apply {
                val content = "已完成 0/$questionCount"
                val spanStr = SpannableString(content)
                // At start only the single digit "0" is coloured.
                spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.app_main_color)), 4, 4 + "0".length, SPAN_EXCLUSIVE_EXCLUSIVE)
                text = spanStr
            }
            val pages = FragmentPagerItems.with(this)
            // Page titles are the positions "0", "1" and so on.
            var pageName = 0
            dataInfo.partWords?.forEach {
                pages.add((pageName++).toString(), SpeakingTrainingChoiceTestFragment::class.java, FragmentArgsBuilder().putSerializable("questionBean", it as Serializable).build())
            }
            val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
            view_pager.adapter = adapter
            // With the limit set to the question count, every question page is kept in memory
            // instead of being rebuilt while paging.
            view_pager.setOffscreenPageLimit(questionCount)
            view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    pageIndex = position
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code used when the repeat test is started, so its result is passed
        // up and this test closes.
        if (requestCode == 1000) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so questionCount has already been set from the intent when the
        // label below is rebuilt.
        pageIndex = savedInstanceState?.getInt("pageIndex") ?: 0
        (savedInstanceState?.getSerializable("answerMap") as? HashMap<Int, String>)?.let { saved ->
            answerMap.putAll(saved)
            // putAll merges the saved answers into the current map, and the progress label is then
            // recomputed from the merged size.
            val index = answerMap.size
            progress_tv?.apply {
                val content = "已完成 $index/$questionCount"
                val spanStr = SpannableString(content)
                spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.app_main_color)), 4, 4 + index.toString().length, SPAN_EXCLUSIVE_EXCLUSIVE)
                text = spanStr
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt("pageIndex", pageIndex)
        // HashMap is Serializable, so the whole answer map fits in the bundle.
        outState?.putSerializable("answerMap", answerMap)
    }
}
