/*
 * Shows a paged list of other users' answers to questionId in a dialog 65% of the screen tall.
 * loadAnswers posts questionId, currentPage and pageSize as a multipart form through IeltsService;
 * page 1 replaces the adapter data and sets the empty view, later pages append, and currentPage
 * advances inside each handled response. The adapter's load-more callback calls loadAnswers again
 * for the next page. Taps on a row's children open the report dialog, play the recording through
 * the host activity, or toggle a like, with the row's bean kept in step through AnswerLikeHelper's
 * status callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsOtherAnswerAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

import okhttp3.MultipartBody

class OtherAnswersDialog :DialogBuilder(){

    var adapter : IeltsOtherAnswerAdapter?=null
    /**
     * Backing list handed to the adapter when it is built.
     */
    private val answers : ArrayList<IeltsOtherAnswerBean.OtherAnswersBean> = ArrayList()
    /**
     * Must be set before the view is created, since onViewCreated starts the first request.
     */
    var questionId:Int = 0
    var currentPage:Int = 1
    val pageSize:Int = 10

    private fun loadAnswers(){
        context.request(IeltsService::class.java,
            {
                it.getOthersAnswerOfQuestion(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("questionId",questionId.toString())
                        .addFormDataPart("currentPage",currentPage.toString())
                        .addFormDataPart("pageSize",pageSize.toString()).build()
                )
            }) {
            // The first page replaces any old rows; disableLoadMoreIfNotFullPage stops load-more
            // when the rows do not fill the list.
            if (currentPage == 1){
                adapter?.setNewData(it.otherAnswers)
                adapter?.disableLoadMoreIfNotFullPage()
                adapter?.setEmptyView(R.layout.empty_ielts_answer)
            }else{
                adapter?.addData(it.otherAnswers)
            }
            // A short page ends paging: with pageSize 10, 7 results calls loadMoreEnd while a full
            // 10 calls loadMoreComplete so another load can follow.
            if (it.otherAnswers.isEmpty() || it.otherAnswers.size == 0 || it.otherAnswers.size < pageSize ){
                adapter?.loadMoreEnd()
            }else{
                adapter?.loadMoreComplete()
            }
            // Advanced only in this callback, so the next call asks for the following page.
            currentPage ++
        }
    }
    override fun onViewCreated(view: View) {
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // Dialog takes 65% of the screen height
        val p = dialog?.window?.attributes
        // For example, a 1920-pixel-tall display gives a dialog 1248 pixels tall.
        p?.height = (display.height * 0.65).toInt()
        dialog?.window?.attributes = p

        loadAnswers()

        val rcyOtherAnswer = view.findViewById<RecyclerView>(R.id.rcy_other_answer)
        rcyOtherAnswer.layoutManager = LinearLayoutManager(context)
        adapter = IeltsOtherAnswerAdapter(R.layout.item_dialog_ielts_another_answer,answers)
        adapter?.bindToRecyclerView(rcyOtherAnswer)
        adapter?.setEnableLoadMore(true)
        rcyOtherAnswer.adapter = adapter
        // Scrolling to the end of the list fetches the next page with the current value of
        // currentPage.
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadAnswers()
        },rcyOtherAnswer)
        adapter?.disableLoadMoreIfNotFullPage()
        // Dispatches on the id of the tapped child view in the row.
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener{adapter, view, position ->
            val answer : IeltsOtherAnswerBean.OtherAnswersBean = adapter.data[position] as IeltsOtherAnswerBean.OtherAnswersBean
            if (view.id == R.id.tv_ielts_answer_report) { // 举报
                AnswerLikeHelper.showReportDialog(context,answer.userAnswerId)
                // The answers dialog closes once the report dialog is opened.
                dismiss()
            }else if (view.id == R.id.fl_answer){// 播放
                // The cast below requires the host to be IeltsKeyKingPractiseActivity, which plays
                // the recording and drives this row's animation view.
                val lottie : LottieAnimationView = view.findViewById(R.id.lav_voice)
                (context as IeltsKeyKingPractiseActivity).playSound(answer.userRecord,lottie)
            }else if (view.id == R.id.tv_ielts_like){ // the row's like, as IeltsOtherAnswerAdapter binds it
                // The like-count view is looked up in the same row position as the tapped like
                // button.
                val likeCount : TextView = this@OtherAnswersDialog.adapter?.getViewByPosition(position,R.id.tv_ielts_num) as TextView
                AnswerLikeHelper.toggleLike(context,view as ImageView,likeCount,answer.likeNum, answer.selfLikeStatus, answer.userAnswerId)
                // The listener is reassigned on every like tap, so it always refers to the bean of
                // the row tapped last.
                AnswerLikeHelper.statusListener = object : AnswerLikeHelper.AnswerStatusListener{
                    override fun onStatusChanged(selfStatus: Int) {
                        answer.selfLikeStatus = selfStatus
                        // A status of 1 means now liked and adds one to likeNum; any other status
                        // subtracts one, so the bean matches the toggled state when the row is
                        // rebound.
                        if (selfStatus == 1){
                            answer.likeNum += 1
                        }else{
                            answer.likeNum -= 1
                        }
                    }
                }
            }

        })
    }
}
