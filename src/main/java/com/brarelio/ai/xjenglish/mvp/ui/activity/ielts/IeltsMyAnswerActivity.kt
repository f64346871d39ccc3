/*
 * Shows one question's answer history: onCreate binds the list view to an adapter over the answers
 * list, and loadAnswers then posts the question id and part and replaces the list's contents with
 * the response.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAnswerHistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsMyAnswerAdapter
import okhttp3.MultipartBody

/**
 * The user's own recorded answers to one question ("questionId", "part", "isVip" extras, opened by
 * MyAnswerClickListener for result 1003): the history the server keeps, newest first as sent.
 */
class IeltsMyAnswerActivity : AppCompatActivity() {

    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val answers = ArrayList<IeltsAnswerHistoryBean.SelfAnswersBean>()
    private val adapter = IeltsMyAnswerAdapter(R.layout.item_ielts_my_answer, answers)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_my_answer)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@IeltsMyAnswerActivity)
            adapter = this@IeltsMyAnswerActivity.adapter
        }
        loadAnswers()
    }

    private fun loadAnswers() {
        // A missing extra is sent as an empty string rather than left out of the form.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("questionId", intent.getStringExtra("questionId") ?: "")
            .addFormDataPart("part", intent.getStringExtra("part") ?: "")
            .build()
        CommonUtils.request(this, IeltsService::class.java, { it.getSelfIeltsQuesAnswerHistory(body) }, { bean ->
            answers.clear()
            // A response without selfAnswers leaves the list empty after clear(), so no old rows
            // remain on screen.
            bean.selfAnswers?.let { answers.addAll(it) }
            adapter.notifyDataSetChanged()
        })
    }
}
