/*
 * Shows the study-flow screen for one reading text. On every resume it requests learning progress
 * for textId. The first two returned subjects drive fixed header views (real questions and
 * intensive reading), and the rest fill the recycler list. Click handlers are set inside the
 * success callback. Each one checks the subject's unlock flag and, unless the text is free and not
 * fully finished, the vipStatus before opening the matching activity. History shows at most five
 * rows inline, and the full list opens in a bottom dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v7.widget.LinearLayoutManager

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.StudyHistoryBean
import com.brarelio.ai.xjenglish.mvp.model.entity.TrainingSubjectsBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.chapterdictate.ReadingPlanChapterDictateActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence.ReadingPlanLongSentenceHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair.ReadingPlanWordsPairHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_ielts_reading_process.*

class IeltsReadingProcessActivity: TitleActivity() {

    // Stays null until initRecyclerView runs, and the success callback only reaches it through
    // safe calls; it shares the trainingSubjects list instance.
    var processAdapter: ReadingProcessAdapter? = null
    // Together with finishedAllTraining, overwritten by every progress response and read by the
    // list click listener at click time, so it reflects the latest load.
    var free = false
    var finishedAllTraining = false
    // Holds only subjects from index 2 onward; cleared and refilled on each load.
    val trainingSubjects = ArrayList<TrainingSubjectsBean>()
    // Taken from the "textId" intent extra in initData and sent with every request and launched
    // screen.
    var textId = ""
    private fun initRecyclerView() {
        rcy_process.layoutManager = LinearLayoutManager(this)
        processAdapter = ReadingProcessAdapter(R.layout.activity_ielts_reading_process_adapter, trainingSubjects)
        rcy_process.adapter = processAdapter
        processAdapter?.bindToRecyclerView(rcy_process)
    }


    // For example, a response with five subjects maps index 0 to the real-question button, index 1
    // to the intensive header, and indices 2 to 4 to three list rows.
    private fun loadProgressData() {
        sendRequestFull(IeltsReadingService::class.java, { it.learningProgressPageInfo(textId) },
            onSuccess = {
            trainingSubjects.clear()
            it.trainingSubjects.forEachIndexed { index, trainingSubjectsBean ->
                if (index == 1) {
                    // Only index 1 toggles the lock icon; list rows show their own lock state
                    // through the adapter.
                    if (!trainingSubjectsBean.isUnLock){
                        img_read_intensive_unlock.visibility = View.VISIBLE
                    } else {
                        img_read_intensive_unlock.visibility = View.GONE
                    }
                    tv_intensvie_title.text =  it.trainingSubjects[index].name
                }

                // Indices 0 and 1 are handled by fixed header views and never enter the list.
                if (index > 1) {
                    trainingSubjects.add(trainingSubjectsBean)
                }
            }
            processAdapter?.setState(it.vipStatus)
            processAdapter?.setMode(it.sourceType)
            processAdapter?.setHideEnabled(it.isFree)
            free = it.isFree
            finishedAllTraining = it.isHasFinishedAllTraining
            processAdapter?.setKeepVisible(it.isHasFinishedAllTraining)
            processAdapter?.setNewData(trainingSubjects)
            populateHistory(ll_history, it.studyHistory, false)
            if (it.studyHistory.size > 0) {
                // Only ever made visible here, never hidden; initData may already have shown it
                // from the "history" extra.
                rl_history.visibility = View.VISIBLE
            }
            if (it.studyHistory.size > 5) {
                // With more than five entries, populateHistory shows the first five inline and
                // this button opens the dialog with all of them.
                rl_more.visibility = View.VISIBLE
                // Captures this response's list; each reload replaces the listener with the newer
                // list.
                rl_more.setOnClickListener { view ->
                    showHistoryDialog(it.studyHistory)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            img_real_question.setOnClickListener { view ->
                loadQuestionData(it.trainingSubjects[0].trainingType, toStartFlag(it.trainingSubjects[0].lastPracQuesSetStat))
                // The real-question button passes subject 0's trainingType as quesSetType, and
                // loadQuestionData only navigates when that value is 0.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            img_intensive_reading.setOnClickListener { view ->
                if (!it.trainingSubjects[1].isUnLock) {
                    // Subject 1 is checked again at click time against the response that set this
                    // listener.
                    ToastUtils.showCenterToast(this, "完成上一章学习才可以解锁")
                } else {
                    // sourceType 0 maps to type 0, and any other value maps to 1.
                    this.startActivity(Intent(this, ReadingPlanChapterDictateActivity::class.java)
                        .putExtra("type", if (it.sourceType == 0) 0 else 1)
                        .putExtra(WebViewActivity.getUrlKey(), "https://live.reading.example/live/h5/reading/aihelper?textId=$textId")
                        .putExtra("readingTextId", textId)
                        .putExtra("quesSetType", 1)
                        .putExtra("isStart", toStartFlag(it.trainingSubjects[1].lastPracQuesSetStat))
                        .putExtra("trainingType", it.trainingSubjects[1].trainingType.toString()))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            processAdapter?.setOnItemChildClickListener { adapter, view, i ->
                val trainingSubjectsBean = adapter.data[i] as TrainingSubjectsBean
                if (!trainingSubjectsBean.isUnLock){
                    // Locked rows only show the toast and open nothing.
                    ToastUtils.showCenterToast(this, "完成上一章学习才可以解锁")
                } else {
                    // The vip check is skipped only when the text is free and not fully finished;
                    // for example, free=true with finished=false opens directly, while free=true
                    // with finished=true and vipStatus 0 shows the renew payment dialog.
                    if (!free || finishedAllTraining) {
                        // vipStatus 0 shows the renew payment flow, 2 shows the pay-method flow, 1
                        // falls through to open the training, and any other value does nothing.
                        when (it.vipStatus) {
                            0 -> {
                                RenDialogUtil.startPayment(
                                    this,
                                    RenDialogUtil.renewType,
                                    AppConfig.getInstance().getIntList(13) as ArrayList<Int>
                                )
                                return@setOnItemChildClickListener
                            }
                            1 -> {
                                // Members may open the training directly
                            }
                            2 -> {
                                RenDialogUtil.startPayment(this, RenDialogUtil.payMethod, AppConfig.getInstance().getIntList(13) as ArrayList<Int>)
                                return@setOnItemChildClickListener
                            }
                            else -> return@setOnItemChildClickListener
                        }
                    }
                    // Reached for vipStatus 1 or when the free-and-unfinished case skipped the
                    // gate.
                    openTrainingActivity(trainingSubjectsBean, it.sourceType)
                }
            }

        })

    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_reading_process, null)
    }

    override fun initData() {
        tv_title_view.text = "学习流程"
        // A missing extra leaves an empty string.
        textId = intent.getStringExtra("textId") ?: ""
        initRecyclerView()
        if (intent.getBooleanExtra("history", false)) {
            // Lets the history panel appear before the progress data arrives.
            rl_history.visibility = View.VISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes unlock and history state after the user returns from
        // a training screen.
        loadProgressData()
    }

    // Requests the question info first; only quesSetType 0 then opens ReadingExerciseActivity with
    // the returned officalRealQuesInfo, and other types get a request but no navigation.
    fun loadQuestionData(quesSetType: Int, isStart: Int) {
        sendRequestFull(IeltsReadingService::class.java, { it.trainingQuesInfo(textId, quesSetType, isStart) }, {
            when (quesSetType) {
                0 -> this.startActivity(Intent(this, ReadingExerciseActivity::class.java)
                    .putExtra("textId", textId)
                    .putExtra("isStart", isStart)
                    .putExtra("officalRealQuesInfo", it.officalRealQuesInfo))
            }
        })
    }

    // Returns 0 only when statId is 1, and 1 for every other value; for example, 1 gives 0, while
    // 0 or 2 give 1.
    fun toStartFlag(statId: Int): Int {
        return if (statId == 1) {
            0
        } else {
            1
        }
    }

    fun openTrainingActivity(item: TrainingSubjectsBean, sourceType: Int) {
        val intent: Intent
        // Types 3 and 5 both open the word-pair home, and 5 also passes sourceType. Types 4 and 6
        // both open the long-sentence home, with quesSetType 6 or 7 and longSentenceType 0 or 1.
        intent = when (item.trainingType) {
            2 -> Intent(this, ReadingPlanWordsHomeActivity::class.java)
                    .putExtra("type", if (sourceType == 0) 0 else 1)
                    .putExtra("textId", textId)
                    .putExtra("quesSetType", 2)
                    .putExtra("isStart", toStartFlag(item.lastPracQuesSetStat))
            3 -> Intent(this, ReadingPlanWordsPairHomeActivity::class.java)
                    .putExtra("type", if (sourceType == 0) 0 else 1)
                    .putExtra("textId", textId)
                    .putExtra("isStart", toStartFlag(item.lastPracQuesSetStat))
            4 -> Intent(this, ReadingPlanLongSentenceHomeActivity::class.java)
                    .putExtra("type", if (sourceType == 0) 0 else 1)
                    .putExtra("textId", textId)
                    .putExtra("quesSetType", 6)
                    .putExtra("isStart", toStartFlag(item.lastPracQuesSetStat))
                    .putExtra("longSentenceType", 0)
            5 -> Intent(this, ReadingPlanWordsPairHomeActivity::class.java)
                    .putExtra("type", if (sourceType == 0) 0 else 1)
                    .putExtra("sourceType", sourceType)
                    .putExtra("textId", textId)
                    .putExtra("isStart", toStartFlag(item.lastPracQuesSetStat))
            6 -> Intent(this, ReadingPlanLongSentenceHomeActivity::class.java)
                    .putExtra("type", if (sourceType == 0) 0 else 1)
                    .putExtra("textId", textId)
                    .putExtra("quesSetType", 7)
                    .putExtra("isStart", toStartFlag(item.lastPracQuesSetStat))
                    .putExtra("longSentenceType", 1)
            else -> return
        }
        // Every launched intent also carries trainingType as a string; unmapped types return above
        // without launching.
        this.startActivity(intent.putExtra("trainingType", item.trainingType.toString()))
    }

    // When dismiss is false the rows are capped at five for the inline panel; when true, every
    // entry is added, as the dialog does.
    fun populateHistory(mView: LinearLayout, mList: List<StudyHistoryBean>, dismiss: Boolean) {
        mView.removeAllViews()
        mView.post {
            mList.forEachIndexed { index, recordBean ->
                val historyView = LayoutInflater.from(Application.appContext).inflate(R.layout.history_adapter, null, false)
                // The row title is the date followed directly by the message.
                historyView.findViewById<TextView>(R.id.tv_title).text = mList[index].date.plus(mList?.get(index)?.message)
                if (mList[index].isIsFinished) {
                    historyView.findViewById<View>(R.id.view_point).setBackgroundResource(R.drawable.icon_history_point_done)
                    historyView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                } else {
                    historyView.findViewById<View>(R.id.view_point).setBackgroundResource(R.drawable.icon_history_point_default)
                    historyView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#808080"))
                }
                if (index == 0) {
                    // The first row hides its top connector, so the timeline starts at the first
                    // dot.
                    historyView.findViewById<View>(R.id.view_top).visibility = View.GONE
                }
                // The last row, or row 4 in capped mode, hides its bottom connector; for example,
                // with eight entries and dismiss false, rows 0 to 4 are added and row 4 has no
                // bottom line.
                if (index == mList.size - 1 || (!dismiss && index == 4)) {
                    historyView.findViewById<View>(R.id.view_below).visibility = View.GONE
                }
                // Only the first five entries are shown unless the full list is requested
                if (dismiss || index <= 4) {
                    mView.addView(historyView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                } else {
                    // Returning from the post lambda ends the whole loop at the first index above
                    // 4, so later entries are not inflated.
                    return@post
                }
            }
        }
    }

    private fun showHistoryDialog(list: List<StudyHistoryBean>) {
        val builder = BottomDialogBuilder().apply {
            setContext(this@IeltsReadingProcessActivity)
            setLayoutRes(R.layout.dialog_process_layout)
            setDialogType("dialog_type_bottom")
        }
        // If the dialog is null or the container is absent, the dialog gets no rows.
        builder.dialog?.findViewById<LinearLayout>(R.id.ll_container)?.let {
            // Passes dismiss=true, so every history entry becomes a row in the dialog.
            populateHistory(it, list, true)
        }

    }
}
