/*
 * Shows a list of reading questions loaded from the reading service and opens a dialog for
 * whichever question the user taps. onViewCreated builds the RecyclerView and its adapter, then
 * calls getData with no filters. getData posts each filter as a form field and hands the returned
 * questions to the adapter. When a filter dialog is passed in, the dialog is closed only if the
 * result is not empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.app.Fragment
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReadDialogUtils
import okhttp3.MultipartBody

class IeltsReadingRealQuestionFragment : Fragment() {

    /**
     * Initial backing list given to the adapter; later results reach the adapter through
     * setNewData, not through this list.
     */
    private val questions = ArrayList<QuestionsBean>()
    var questionAdapter: IeltsReadingRealQuestionAdapter? = null

    // Empty JSON array used as the default value for every filter
    private val tags = ArrayList<String>()
    private val dataJson = Gson().toJson(tags)

    /**
     * Each filter is sent exactly as given, so callers must pass an already serialized JSON
     * string; omitted filters are sent as an empty JSON array.
     */
    fun getData(exam: String = dataJson, test: String = dataJson,
                passage: String = dataJson, topic: String = dataJson,
                quesType: String = dataJson, dialog: Dialog? = null) {
        Log.i("tag", "exam==========${exam}....${test}")
        sendRequestFullWithDefaults(context,
            IeltsReadingService::class.java,
            request = {
                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("exam", exam)
                    .addFormDataPart("test", test)
                    .addFormDataPart("passage", passage)
                    .addFormDataPart("topic", topic)
                    .addFormDataPart("quesType", quesType)
                    .build()
                it.allQuestionsPageInfo(multipartBody)
            },
            onSuccess = {
                questionAdapter?.setNewData(it.questions)
                if (dialog != null) {
                    // With a dialog present, an empty result leaves it open and shows a centered
                    // toast so the user can change the filters; without a dialog, an empty result
                    // just empties the list.
                    if (it.questions.isEmpty()) {
                        ToastUtils.showCenterToast(activity, "未找到符合条件的内容")
                    } else {
                        dialog.dismiss()
                    }
                }
            })
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcy_real_questipon).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcy_real_questipon).isNestedScrollingEnabled = false
        questionAdapter = IeltsReadingRealQuestionAdapter(
            R.layout.item_ielts_reading_question,
            questions
        )
        requireView().findViewById<RecyclerView>(R.id.rcy_real_questipon).adapter = questionAdapter

        // The position i indexes adapter.data, and textId is force-unwrapped, so a question with a
        // null textId throws when tapped.
        questionAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as QuestionsBean
            when (view.id) {
                R.id.tv_next_question -> {
                    ReadDialogUtils.showTextDialog(context!!, item.textId!!)
                }
                // Both the start button and the last-result area open the status dialog, which
                // also receives the question's status.
                R.id.tv_start_study, R.id.cl_last_result -> {
                    ReadDialogUtils.showTextStatusDialog(context!!, item.textId!!, item.status)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ielts_reading_real_question, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before getData runs, because the success callback writes through
        // questionAdapter with ?. and would silently drop the result if it were still null.
        setupRecyclerView()
        getData()
    }
}
