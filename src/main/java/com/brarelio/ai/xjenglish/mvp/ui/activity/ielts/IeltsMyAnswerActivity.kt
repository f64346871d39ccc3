package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.os.Bundle
import android.support.v4.app.FragmentActivity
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
 * The user's own answers to one question, opened from "全部(n)" on a KeyKing practise page
 * (MyAnswerClickListener, extras questionId, isVip and part; the page reloads its question when this returns).
 */
class IeltsMyAnswerActivity : FragmentActivity() {

    private val answers = ArrayList<IeltsAnswerHistoryBean.SelfAnswersBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_my_answer)
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        val adapter = IeltsMyAnswerAdapter(R.layout.item_ielts_my_answer, answers)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        CommonUtils.request(this, IeltsService::class.java, { service ->
            service.getSelfIeltsQuesAnswerHistory(
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("questionId", intent.getStringExtra("questionId") ?: "0")
                    .build()
            )
        }, {
            adapter.setNewData(it.selfAnswers)
        })
    }
}
