/*
 * Shows a two-page pager for reading practice, with a recommended page and a past-papers page, and
 * binds a tab strip to it. The filter button tv_select is shown only after page index 1 is
 * selected. Tapping the button shows a loading dialog and requests the history filter list. On
 * success it opens a HistoryFilterDialog filled with that data. Any selection made in the dialog
 * is passed to the page-1 fragment's getData, together with the dialog itself. The back icon calls
 * onBackPressed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.os.Bundle
import android.view.View
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryFilterBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading.IeltsReadingCommendFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading.IeltsReadingRealQuestionFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HistoryFilterDialog
import kotlinx.android.synthetic.main.activity_read_topic_guess.*

/**
 * @des 阅读真题
 */
class IeltsReadRealQuestionActivity : ListeningReportDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_topic_guess)
        setupViewPager()
        img_back.setOnClickListener { onBackClick(it) }
    }

    private fun setupViewPager() {
        val mViewPagerItems: FragmentPagerItems
        val mViewPagerItemAdapter: FragmentPagerItemAdapter
        mViewPagerItems = FragmentPagerItems.with(this).apply {

            // Each page gets its "type" int through a Bundle. The order of the add calls fixes the
            // page indices, so "历年真题" is index 1. onPageSelected and getPage(1) both depend on
            // that index.
            add("推荐", IeltsReadingCommendFragment::class.java, Bundler().apply { putInt("type", 1) }.get())
            add("历年真题", IeltsReadingRealQuestionFragment::class.java, Bundler().apply { putInt("type", 2) }.get())

        }.create()
        mViewPagerItemAdapter = FragmentPagerItemAdapter(supportFragmentManager, mViewPagerItems)

        view_pager.adapter = mViewPagerItemAdapter
        tablayout.setViewPager(view_pager)//绑定最后

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // This runs only when the selected page changes. Until the user changes pages,
                // tv_select keeps the visibility set in the layout.
                tv_select.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
            }

        })

        tv_select.setOnClickListener {
            // Both the success callback and the failure callback hide this loading dialog, so it
            // never stays on screen after the request ends.
            LoadingDialogHelper.showLoading(this)
            sendRequestFullWithDefaults(this, IeltsReadingService::class.java, { o: IeltsReadingService ->
                o.historyFilterList
            }, { filter: HistoryFilterBean ->
                LoadingDialogHelper.hideLoading()
                val filterDialog = HistoryFilterDialog()
                filterDialog.setActivity(this)
                filterDialog.setLayoutRes(R.layout.dialog_history_filter)
                filterDialog.setContainerId(R.id.rcy_main)
                filterDialog.setFilterData(filter)
                filterDialog.setReadSelectListener(object : HistoryFilterDialog.ReadSelectListener{
                   // The cast assumes page 1 is an IeltsReadingRealQuestionFragment, as set up
                   // above. The five selected values go to the fragment along with
                   // filterDialog.dialog.
                   override fun onReadSelect(exam: String, test: String, passage: String, topic: String, quesType: String) {
                       (mViewPagerItemAdapter.getPage(1) as IeltsReadingRealQuestionFragment).getData(exam,test,passage,topic,quesType,filterDialog.dialog)

                   }

                })
                filterDialog.show("dialog_type_bottom")
            }, {
                // On failure the loading dialog is hidden and no filter dialog is shown.
                LoadingDialogHelper.hideLoading()
            })
        }
    }

    /** Shows the given tab of the pager (0 recommended, 1 real questions). */
    fun switchTab(tab: Int, subTab: Int, type: Int) {
        // Setting currentItem fires onPageSelected. So switching to tab 1 here also shows
        // tv_select.
        view_pager.currentItem = tab
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}
