/*
 * Runs one group of a word-matching exercise. The question list from the arguments is copied into
 * two separately shuffled columns: the left shows each question's passage word and the right shows
 * its question word. A tap selects one row per column. Once both columns have a selection,
 * checkSelection locks input and uploads the attempt through sendAnswer, then marks the pair right
 * and hides it, or marks it wrong and resets it. When every right-column row is right or hidden,
 * showFinishLayout lists all the words and lets the user pass the server result to
 * ReadingPlanWordsPairStudyActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.app.Dialog
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import android.support.v4.app.Fragment

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.JHException
import com.brarelio.ai.xjenglish.app.utils.childrenList
import com.brarelio.ai.xjenglish.app.utils.dpToPxFloat
import com.brarelio.ai.xjenglish.app.utils.forEachChildIndexed
import com.brarelio.ai.xjenglish.app.utils.isContextAlive
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBeanXXX
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair.ReadingPlanWordsPairDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair.ReadingPlanWordsPairStudyActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.ReadingPlanWordsPairTextView
import com.brarelio.ai.xjenglish.mvp.ui.view.ReadingPlanWordsPairTextView.Status
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import okhttp3.MultipartBody

import org.json.JSONObject

/**
 * Its state is read and written both by its own click handlers and, through the public getters and
 * setters, by the delayed callbacks in showFinishLayout and resetWrongPair.
 */
class ReadingPlanWordsPairStudyFragment : Fragment() {

    /**
     * Keeps the unshuffled order, and showFinishLayout lists the finished words in this order.
     */
    private var questions = ArrayList<QuestionsBeanXXX>()
    /**
     * Index i here is the i-th child of selection0_layout, and checkSelection relies on this to
     * map a selected row back to its question.
     */
    private val leftList = ArrayList<QuestionsBeanXXX>()
    /**
     * Same as leftList but paired with selection1_layout; it is shuffled separately, so a row's
     * match usually sits at a different index.
     */
    private val rightList = ArrayList<QuestionsBeanXXX>()
    /**
     * Retry dialog from the latest failed upload; each failure replaces it, and onDestroyView
     * dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * Baseline for useTime in sendAnswer. It is reset on load, on reload and after each correct
     * pair, but not after a wrong one, so wrong tries add to the next attempt's time: starting at
     * 10000 and answering at 14500 sends useTime 4500.
     */
    private var startTime: Long = System.currentTimeMillis() // 开始答题时间

    /**
     * Set when a full pair is submitted and cleared when that pair is reset or finished, and both
     * click handlers ignore taps while it is set. After an upload failure it stays set, so the
     * columns remain locked until a retry succeeds.
     */
    private var checking: Boolean = false

    /**
     * Sent with every answer; it is 0 when the arguments lack it.
     */
    private var quesSetId = 0
    fun getQuesSetId(): Int {
        return quesSetId
    }

    fun getQuestions(): ArrayList<QuestionsBeanXXX> {
        return questions
    }

    fun setProgress(progress: Int) {
    }

    /**
     * The safe cast makes this do nothing under any other host activity.
     */
    fun passResultToActivity(bean: ReadingCommitTrainingResultBean) {
        (activity as? ReadingPlanWordsPairStudyActivity)?.onQuestionFinished(bean)
    }


