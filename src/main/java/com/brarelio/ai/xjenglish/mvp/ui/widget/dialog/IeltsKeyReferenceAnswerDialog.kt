/*
 * Shows a bottom sheet with two pager tabs: one holds a reference-answer header, and the other
 * holds a paged list of other users' answers to the question in questionId. Callers set
 * questionId, title, subtitle, answerHidden and currentTab before the view is built, because
 * initView and the pager pages read them only when they are created. The answer page starts a
 * request through loadAnswers. Each response either replaces or appends rows depending on page,
 * and page then advances so the next load-more asks for the following page. Row clicks come back
 * into onItemChildClick, which reports, plays or toggles a like.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsOtherAnswerAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.IeltsUtil
import okhttp3.MultipartBody

class IeltsKeyReferenceAnswerDialog : BottomDialogBuilder() {
    /**
     * Sent as the questionId form field in every answer request.
     */
    var questionId = 0

    private var pagerAdapter: PagerAdapter? = null
    var adapter: IeltsOtherAnswerAdapter? = null
        private set

    /**
     * Index of the pager page shown first: 0 is the reference answer and 1 is the other answers.
     */
    var currentTab = 0
    /**
     * When true, the reference page shows the hide container instead of the title and subtitle,
     * and the dialog grows to 75% of the display height.
     */
    var answerHidden = false
    val pageViews: MutableList<View> = ArrayList()
    val tabTitles = listOf("参考答案", "他人回答")
    private var answers = ArrayList<IeltsOtherAnswerBean.OtherAnswersBean>()
    /**
     * Next page number to request; loadAnswers treats 1 as a fresh list and increments it after
     * each response.
     */
    var page = 1
    var pageSize = 10
        private set
    private var title = ""
    private var subtitle = ""
    fun setTitle(title: String) {
        this.title = title
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    private fun initRecyclerView(mainView: View) {
        // Fetches the first page, then wires the list so that reaching its end calls loadAnswers
        // again for the next page.
        loadAnswers()
        val recycler = mainView.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        adapter = IeltsOtherAnswerAdapter(R.layout.model_ielts_other_answer_item, answers)
        recycler.adapter = adapter
        adapter?.bindToRecyclerView(recycler)
        adapter?.setEmptyView(R.layout.model_empty_view)
        adapter?.setEnableLoadMore(true)
        adapter!!.setOnLoadMoreListener({ loadAnswers() }, recycler)
        // Turns load-more off when the first rows do not fill the visible list.
        adapter?.disableLoadMoreIfNotFullPage()
        // Child clicks are forwarded to the dialog's own handler, which tells report, play and
        // like apart by view id.
        adapter?.onItemChildClickListener= object:BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                this@IeltsKeyReferenceAnswerDialog.onItemChildClick(adapter,view,position)
            }

        }
    }

    /**
     * 处理回答条目中举报、播放和点赞的点击
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as IeltsOtherAnswerBean.OtherAnswersBean
        if (view.id == R.id.ll_report) {
            IeltsUtil.setReportDialog(context, bean.userAnswerId)
            // The report dialog is opened first, then this sheet is closed.
            dismiss()
        } else if (view.id == R.id.iv_play) {
            (context as IeltsKeyKingPractiseActivity)
                    .playSound(bean.userRecord,
                            view.findViewById<LottieAnimationView>(R.id.lottie_animation_view))
        } else if (view.id == R.id.iv_like) {
            // The like-count view is looked up through the adapter so IeltsUtil can update the
            // shown number together with the icon.
            val tv_like = this.adapter?.getViewByPosition(position, R.id.tv_like_number) as TextView
            IeltsUtil.setIeltsLike(context, view as ImageView, tv_like, bean.likeNum, bean.selfLikeStatus, bean.userAnswerId)
            // Keeps the row's bean in step with the new like state so a rebind shows the same
            // values; status 1 adds one and any other status subtracts one, so 5 likes with status
            // 1 become 6.
            IeltsUtil.setStatusListener { status ->
                bean.selfLikeStatus = status
                bean.likeNum = if (status == 1) bean.likeNum + 1 else bean.likeNum - 1
            }
        }
    }

    private fun setupHeader(mainView: View) {
        val titleView = mainView.findViewById<TextView>(R.id.tv_title)
        val subtitleView = mainView.findViewById<TextView>(R.id.tv_subtitle)
        titleView.text = title
        subtitleView.text = subtitle
        val hideView = mainView.findViewById<View>(R.id.container_hide)
        if (!answerHidden) {
            hideView.makeGone()
            titleView.makeVisible()
            subtitleView.makeVisible()
        } else {
            hideView.makeVisible()
            hideView.setOnClickListener {
                hideView.context?.startActivity(Intent(hideView.context, IeltsKeyKingGuideActivity::class.java))
            }
            // Hidden answers enlarge the dialog to 75% of the display height, replacing the 65%
            // set in initView; on a 2000 px tall display that is 1500 px instead of 1300 px.
            var display = (context?.getSystemService(Context.WINDOW_SERVICE)as (WindowManager)).defaultDisplay
            dialog?.window?.attributes?.height =  (display.height * 0.75).toInt()
            // Handing the attributes back to the window makes the new height take effect; changing
            // the returned object alone does not apply it.
            dialog?.window?.attributes = dialog?.window?.attributes
            titleView.makeGone()
            subtitleView.makeGone()
        }
    }

    private fun loadAnswers() {
        // Posts questionId, currentPage and pageSize as a multipart form and passes the parsed
        // response to the handler below.
        sendRequestFullWithDefaults(
                context,
                IeltsService::class.java,
                { service: IeltsService ->
                    service.getOthersAnswerOfQuestion(
                            MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("questionId",questionId.toString())
                                    .addFormDataPart("currentPage",page.toString())
                                    .addFormDataPart("pageSize",pageSize.toString())
                                    .build()
                    )
                },
                { bean: IeltsOtherAnswerBean? ->
                    if (page == 1) {
                        // The first page replaces any existing rows; later pages are appended.
                        adapter?.setNewData(bean!!.otherAnswers)
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        adapter?.addData(bean!!.otherAnswers)
                    }
                    // A full page means more may exist, so load-more stays on, while a short page
                    // ends it; with pageSize 10, 10 rows keep loading enabled and 7 rows call
                    // loadMoreEnd.
                    if (!bean!!.otherAnswers.isEmpty() && bean.otherAnswers.size != 0 && bean.otherAnswers.size >= pageSize) {
                        adapter?.loadMoreComplete()
                    } else {
                        adapter?.loadMoreEnd()
                    }
                    // Advances after every response, so page always names the next page to ask
                    // for.
                    page++
                },
        )
    }

    override fun initView(view: View) {
        // The dialog height starts at 65% of the display height; setupHeader may raise it later.
        var display = (context?.getSystemService(Context.WINDOW_SERVICE)as (WindowManager)).defaultDisplay
        dialog?.window?.attributes?.height =  (display.height * 0.65).toInt()
        dialog?.window?.attributes = dialog?.window?.attributes
        val viewPager: ViewPager = view.findViewById(R.id.viewpager)
        val tabLayout : FontSmartTabLayout = view.findViewById(R.id.smartTabLayout)
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(pageViews[position])
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }

            // Each position inflates and sets up its own layout: position 0 gets the header and
            // position 1 gets the answer list.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                var layout: View? = null
                if (position == 0) {
                    layout = View.inflate(context, R.layout.layout_ielts_reference_answer, null)
                    setupHeader(layout)
                } else if (position == 1) {
                    layout = View.inflate(context, R.layout.layout_ielts_others_answer, null)
                    initRecyclerView(layout)
                }
                container.addView(layout)
                return layout!!
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the inflated view itself, so the page key is compared by
                // identity.
                return view === `object`
            }
        }
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        // The starting tab is selected only after the pager and the tab strip are linked.
        viewPager.currentItem = currentTab
    }
}
