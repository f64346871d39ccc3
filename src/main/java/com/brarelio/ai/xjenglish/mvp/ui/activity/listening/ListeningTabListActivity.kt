/*
 * Hosts a swipeable list of listening question tabs whose content depends on a type string, a set
 * id and an optional AI course id, read in onCreate from either a deep-link URI or intent extras.
 * onCreate sets the title, measures the popup height and calls loadData, which sends two
 * independent requests. One returns the sub-tab names that showSubTabs turns into one
 * ListeningTabListFragment page each; the other decides whether the listening-plan banner shows
 * and where its button leads. The pager's current page is mirrored into selectedIndex so the
 * type-choice popup can mark it, and choosing an item in that popup moves the pager. setId takes
 * precedence over type for the analytics page URL and title.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.onGone
import com.brarelio.ai.xjenglish.app.utils.onShow
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.safeRun
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningTabListFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ListenTypePopup
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import org.json.JSONObject

/**
 * 听力列表
 */
class ListeningTabListActivity : FragmentActivity(), ScreenAutoTracker {
    /**
     * Question category key passed to each page and to the list request. getScreenUrl and
     * getTrackProperties map typeName, setName, sceneName and sectionNum to named pages and
     * anything else to an unknown page. It must be set in onCreate before loadData reads it.
     */
    lateinit var type: String
    /**
     * Selects the question set: 2 and 8 change the title, and 3 switches loadData to the AI course
     * endpoint. Defaults to 1 when neither the URI nor the extras carry it.
     */
    var setId = 1
    /**
     * Used only by the setId 3 request and by each page's arguments; a null value is sent as 0.
     */
    var aiCourseId: Int? = null
    /**
     * Index of the page last reported by the pager listener, starting at the first page;
     * showTitlePopup flags the matching item as chosen.
     */
    var selectedIndex = 0

    /**
     * Kept so the back key and a selection can dismiss the popup currently shown; it is replaced
     * by a new instance each time the popup opens.
     */
    var popupWindow: ListenTypePopup? = null
    /**
     * Root layout height minus 45dp, measured after layout in onCreate; it stays 0 until that
     * posted measurement runs.
     */
    private var popupHeight = 0
    /**
     * Sub-tab names from the last list response; page order, popup item order and pager positions
     * all follow this list's indices.
     */
    private var subTabList = arrayListOf<String>()
    /**
     * Reused list that is cleared and refilled each time the popup opens.
     */
    private val typeChooseItems = ArrayList<ListenTypeChooseBean>()

