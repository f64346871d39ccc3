/*
 * Shows a screen of tabbed reading lists. onCreate reads the classification type and set id from a
 * deep-link URI or from intent extras, then loadData sends them as a multipart form. On success,
 * bindSubTabs builds one IeltsReadingTabListFragment page per returned sub-tab title. LoadService
 * wraps the pager with loading and error views, and reloading from the error view runs loadData
 * again. selectedIndex follows page changes so showPopup can mark the current tab, and picking a
 * popup entry moves the pager there.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading.IeltsReadingTabListFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ListenTypePopup
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_ielts_reading_tab_list.*
import okhttp3.MultipartBody

/**
 * 雅思阅读下级的列表页面
 */
class IeltsReadingTabListActivity :FragmentActivity() {
    var selectedIndex: Int = 0//当前选中的索引
    var popup: ListenTypePopup? = null//类型的popup
    /**
     * Stays 0 until the posted measurement in onCreate runs; for example, an 800px root with 45dp
     * at density 2 gives 800 - 90 = 710.
     */
    private var popupHeight: Int = 0//popup高 view高度-45

    /**
     * 当前的大类型
     */
    var classificationType: String = "0"

    /**
     * 当前的小类型
     */
    private var subType: String = "0"
    /**
     * 子分类id
     */
    var setId: Int = 1

    /**
     * 页面加载
     */
    lateinit var loadService: LoadService<*>

    /**
     * 每页的库数据
     */
    private var subTabList = ArrayList<String>()


    /**
     * 类型的popup数据
     */
    private val tabChoices = ArrayList<ListenTypeChooseBean>()

    /**
     * 绑定子列表
     */
    fun bindSubTabs(bean: ListenQuestListSourceBean) {
        // Replaces the previous list, and showPopup later builds its choices from it.
        subTabList = bean.subTabList as ArrayList<String>

        //按照分页数设置
        view_pager.offscreenPageLimit = subTabList!!.size
        val mSupport = supportFragmentManager
        val builder = FragmentPagerItems.with(this)
        var subIndex = 0
        // Each page gets its position as subType, so the first tab gets "0" and the second "1",
        // along with the current type and setId.
        for (subTabText in subTabList!!) {
            builder.add(subTabText, IeltsReadingTabListFragment::class.java, FragmentArgsBuilder().put("type", classificationType).put("subType", subIndex.toString()).put("setId", setId).build())
            ++subIndex
        }

        // The adapter and tab strip are built anew on every successful load.
        val adapter = FragmentPagerItemAdapter(mSupport, builder.create())
        view_pager.adapter = adapter
        listening_view_pager_tab.setViewPager(view_pager)
        // Keeps selectedIndex in step with swipes and tab taps so the popup can highlight the
        // visible page.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(index: Int) {
                selectedIndex = index
            }

        })
        // Falls back to the fixed title when the bean gives none.
        title_text_view!!.text = if (null != bean.classcificationTitle) bean.classcificationTitle else "剑雅阅读"
        option_iv.setOnClickListener {
            // The popup title comes from this bean, and an absent one becomes an empty string.
            showPopup(if (null != bean.titleForPopupBox) bean.titleForPopupBox else "")
        }
    }


    /**
     * 展示类型PopupWindow
     */
    fun showPopup(title: String) {
        // Choices are rebuilt on every open, so only the entry at selectedIndex is flagged; with
        // three tabs and page 1 shown, the flags are false, true, false.
        tabChoices.clear()
        for ((index, subTabText) in subTabList.withIndex()) {
            tabChoices.add(ListenTypeChooseBean(subTabText, index == selectedIndex))
        }
        // A new popup replaces the field each time and is sized with popupHeight.
        popup = ListenTypePopup(this@IeltsReadingTabListActivity, popupHeight)
        popup!!.show(title,tabChoices)
        popup!!.setSelectListener { index ->
            option_iv.postDelayed({
                if (popup?.isShowing == true) {
                    popup?.dismiss()
                }
                view_pager.setCurrentItem(index,true)
            },100)
        }
        popup!!.isOutsideTouchable = true
        popup!!.isFocusable = true
        // Drops down from the back view with no offset.
        PopupWindowCompat.showAsDropDown(popup!!, back, 0, 0, Gravity.TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_reading_tab_list)
        // Deep-link entries read query parameters; a missing type becomes "0" and a missing setId
        // becomes "1" before parsing.
        if (Intent.ACTION_VIEW == intent.action || getString(R.string.action_package) == intent.action) {
            classificationType = intent.data.getQueryParameter("classcificationType") ?: "0"
            setId = Integer.parseInt(intent.data.getQueryParameter("setId") ?: "1")
        } else {
            // Plain launches read extras with the same defaults.
            classificationType = intent.getStringExtra("classcificationType") ?: "0"
            setId = intent.getIntExtra("setId", 1)
        }
        // The loading view covers view_pager by default, and a reload from the error view calls
        // loadData again.
        loadService = LoadSir.Builder().addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(view_pager, object : Callback.OnReloadListener {
                    override fun onReload(v: View) {
                        loadData()
                    }
                })
        back.setOnClickListener {
            onBackPressed()
        }
        // The height is only known after layout, hence the post.
        root_layout.post { popupHeight = root_layout.height - ArmsUtils.dip2px(this, 45f) }
        loadData()
    }

    /**
     * 网络请求数据
     */
    fun loadData() {
        // Shows the loading view on every call, including reloads.
        loadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this, IeltsReadingService::class.java, { service: IeltsReadingService ->
            val multipartBodyBuilder = MultipartBody.Builder()
            multipartBodyBuilder.addFormDataPart("classcificationType", classificationType)
            // The request always asks for sub-tab index 0; the pages get their own subType through
            // their arguments.
            multipartBodyBuilder.addFormDataPart("subTabIndex", "0")
            multipartBodyBuilder.addFormDataPart("setId", setId.toString())
            service.getPracTypeMainPageInfo(multipartBodyBuilder.build())
        }, { bean: ListenQuestListSourceBean ->
            CommonUtils.runOnMain(this) {
                // Success swaps the loading view out before the tabs are bound.
                loadService.showSuccess()
                bindSubTabs(bean)
            }
        }, { _: Throwable ->
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    override fun onKeyDown(keyCode: Int,event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The back key closes an open popup first and consumes the event; otherwise
                // default back handling runs.
                if (popup?.isShowing == true){
                    popup?.dismiss()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
