/*
 * Shows a paged list of answers for the question in questionId inside a bottom dialog. initView
 * sizes the window, starts the first request and wires up the adapter. The adapter's load-more
 * callback calls fetchData again, and each successful response moves currentPage forward. The
 * answers list, the adapter and the page counter are shared by these paths, and a tap on a row
 * acts on the bean at the tapped position.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsOtherAnswerAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.IeltsUtil

import io.reactivex.Observable

import okhttp3.MultipartBody

class OtherAnswerDialog : BottomDialogBuilder() {
    var adapter: IeltsOtherAnswerAdapter? = null
        private set
    private var answers = ArrayList<IeltsOtherAnswerBean.OtherAnswersBean>()
    /**
     * Sent as the questionId form field and read when initView calls fetchData, so it must be set
     * before the view is created; otherwise 0 is sent.
     */
    var questionId = 0
    /**
     * Next page to request. It starts at 1 and rises only after a successful response, so a failed
     * request asks for the same page again.
     */
    var currentPage = 1
    val pageSize = 10
    override fun initView(view: View) {
        //根据屏幕尺寸设置dialog高度
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val lp = dialog?.window?.attributes
        // The dialog is 65% of the screen height, so a 1920-pixel display gives a 1248-pixel
        // dialog.
        lp?.height = (display.height * 0.65).toInt()
        dialog?.window?.attributes = lp
        // The request starts before the adapter is built, and its callback reaches the adapter
        // through safe calls.
        fetchData()
        val rcyOtherAnswer = view.findViewById<RecyclerView>(R.id.ieltsServeOtherAnswer)
        rcyOtherAnswer.layoutManager = LinearLayoutManager(context)
        adapter = IeltsOtherAnswerAdapter(R.layout.item_rcy_ielts_ser_other_answer, answers)
        // Binding the adapter lets getViewByPosition find the like-count view in the tvLike
        // branch.
        adapter!!.bindToRecyclerView(rcyOtherAnswer)
        adapter!!.setEnableLoadMore(true)
        rcyOtherAnswer.adapter = adapter
        adapter!!.setOnLoadMoreListener({ fetchData() }, rcyOtherAnswer)

        //除首页不足满屏加载显示加载完成，不允许上拉加载更多
        adapter!!.disableLoadMoreIfNotFullPage()
        adapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view1, position ->
            val answerItemBean = adapter.data[position] as IeltsOtherAnswerBean.OtherAnswersBean
            when (view1.id) {
                // The host context is cast to IeltsKeyKingPractiseActivity, so the dialog must be
                // shown from that activity or this tap throws.
                R.id.imgPlay -> {
                    (context as IeltsKeyKingPractiseActivity?)!!.playSound(
                        answerItemBean.userRecord,
                        view1.findViewById<LottieAnimationView>(R.id.lav)
                    )
                }
                R.id.tvLike -> {
                    val tvLikeCount =
                        this@OtherAnswerDialog.adapter?.getViewByPosition(position, R.id.tvLikeCount) as TextView
                    IeltsUtil.setIeltsLike(context, view1 as ImageView, tvLikeCount, answerItemBean.likeNum, answerItemBean.selfLikeStatus, answerItemBean.userAnswerId)
                    //flag:1发出点赞请求，0发出取消点赞请求
                    IeltsUtil.setStatusListener(object : IeltsUtil.StatusListener {
                        override fun onStatus(flag: Int) {
                            // Updating the bean keeps the count right when the row is rebound:
                            // with likeNum 5, flag 1 stores 6 and flag 0 stores 4.
                            answerItemBean.selfLikeStatus = flag
                            if (flag == 1) {
                                answerItemBean.likeNum = answerItemBean.likeNum + 1
                            } else {
                                answerItemBean.likeNum = answerItemBean.likeNum - 1
                            }
                        }
                    })
                }
                R.id.imgReport -> {
                    IeltsUtil.setReportDialog(context, answerItemBean.userAnswerId)
                    this@OtherAnswerDialog.dismiss()
                }
            }
        })
    }

    private fun fetchData() {
        sendRequestFullWithDefaults(context,
            IeltsService::class.java,
            { service: IeltsService ->
                service.getOthersAnswerOfQuestion(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("questionId", questionId.toString())
                        .addFormDataPart("currentPage", currentPage.toString())
                        .addFormDataPart("pageSize", pageSize.toString()).build()
                )
            } as (IeltsService) -> Observable<BaseJson<IeltsOtherAnswerBean>>,
            { data: IeltsOtherAnswerBean ->
            if (currentPage == 1) {
                // Page 1 replaces all rows; later pages are appended.
                adapter?.setNewData(data.otherAnswers)
                // This check runs again here because the earlier call ran while the list was still
                // empty.
                adapter?.disableLoadMoreIfNotFullPage()
                adapter?.setEmptyView(R.layout.dialog_layout_tips_empty_other_answer)
            } else {
                adapter?.addData(data.otherAnswers)
            }
            // A page shorter than pageSize ends paging. With 7 items loadMoreEnd is called, while
            // exactly 10 items call loadMoreComplete and the next scroll asks for the following
            // page.
            if (data.otherAnswers.isEmpty() || data.otherAnswers.size == 0 || data.otherAnswers.size < pageSize) {
                adapter?.loadMoreEnd()
            } else {
                adapter?.loadMoreComplete()
            }
            currentPage++
        })
    }
}