    /**
     * Rebuilds the pager from a list response with one page per sub-tab name; each fragment gets
     * type, its own index as subType, setId and aiCourseId. For names [A, B, C] the pages receive
     * subType "0", "1" and "2". It also wires the tab strip, page-selection tracking, the popup
     * opener and the plan banner's close button.
     */
    fun showSubTabs(bean: ListenQuestListSourceBean) {
        subTabList = bean.subTabList as ArrayList<String>
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // A limit equal to the tab count keeps every fragment alive once created, so switching
        // tabs does not rebuild pages.
        viewPager.offscreenPageLimit = subTabList.size
        val builder = FragmentPagerItems.with(this)
        subTabList.forEachIndexed { index, s ->
            builder.add(s, ListeningTabListFragment::class.java, FragmentArgsBuilder()
                .putString("type", type)
                .putString("subType", index.toString())
                .putInt("setId", setId)
                .putInt("aiCourseId", aiCourseId?:0)
                .build())
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, builder.create())
        viewPager.adapter = adapter

        val viewPagerTab = findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)
        viewPagerTab.setViewPager(findViewById(R.id.view_pager))
        // Only onPageSelected does work here; the other two callbacks exist because the interface
        // requires them.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
        findViewById<ImageView>(R.id.option_iv).setOnClickListener {
            showTitlePopup(bean.titleForPopupBox ?: "")
        }
        findViewById<ImageView>(R.id.listening_plan_layout_close)?.setOnClickListener {
            findViewById<ConstraintLayout>(R.id.listening_plan_layout)?.onGone()
        }
    }

    /**
     * Builds a fresh popup on each call, listing subTabList with only the item at selectedIndex
     * flagged true, and anchors it as a drop-down from the back button.
     */
    fun showTitlePopup(title: String) {
        typeChooseItems.clear()
        subTabList.forEachIndexed { index, s ->
            if (index == selectedIndex) {
                typeChooseItems += ListenTypeChooseBean(s, true)
            } else {
                typeChooseItems += ListenTypeChooseBean(s, false)
            }
        }
        // popupHeight sizes the popup, and storing the new instance lets later dismiss calls reach
        // the visible one.
        popupWindow = ListenTypePopup(this, popupHeight).also {
            it.show(title, typeChooseItems)
            it.setSelectListener(object : ListenTypePopup.OnTypeSelectListener {
                override fun onTypeSelected(position: Int) {
                    // The 100 ms post runs the dismissal and page switch after the selection
                    // callback returns; the position is a subTabList index, so it maps directly to
                    // the pager page with a smooth scroll.
                    findViewById<ImageView>(R.id.option_iv).postDelayed({
                        if (popupWindow != null && popupWindow!!.isShowing) {
                            popupWindow!!.dismiss()
                        }
                        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(position, true)
                    }, 100)
                }

            })
            // Outside-touchable and focusable, so a tap outside the popup closes it.
            it.isOutsideTouchable = true
            it.isFocusable = true
            PopupWindowCompat.showAsDropDown(it, findViewById(R.id.back), 0, 0, Gravity.TOP)
        }
    }

    /**
     * Sends two independent requests whose results can arrive in either order: the sub-tab list
     * and the user's listening-plan status. A failure of the list request is ignored.
     */
    fun loadData() {
        request(ListeningService::class.java, {
            // For setId 3, the AI course endpoint is called with the fixed key typeName instead of
            // type, plus aiCourseId, or 0 when that is null.
            if (setId == 3) {
                it.getTextChoisePageInfoForAICourse("typeName", 0, setId, aiCourseId?:0)
            } else {
                it.getTextChoisePageInfoV2(type, 0, setId)
            }
        }, {
            safeRun {
                showSubTabs(it)
            }
        }, {

        })

        //请求听力计划数据
        request(ListenPlanService::class.java, {
            // powerStatus 1 hides the plan banner, and any other value shows it.
            it.getUserStatus()
        }, { bean ->
            findViewById<ConstraintLayout>(R.id.listening_plan_layout).visibility =
                if (bean.userStatus.powerStatus == 1) View.GONE else View.VISIBLE
            // The click acts only for powerStatus 2 and 0, reading the bean captured by this
            // response; any other status makes the button do nothing.
            findViewById<TextView>(R.id.listening_plan_layout_go_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (bean.userStatus.powerStatus) {
                            // For status 2, payId=listentest and payCate=listentest are appended
                            // to payPageUrl as query parameters; a fixed page is used when
                            // payPageUrl is null.
                            2 -> {// 打开购买页
                                startActivity(
                                    Intent(
                                        this@ListeningTabListActivity,
                                        WebViewActivity::class.java
                                    )
                                        .putExtra(
                                            WebViewActivity.urlKey,
                                            bean.payPageUrl?.let { url ->
                                                Uri.parse(url).buildUpon()
                                                    .appendQueryParameter(
                                                        "payId",
                                                        "listentest"
                                                    )
                                                    .appendQueryParameter(
                                                        "payCate",
                                                        "listentest"
                                                    ).toString()
                                            }
                                                ?: "https://live.example/live/h5/paysubmit?payId=listentest&payCate=payCate&webview=1"
                                        )
                                )
                            }
                            0 -> {
                                // Status 0 opens plan making when at least one report is counted;
                                // otherwise it opens the landing page, or its fixed fallback when
                                // that is null.
                                if (bean.userStatus.intestReportCount > 0) {
                                    startActivity(
                                        Intent(
                                            this@ListeningTabListActivity,
                                            ListenMakePlanActivity::class.java
                                        )
                                    )
                                } else {
                                    startActivity(
                                        Intent(
                                            this@ListeningTabListActivity,
                                            WebViewActivity::class.java
                                        )
                                            .putExtra(
                                                WebViewActivity.urlKey,
                                                bean.landingPageUrl
                                                    ?: "https://live.example/live/h5/listen/examination/freeGet?webview=1"
                                            )
                                    )
                                }
                            }
                        }
                    }
                })
        }
        )

    }


    /**
     * setId 2 and 3 each map to a fixed page regardless of type; other sets map by type, so setId
     * 1 with type sceneName gives the topic page.
     */
    override fun getScreenUrl(): String {
        if (setId == 2) {
            return "exampleapp://page/listenList_ninePoint"
        } else if (setId == 3) {
            return "exampleapp://page/AiCourse_listener"
        }
        val url = when (type) {
            "typeName" -> "exampleapp://page/listenList_topicType"
            "setName" -> "exampleapp://page/listenList_problenSet"
            "sceneName" -> "exampleapp://page/listenList_topic"
            "sectionNum" -> "exampleapp://page/listenList_section"
            else -> "exampleapp://page/listenList_unknown"
        }
        return url
    }

    /**
     * Builds analytics properties with a single title entry, using the same precedence as
     * getScreenUrl: setId 2, then 3, then type.
     */
    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject()

        val title = if (setId == 2) {
            "九分达人列表页"
        } else if (setId == 3) {
            "AI外教课口语课-听力首页"
        } else {
            when (type) {
                "typeName" -> "听力题型"
                "setName" -> "听力套题"
                "sceneName" -> "听力话题"
                "sectionNum" -> "听力section"
                else -> "听力未知分类"
            }
        }
        // The escaped dollar makes the key the literal $title rather than a string template.
        jsonObject.put("\$title", title)

        return jsonObject
    }


    /**
     * The layout must be set before any findViewById call, and type, setId and aiCourseId must be
     * read before the title and loadData use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_tab_list)
        // A deep link carries the values as URI query parameters parsed as integers; otherwise
        // they come from extras. In both paths setId defaults to 1 and aiCourseId to 0.
        if (Intent.ACTION_VIEW == this.intent.action) {
            this.type = this.intent.data.getQueryParameter("type") ?: ""
            this.setId = if (this.intent.data.getQueryParameter("setId") != null) this.intent.data.getQueryParameter("setId").toInt() else 1
            this.aiCourseId = if (this.intent.data.getQueryParameter("aiCourseId") != null) this.intent.data.getQueryParameter("aiCourseId").toInt() else 0

        } else {
            this.type = this.intent.getStringExtra("type")
            this.setId = this.intent.getIntExtra("setId", 1)
            aiCourseId = this.intent.getIntExtra("aiCourseId", 0)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // setId 2 shows the order-info text, while 8 and the default hide it; 3 leaves its
        // visibility unchanged and builds the title from the title extra.
        findViewById<TextView>(R.id.title_text_view).text =  when (setId) {
            2 -> {
                findViewById<TextView>(R.id.order_info_text_view)?.onShow()
                "九分达人5"
            }
            8 -> {
                findViewById<TextView>(R.id.order_info_text_view)?.onGone()
                "OG真题"
            }
            3 -> {
                "${this.intent.getStringExtra("title")}听力"
            }
            else -> {
                findViewById<TextView>(R.id.order_info_text_view)?.onGone()
                "剑雅听力"
            }
        }
        // The order-info listener is attached for every set, including when the view is hidden.
        findViewById<TextView>(R.id.order_info_text_view).setOnClickListener(NinePointPurchaseClickListener(this))
        // Posting waits for layout so that height is measured; for example, a 1920 px root at
        // density 3 gives 1920 - 135 = 1785 px.
        findViewById<RelativeLayout>(R.id.root_layout).post { popupHeight = findViewById<RelativeLayout>(R.id.root_layout).height - ArmsUtils.dip2px(this, 45f) }

        loadData()
        // Builds the audio folder path under external storage from PathConfig.listenAudioDir.
        FileUtils2.createDirectory("${Environment.getExternalStorageDirectory()}${PathConfig.listenAudioDir}")

    }

    /**
     * Checks nine-point purchase status with a progress dialog shown, then opens the pay web view
     * at logisticsPageUrl with webview=1 appended. The dialog is dismissed on both success and
     * failure.
     */
    private class NinePointPurchaseClickListener(
        private val activity: ListeningTabListActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ProgressDialogHelper.showProgressDialog(activity)
            activity.request(ListeningService::class.java, { service ->
                service.ninePointCheckStatus()
            }, {
                ProgressDialogHelper.dismissProgressDialog()
                activity.startActivity(
                    Intent(
                        activity,
                        ListeningNinePointsPayWebViewActivity::class.java
                    )
                        .putExtra(
                            WebViewActivity.urlKey,
                            Uri.parse(it.logisticsPageUrl).buildUpon()
                                .appendQueryParameter("webview", "1")
                                .toString()
                        )
                )
            }, {
                ProgressDialogHelper.dismissProgressDialog()
            })
        }
    }

    override

    /**
     * Download listeners are cleared whenever this screen finishes, after the base call.
     */
    fun finish() {
        super.finish()
        Application.clearDownloadListeners()
    }

    override
    /**
     * Back is consumed only to close a showing popup; with no popup, or a hidden one, normal back
     * handling runs.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
