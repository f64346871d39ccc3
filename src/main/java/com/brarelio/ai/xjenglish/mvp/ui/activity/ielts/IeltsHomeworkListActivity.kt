/*
 * Shows a month's IELTS homework in two tabs, not submitted and submitted. onCreate reads the
 * year, month, starting tab and VIP flag from the intent. It also wires the month arrows and a
 * LoadSir wrapper, and builds two IeltsHomeworkListFragment pages. onResume, the month arrows and
 * the reload action all call getData. getData posts the month and splits the reply by
 * isUserSubmitted. It then retitles the tabs with counts, passes each list to its fragment as the
 * "data" argument and switches between empty, success and error states. When the shown month is
 * the current month, a hint popup appears once, and a preference records that month.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.editPreferences
import com.brarelio.ai.xjenglish.app.utils.getString3
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.trackEvent
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkReturnInfo
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsHomeworkListFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsHomeworkEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.DimmingPopupWindow
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import java.util.ArrayList
import java.util.Calendar
import java.util.Random

import kotlinx.android.synthetic.main.activity_ielts_homework_list.*

import okhttp3.MultipartBody

import org.json.JSONObject

class IeltsHomeworkListActivity : AppCompatActivity(), ScreenAutoTracker {
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "作业首页")
        return jsonObject
    }

    override fun getScreenUrl(): String  {
        return "jingxiaoai://page/workHome"
    }

    /**
     * currentMonth is 1-based (1 to 12), unlike Calendar.MONTH.
     */
    var currentYear = 0
    var currentMonth = 0
    private var isVip: Boolean = false
    fun isVip(): Boolean {
        return isVip
    }

    var hintPopup: DimmingPopupWindow? = null
    var homeworkList = ArrayList<IeltsHomeworkBean>()
    /**
     * Taken once when the activity is created, so getData's "current month" check uses that moment
     * and not the moment of the request.
     */
    val calendar = Calendar.getInstance()
    private val random = Random()
    lateinit var adapter: FragmentPagerItemAdapter
    /**
     * Wraps content_list_layout; tapping the error or empty view reloads through getData.
     */
    lateinit var mLoadService: LoadService<*>

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_homework_list)
        isVip = intent.getBooleanExtra("isUserVip", false)

        mLoadService = LoadSir.Builder()
                .addCallback(ErrorCallback())
                .addCallback(IeltsHomeworkEmptyCallback())
                .build()
                .register(content_list_layout,
                        Callback.OnReloadListener {
                            getData()
                        })

        back.setOnClickListener {
            onBackPressed()
        }

        swipe_refresh_layout?.setOnRefreshListener {
            getData()
        }
        // Pull-to-refresh is off for the user, but onResume and getData still drive the spinner
        // through isRefreshing.
        swipe_refresh_layout?.isEnabled = false
        currentYear = intent.getIntExtra("year", calendar[Calendar.YEAR])
        // Calendar.MONTH counts from 0, so +1 keeps the 1-based rule; a zero-based 2 becomes 3.
        currentMonth = intent.getIntExtra("month", calendar[Calendar.MONTH] + 1)
        time_tv.text = "${currentYear}-${String.format("%02d", currentMonth)}"
        fun updateMonth() {
            month_tv?.text = "${String.format("%02d", currentMonth)}月"
        }

        updateMonth()

        prev_month.setOnClickListener {
            // Both parts must hold to block, so January of any later year still steps back.
            if (currentYear <= 2018 && currentMonth <= 1) {
                // January 2018 is the earliest selectable month
            } else {
                // Rolls January back to December of the previous year.
                if (currentMonth <= 1) {
                    currentYear--
                    currentMonth = 12
                } else {
                    currentMonth--
                }

                updateMonth()
                getData()
            }
        }

        next_month.setOnClickListener {
            // There is no upper limit; December rolls to January of the next year.
            if (currentMonth >= 12) {
                currentYear++
                currentMonth = 1
            } else {
                currentMonth++
            }

            updateMonth()
            getData()
        }
        iv_goto_ielts_keyking.setOnClickListener {
            trackEvent("MHPractice")
            // Non-VIP users go to the guide screen with the no_score flag passed on, and this
            // activity finishes, so Back does not return here.
            if (isVip()) {
                startActivity(Intent(this@IeltsHomeworkListActivity, IeltsJiJingPlanListActivityActivity::class.java))
            } else {
                startActivity(Intent(this@IeltsHomeworkListActivity, IeltsKeyKingGuideActivity::class.java)
                        .putExtra("no_score", intent.getBooleanExtra("no_score", false)))
                finish()
            }
        }

        // Titles start at count 0 and getData replaces them; the "type" argument "0" or "1" tells
        // each fragment which page it is.
        adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this)
                .add("未提交(0)", IeltsHomeworkListFragment::class.java, FragmentArgsBuilder().putString("type", "0").build())
                .add("已提交(0)", IeltsHomeworkListFragment::class.java, FragmentArgsBuilder().putString("type", "1").build())
                .create())
        view_pager.adapter = adapter

        // A limit of 10 is above the page count, so both fragments stay alive and keep their
        // arguments.
        view_pager.offscreenPageLimit = 10
        viewPagerTab.setViewPager(view_pager)
        // The starting tab comes from the intent and defaults to the first page.
        view_pager.currentItem = intent.getIntExtra("tabIndex", 0)
    }

    fun getData() {
        // Sends the shown month as a form field "startDate", zero-padded, so month 3 is sent as
        // "-03" after the year.
        requestService<IeltsService, IeltsHomeworkReturnInfo>(IeltsService::class.java, {
            it.getHomeworkInfo(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("startDate", "${currentYear}-${String.format("%02d", currentMonth)}")
                    .build())
        }, {
            // Runs the success handler on the activity before it touches any views.
            runOnActivity(this@IeltsHomeworkListActivity, {
                swipe_refresh_layout?.isRefreshing = false
                homeworkList.clear()
                // A null isUserSubmitted counts as not submitted; only an explicit true goes to
                // the second tab.
                val list = it.returnInfo?.filter { it.isUserSubmitted != true } as? ArrayList<IeltsHomeworkBean>
                val list2 = it.returnInfo?.filter { it.isUserSubmitted == true } as? ArrayList<IeltsHomeworkBean>

                adapter.getPagerItem(0).setTitle("未提交(${list?.size ?: 0})")
                adapter.getPagerItem(1).setTitle("已提交(${list2?.size ?: 0})")
                // Rebinds the tab strip so the new count titles appear.
                viewPagerTab.setViewPager(view_pager)
                adapter.getItem(0).apply {
                    // Writes into the fragment's existing arguments when it has them, so "type"
                    // stays next to the new "data" list.
                    arguments = (arguments ?: Bundle()).apply { putSerializable("data", list) }
                }
                adapter.getItem(1).apply {
                    arguments = (arguments ?: Bundle()).apply { putSerializable("data", list2) }
                }

                it.returnInfo?.let { homeworkList.addAll(it) }
                // A null returnInfo leaves homeworkList empty, so it shows the empty state, like
                // an empty reply.
                if (homeworkList.isEmpty()) {
                    mLoadService.showCallback(IeltsHomeworkEmptyCallback::class.java)
                } else {
                    mLoadService.showSuccess()
                }

                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH] + 1

                // show the month hint once per current month
                if (year == currentYear && month == currentMonth) {
                    // The stored key has no zero padding (month 3 is stored as "-3"), so this
                    // check must build the string the same way.
                    if ("${year}-${month}" != getString3(this@IeltsHomeworkListActivity, "IELTS_HOMEWORK_EMPTY_HINT_MONTH", null)) {
                        hintPopup = DimmingPopupWindow(this@IeltsHomeworkListActivity, R.layout.layout_ielts_homework_month_hint_popup_window)
                        // The negative y offset, equal to the arrow's height, moves the popup up
                        // over prev_month instead of below it.
                        PopupWindowCompat.showAsDropDown(hintPopup!!, prev_month, 0, -prev_month.height, Gravity.START or Gravity.TOP)
                        this@IeltsHomeworkListActivity.editPreferences(f = {
                            putString("IELTS_HOMEWORK_EMPTY_HINT_MONTH", "${year}-${month}")
                        })
                    }
                }
            })
        }, {
            // On failure the spinner stops and the error view is shown; reloading from it calls
            // getData again.
            swipe_refresh_layout?.isRefreshing = false
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a popup that is still on screen before the activity goes away, then drops the
        // reference.
        if (hintPopup != null) {
            if (hintPopup!!.isShowing) {
                hintPopup?.dismiss()
            }
        }
        hintPopup = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen comes back to the foreground, with the spinner shown until
        // the reply arrives.
        swipe_refresh_layout?.isRefreshing = true
        getData()
    }
}
