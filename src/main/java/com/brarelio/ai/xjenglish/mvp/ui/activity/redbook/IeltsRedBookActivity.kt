/*
 * Runs a paged question session: the question list arrives through the launching Intent, and a
 * pager that cannot be swiped shows two fragments per question, starting at the given question
 * number. The progress bar counts in half-question steps and follows the selected page.
 * goToNextPage moves the session forward. From the last page it instead passes the topic extras to
 * RedBookTopicNodeActivity and closes this screen. The diamond label also holds the count: the
 * setters write it and getDiamondNumber parses it back. Back presses, from the key or the back
 * icon, go through an exit dialog whose close choice finishes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.KeyEvent
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestPageBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookBaseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyAFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyBFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.DisablePreloadViewPager
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RedBookExitDialog
import kotlinx.android.synthetic.main.activity_ielts_redbook.*

class IeltsRedBookActivity : FragmentActivity() {
    // 1-based number of the first question to show; onCreate parses it to pick the pager's start
    // and the progress offset.
    private var currentNumber: String? = null
    private var questionList = ArrayList<RedBookQuestPageBean>()
    private var topicId: String = " "
    // Passed unchanged to the next screen in goToNextPage.
    private var number: String = "1"
    private var chapterId: String = ""
    private var title: String = ""
    private var topicTitle: String = ""
    // Initial text of the diamond label, as received in the Intent.
    private var jingdou: String = ""
    private var fromType: Int = 0
    private var exitDialog: RedBookExitDialog? = null


    /**
     * 处理返回键点击事件
     */
    private fun showExitDialog() {
        // Keeps the dialog from being shown a second time when back is pressed while it is already
        // open.
        if (!exitDialog?.isShowing!!) {
            exitDialog?.show()
        }
    }

    fun getNumber(): String {
        return number
    }

    fun setDiamondNumber(integer: Int?) {
        // A null count falls back to normalizeDiamondNumber, which writes the label itself; the
        // assignment then stores the same text again.
        tv_diamond_number.text = integer?.toString() ?: normalizeDiamondNumber()
    }

    fun setDiamondNumber(jingdou: String) {
        tv_diamond_number.text = jingdou
    }

    fun normalizeDiamondNumber(): String {
        // Label text that is not an integer is replaced by 10, e.g. "abc" becomes "10", while "7"
        // stays "7".
        val normalizedDiamondNumber = ((tv_diamond_number.text as String).toIntOrNull() ?: 10).toString()
        tv_diamond_number.text = normalizedDiamondNumber
        return normalizedDiamondNumber
    }

    fun getDiamondNumber(): Int {
        // Unlike normalizeDiamondNumber, an unreadable label reads as 0 here, and the label is
        // left unchanged.
        return tv_diamond_number?.text?.toString()?.toIntOrNull() ?: 0
    }

    fun goToNextPage() {
        // On the last page, open the topic node screen with the same topic extras; finish() then
        // closes this session so returning does not land back on it.
        if (view_pager.currentItem == view_pager.adapter!!.count - 1) {
            startActivity(Intent(this, RedBookTopicNodeActivity::class.java)
                    .putExtra("topicTitle", topicTitle)
                    .putExtra("topicId", topicId)
                    .putExtra("chapterId", chapterId)
                    .putExtra("title", title)
                    .putExtra("fromType", fromType)
                    .putExtra("number", number)
            )
            finish()
        } else {
            // With sliding disabled, pages advance through this step one at a time.
            view_pager.currentItem = view_pager.currentItem + 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_redbook)
        currentNumber = intent.getStringExtra("currentNumber")
        topicId = intent.getStringExtra("topicId")
        // Holds every question of the topic; the adapter skips those before currentNumber.
        questionList = intent.getParcelableArrayListExtra("questionInfo")
        chapterId = intent.getStringExtra("chapterId")
        title = intent.getStringExtra("title")
        topicTitle = intent.getStringExtra("topicTitle")
        jingdou = intent.getStringExtra("jingdou")
        number = intent.getStringExtra("number")
        fromType = intent.getIntExtra("fromType", 0)

        // Built once here so that showExitDialog reuses the same instance.
        exitDialog = RedBookExitDialog(this)
        exitDialog?.setExitListener(object : RedBookExitDialog.OnExitChoiceListener {
            override fun onCloseClick() {
                finish()
            }

            // Cancel leaves the session running.
            override fun onCancelClick() {
            }
        })


        iv_back.setOnClickListener {
            showExitDialog()
        }

        tv_subject.text = topicTitle
        tv_diamond_number.text = jingdou

        // currentNumber must be a decimal integer string; it is 1-based, so question 1 means no
        // progress offset.
        val currentNumberInt = Integer.parseInt(currentNumber)

        // 不能滑动
        view_pager.setSlidingEnable(false)
        view_pager.adapter = IeltsRedBookFragmentAdapter(supportFragmentManager, questionList, currentNumberInt)
        view_pager.setOnPageChangeListener(object : DisablePreloadViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Each earlier question counts as two steps. Example: with startNumber 3, page 3
                // (the B page of question 4) gives 3 + 2 * 2 = 7.
                progress_bar.progress = position + (currentNumberInt - 1) * 2
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The maximum covers all questions, including the skipped ones, so 5 questions starting at
        // 3 run from 4 to 9 out of 10.
        progress_bar.max = questionList.size * 2
        progress_bar.progress = (currentNumberInt - 1) * 2

    }


    // Builds two pages per question, A then B, from question startNumber onward. Example: 5 questions with startNumber
    // = 3 give 6 pages.
    inner class IeltsRedBookFragmentAdapter(fm: FragmentManager, data: ArrayList<RedBookQuestPageBean>, startNumber: Int) : FragmentStatePagerAdapter(fm) {

        private var questions = data
        private var fragments = ArrayList<Fragment>()

        init {
            // startNumber is 1-based, hence the minus one; a start past the end of the list yields
            // no pages.
            for (index in (startNumber - 1) until questions.size) {

                val redBookEasyAFragment = RedBookEasyAFragment()
                // Each fragment gets its own Message, and both carry the same question bean.
                val messageA = Message.obtain()
                messageA.obj = questions[index]
                redBookEasyAFragment.setData(messageA)
                fragments.add(redBookEasyAFragment)

                val redBookEasyBFragment = RedBookEasyBFragment()
                val messageB = Message.obtain()
                messageB.obj = questions[index]
                redBookEasyBFragment.setData(messageB)
                fragments.add(redBookEasyBFragment)

            }
        }


        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // After state restore, the pager may return a fragment other than the one getItem
            // built; storing it keeps the list in step with what is shown.
            fragments[position] = fragment as RedBookBaseFragment<*>
            return fragment
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first key event of a press opens the dialog; auto-repeat events from holding
        // the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Paired with beginPageTrack in onResume under the same class-name key.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

}