    /**
     * Rebuilds the rows from the existing column order without reshuffling, and the tryTimes
     * already counted on the question beans is kept.
     */
    fun resetAndReload() {
        checking = false
        startTime = System.currentTimeMillis()
        populateLists()
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setChecking(checking: Boolean) {
        this.checking = checking

    }

    fun getStartTime(): Long {
        return startTime
    }

    //初始化左右列表
    fun populateLists() {
        // Skips all work when the fragment is not attached, since requireContext below needs an
        // attached fragment.
        if (!isContextAlive(context) || !isAdded) {
            return
        }
        // 左侧列表初始化
        requireView().findViewById<LinearLayout>(R.id.selection0_layout).removeAllViews()
        // 右侧列表初始化
        requireView().findViewById<LinearLayout>(R.id.selection1_layout).removeAllViews()

        // Left rows show the passage word, and child order follows leftList so the indices line
        // up.
        leftList.forEachIndexed { _, first ->
            requireView().findViewById<LinearLayout>(R.id.selection0_layout).let {
                ReadingPlanWordsPairTextView(requireContext()).apply {
                    setText(first.lexiconInPassage?.lexicon)
                    setOnClickListener {
                        onLeftItemClick(this)
                    }
                }.also { pairView ->
                    it.addView(pairView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // A 30 dp bottom margin separates the rows.
                            setMargins(0, 0, 0, dpToPxFloat(requireContext(), 30f))
                        }
                    )
                }
            }
        }
        // Right rows show the question word in rightList order.
        rightList.forEachIndexed { _, second ->
            requireView().findViewById<LinearLayout>(R.id.selection1_layout).let {
                ReadingPlanWordsPairTextView(requireContext()).apply {
                    setText(second.lexiconInQuestion?.lexicon)
                    setOnClickListener {
                        onRightItemClick(this)
                    }
                }.also { pairView ->
                    it.addView(pairView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, dpToPxFloat(requireContext(), 30f))
                        }
                    )
                }
            }
        }
        // Timing starts once the rows have been built.
        startTime = System.currentTimeMillis()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reading_plan_words_pair_study, container, false)
    }

    /**
     * While a pair is being judged, taps are ignored. Otherwise the tapped left row becomes the
     * selected one, and the pair is checked.
     */
    private fun onLeftItemClick(pairView: ReadingPlanWordsPairTextView) {
        if (checking) {
            return
        }
        val view = pairView
        val layout = requireView().findViewById<LinearLayout>(R.id.selection0_layout)
        // Clears other left selections only when the tapped row is currently normal.
        clearSelection(view, layout)
        pairView.status = ReadingPlanWordsPairTextView.Status.selected
        pairView.applyStatusStyle()

        // Has no effect until the right column also has a selected row.
        checkSelection()
    }

    private fun onRightItemClick(pairView: ReadingPlanWordsPairTextView) {
        if (checking) {
            return
        }
        val view = pairView
        val layout = requireView().findViewById<LinearLayout>(R.id.selection1_layout)
        clearSelection(view, layout)
        pairView.status = ReadingPlanWordsPairTextView.Status.selected
        pairView.applyStatusStyle()

        checkSelection()
    }

    /**
     * Finds the selected row in each column by child index, with -1 meaning none. With left index
     * 2 and right index 0 selected, leftList[2] is judged against rightList[0].
     */
    fun checkSelection() {
        val selection0 =
            requireView().findViewById<ViewGroup>(R.id.selection0_layout).childrenList().indexOfFirst {
                (it as ReadingPlanWordsPairTextView).status == ReadingPlanWordsPairTextView.Status.selected
            }
        val selection1 =
            requireView().findViewById<ViewGroup>(R.id.selection1_layout).childrenList().indexOfFirst {
                (it as ReadingPlanWordsPairTextView).status == ReadingPlanWordsPairTextView.Status.selected
            }
        if (!(selection0 < 0 || selection1 < 0)) {
            checking = true
            val q1: QuestionsBeanXXX = leftList[selection0]
            val q2: QuestionsBeanXXX = rightList[selection1]
            // The right row displays lexiconInQuestion, so comparing both beans' lexiconInQuestion
            // tests whether the rows belong together. Two questions sharing the same question word
            // both count as a match.
            val correct: Boolean =
                q1.lexiconInQuestion?.lexicon == q2.lexiconInQuestion?.lexicon
            // The attempt is counted on the left question before uploading. A retry after a
            // failure resends this count without adding to it.
            q1.tryTimes += 1

            // The answer is the two beans' string forms joined with a comma, and the id falls back
            // to an empty string. Visual feedback waits for server success.
            sendAnswer(
                "$q1, $q2",
                correct,
                leftList[selection0].quesId ?: "",
                leftList[selection0].tryTimes,
                System.currentTimeMillis()
            ) {
                // 网络请求成功
                val pairViews = arrayOfNulls<ReadingPlanWordsPairTextView>(2)
                // Views are found again by index inside the callback; the locked input keeps the
                // rows unchanged until then.
                if (correct) {
                    pairViews[0] = requireView().findViewById<LinearLayout>(R.id.selection0_layout).childrenList().get(selection0) as ReadingPlanWordsPairTextView
                    pairViews[1] = requireView().findViewById<LinearLayout>(R.id.selection1_layout).childrenList().get(selection1) as ReadingPlanWordsPairTextView
                    pairViews.forEach { pairView ->
                        pairView?.run {
                            status = Status.right
                            applyStatusStyle()
                            // One second after turning right, the pair moves to the hide status.
                            postDelayed({
                                hidePair(this)
                            }, 1000)
                        }
                    }

                    // Uses the same one-second delay, posted on the left column. The finish check
                    // accepts both right and hide, so it holds whether or not hidePair ran first.
                    // The callback's result bean is passed along.
                    requireView().findViewById<LinearLayout>(R.id.selection0_layout)
                        .postDelayed({
                            showFinishLayout(this@ReadingPlanWordsPairStudyFragment, it)
                        }, 1000)
                } else {
                    pairViews[0] = requireView().findViewById<LinearLayout>(R.id.selection0_layout).childrenList().get(selection0) as ReadingPlanWordsPairTextView
                    pairViews[1] = requireView().findViewById<LinearLayout>(R.id.selection1_layout).childrenList().get(selection1) as ReadingPlanWordsPairTextView
                    pairViews.forEach { pairView ->
                        pairView?.run {
                            status = Status.wrong
                            applyStatusStyle()
                            // One second after turning wrong, each view returns to normal, and
                            // each of the two posts clears checking.
                            postDelayed({
                                resetWrongPair(this, this@ReadingPlanWordsPairStudyFragment)
                            }, 1000)
                        }

                    }
                }

            }
        }
    }

    /**
     * Acts only when the tapped row is normal: every normal or selected row in that column then
     * becomes normal, while right and hidden rows keep their status. A tap on an already-selected
     * row skips this, and the caller selects it again.
     */
    fun clearSelection(pairView: ReadingPlanWordsPairTextView, layout: ViewGroup) {
        if (pairView.status == ReadingPlanWordsPairTextView.Status.normal)
            layout.forEachChildIndexed { _, view ->
                (view as ReadingPlanWordsPairTextView).run {
                    if (status in listOf(
                            ReadingPlanWordsPairTextView.Status.normal,
                            ReadingPlanWordsPairTextView.Status.selected
                        )
                    ) {
                        status = ReadingPlanWordsPairTextView.Status.normal
                        applyStatusStyle()
                    }
                }
            }
    }

    //答对了，隐藏
    private fun hidePair(pairView: ReadingPlanWordsPairTextView) {
        pairView.run {
            status = Status.hide
            applyStatusStyle()
        }
    }

    //答错了，恢复成原始状态，重新选
    private fun resetWrongPair(pairView: ReadingPlanWordsPairTextView, fragment: ReadingPlanWordsPairStudyFragment) {
        pairView.run {
            status = Status.normal
            applyStatusStyle()
        }
        // Unlocks taps so the user can choose a new pair.
        fragment.setChecking(false)
    }

    //答对后，全部配对完成则展示单词列表，单词可点击进入详情
    private fun showFinishLayout(
        fragment: ReadingPlanWordsPairStudyFragment,
        bean: ReadingCommitTrainingResultBean
    ) {

        // Unlocks taps after a correct pair so matching can continue.
        fragment.setChecking(false)

        fragment.setProgress(0)
        // The next pair's useTime counts from here.
        fragment.setStartTime(System.currentTimeMillis()) // 重置开始时间

        //右侧列表隐藏，说明作答全对完成了
        if (fragment.requireView().findViewById<LinearLayout>(R.id.selection1_layout).childrenList().all {
                (it as ReadingPlanWordsPairTextView).status in listOf(
                    ReadingPlanWordsPairTextView.Status.right,
                    ReadingPlanWordsPairTextView.Status.hide
                )
            }) {
            // Reached only when every right-column row is right or hidden; an empty column also
            // passes, because all() on no items is true.
            makeVisible(fragment.requireView().findViewById<ConstraintLayout>(R.id.finish_layout))
            // Adds one row per question, pairing its passage word with its question word. Tapping
            // a row opens the detail screen with both lexicon objects as wordBean0 and wordBean1.
            fragment.getQuestions().forEachIndexed { _, d ->

                val inflate =
                    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_reading_word_match_done, null, false)
                        .apply {
                            findViewById<TextView>(R.id.en_tv).text = d.lexiconInPassage?.lexicon
                            findViewById<TextView>(R.id.ch_tv).text = d.lexiconInQuestion?.lexicon
                            setOnClickListener {
                                fragment.startActivity(
                                    Intent(
                                        context,
                                        ReadingPlanWordsPairDetailActivity::class.java
                                    )
                                        .putExtra("wordBean0", d.lexiconInPassage)
                                        .putExtra(
                                            "wordBean1",
                                            d.lexiconInQuestion
                                        )
                                )
                            }
                        }
                // Rows are appended to whatever the list already holds.
                fragment.requireView().findViewById<LinearLayout>(R.id.finished_word_list_layout)
                    .addView(inflate)
            }
            //如果是最后一页
            if ((fragment.getActivity() as ReadingPlanWordsPairStudyActivity).getNextFlag() == "1") {
                fragment.requireView().findViewById<TextView>(R.id.next_tv).text = "完成"

            } else {
                fragment.requireView().findViewById<TextView>(R.id.next_tv).text = "下一组"

            }
            // The next button hands the result of the final successful upload to the activity.
            fragment.requireView().findViewById<TextView>(R.id.next_tv).setOnClickListener {
                fragment.passResultToActivity(bean)
            }
        }
    }

    /**
     * Posts a multipart form with quesSetId, a hand-built userAnswer JSON string and isFinished
     * taken from the activity's getNextFlag(). Strings go through JSONObject.quote, while isRight
     * and the numbers are inserted raw, e.g.
     * {"quesId":"q7","answer":"...","isRight":true,"useTime":4500, "tryTimes":2}. Success passes
     * the result bean to callback. Failure either finishes the activity or offers a retry with the
     * same arguments.
     */
    fun sendAnswer(
        answer: Any,
        isRight: Any,
        quesId: String,
        tryTimes: Int,
        currentTime: Long,
        callback: (bean: ReadingCommitTrainingResultBean) -> Unit
    ) {
        LoadingDialogHelper.showLoading(requireContext(), 2131951896)
        // The three lambdas are the request builder, the success handler and the failure handler.
        context?.sendRequestFullWithDefaults(IeltsReadingService::class.java, {
            it.commitTrainingQuesAnswer(
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("quesSetId", quesSetId.toString())
                    .addFormDataPart(
                        "userAnswer",
                        "{\"quesId\":${JSONObject.quote(quesId)},\"answer\":${JSONObject.quote(answer.toString())},\"isRight\":$isRight,\"useTime\":${currentTime - startTime}, \"tryTimes\":${tryTimes}}"
                    )
                    .addFormDataPart(
                        "isFinished",
                        (activity as ReadingPlanWordsPairStudyActivity).getNextFlag()
                    )
                    .build()
            )
        }, {
            getContext().runIfContextAlive {
                LoadingDialogHelper.dismissLoading()
                callback.invoke(it)
            }
        }, { e ->
            context.runIfContextAlive {
                LoadingDialogHelper.dismissLoading()
                getContext().runIfContextAlive {
                    // Error code "405" ends the session with a toast instead of offering a retry.
                    if ((e as? JHException)?.errorCode == "405") {

                        context?.let {
                            it.showToast(
                                "上传题目时遇到网络问题，您的答案已保存，请退出后重试",
                                1
                            )
                        }
                        activity?.finish()
                        return@runIfContextAlive
                    }
                    // Any earlier retry dialog is closed before it is replaced, so only one shows.
                    getDialog()?.dismiss()

                    // The dialog is as wide as the default display.
                    setDialog(HomeBottomDialog(requireContext(), R.layout.layout_request_dialog,
                        activity!!.window.windowManager.defaultDisplay.width
                    ) {
                        getDialog()?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                        getDialog()?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                            "数据传输失败，请点击重试按钮重新传输数据"
                        getDialog()?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                        getDialog()?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                            getDialog()?.dismiss()
                            LoadingDialogHelper.showLoadingText(requireContext())
                            // The retry resends identical values, including the original
                            // currentTime, so useTime and tryTimes repeat the first attempt unless
                            // startTime changed in between.
                            sendAnswer(
                                answer, isRight, quesId, tryTimes, currentTime,
                                callback
                            )
                        }
                        // The other button closes the dialog and leaves the exercise.
                        getDialog()?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                            getDialog()?.dismiss()

                            activity?.finish()
                        }
                        // Since the dialog cannot be cancelled, the user must retry or leave,
                        // while checking keeps the columns locked.
                        getDialog()?.setCancelable(false)
                        getDialog()?.setCanceledOnTouchOutside(false)
                    })
                    // An exception from show is printed, not thrown.
                    try {
                        getDialog()?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    /**
     * Reads the group id and the question list, and each column gets its own shuffled copy. A
     * serializable ArrayList is expected under "question". The columns are appended to, not
     * cleared, on each call.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        quesSetId =
            args?.getInt("quesSetId") ?: 0
        questions =
            args?.getSerializable("question") as ArrayList<QuestionsBeanXXX>
        leftList.addAll(questions)
        leftList.shuffle()
        rightList.addAll(questions)
        rightList.shuffle()

    }


    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows can only be built once the view exists, using the columns filled in setArguments.
        populateLists()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroyView() {
        // Dismissing the retry dialog and dropping the reference keeps it from outliving the
        // fragment's view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
