/*
 * Builds a tabbed pager of writing question lists, one page per sub-category. A question-list
 * request is sent only to read the sub-categories from its response; then one
 * WritingCompositionHomeFragment is made per sub-category, carrying the shared type and that
 * sub-category's id. selectedIndex follows the pager, and the filter popup uses it to mark the
 * current category, then moves the pager when another is picked. The popup height is measured once
 * after layout from the root layout's height.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.writing

import android.os.Bundle
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ListenTypePopup

/**
 * 小作文
 */
class WritingSmallCompositionFragment : Fragment() {
    /**
     * Index of the page shown; set by the page listener and read when the popup marks its checked
     * entry.
     */
    var selectedIndex = 0
    var filterPopup: ListenTypePopup? = null
        private set
    /**
     * Root layout height minus 45dp, known only after the first layout pass; it is 0 if the popup
     * opens earlier.
     */
    private var popupHeight: Int = 0
    /**
     * Sub-categories in tab order, so a tab's position equals its index here and in the popup
     * list.
     */
    val subBeans = ArrayList<QuestionListBean.SubBean>()
    private val chooseItems = ArrayList<ListenTypeChooseBean>()
    var type = 1
        private set
    var page = 1
        private set
    var pageSize = 10
        private set
    var subId: Int = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_writing_small_composition, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root_layout = requireView().findViewById<LinearLayout>(R.id.root_layout)
        // post runs after layout, when height is measured; e.g. a 1200px root at density 2 gives
        // 1200 - 90 = 1110.
        root_layout.post { popupHeight = root_layout.height - ArmsUtils.dip2px(activity, 45f) }
        loadSubTypes()
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        type = bundle?.getInt("type", 1) ?: 1
        // If arguments arrive once the view exists, the sub-categories are requested again;
        // otherwise onViewCreated makes the first request.
        if (view != null) loadSubTypes()
    }


    private fun loadSubTypes() {
        CommonUtils.request(context, WritingService::class.java, {
            // Only the sub list of the response is used; page, pageSize and subId stay at 1, 10
            // and 0.
            it.questionList(type, page, pageSize, subId)
        }, {
            subBeans.addAll(it.sub)
            setupViewPager()
        })
    }

    private fun setupViewPager() {
        val view_pager = requireView().findViewById<ViewPager>(R.id.view_pager)
        // Keeps every tab's fragment alive, so switching tabs does not recreate lists and drop
        // their loaded pages.
        view_pager.offscreenPageLimit = subBeans.size

        val adapterCreator = FragmentPagerItems.with(activity)

        for (item in subBeans) {
            // Each page's arguments carry the keys "type" and "sub", which
            // WritingCompositionHomeFragment reads in setArguments.
            adapterCreator.add(item.name, WritingCompositionHomeFragment::class.java,
                FragmentArgsBuilder().putInt("type", type).putInt("sub", item.id).build())
        }
        val pages = adapterCreator.create()
        val adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        view_pager.adapter = adapter

        val listening_view_pager_tab = requireView().findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)
        // Links the tab strip to the pager so tab taps and swipes stay in step.
        listening_view_pager_tab.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Only the settled page index matters to the popup, so the scroll callbacks stay
                // empty.
                selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        var option_iv = requireView().findViewById<ImageView>(R.id.option_iv)
        option_iv.setOnClickListener {
            // Type 2 gets the big-composition title; every other type gets the small-composition
            // title.
            showFilterPopup(if (type == 2) "大作文分类" else "小作文分类")
        }
    }

    /**
     * 打开作文分类选择框
     */
    fun showFilterPopup(title: String) {
        // Rebuilt on each opening so only the entry at selectedIndex is checked; e.g. three
        // categories with selectedIndex 1 give false, true, false.
        chooseItems.clear()
        var i = 0
        for (bean in subBeans) {
            // i++ compares before incrementing, so the first bean is matched against 0.
            if (i++ == selectedIndex) {
                chooseItems.add(
                    ListenTypeChooseBean(
                        bean.id,
                        bean.name,
                        true
                    )
                )
            } else {
                chooseItems.add(
                    ListenTypeChooseBean(
                        bean.id,
                        bean.name,
                        false
                    )
                )
            }
        }
        // A new popup is created on each call, sized with the measured popupHeight.
        filterPopup = ListenTypePopup(
            activity!!, popupHeight
        )
        filterPopup!!.show(title, chooseItems)
        filterPopup!!.setSelectListener(object : ListenTypePopup.OnTypeSelectListener {
            override fun onTypeSelected(position: Int) {
                // Dismissal and the page change run 100 ms after the pick; position maps straight
                // to a tab because the popup list follows subBeans order.
                requireView().findViewById<ImageView>(R.id.option_iv).postDelayed({
                    if (filterPopup != null) {
                        if (filterPopup!!.isShowing) {
                            filterPopup!!.dismiss()
                        }
                    }
                    requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(position, true)
                }, 100)
            }
        })
        // With both set, a tap outside the popup or the back key closes it.
        filterPopup!!.isOutsideTouchable = true
        filterPopup!!.isFocusable = true
        val showLocation = Gravity.TOP
        val xOff = 0
        val yOff = 0
        // Drops down from tab_layout with zero offsets, so the popup sits directly under it.
        PopupWindowCompat.showAsDropDown(
            filterPopup!!,
            requireView().findViewById<ConstraintLayout>(R.id.tab_layout), xOff, yOff, showLocation
        )
    }
}
