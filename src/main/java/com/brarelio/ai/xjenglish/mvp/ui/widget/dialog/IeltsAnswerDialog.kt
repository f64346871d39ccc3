/*
 * Builds a two-tab dialog: a reference-answer page and a paged list of other users' recorded
 * answers for questionId. onViewCreated sizes the window and installs a ViewPager adapter that
 * inflates each page when it is needed; page 0 goes through bindReferenceAnswer and page 1 through
 * bindOtherAnswers. fetchAnswers posts questionId, currentPage and pageSize as a multipart form,
 * then either replaces or appends the adapter's data and advances currentPage after each response.
 * questionId, problemText, answerText, readOnly and initialPage are read while pages are built, so
 * they must be set before the dialog is shown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsOtherAnswerAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

import okhttp3.MultipartBody

class IeltsAnswerDialog : DialogBuilder() {
  /**
   * Order matters: instantiateItem maps index 0 to the reference page and index 1 to the
   * other-answers page, and getCount uses this list's size.
   */
  val pageTitles = listOf("参考答案", "他人回答")
  private var pagerAdapter: PagerAdapter? = null
  var questionId = 0
  var initialPage = 0
  var readOnly = false
  val pageViews = mutableListOf<View>()
  var answerAdapter: IeltsOtherAnswerAdapter? = null
    private set
  /**
   * Backing list handed to the adapter when it is created; later pages reach the adapter through
   * setNewData and addData.
   */
  private val answers = arrayListOf<IeltsOtherAnswerBean.OtherAnswersBean>()
  /**
   * 1-based page number for the next request; fetchAnswers increments it after every response, so
   * after two loads it is 3.
   */
  var currentPage = 1
  val pageSize = 10
  var problemText = ""
  var answerText = ""

  /**
   * 参见答案页面
   */
  private fun bindReferenceAnswer(view: View) {
    val tvProblem = view.findViewById<TextView>(R.id.tv_problem)
    val tvAnswer = view.findViewById<TextView>(R.id.tv_answer)
    tvProblem.text = problemText
    tvAnswer.text = answerText


    // Read-only mode shows the question and answer text and hides the guide entry; full mode does
    // the opposite and also makes the dialog taller.
    if (readOnly) {
      // 只读模式
      CommonUtils.hide(view.findViewById<View>(R.id.fl_guide_activity))
      CommonUtils.show(tvProblem)
      CommonUtils.show(tvAnswer)

    } else {
      // 完整模式
      val flGuide = view.findViewById<View>(R.id.fl_guide_activity)
      CommonUtils.show(flGuide)
      flGuide.setOnClickListener {
        flGuide.context?.startActivity(
            Intent(
                flGuide.context,
                IeltsKeyKingGuideActivity::class.java
            )
        )
      }

      // dialog 高宽比设置
      val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      val display = wm.defaultDisplay
      val lp = dialog?.window?.attributes
      // 75% of the display height, which replaces the 65% set in onViewCreated because this page
      // is built after that method has run; on a 1920 px display that is 1440 px instead of 1248
      // px.
      lp?.height = (display.height * 0.75).toInt()
      dialog?.window?.attributes = lp

      CommonUtils.hide(tvProblem)
      CommonUtils.hide(tvAnswer)

    }
  }

  private fun bindOtherAnswers(view: View) {
    // 获取其他回答
    fetchAnswers()

    val rc = view.findViewById<RecyclerView>(R.id.rcy_another_answer)
    rc.layoutManager = LinearLayoutManager(context)
    answerAdapter = IeltsOtherAnswerAdapter(R.layout.item_dialog_ielts_another_answer, answers)
    rc.adapter = answerAdapter
    answerAdapter?.bindToRecyclerView(rc)
    answerAdapter?.setEmptyView(R.layout.empty_ielts_answer)
    answerAdapter?.setEnableLoadMore(true)
    // Each load-more request fetches the page in currentPage, which the previous response has
    // already advanced.
    answerAdapter!!.setOnLoadMoreListener({ fetchAnswers() }, rc)
    answerAdapter?.disableLoadMoreIfNotFullPage()

    answerAdapter?.setOnItemChildClickListener { adapter, view, position ->
      val answer = adapter.data[position] as IeltsOtherAnswerBean.OtherAnswersBean
      // Child clicks are routed by the clicked view's id: report, play the recording, or like.
      // Playback casts context to IeltsKeyKingPractiseActivity, so that branch needs the dialog to
      // be hosted by that activity.
      if (view.id == R.id.tv_ielts_answer_report) {
        // Reporting opens its own dialog and closes this one.
        AnswerLikeHelper.showReportDialog(context, answer.userAnswerId)
        dismiss()
      } else if (view.id == R.id.fl_answer) {
        (context as IeltsKeyKingPractiseActivity).playSound(
            answer.userRecord,
            view.findViewById(R.id.circle_listening_question_go_on)
        )
      } else if (view.id == R.id.iv_answer_like) {
        val likeTextView = answerAdapter?.getViewByPosition(position, R.id.tv_answer_like_num) as TextView
        AnswerLikeHelper.toggleLike(context,
            view as ImageView,
            likeTextView, answer.likeNum, answer.selfLikeStatus, answer.userAnswerId)
        // statusListener is a single shared field that is reassigned on each like click, so it
        // updates the most recently clicked answer; status 1 adds a like and any other value
        // removes one, so likeNum 4 becomes 5 or 3.
        AnswerLikeHelper.statusListener = object : AnswerLikeHelper.AnswerStatusListener {
          override fun onStatusChanged(status: Int) {
            answer.selfLikeStatus = status
            if (status == 1) {
              answer.likeNum++
            } else {
              answer.likeNum--
            }
          }
        }

      }
    }
  }

  private fun fetchAnswers() {
    CommonUtils.request(context, IeltsService::class.java, {
      it.getOthersAnswerOfQuestion(MultipartBody.Builder().setType(MultipartBody.FORM)
          .addFormDataPart("questionId", questionId.toString())
          .addFormDataPart("currentPage", currentPage.toString())
          .addFormDataPart("pageSize", pageSize.toString()).build())
    }, {
      // Page 1 replaces the list; later pages are appended.
      if (currentPage == 1) {
        answerAdapter?.setNewData(it.otherAnswers)
        answerAdapter?.disableLoadMoreIfNotFullPage()
      } else {
        answerAdapter?.addData(it.otherAnswers)
      }
      // Fewer than pageSize items marks the end: 7 results stop further loading, while 10 allow
      // another request.
      if (it.otherAnswers.isEmpty() or (it.otherAnswers.size == 0) or (it.otherAnswers.size < pageSize)) {
        answerAdapter?.loadMoreEnd()
      } else {
        answerAdapter?.loadMoreComplete()
      }
      currentPage++
    })
  }

  override fun onViewCreated(view: View) {
    // dialog 高宽比设置
    val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val lp = dialog?.window?.attributes
    lp?.height = (display.height * 0.65).toInt()
    dialog?.window?.attributes = lp

    val vp = view.findViewById<ViewPager>(R.id.vp_reference_answer)
    val stl = view.findViewById<FontSmartTabLayout>(R.id.tab_reference_answer)
    pagerAdapter = object : PagerAdapter() {
      // Each page object is the inflated view itself.
      override fun isViewFromObject(view: View, `object`: Any) = view === `object`

      override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(pageViews[position])
      }

      override fun getCount() = pageTitles.size

      override fun getPageTitle(position: Int) = pageTitles[position]

      override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var pageView: View? = null
        when (position) {
          0 -> {
            pageView = View.inflate(
                context, R.layout.viewpager_reference_answer, null
            )
            bindReferenceAnswer(pageView)
          }
          1 -> {
            pageView = View.inflate(
                context, R.layout.viewpager_rcy_other_answer, null
            )
            bindOtherAnswers(pageView)
          }
        }
        container.addView(pageView)
        // pageTitles has two entries, so position is only ever 0 or 1, and both branches set
        // pageView.
        return pageView!!
      }
    }
    vp.adapter = pagerAdapter
    stl.setViewPager(vp)
    // The starting tab is selected after the tab strip is bound to the pager.
    vp.currentItem = initialPage
  }
}
